/*
 * Shows one zoomable image, taken from the "url" argument, with swiping on NonSwipeableViewPager
 * tied to the zoom level. onCreateView shows a progress bar and wires the zoom listener that locks
 * or unlocks swiping. startImageDisplay then loads the image through the shared image loader, and
 * the loader's callbacks swap the bar for the image or report a failure.
 */
package com.belneno.metrovartha.fragments;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belneno.metrovartha.Metrovaartha;
import com.belneno.metrovartha.R;
import com.belneno.metrovartha.utilities.NonSwipeableViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageGallerySlide extends Fragment {

	PhotoView imageView;
	ProgressBar progressBar;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_slide, container, false);
        progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar1);
		imageView = (PhotoView)rootView.findViewById(R.id.photo_viewer);
		progressBar.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.GONE);
		// Swiping is allowed only while the scale exactly equals the minimum. Any zoom above it
		// locks the pager, so a drag pans the image instead of changing page. The setter is
		// static, so the flag is not tied to this fragment instance.
		imageView.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener()
	    {

			@Override
			public void onMatrixChanged(RectF rect) {
				if(imageView.getScale() == imageView.getMinimumScale())
	        	{
	        		NonSwipeableViewPager.setSwipe(true);
	        	}
				else
				{
				  NonSwipeableViewPager.setSwipe(false);
			    }				
			}
	        	
	    });
       
        // The fragment must be created with a "url" string argument, because getArguments() is not
        // null-checked.
        String imageURL = getArguments().getString("url");
        startImageDisplay(imageURL);
        return rootView;
    }



	private void startImageDisplay(String imageURL)
	{
		// With memory and disk caching on, an image seen before can be served from the cache.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.place_holder_pic) // during loading
				.showImageForEmptyUri(R.drawable.ic_remove_image) // if the uri is empty
				.showImageOnFail(R.drawable.ic_remove_image) // if load fails
				.cacheInMemory(true)
				.cacheOnDisk(true) // the image will be cached
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(1)) // 1 pixels for corners rounding
				.build()
				;
		Metrovaartha.getImageLoader().displayImage(imageURL, imageView, options,new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// Each callback catches everything. If the fragment is detached, getActivity() is
				// null, and the failed toast or view update is only printed.
				try
				{
				 progressBar.setVisibility(View.VISIBLE);
				 imageView.setVisibility(View.GONE);
				}catch(Exception e){e.printStackTrace();}
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				try
				{
				progressBar.setVisibility(View.GONE);
				imageView.setVisibility(View.GONE);
				Toast.makeText(ImageGallerySlide.this.getActivity(),"Image loading failed", Toast.LENGTH_SHORT).show();
				}catch(Exception e){e.printStackTrace();}
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				try
				{
			    progressBar.setVisibility(View.GONE);
			    imageView.setVisibility(View.VISIBLE);
				// The loaded bitmap is set on the PhotoView directly, in addition to the loader's
				// own display step.
				imageView.setImageBitmap(loadedImage);
				}catch(Exception e){e.printStackTrace();}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				try
				{
				progressBar.setVisibility(View.GONE);
				imageView.setVisibility(View.GONE);
				Toast.makeText(ImageGallerySlide.this.getActivity(),"Image loading failed", Toast.LENGTH_SHORT).show();
				}catch(Exception e){e.printStackTrace();}
			}
		});
	}

}
