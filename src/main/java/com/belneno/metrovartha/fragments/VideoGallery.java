/*
 * Loads the video list for the current language from the Metrovaartha web service and shows it in
 * a list, with a progress bar while it loads. onCreateView builds the views and starts
 * GetAllVideoAsyncTask. The task fetches the feed on a background thread, then fills galleriesList
 * and the adapter on the UI thread. A tap on a row opens VideoViewerActivity with a YouTube watch
 * URL built from that row's entry. galleriesList and the adapter are built from the same list, so
 * a row's position indexes galleriesList directly.
 */
package com.belneno.metrovartha.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belneno.metrovartha.Metrovaartha;
import com.belneno.metrovartha.R;
import com.belneno.metrovartha.activity.VideoViewerActivity;
import com.belneno.metrovartha.adapter.VideoGalleryAdapter;
import com.belneno.metrovartha.constants.Constants;
import com.belneno.metrovartha.domain.Gallery;
import com.belneno.metrovartha.utilities.Utilities;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoGallery extends Fragment
{
	ListView listView;
	ProgressBar bar;

	Settings.OnReplaceFragmentsListner fragmentsListner;
	List<Gallery> galleriesList;
	GetAllVideoAsyncTask allVideoAsyncTask;

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// The task is null only if onCreateView never ran. With cancel(true), AsyncTask skips
		// onPostExecute, so a late result never touches the list after the fragment is gone.
		if (allVideoAsyncTask != null)
		{
			allVideoAsyncTask.cancel(true);
		}
	}

	
	@Override
	public void onAttach(Activity activity)
	{
		if (activity != null && activity instanceof ActionBarActivity)
		{
			ActionBarActivity actionBarActivity = ((ActionBarActivity) activity);

			if (actionBarActivity.getSupportActionBar() != null)
			{
				actionBarActivity.getSupportActionBar().setTitle(
						Utilities.setActionBarTitle("METROVAARTHA", getActivity()));

				actionBarActivity.getSupportActionBar().setSubtitle(
						Utilities.setActionBarTitle("VIDEO GALLERY", getActivity()));

				// In tablet mode the host activity must implement
				// Settings.OnReplaceFragmentsListner, or this cast throws ClassCastException.
				if (Constants.TABLET_MODE)
				{
					fragmentsListner = (Settings.OnReplaceFragmentsListner) getActivity();

					Fragment fragment = new Dummy();
					fragmentsListner.onReplaceFragments(fragment, false);
				}

			}
		}
		super.onAttach(activity);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing the menu removes any items the activity or other fragments already added, so
		// this screen shows no options.
		menu.clear();
	}

	

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_video_gallery, null);

		// Without this call the fragment's onCreateOptionsMenu is never invoked, and the menu
		// would not be cleared.
		setHasOptionsMenu(true);

		listView = (ListView) rootView.findViewById(R.id.videolistView1);
		
		bar=(ProgressBar) rootView.findViewById(R.id.gallery_video_progressBar1);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				
				Intent intent = new Intent(getActivity(), VideoViewerActivity.class);
				intent.putExtra("url","http://www.youtube.com/watch?v=" + galleriesList.get(position).getThumbUrl());
				startActivity(intent);
			}
		});

		// A new task starts each time the view is created, so returning to this fragment reloads
		// the list.
		allVideoAsyncTask = new GetAllVideoAsyncTask();
		allVideoAsyncTask.execute();

		return rootView;
	}

	/**
	 * true shows the spinner and hides the list, false does the reverse. Any exception, such as
	 * views not yet inflated, is printed and ignored.
	 */
	public void setLoadingVisibiltySwitch(boolean visibility)
	{
		try
		{
			if(visibility)
			{
				bar.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			else
			{
				bar.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	

	private class GetAllVideoAsyncTask extends AsyncTask<Void, Void, JsonObject>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			setLoadingVisibiltySwitch(true);
		}

		@Override
		protected JsonObject doInBackground(Void... params)
		{
			JsonObject result = null;
			try
			{
				// The language flag picks the endpoint: the Malayalam feed or the English one. The
				// call is synchronous, which is why it runs here off the UI thread.
				if(Constants.CURRENT_LANGUAGE==Constants.MALAYALAM_LANGUAGE)
				result = Utilities.getMetroService().getAllVideos();
				else
					result = Utilities.getMetroService().getAllVideosEnglish();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// This is null on any failure; onPostExecute then hides the spinner and says so.
			return result;
		}

		@Override
		protected void onPostExecute(JsonObject result)
		{
			super.onPostExecute(result);

			try
			{
				if (result != null)
				{
					galleriesList = new ArrayList<Gallery>();

					// The Gson tree is reparsed as org.json, whose keys() iterator walks the
					// top-level object. Each key maps to one video entry.
					JSONObject resultObject = new JSONObject(result.toString());

					for (Iterator<String> iter = resultObject.keys(); iter.hasNext();)
					{
						String key = iter.next();

						// Each entry must have string fields ID, title and youtube, or getString
						// throws JSONException. For example,
						// {"5":{"ID":"5","title":"A","youtube":"abc"}} yields one Gallery("5",
						// "A", "abc", "null").
						Gallery gallery = new Gallery(resultObject.getJSONObject(key).getString("ID"), resultObject
								.getJSONObject(key).getString("title"), resultObject.getJSONObject(key).getString(
								"youtube"), "null");

						galleriesList.add(gallery);
					}

					VideoGalleryAdapter adapter = new VideoGalleryAdapter(getActivity(),
							R.layout.layout_list_item_video_albums, galleriesList);
					listView.setAdapter(adapter);
					setLoadingVisibiltySwitch(false);

				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
			}
			// No adapter: the call failed or the feed did not parse, so the empty list shows and
			// says so.
			if (listView.getAdapter() == null)
			{
				setLoadingVisibiltySwitch(false);
				Toast.makeText(Metrovaartha.getContext(), "Something's Wrong", Toast.LENGTH_SHORT).show();
			}
		}

	}

}
