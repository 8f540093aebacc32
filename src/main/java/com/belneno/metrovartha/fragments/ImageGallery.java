/*
 * Shows a list of image albums and, on phones, the images of one chosen album in the same grid.
 * onCreateView starts GetAllAlbumsAsyncTask, which fetches the album JSON in the current language,
 * parses it into imageGalleriesList and sets an ImageGalleryAdapter on the tablet list or the
 * phone grid. On a phone, a click in album mode runs GetAllImagesInGalleriesAsyncTask to refill
 * that grid with the album's images, and a click in image mode opens PhotoViewerActivity. On a
 * tablet, a click puts an ImageGalleryDetail in the other pane. The static album_mode flag, which
 * ImageGalleryDetail also writes, records which of the two the grid holds.
 */
package com.belneno.metrovartha.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belneno.metrovartha.Metrovaartha;
import com.belneno.metrovartha.R;
import com.belneno.metrovartha.activity.PhotoViewerActivity;
import com.belneno.metrovartha.adapter.ImageGalleryAdapter;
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
public class ImageGallery extends Fragment implements AdapterView.OnItemClickListener {	
	GetAllAlbumsAsyncTask albumsAsyncTask;
	GetAllImagesInGalleriesAsyncTask galleriesAsyncTask;
	/**
	 * Static, so it outlives any one instance. True means imageGalleriesList holds albums and
	 * false means it holds one album's images. onDestroy and the back item set it back to true.
	 */
	public static boolean album_mode = true;
	public static int VIDEOS = 0;
	public static int IMAGES = 1;
	
	
	
	ProgressBar bar;
	GridView gridView;
	/**
	 * Backs whichever adapter is shown and is replaced by each task. onItemClick indexes it by
	 * click position, so it must match what the adapter shows.
	 */
	List<Gallery> imageGalleriesList;
	ListView listView;
	
	/**
	 * Set only in tablet mode, from the host activity. onItemClick uses it there to swap the other
	 * pane.
	 */
	Settings.OnReplaceFragmentsListner fragmentsListner;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling keeps a running task's onPostExecute from touching this fragment's views
		// after it is gone. Resetting album_mode makes the next ImageGallery start on the album
		// list.
		if(galleriesAsyncTask!=null)
			galleriesAsyncTask.cancel(true);
		if(albumsAsyncTask!=null)
			albumsAsyncTask.cancel(true);
		album_mode = true;
	}
	
	@Override
	public void onAttach(Activity activity) {
		 // The host must be an ActionBarActivity, and in tablet mode also a
		 // Settings.OnReplaceFragmentsListner, or these casts throw ClassCastException.
		 ActionBarActivity actionBarActivity = (ActionBarActivity)activity;
		 actionBarActivity.getSupportActionBar().setTitle(Utilities.setActionBarTitle("METROVAARTHA", getActivity()));
		 actionBarActivity.getSupportActionBar().setSubtitle(Utilities.setActionBarTitle("IMAGE GALLERY", getActivity()));
		 
		/*handle fragment switching based on tablet/phone readings here.*/
		if (Constants.TABLET_MODE) {
			// On a tablet the other pane starts with a Dummy fragment, which onItemClick later
			// replaces with an ImageGalleryDetail.
			fragmentsListner = (Settings.OnReplaceFragmentsListner)getActivity();
			Fragment fragment = new Dummy();
			fragmentsListner.onReplaceFragments(fragment, false);
		}
		 
		super.onAttach(activity);
	}
	
	 @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Phones get the inner-page menu with its back item. Tablets get an empty menu, so
        // navigate_back_inner only arrives on phones.
        if (!Constants.TABLET_MODE) {
            menu.clear();
            inflater.inflate(R.menu.main_phone_inner_page, menu);
        } 
       	else
       	{
       		menu.clear();

       	}

    }
	 
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        /** ignore options item clicks when using a tablet.*/
        if (!Constants.TABLET_MODE) {
            switch (item.getItemId()) {
               
            case R.id.navigate_back_inner:
            	// Back acts here only in image mode. The flag is reset before a fresh ImageGallery
            	// replaces this one, and that new instance reloads the album list in onCreateView.
            	// In album mode the item just falls through to super.
            	if(album_mode!=true)
            	{
            		album_mode = true;
            		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        			fragmentManager.beginTransaction().replace(R.id.content_frame, new ImageGallery()).commit();
            	}
            	
               
                break;

        
            default:
                break;
            }
          
        } 
        return super.onOptionsItemSelected(item);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		 View rootView = inflater.inflate(R.layout.fragment_image_gallery, null);
		 setHasOptionsMenu(true);
		 bar = (ProgressBar) rootView.findViewById(R.id.gallery_progressBar1);
		 // Both branches look up R.id.gridview, as a ListView on tablets and as a GridView on
		 // phones. Only one of the two fields is ever set, and setLoadingVisibiltySwitch relies on
		 // that.
		 if(Constants.TABLET_MODE)
		 {
			 listView = (ListView) rootView.findViewById(R.id.gridview);
			 listView.setOnItemClickListener(this);
		 }
		 else
		 {
			 gridView = (GridView) rootView.findViewById(R.id.gridview);
			 gridView.setOnItemClickListener(this); 
		 }
		
		 albumsAsyncTask = new GetAllAlbumsAsyncTask();
		 albumsAsyncTask.execute();
		
		
		return rootView;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		if(Constants.TABLET_MODE)
		{
			Fragment fragment = new ImageGalleryDetail();
			Bundle bundle = new Bundle();
			// On a tablet the list only ever holds albums, so the clicked entry's id names the
			// album for the detail pane.
			bundle.putString(ImageGalleryDetail.KEY, imageGalleriesList.get(position).getId());
			fragment.setArguments(bundle);
			this.fragmentsListner.onReplaceFragments(fragment, false);
		}
		else
		{		
			if (album_mode != true) {
				// The viewer gets every URL in the list, not just the clicked one, plus the
				// clicked position through a static setter that must run before startActivity. For
				// image entries the "image" value was passed where an album passes "thumbnail".
				String[] imageURLArray = new String[imageGalleriesList.size()];
				for (int i = 0; i < imageURLArray.length; i++)
					imageURLArray[i] = imageGalleriesList.get(i).getThumbUrl();
				PhotoViewerActivity.setImage_index(position);
				startActivity(new Intent(getActivity(),
						PhotoViewerActivity.class).putExtra("url",imageURLArray));
			} else {
				galleriesAsyncTask = new GetAllImagesInGalleriesAsyncTask(imageGalleriesList.get(position).getId(), getActivity());
				galleriesAsyncTask.execute();
			}
		}
	}

	
	/* To show/ hide loading module */
public void setLoadingVisibiltySwitch(boolean visibility) {
		
		try {
			// gridView is null on tablets, so the list view is toggled there instead. Any
			// exception, for instance from a view that was not found, is printed and ignored.
			if (visibility) {
				bar.setVisibility(View.VISIBLE);
				if(gridView!=null)
				gridView.setVisibility(View.GONE);
				else
					listView.setVisibility(View.GONE);
			} else {
				bar.setVisibility(View.GONE);
				if(gridView!=null)
				gridView.setVisibility(View.VISIBLE);
				else
					listView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	private class GetAllAlbumsAsyncTask extends AsyncTask<Void, Void, JsonObject>
    {
		public GetAllAlbumsAsyncTask() {
		}
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		setLoadingVisibiltySwitch(true);
    	}
    	@Override
    	protected JsonObject doInBackground(Void... params) {
    		// Stays null on any service failure. onPostExecute then hides the progress bar and says
    		// so.
    		JsonObject jsonObject = null;
    		try {
    			if(Constants.CURRENT_LANGUAGE == Constants.MALAYALAM_LANGUAGE)
    			     jsonObject = Utilities.getMetroService().getAllImageGalleries();
    			else
    				jsonObject = Utilities.getMetroService().getAllImageGalleriesEnglish();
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
    				// The Gson tree is turned back into text and reparsed with org.json so that
    				// its keys can be walked.
    				JSONObject jsonObject = new JSONObject(result.toString());
        			imageGalleriesList = new ArrayList<Gallery>();
        			
        			//iterate through the object to get all galleries one by one 
        			@SuppressWarnings("unchecked")
    				Iterator <String> iter = jsonObject.keys();
    				while (iter.hasNext()) 
    			     {
    			            String key = iter.next();
    			            
    			            try {
    			            	Gallery gallery = new Gallery(
    										jsonObject.getJSONObject(key).getString("ID"), 
    										jsonObject.getJSONObject(key).getString("title"), 
    										jsonObject.getJSONObject(key).getString("thumbnail"), 
    										jsonObject.getJSONObject(key).getString("count"));
        				 	    imageGalleriesList.add(gallery);
    							
    						} catch (JSONException e) {}
    			     }
    				
    				if(Constants.TABLET_MODE)
    					listView.setAdapter(new ImageGalleryAdapter(getActivity(), R.layout.layout_list_item_image_albums, imageGalleriesList));
    				else
    					gridView.setAdapter(new ImageGalleryAdapter(getActivity(), R.layout.layout_list_item_image_albums, imageGalleriesList));
    				
    				
        			setLoadingVisibiltySwitch(false);
    			}
    			else {
    				setLoadingVisibiltySwitch(false);
    				Toast.makeText(Metrovaartha.getContext(), "Something's Wrong", Toast.LENGTH_SHORT).show();
    			}
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    		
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
    				// Throws if the id or "images" key is absent. The outer catch then drops the
    				// whole response, and the albums come back below.
    				jsonObject  = jsonObject .getJSONObject(id);			
    				jsonObject  = jsonObject .getJSONObject("images");

        			
        			//iterate through the object to get all galleries one by one
    				Iterator <String> iter = jsonObject.keys();
    				while (iter.hasNext()) 
    			     {
    			            String key = iter.next();
    			            
    			            try {
    			            	Gallery gallery = new Gallery(
    			            			"null", 
    										jsonObject.getJSONObject(key).getString("comment"), 
    										jsonObject.getJSONObject(key).getString("image"), 
    										"null");
        				 	    imageGalleriesList.add(gallery);
    								// album_mode is cleared on the first image that parses, so the
    								// check below can tell success from failure. The adapter is
    								// rebuilt after every parsed image, so the grid ends up
    								// holding all of them. gridView is used directly because this
    								// task only runs from the phone branch of onItemClick.
    								album_mode = false;
    			        			gridView.setAdapter(new ImageGalleryAdapter(getActivity(), R.layout.layout_list_item_image_albums, imageGalleriesList));
    			        			setLoadingVisibiltySwitch(false);
    						} catch (JSONException e) {}
    			     }
    				
    				
    				
    				
    			}
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    		// Still in album mode: the call failed or no image parsed, so the albums come back.
    		if (album_mode) {
    			setLoadingVisibiltySwitch(false);
    			Toast.makeText(Metrovaartha.getContext(), "Something's Wrong", Toast.LENGTH_SHORT).show();
    		}
    		
    	}
    	
    }

	
}
