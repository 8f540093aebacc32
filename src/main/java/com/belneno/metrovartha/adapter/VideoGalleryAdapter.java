/*
 * Binds video gallery items into list rows that show a thumbnail and a title. getView inflates a
 * row only when none is recycled, looks up the row's two views again on every call, and builds the
 * thumbnail URL from the item's thumb value. It chooses the title font and the title text form
 * from the current language and the Unicode setting.
 */
package com.belneno.metrovartha.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belneno.metrovartha.Metrovaartha;
import com.belneno.metrovartha.R;
import com.belneno.metrovartha.constants.Constants;
import com.belneno.metrovartha.domain.Gallery;
import com.belneno.metrovartha.utilities.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class VideoGalleryAdapter extends ArrayAdapter<Gallery> {

	private Context context;
	List<Gallery> objects;
	/**
	 * Set only when a new row is inflated, so it holds the most recently inflated row, which need
	 * not be the row being bound.
	 */
	View rootview;

	/**
	 * Overwritten on every getView call, so these point at the views of the row bound last.
	 */
	TextView title;
	ImageView imageView;
	DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	public VideoGalleryAdapter(Context context, int resource, List<Gallery> objects) {
		super(context, resource, objects);
		this.context = context;
		this.objects = objects;
		
		// The same placeholder covers loading, an empty URL and a failed load.
		options = new DisplayImageOptions.Builder() 
		.showImageOnLoading(R.drawable.place_holder_pic) 
		.showImageForEmptyUri(R.drawable.place_holder_pic) 
		.showImageOnFail(R.drawable.place_holder_pic) 
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.layout_list_item_video_albums, parent, false);
			rootview = convertView;
		}

		title = (TextView)convertView.findViewById(R.id.gallery_view_title);
		imageView = (ImageView)convertView.findViewById(R.id.palce_holder);
		// The item's thumb value becomes a path segment: a value v gives
		// ENDPOINT/vi/v/hqdefault.jpg.
		Metrovaartha.getImageLoader().displayImage(Constants.YOUTUBE_THUMB_ENDPOINT + "/vi/"+  getItem(position).getThumbUrl()+"/hqdefault.jpg", imageView, options, animateFirstListener);
		// Only non-Unicode Malayalam uses MLKR0NTT; every other case gets AnjaliOldLipi.
		if (Constants.CURRENT_LANGUAGE == Constants.MALAYALAM_LANGUAGE) {
		
		if (Constants.SUPPORT_UNICODE) {
			title.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AnjaliOldLipi.ttf"));
		}
		else {
			title.setTypeface(
					Typeface.createFromAsset(context.getAssets(), "fonts/MLKR0NTT.TTF"));
		}
		}
		else{
			title.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AnjaliOldLipi.ttf"));
		}
		// In the same way, only non-Unicode Malayalam titles go through convertUnicodeToASCII, and
		// all others are shown as given.
		if (Constants.CURRENT_LANGUAGE == Constants.MALAYALAM_LANGUAGE) {
		
		if (Constants.SUPPORT_UNICODE ) {
			title.setText(getItem(position).getTitle());
		}
		else{
			title.setText(Utilities.convertUnicodeToASCII(getItem(position).getTitle()));
		}
		}
		else{
			title.setText(getItem(position).getTitle());
		}

	

		return convertView;
	}

	/**
	 * Same first-display fade as in NewsAdapter, but this separate class has its own static URI
	 * list, so a URI already faded there still fades here once.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
}
