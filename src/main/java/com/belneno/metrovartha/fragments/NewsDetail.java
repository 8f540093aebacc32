/*
 * Shows one news post in a fragment. onCreateView hides the content behind a progress bar, applies
 * fonts and the saved text size, then requests the post by the ID in its arguments through the
 * Malayalam or English service call, with the fragment itself as the Retrofit callback. success()
 * builds a NewsItem from the JSON, loads the top image, sets the title and body by the Unicode and
 * language settings, collects inline images into a gallery grid, fills the date and reveals the
 * content. failure() and a JSON error each hide the spinner and show a toast. Taps on the top
 * image or a gallery cell open PhotoViewerActivity with a URL array and a start index set just
 * before.
 */
package com.belneno.metrovartha.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.TextView;

import com.belneno.metrovartha.Metrovaartha;
import com.belneno.metrovartha.R;
import com.belneno.metrovartha.activity.PhotoViewerActivity;
import com.belneno.metrovartha.adapter.ImageGalleryNews;
import com.belneno.metrovartha.constants.Constants;
import com.belneno.metrovartha.domain.Gallery;
import com.belneno.metrovartha.domain.NewsItem;
import com.belneno.metrovartha.utilities.ExpandableHeightGridView;
import com.belneno.metrovartha.utilities.Utilities;
import com.google.gson.JsonObject;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Silences the lint warning for the null parent passed to inflate in onCreateView.
 */
@SuppressLint("InflateParams")
public class NewsDetail extends Fragment implements Callback<JsonObject>{

	View rootView;
	String post_id;
	TextView title_textview,content_textview,month_date_textview,year_textview;
	ImageView topImageView;
	ExpandableHeightGridView galleryGridView;
	/**
	 * Stays null until success() parses a response; the image click listener reads it later.
	 */
	NewsItem newsItem=null;
	boolean temp_=false;
	/**
	 * A single list shared by every getDrawable call and by each adapter built from it, so all
	 * inline images of the post pile up here.
	 */
	List<Gallery> imageurlList=new ArrayList<Gallery>();
public NewsDetail() {
	
}
@Override
public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	// On tablets the host's menu is left as it is; on phones it is replaced by the inner-page menu
	// that carries the back item handled below.
	if(!Constants.TABLET_MODE)
    {
    	menu.clear();
    	inflater.inflate(R.menu.main_phone_inner_page, menu);
    }
	super.onCreateOptionsMenu(menu, inflater);
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
	if(!Constants.TABLET_MODE)
    {
		switch (item.getItemId()) {
		case R.id.navigate_back_inner:
		
			try{
			// Pops the back stack so the previous screen returns; any exception is printed and not
			// passed on.
			getActivity().getSupportFragmentManager().popBackStack();
			}catch(Exception e)
			{
				e.printStackTrace();	
				}
			 break;

		default:
			 break;
		}
    }
	// Every path ends here, so the result is always whatever super returns.
	return super.onOptionsItemSelected(item);
}
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {

	rootView = inflater.inflate(R.layout.fragment_news_detail, null);
	// Without this the fragment's onCreateOptionsMenu is not called.
	setHasOptionsMenu(true);
	
	galleryGridView=(ExpandableHeightGridView)rootView.findViewById(R.id.gallery_gridView1);
		ParallaxScrollView scrollView=(ParallaxScrollView) rootView.findViewById(R.id.scrollView);
		// The content stays hidden and the spinner shows until success() fills the views and swaps
		// them back, or a failure hides the spinner.
		scrollView.setVisibility(View.GONE);
			ProgressBar progressBar=(ProgressBar)rootView.findViewById(R.id.progressBarDetail);
			progressBar.setVisibility(View.VISIBLE);
		// The arguments must hold the post ID under this key; a missing bundle throws before the
		// request is made.
		post_id = getArguments().getString(Constants.FRAGMENT_BUNDLE_KEY);
		title_textview=(TextView)rootView.findViewById(R.id.top_news_title);
	
			// Unicode mode uses one font for every language; otherwise only Malayalam gets its own
			// font, matching the convertUnicodeToASCII branch in success().
			if(Constants.SUPPORT_UNICODE)
		{
			
			Typeface fontType= Typeface.createFromAsset(getActivity().getAssets(), "fonts/AnjaliOldLipi.ttf");
			title_textview.setTypeface(fontType, Typeface.BOLD);
		}
		else
		{
			
			if(Constants.CURRENT_LANGUAGE==Constants.MALAYALAM_LANGUAGE)
			{
				Typeface fontType= Typeface.createFromAsset(getActivity().getAssets(), "fonts/MLKR0NTT.TTF");
			    title_textview.setTypeface(fontType, Typeface.BOLD);
			}
		}
		
		content_textview=(TextView)rootView.findViewById(R.id.detail_news_content);
		// The preferences file is named after the package; with no saved size, SIZE_NORMAL_FONT is
		// used, and setTextSize(float) reads it in sp.
		SharedPreferences spSharedPreferences = getActivity().getSharedPreferences(getActivity().getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		float currentFontSize=spSharedPreferences.getFloat(Constants.FONT_SIZE_KEY, Constants.SIZE_NORMAL_FONT);
		content_textview.setTextSize(currentFontSize);
		
		if(Constants.SUPPORT_UNICODE)
		{
			
			Typeface fontType= Typeface.createFromAsset(getActivity().getAssets(), "fonts/AnjaliOldLipi.ttf");
			content_textview.setTypeface(fontType, Typeface.NORMAL);
		}
		else
		{
			
			if(Constants.CURRENT_LANGUAGE==Constants.MALAYALAM_LANGUAGE)
			{
				Typeface fontType= Typeface.createFromAsset(getActivity().getAssets(), "fonts/MLKR0NTT.TTF");
				content_textview.setTypeface(fontType, Typeface.NORMAL);
			}
		}
		
		month_date_textview=(TextView)rootView.findViewById(R.id.top_news_month_date);
		year_textview=(TextView)rootView.findViewById(R.id.top_news_year);
		topImageView=(ImageView)rootView.findViewById(R.id.top_news_imageview);
		
		// The call returns at once; the result arrives later in success() or failure() on this
		// fragment.
		if(Constants.CURRENT_LANGUAGE==Constants.MALAYALAM_LANGUAGE)
		Utilities.getMetroService().getPost_Malaylam(post_id, NewsDetail.this);
		else
		Utilities.getMetroService().getPost_English(post_id, NewsDetail.this);
		
			
	return rootView;
}
@Override
public void onDestroy() {
	super.onDestroy();
}

@Override
public void failure(RetrofitError error) {
	// The scroll view stays hidden, so the user sees only the toast.
	rootView.findViewById(R.id.progressBarDetail).setVisibility(View.GONE);
	Toast.makeText(Metrovaartha.getContext(), "Something's Wrong", Toast.LENGTH_SHORT).show();
}



@Override
public void success(JsonObject jsonobj, Response response) {
	
try {
	// Converts Gson's tree to org.json by serialising it to a string and parsing it again.
	JSONObject responseObj = new JSONObject(jsonobj.toString());
	if(responseObj!=null)
	{
		// A missing key or a non-integer ID throws JSONException, which jumps to the catch below;
		// the content then stays hidden and the progress bar goes.
		newsItem=new NewsItem(responseObj.isNull("featured_image") ? "null" : responseObj.getJSONObject("featured_image").getString("guid"), responseObj.getString("title"), "TOP NEWS", responseObj.getString("date"), String.valueOf(responseObj.getInt("ID")), responseObj.getString("content"), responseObj.getString("link"));
		
	}
	// A JSON null featured_image gives the literal text "null", which still goes through
	// imageURLGenerator.
	Metrovaartha.getImageLoader().displayImage(Utilities.imageURLGenerator(newsItem.getImageUrl()), topImageView, new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			
		}
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
		}
	});
	
	topImageView.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			try{
			// Index 0 into a one-element array opens the viewer on the featured image; the index
			// is set statically before the activity starts.
			PhotoViewerActivity.setImage_index(0);
			startActivity(new Intent(getActivity(),
					PhotoViewerActivity.class).putExtra("url",
							new String[] { newsItem.getImageUrl() }));
			}catch(Exception e)
			{
				e.printStackTrace();	
			}
			
		}
	});
	// All three paths strip image tags with the lazy pattern, which matches from "<img" to the
	// first ">": "a<img src=x>b" becomes "ab".
	if(Constants.SUPPORT_UNICODE)
	{
		title_textview.setText(Utilities.convertHtmlToString(newsItem.getNews_title()));
		content_textview.setText(Html.fromHtml((newsItem.getContent().replaceAll("<img.+?>", ""))));
		
	}
	else if(Constants.CURRENT_LANGUAGE==Constants.MALAYALAM_LANGUAGE)
	{

		title_textview.setText(Html.fromHtml(Utilities.convertUnicodeToASCII(newsItem.getNews_title())));
		content_textview.setText(Html.fromHtml((Utilities.convertUnicodeToASCII(newsItem.getContent().replaceAll("<img.+?>", ""))))
									);
	}
	else
	{
		title_textview.setText(Utilities.convertHtmlToString(newsItem.getNews_title()));
		content_textview.setText(Utilities.convertHtmlToString(newsItem.getContent().replaceAll("<img.+?>", "")));
	}

	// The image getter is only used to collect the content's inline images into the gallery grid
	Html.fromHtml(newsItem.getContent(), new Html.ImageGetter() {
		   @Override
		   public Drawable getDrawable(String source) 
		   {
			   // Called once per img tag in document order; each call adds the source as the thumb
			   // URL and builds a fresh adapter, so with three images the third adapter holds all
			   // three. Returning null gives no drawable, and the Spanned result is thrown away.
			   imageurlList.add(new Gallery("", "", source, ""));
			   galleryGridView.setExpanded(true);
			   galleryGridView.setAdapter(new ImageGalleryNews(getActivity(),R.layout.layout_list_item_image_news, imageurlList));
			   galleryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Copies URLs in list order so each grid position indexes the same image in
					// the viewer's array.
					String[] imageUrls=new String[imageurlList.size()];
					int i=0;
					for(Gallery gallery:imageurlList)
					{
						imageUrls[i]=gallery.getThumbUrl();
						i++;
					}
					PhotoViewerActivity.setImage_index(position);
					startActivity(new Intent(getActivity(),
							PhotoViewerActivity.class).putExtra("url",
									imageUrls));
					

				}
			});
			
			   return null;
		   }
		}, null);

	
	
	String[] dateSplit=Utilities.parseDate(newsItem.getDate());
	
	// Only a two-part result fills the date views; any other length leaves them as the layout set
	// them.
	if(dateSplit.length==2)
	{
	month_date_textview.setText(dateSplit[0]+" ");
	year_textview.setText(dateSplit[1]);
	}
	// Reached only when every step above succeeded, so the content shows and the spinner goes.
	ParallaxScrollView scrollView=(ParallaxScrollView) rootView.findViewById(R.id.scrollView);
	scrollView.setVisibility(View.VISIBLE);
		ProgressBar progressBar=(ProgressBar)rootView.findViewById(R.id.progressBarDetail);
		progressBar.setVisibility(View.GONE);
} catch (JSONException e1) {
	// Ends like failure(): the spinner is hidden, the content stays hidden and a toast is shown.
	e1.printStackTrace();
	rootView.findViewById(R.id.progressBarDetail).setVisibility(View.GONE);
	Toast.makeText(Metrovaartha.getContext(), "Something's Wrong", Toast.LENGTH_SHORT).show();
}
	
	}
}
