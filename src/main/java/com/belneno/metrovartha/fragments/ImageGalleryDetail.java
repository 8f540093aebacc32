/*
 * Loads one album's images and shows them in a grid; ImageGallery opens it in the other pane in
 * tablet mode. onCreateView reads the album id from its arguments under KEY and starts
 * GetAllImagesInGalleriesAsyncTask. That task fetches the album in the current language, parses
 * its images into imageGalleriesList and sets an ImageGalleryDetailAdapter on the grid. Clicking
 * an image opens PhotoViewerActivity on the whole list at that position.
 */
package com.belneno.metrovartha.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belneno.metrovartha.Metrovaartha;
import com.belneno.metrovartha.R;
import com.belneno.metrovartha.activity.PhotoViewerActivity;
import com.belneno.metrovartha.adapter.ImageGalleryDetailAdapter;
import com.belneno.metrovartha.constants.Constants;
import com.belneno.metrovartha.domain.Gallery;
import com.belneno.metrovartha.utilities.Utilities;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class ImageGalleryDetail extends Fragment{	
	GetAllImagesInGalleriesAsyncTask galleriesAsyncTask;
	ProgressDialog dialog;
	ProgressBar bar;
	GridView gridView;
	List<Gallery> imageGalleriesList;
	/**
	 * Argument key under which the caller passes the album id. onCreateView reads it through
	 * getArguments(), so the fragment must be created with such a bundle, as
	 * ImageGallery.onItemClick does.
	 */
	public static String KEY = "ID";
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling keeps onPostExecute from running against a destroyed view.
		if(galleriesAsyncTask!=null)
			galleriesAsyncTask.cancel(true);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		 View rootView = inflater.inflate(R.layout.fragment_image_gallery_detail, null);
		 bar = (ProgressBar) rootView.findViewById(R.id.detail_progressBar1);
		 
		 gridView = (GridView) rootView.findViewById(R.id.gridview_detail);
		 gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					// The viewer gets every image URL in the list. The clicked position goes
					// through a static setter, which must run before startActivity.
					String[] imageURLArray = new String[imageGalleriesList.size()];
						for(int i=0; i<imageURLArray.length; i++)
							imageURLArray[i] = imageGalleriesList.get(i).getThumbUrl();
					PhotoViewerActivity.setImage_index(position);
					startActivity(new Intent(getActivity(), PhotoViewerActivity.class).putExtra("url", imageURLArray));			
				}
			});
		 
		
		 galleriesAsyncTask = new GetAllImagesInGalleriesAsyncTask(getArguments().getString(KEY), getActivity());
		 galleriesAsyncTask.execute();
		return rootView;
	}
	
	/* To show/ hide loading module */
public void setLoadingVisibiltySwitch(boolean visibility) {
		
		try {
			if (visibility) {
				bar.setVisibility(View.VISIBLE);
				// There is no list-view fallback here. If the grid is null, only the progress bar
				// is toggled.
				if(gridView!=null)
				gridView.setVisibility(View.GONE);
				
			} else {
				bar.setVisibility(View.GONE);
				if(gridView!=null)
				gridView.setVisibility(View.VISIBLE);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private class GetAllImagesInGalleriesAsyncTask extends AsyncTask<Void, Void, JsonObject>
    {
		String id; Context context;
		public GetAllImagesInGalleriesAsyncTask(String id, Context context) {
			this.id = id;
			this.context = context;
		}
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		setLoadingVisibiltySwitch(true);
    	}
    	@Override
    	protected JsonObject doInBackground(Void... params) {
    		JsonObject jsonObject = null;
    		// Stays null on any service failure. onPostExecute then skips the parsing, hides the
    		// progress bar and says so.
    		try {
    		if(Constants.CURRENT_LANGUAGE == Constants.MALAYALAM_LANGUAGE)
		          jsonObject = Utilities.getMetroService().getAllImages(id);
			else
				  jsonObject = Utilities.getMetroService().getAllImagesEnglish(id);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    		return jsonObject;
    	}
    	
    	@Override
    	protected void onPostExecute(JsonObject result) {
    		super.onPostExecute(result);
    		try {
    			if(result!=null)
    			{
    				imageGalleriesList = new ArrayList<Gallery>();
    				
    				JSONObject jsonObject = new JSONObject(result.toString());
    				// Expected shape is {"<id>":{"images":{"k":{"comment":"c","image":"url"}}}}. A
    				// missing id or "images" key throws to the outer catch, so no adapter is set.
    				jsonObject  = jsonObject .getJSONObject(id);			
    				jsonObject  = jsonObject .getJSONObject("images");

        			
        			//iterate through the object to get all galleries one by one
    				Iterator <String> iter = jsonObject.keys();
    				while (iter.hasNext()) 
    			     {
    			            String key = iter.next();
    			            
    			            // An entry lacking "comment" or "image" is skipped by the empty catch.
    			            // The adapter is reset after every good entry, so the grid ends up
    			            // with the whole list.
    			            try {
    			            	Gallery gallery = new Gallery(
    			            			"null", 
    										jsonObject.getJSONObject(key).getString("comment"), 
    										jsonObject.getJSONObject(key).getString("image"), 
    										"null");
        				 	    imageGalleriesList.add(gallery);
        				 	    gridView.setAdapter(new ImageGalleryDetailAdapter(getActivity(), R.layout.layout_list_item_image_detail_albums, imageGalleriesList));
        				 	    // This flag is shared with ImageGallery. ImageGallery's tablet
        				 	    // click branch and its tablet menu do not read it, and its
        				 	    // onDestroy sets it back to true.
        				 	    ImageGallery.album_mode = false;
        				 	    setLoadingVisibiltySwitch(false);
    						} catch (JSONException e) {}
    			     }
    			}
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    		// No adapter: the call failed or no image parsed, so the empty grid shows and says so.
    		if (gridView.getAdapter() == null) {
    			setLoadingVisibiltySwitch(false);
    			Toast.makeText(Metrovaartha.getContext(), "Something's Wrong", Toast.LENGTH_SHORT).show();
    		}
    		
    	}
    	
    }

}
