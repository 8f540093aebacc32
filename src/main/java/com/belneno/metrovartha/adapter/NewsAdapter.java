/*
 * Binds news items into list rows that show a thumbnail, a title, a category and a split date, and
 * on some rows an ad image that keeps changing while the row is on screen. getView reuses rows
 * through a ViewHolder and checks the static ad_position marker and the adPostions list to decide
 * whether a row carries an ad. For an ad row it starts a Timer that reloads a random news ad from
 * Constants.mAdMap on the UI thread.
 */
package com.belneno.metrovartha.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belneno.metrovartha.Metrovaartha;
import com.belneno.metrovartha.R;
import com.belneno.metrovartha.constants.Constants;
import com.belneno.metrovartha.domain.Ads;
import com.belneno.metrovartha.domain.NewsItem;
import com.belneno.metrovartha.utilities.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewsAdapter extends ArrayAdapter<NewsItem> {

	Context context;
	List<NewsItem> objects;
	/**
	 * Static, so it is shared by every NewsAdapter instance and lives as long as the process. The
	 * next new ad goes three rows after it.
	 */
	static int ad_position;
	/**
	 * Thumbnail settings: a placeholder while loading or for an empty URL, a separate drawable
	 * when loading fails, and memory plus disk caching.
	 */
	DisplayImageOptions options;
	DisplayImageOptions ad_options;
	/**
	 * Static list of row positions that already got an ad. It is appended on every new ad row
	 * and never cleared here.
	 */
	static List<Integer> adPostions = new ArrayList<Integer>();

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	public NewsAdapter(Context context, int resource,  List<NewsItem> objects) {
		super(context, resource, objects);
		
		
		
		this.context = context;
		this.objects = objects;
		
		options = new DisplayImageOptions.Builder() 
		.showImageOnLoading(R.drawable.place_holder_pic) 
		.showImageForEmptyUri(R.drawable.place_holder_pic) 
		.showImageOnFail(R.drawable.ic_remove_image)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
		
		ad_options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
	}

	/**
	 * Caches the row's child views so a recycled row skips findViewById. timer holds the ad
	 * rotation started for the row's current position, if there is one.
	 */
	class ViewHolder {
		TextView sub_top_news_titile;
		ImageView sub_top_news_image;
		TextView sub_top_news_category;
		TextView sub_top_news_month_date;
		TextView sub_top_news_year;
		ImageView sub_ads_imageView;
		ImageView sub_cat, sub_time;
		Timer timer;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();

			convertView = inflater.inflate(
					R.layout.layout_item_top_news, null);
			holder.sub_top_news_titile = (TextView) convertView.findViewById(R.id.sub_top_news_titile);

			holder.sub_top_news_image = (ImageView) convertView.findViewById(R.id.sub_top_news_image);
			holder.sub_top_news_category = (TextView) convertView.findViewById(R.id.sub_top_news_category);

			holder.sub_top_news_month_date = (TextView) convertView.findViewById(R.id.sub_top_news_month_date);

			holder.sub_top_news_year = (TextView) convertView.findViewById(R.id.sub_top_news_year);
			holder.sub_ads_imageView = (ImageView) convertView.findViewById(R.id.sub_ads_imageView1);
			
			holder.sub_cat = (ImageView) convertView.findViewById(R.id.sub_cat_icon_imageView2);
			holder.sub_time = (ImageView) convertView.findViewById(R.id.sub_top_news_icon_imageView3);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Picked once per bind: this one Ads object backs the first ad image and the click handler
		// below, while each timer tick picks again.
		final Ads ads = getAdertisment();
		// A recycled row stops the ad rotation it ran for its earlier position.
		if (holder.timer != null)
			holder.timer.cancel();
		
		// An ad is shown every third row; rows that already got an ad keep it
		if(position == ad_position+3||adPostions.contains(position)){
		if (ads != null) {
			holder.sub_ads_imageView.setVisibility(View.VISIBLE);
			Metrovaartha.getImageLoader().displayImage(ads.getImage_url(), holder.sub_ads_imageView, ad_options, animateFirstListener);
			// The step is one short only before the first recorded ad. After that each new ad row
			// moves the marker forward by exactly 3; a row redrawn from the list leaves it alone.
			if(!adPostions.contains(position)){
			if(adPostions.isEmpty()){
				ad_position--;
			}
			// Traced from the start value 0: row 3 matches, so the marker drops to -1 and rises to
			// 2. Row 5 then matches and moves it to 5, and the next new ad rows are 8, 11 and so
			// on. While no ad is available the marker does not move.
			ad_position+=3;
			adPostions.add(position);
			}
			
			// Rotate the shown ad periodically
			int delay = 1000;
			int period = 5000;
			// The timer is kept in the holder so the next bind of this row can cancel it.
			// java.util.Timer runs its task on its own background thread, so the image load is
			// passed to Utilities.runOnUiThread.
			Timer timer = holder.timer = new Timer();
			final ViewHolder adHolder = holder;
			timer.scheduleAtFixedRate(new TimerTask() {

				@Override
				public void run() {
					Utilities.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Each tick draws a fresh random ad, so the image rotates among the
							// news ads in mAdMap.
							Metrovaartha.getImageLoader().displayImage(getAdertisment().getImage_url(), adHolder.sub_ads_imageView, ad_options, animateFirstListener);
						}
					});
					
				}
			}, delay, period);
		}

		}
		else{
			// Rows without an ad collapse the ad view, which also hides an ad left from a recycled
			// row.
			holder.sub_ads_imageView.setVisibility(View.GONE);
		}

		holder.sub_top_news_titile.setVisibility(View.VISIBLE);
		holder.sub_top_news_image.setVisibility(View.VISIBLE);
		holder.sub_top_news_category.setVisibility(View.VISIBLE);
		holder.sub_top_news_month_date.setVisibility(View.VISIBLE);
		holder.sub_top_news_year.setVisibility(View.VISIBLE);
		holder.sub_cat.setVisibility(View.VISIBLE);
		holder.sub_time.setVisibility(View.VISIBLE);
		
		String url = Utilities.imageThumbURLGenerator(getItem(position).getImageUrl());
		
		Metrovaartha.getImageLoader().displayImage(url, holder.sub_top_news_image, options, animateFirstListener);
		
		// With Unicode support the title uses the Anjali font. Otherwise only Malayalam gets
		// MLKR0NTT, and other languages keep whatever typeface the view already has.
		if (Constants.SUPPORT_UNICODE) {
			holder.sub_top_news_titile.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AnjaliOldLipi.ttf"), Typeface.NORMAL);
		}

		else if (Constants.CURRENT_LANGUAGE == Constants.MALAYALAM_LANGUAGE)
			holder.sub_top_news_titile.setTypeface(
					Typeface.createFromAsset(context.getAssets(), "fonts/MLKR0NTT.TTF"), Typeface.NORMAL);
		
		if (Constants.SUPPORT_UNICODE) {
			holder.sub_top_news_titile.setText(Utilities.convertHtmlToString(getItem(position).getNews_title()));
		}
		else if (Constants.CURRENT_LANGUAGE == Constants.MALAYALAM_LANGUAGE){
			// Non-Unicode Malayalam titles go through convertUnicodeToASCII before HTML decoding,
			// under the same condition that chose MLKR0NTT above.
			holder.sub_top_news_titile.setText(Utilities.convertHtmlToString(
					Utilities.convertUnicodeToASCII(getItem(position).getNews_title())));
				
		}
		else{
			holder.sub_top_news_titile.setText(Utilities.convertHtmlToString(getItem(position).getNews_title()));
		}
		
		holder.sub_top_news_category.setText(getItem(position).getCategory());
		// parseDate must return at least two parts: index 0 fills the month/date view with a
		// trailing space, and index 1 fills the year view.
		String[] dates = Utilities.parseDate(getItem(position).getDate());
		holder.sub_top_news_month_date.setText(dates[0] + " ");
		holder.sub_top_news_year.setText(dates[1]);
		

		// A new listener is set on every bind and replaces the one from the row's earlier
		// position. With no ad the click does nothing, and a bad URI or a missing activity for
		// ACTION_VIEW is caught and printed.
		holder.sub_ads_imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					if(ads!=null){
						String url = ads.getReference_url();
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						context.startActivity(i);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Returns null when the news ad list is absent or empty. Otherwise it passes size - 1 and 0 to
	 * Utilities.getRandomAdPosition (3 and 0 for four ads) and returns the ad at that index.
	 */
	private Ads getAdertisment() {
		return Constants.mAdMap
				.get(Constants.AD_TYPE_NEWS) == null
				|| Constants.mAdMap
						.get(Constants.AD_TYPE_NEWS).size() == 0 ? null
				: Constants.mAdMap
						.get(Constants.AD_TYPE_NEWS)
						.get(Utilities.getRandomAdPosition(
										Constants.mAdMap.get(
												Constants.AD_TYPE_NEWS
												).size() - 1, 0));
	}

	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading with a bitmap.
	 * The URI list is static, synchronized and never trimmed, so a URI shown again in any
	 * NewsAdapter appears without the fade.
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
