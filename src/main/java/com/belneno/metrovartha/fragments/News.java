/*
 * Shows one news category as a paged parallax list, with the newest post in the header and the
 * rest as rows below it, fetched a page at a time from the metro service. onCreateView resets the
 * static page counter and the shared post cache, looks up the category id and calls loadNews,
 * which shows a spinner and starts LoadNewsTask; the task fetches the page off the UI thread and
 * hands the JSON to updateNewsOnUI. That method appends posts to Constants.cachedPostsHomeItem,
 * rebuilds the adapter from the whole cache and notifies the host activity. The footer button
 * repeats the cycle for the next page, and flag_loading_list decides whether a load is the first
 * one or a load-more. Tablet and mobile branches follow the same path; only the tablet branch
 * opens the first article itself, and the two branches put the post link into different NewsItem
 * constructor slots.
 */
package com.belneno.metrovartha.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belneno.metrovartha.Metrovaartha;
import com.belneno.metrovartha.R;
import com.belneno.metrovartha.adapter.NewsAdapter;
import com.belneno.metrovartha.constants.Constants;
import com.belneno.metrovartha.database.CategoriesDatabase;
import com.belneno.metrovartha.domain.NewsItem;
import com.belneno.metrovartha.utilities.Blur;
import com.belneno.metrovartha.utilities.Utilities;
import com.google.gson.JsonArray;
import com.nirhart.parallaxscroll.views.ParallaxListView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that also listens for row clicks; its host activity must implement both nested
 * interfaces below and Settings.OnReplaceFragmentsListner.
 */
@SuppressLint({"InflateParams", "NewApi"})
@SuppressWarnings("unused")
public class News extends Fragment implements AdapterView.OnItemClickListener {

	View rootView, headerView, footerView;
	ParallaxListView listView;
	ProgressBar progressBar;

	String category_id;

	// List position to jump to after a load-more, taken from listView.getCount() just before the
	// new page arrives, so the view lands on the first newly added rows.
	int SMOOTH_SCROLL_TO;

	// False while the first page loads (full-screen spinner), true during a load-more (footer
	// spinner and page increment); updateNewsOnUI sets it back to false after a non-empty page or
	// a failed load-more.
	boolean flag_loading_list = false;

	// Kept so onDestroy can cancel a fetch that is still running.
	LoadNewsTask asyncTask;
	OnArticleSelectedListener mListener;
	OnLoadTopNewsCompleteListner mTopNewsListner;
	Settings.OnReplaceFragmentsListner replaceFragments;

	// Sets the action bar title and subtitle, then casts the host to the three callback
	// interfaces; a host missing any of them throws ClassCastException here. The listeners are
	// assigned only when the host has a support action bar, otherwise they stay null.
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity != null) {

			ActionBarActivity ac = (ActionBarActivity) activity;

			if (ac != null && ac.getSupportActionBar() != null) {

				ac.getSupportActionBar().setTitle(Utilities.setActionBarTitle("METROVAARTHA", getActivity()));

				ac.getSupportActionBar().setSubtitle(Utilities.setActionBarTitle(Constants.CURRENT_CATEGORY_NAME, getActivity()));

				mListener = (OnArticleSelectedListener) activity;
				mTopNewsListner = (OnLoadTopNewsCompleteListner) activity;
				replaceFragments = (Settings.OnReplaceFragmentsListner) activity;

			}

		}
	}

	// Both branches inflate the same layout, wire the footer, style the header title, resolve the
	// category id and start the first load; they differ only in when the header is inflated.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (Constants.TABLET_MODE) {

			rootView = inflater.inflate(R.layout.fragment_top_news, null);

			// The page counter is static and is read by LoadNewsTask, so each new instance starts
			// again from page 1.
			Constants.CURRENT_PAGE_NO = 1;

			progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);

			listView = (ParallaxListView) rootView.findViewById(R.id.list_view);

			headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_news_listview_header, null);

			footerView = getActivity().getLayoutInflater().inflate(R.layout.layout_top_news_listview_footer, null);

			listView.addFooterView(footerView);

			// Checking and setting the flag before loadNews makes loadNews take the load-more path
			// and ignores further taps until updateNewsOnUI clears the flag.
			footerView.findViewById(R.id.loadmore_listview_button).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					if (flag_loading_list == false) {

						flag_loading_list = true;

						loadNews();

						// Read after loadNews returns, but the task is asynchronous, so this is
						// still the old count including header and footer rows; with 1 header, 9
						// rows and 1 footer it is 11, and after the next page setSelection(11)
						// lands on the first new row.
						SMOOTH_SCROLL_TO = listView.getCount();

					}

				}
			});

			// Unicode builds always use the first font; otherwise the second font is applied only
			// when the language is not English.
			if (Constants.SUPPORT_UNICODE) {

				((TextView) headerView.findViewById(R.id.top_news_title)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/AnjaliOldLipi.ttf"), Typeface.BOLD);

			} else {

				if (Constants.CURRENT_LANGUAGE != Constants.ENGLISH_LANGUAGE) {

					((TextView) headerView.findViewById(R.id.top_news_title)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/MLKR0NTT.TTF"), Typeface.BOLD);

				}

			}

			rootView.findViewById(R.id.empty_textview).setVisibility(View.GONE);

			try {

				// If the category lookup throws (for example when no row matches the name), the
				// catch below shows the empty message and no fetch is started.
				category_id = new CategoriesDatabase(getActivity()).getCategoryByName_English(Constants.CURRENT_CATEGORY_NAME).getCategory_id();

				listView.addParallaxedHeaderView(headerView);

				// Runs only after the header is attached, so updateNewsOnUI always has the header
				// to fill.
				loadNews();

			} catch (Exception ex) {

				progressBar.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				rootView.findViewById(R.id.empty_textview).setVisibility(View.VISIBLE);
				((TextView) rootView.findViewById(R.id.empty_textview)).setText("Nothing found under " + Constants.CURRENT_CATEGORY_NAME);

				ex.printStackTrace();
			}

			listView.setOnItemClickListener(this);

			// Reset after the fetch has started, but onPostExecute runs on the UI thread only
			// after onCreateView returns, so the new page is added to this fresh list and posts
			// from a previous category are discarded.
			Constants.cachedPostsHomeItem = new ArrayList<NewsItem>();

		}
		else
		{

			/***
			 * 
			 * FOR MOBILE MODE
			 * 
			 */

			rootView = inflater.inflate(R.layout.fragment_top_news, null);

			// Same steps as the tablet branch, here with the header inflated after the footer is
			// wired.
			Constants.CURRENT_PAGE_NO = 1;

			progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);

			listView = (ParallaxListView) rootView.findViewById(R.id.list_view);

			footerView = getActivity().getLayoutInflater().inflate(R.layout.layout_top_news_listview_footer, null);

			listView.addFooterView(footerView);

			footerView.findViewById(R.id.loadmore_listview_button).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					if (flag_loading_list == false) {

						flag_loading_list = true;

						loadNews();

						SMOOTH_SCROLL_TO = listView.getCount();

					}

				}
			});

			headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_news_listview_header, null);

			if (Constants.SUPPORT_UNICODE) 
			{
			((TextView) headerView.findViewById(R.id.top_news_title))
			.setTypeface(Typeface.createFromAsset(getActivity()
					.getAssets(), "fonts/AnjaliOldLipi.ttf"),
					Typeface.BOLD);

			} 
			else 
			{
				if (Constants.CURRENT_LANGUAGE != Constants.ENGLISH_LANGUAGE) 
				{
					((TextView) headerView.findViewById(R.id.top_news_title)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/MLKR0NTT.TTF"), Typeface.BOLD);
				}

			}

			// The empty message is hidden up front and shown again only by the category-lookup
			// failure or a JSON parse failure.
			rootView.findViewById(R.id.empty_textview).setVisibility(View.GONE);

			try {

				// A failed lookup leaves category_id unset and skips both the header and the
				// fetch.
				category_id = new CategoriesDatabase(getActivity()).getCategoryByName_English(Constants.CURRENT_CATEGORY_NAME).getCategory_id();


				listView.addParallaxedHeaderView(headerView);

				loadNews();

			} catch (Exception ex) {

				progressBar.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				rootView.findViewById(R.id.empty_textview).setVisibility(View.VISIBLE);
				((TextView) rootView.findViewById(R.id.empty_textview)).setText("Nothing found under " + Constants.CURRENT_CATEGORY_NAME);


				ex.printStackTrace();
			}

			listView.setOnItemClickListener(this);

			// Cleared for the same reason as in the tablet branch: the first page arrives only
			// after this method returns.
			Constants.cachedPostsHomeItem = new ArrayList<NewsItem>();

		}

		return rootView;
	}

	// Chooses the loading UI from flag_loading_list and starts a new LoadNewsTask; both branches
	// are identical.
	private void loadNews() {

		if (Constants.TABLET_MODE) {

			// First load hides the whole list behind the progress bar; a load-more only swaps the
			// footer button for its spinner.
			if (flag_loading_list == false) {

				progressBar.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);

			} else {

				footerView.findViewById(R.id.loadmore_listview_button).setVisibility(View.GONE);
				rootView.findViewById(R.id.loadmore_listview_progress).setVisibility(View.VISIBLE);

				// The page is advanced before the task starts because doInBackground reads the
				// counter when it runs; on page 1 a tap requests page 2.
				Constants.CURRENT_PAGE_NO++;

			}

			// A fresh task each time, since an AsyncTask instance can only be executed once; the
			// field now points to the newest one.
			asyncTask = new LoadNewsTask();
			asyncTask.execute();

		} else {

			if (flag_loading_list == false) {

				progressBar.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);

			} else {

				footerView.findViewById(R.id.loadmore_listview_button).setVisibility(View.GONE);
				rootView.findViewById(R.id.loadmore_listview_progress).setVisibility(View.VISIBLE);

				Constants.CURRENT_PAGE_NO++;

			}

			asyncTask = new LoadNewsTask();
			asyncTask.execute();

		}

	}

	// Fetches one page of posts for category_id and the current page number, then passes the
	// result to updateNewsOnUI on the UI thread.
	private class LoadNewsTask extends AsyncTask<Void, Void, JsonArray> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JsonArray doInBackground(Void... params) {

			// Stays null if the service call throws, and updateNewsOnUI treats null as a failed
			// fetch.
			JsonArray result = null;

			if (Constants.TABLET_MODE) {

				try {

					// The language picks the service endpoint; category and page are sent as
					// strings.
					if (Constants.CURRENT_LANGUAGE == Constants.MALAYALAM_LANGUAGE) {

						result = Utilities.getMetroService().getPostsInCategoryByPage_Malayalam(category_id, String.valueOf(Constants.CURRENT_PAGE_NO));

					} else {

						result = Utilities.getMetroService().getPostsInCategoryByPage_English(category_id, String.valueOf(Constants.CURRENT_PAGE_NO));

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {

				try {

					if (Constants.CURRENT_LANGUAGE == Constants.MALAYALAM_LANGUAGE) {

						result = Utilities.getMetroService().getPostsInCategoryByPage_Malayalam(category_id, String.valueOf(Constants.CURRENT_PAGE_NO));

					} else {

						result = Utilities.getMetroService().getPostsInCategoryByPage_English(category_id, String.valueOf(Constants.CURRENT_PAGE_NO));

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			return result;
		}

		/**
		 * Runs on the UI thread, so updateNewsOnUI can touch the views directly.
		 */
		@Override
		protected void onPostExecute(JsonArray result) {
			super.onPostExecute(result);

			updateNewsOnUI(result);

		}

	}

	// Cancelling means AsyncTask calls onCancelled instead of onPostExecute, so a late result
	// never reaches views of a destroyed fragment.
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(asyncTask!=null)
			asyncTask.cancel(true);
	}

	// The click position is used directly as a cache index; since the adapter holds cache items
	// from index 1 on, this lines up when one header row precedes them. Positions past the cache,
	// such as the footer, throw and are only logged.
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		try {

			mListener.onArticleSelected(Constants.cachedPostsHomeItem.get(position).getId());

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	// Appends the page to the shared cache, then rebuilds the header from cache item 0 and the
	// adapter from the rest. Null means the fetch failed, an empty array means no more posts, and
	// a parse error shows the empty message.
	private void updateNewsOnUI(JsonArray result) {

		if (Constants.TABLET_MODE) {

			if (result != null) {

				try {

					// The Gson array is converted to org.json through its JSON text so fields can
					// be read with getString and getInt.
					JSONArray postJsonArray = new JSONArray(result.toString());

					if (postJsonArray.length() != 0) {

						NewsItem mNewsItem = null;

						for (int i = 0; i < postJsonArray.length(); i++) {

							JSONObject post = postJsonArray.getJSONObject(i);

							// getString returns "null" when the value is JSON null, so this
							// separates posts without an image from those whose value is an object
							// holding a "guid" URL.
							String imageUrl = post.getString("featured_image");

							if (imageUrl.equalsIgnoreCase("null")) {

								// Tablet mode passes the link as the sixth constructor argument
								// and null as the seventh; the mobile branch swaps them.
								mNewsItem = new NewsItem("null", post.getString("title"), Constants.CURRENT_CATEGORY_NAME, post.getString("date"), String.valueOf(post.getInt("ID")), post.getString("link"), null);

							} else {

								JSONObject imageObj = post.getJSONObject("featured_image");

								mNewsItem = new NewsItem(imageObj.getString("guid"), post.getString("title"), Constants.CURRENT_CATEGORY_NAME, post.getString("date"), String.valueOf(post.getInt("ID")), post.getString("link"), null);

							}

							Constants.cachedPostsHomeItem.add(mNewsItem);

							// Only on the first page: flash titles are rebuilt from the whole
							// cache on each pass, so after the loop they hold every cached title.
							if (flag_loading_list == false) {

								if (Constants.CURRENT_CATEGORY_NAME == Constants.HOME_NEWS_CATEGORY) {

									Constants.FLASH_NEWS = new ArrayList<String>();

									for (NewsItem item : Constants.cachedPostsHomeItem) {

										Constants.FLASH_NEWS.add(item.getNews_title());

									}

								}

								// On tablet the first post of a fresh load is opened straight away
								// through the host.
								if (i == 0)
									mListener.onArticleSelected(Constants.cachedPostsHomeItem.get(0).getId());
							}

						}

						// Finds the first cached item whose getCategory() and getContent() both
						// return null; at most one such item is removed per page.
						int ad_position_if_exists = -1;

						int counter = 0;

						for (NewsItem item : Constants.cachedPostsHomeItem) {

							if (item.getCategory() == null && item.getContent() == null) {

								ad_position_if_exists = counter;

								break;

							}

							counter++;
						}

						//					Remove the advertisment item(if already exist)
						if (ad_position_if_exists != -1) {

							Constants.cachedPostsHomeItem.remove(ad_position_if_exists);

						}

						// Tablet mode notifies the host after every non-empty page, load-more
						// pages included.
						mTopNewsListner.onLoadTopNewsComplete();

						if (Constants.SUPPORT_UNICODE) {

							((TextView) headerView.findViewById(R.id.top_news_title)).setText(Utilities.convertHtmlToString(Constants.cachedPostsHomeItem.get(0).getNews_title()));

						} else {

							if (Constants.CURRENT_LANGUAGE == Constants.MALAYALAM_LANGUAGE) {

								((TextView) headerView.findViewById(R.id.top_news_title)).setText(Utilities.convertHtmlToString(Utilities.convertUnicodeToASCII(Constants.cachedPostsHomeItem.get(0).getNews_title())));

							} else {

								((TextView) headerView.findViewById(R.id.top_news_title)).setText(Utilities.convertHtmlToString(Constants.cachedPostsHomeItem.get(0).getNews_title()));

							}

						}


						// Cache item 0 is shown in the header, so the adapter gets a copy without
						// it; with 10 cached posts the list shows 9 rows.
						List<NewsItem> items = new ArrayList<NewsItem>();

						items.addAll(Constants.cachedPostsHomeItem);

						items.remove(0);

						listView.setAdapter(new NewsAdapter(getActivity(), R.layout.layout_item_top_news, items));

						listView.invalidateViews();
						// Zero on the first load, otherwise the pre-load count stored by the
						// footer click.
						listView.setSelection(SMOOTH_SCROLL_TO);

						// Image Blurring...

						final int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();

						// Cross-fades the sharp and blurred header images as the header scrolls
						// away. With a 1000 px display and the header top at -100, alpha is 0.1 ×
						// 5 = 0.5, so both images are half visible; from -200 on, alpha is capped
						// at 1 and only the blurred one shows.
						listView.setOnScrollListener(new AbsListView.OnScrollListener() {
							@Override
							public void onScrollStateChanged(AbsListView view, int scrollState) {

							}

							@Override
							public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


								if (Constants.SUPPORT_UNICODE == true) {

									float alpha = ((float) -headerView.getTop() / (float) height) * 5.0f;

									if (alpha > 1)
										alpha = 1;

									((ImageView) rootView.findViewById(R.id.top_news_imageview)).setAlpha(1 - alpha);

									((ImageView) rootView.findViewById(R.id.top_news_imageview_blur)).setAlpha(alpha);

								}

							}
						});

						if (flag_loading_list == false) {

							progressBar.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);

							// Items built without an image carry the string "null", so only real
							// URLs are loaded.
							if (Constants.cachedPostsHomeItem.get(0).getImageUrl() != null && !Constants.cachedPostsHomeItem.get(0).getImageUrl().equalsIgnoreCase("null")) {

								Metrovaartha.getImageLoader().displayImage(Utilities.imageURLGenerator(Constants.cachedPostsHomeItem.get(0).getImageUrl()), ((ImageView) headerView.findViewById(R.id.top_news_imageview)), new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(String imageUri, View view) {

									}

									@Override
									public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

									}

									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {


										if (Constants.SUPPORT_UNICODE == true) {

											// Blurs the loaded bitmap with radius 25 into the
											// second header image used by the scroll fade; a null
											// result leaves that image unchanged.
											Bitmap blurBitmap = Blur.fastblur(getActivity(), loadedImage, 25);

											if (blurBitmap != null)
												((ImageView) headerView.findViewById(R.id.top_news_imageview_blur)).setImageBitmap(blurBitmap);

										}

									}

									@Override
									public void onLoadingCancelled(String imageUri, View view) {

									}
								});
							}

							// The header date is filled only when parseDate returns exactly two
							// parts.
							String[] date = Utilities.parseDate(Constants.cachedPostsHomeItem.get(0).getDate());

							if (date.length == 2) {

								((TextView) headerView.findViewById(R.id.top_news_month_date)).setText(date[0] + " ");

								((TextView) headerView.findViewById(R.id.top_news_year)).setText(date[1]);

							}

							// Recorded only after the first page of a category has been shown.
							Constants.PREVIOUS_CATEGORY_NAME = Constants.CURRENT_CATEGORY_NAME;

							mTopNewsListner.onLoadTopNewsComplete();

						} else {

							// A load-more just restores the footer button; the header was filled
							// by the first load.
							footerView.findViewById(R.id.loadmore_listview_button).setVisibility(View.VISIBLE);

							rootView.findViewById(R.id.loadmore_listview_progress).setVisibility(View.GONE);
						}

						flag_loading_list = false;

						return;

					}

					// An empty page hides the footer so no further page can be requested.
					footerView.setVisibility(View.GONE);

					progressBar.setVisibility(View.GONE);

					Toast.makeText(getActivity(), "No posts found", Toast.LENGTH_SHORT).show();

				} catch (JSONException e) {
					// Malformed JSON replaces the list with a message naming the category in lower
					// case.
					e.printStackTrace();

					progressBar.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);

					progressBar.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					rootView.findViewById(R.id.empty_textview).setVisibility(View.VISIBLE);
					((TextView) rootView.findViewById(R.id.empty_textview)).setText("No posts found under " + Constants.CURRENT_CATEGORY_NAME.toLowerCase(Locale.US));

				} catch (Exception ex) {

					progressBar.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);

				}

			} else {

				// A null result means the service call threw; the exception was logged in
				// doInBackground. A failed "load more" gives back the footer button for the same page.
				progressBar.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);

				if (flag_loading_list) {

					footerView.findViewById(R.id.loadmore_listview_button).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.loadmore_listview_progress).setVisibility(View.GONE);

					// Undoes the increment from loadNews: a failed request for page 3 moves the
					// counter back to 2, so the next tap asks for 3 again.
					Constants.CURRENT_PAGE_NO--;
					flag_loading_list = false;
				}

			}


		} else {


			// Mobile handling matches the tablet branch above, except that it never opens an
			// article itself and notifies the host only after the first page.
			if (result != null) {

				try {

					JSONArray postJsonArray = new JSONArray(result.toString());

					if (postJsonArray.length() != 0) {

						NewsItem mNewsItem = null;

						for (int i = 0; i < postJsonArray.length(); i++) {

							JSONObject post = postJsonArray.getJSONObject(i);

							String imageUrl = post.getString("featured_image");

							if (imageUrl.equalsIgnoreCase("null")) {

								// Link goes into the seventh constructor argument here, with null
								// in the sixth.
								mNewsItem = new NewsItem("null", post.getString("title"), Constants.CURRENT_CATEGORY_NAME, post.getString("date"), String.valueOf(post.getInt("ID")), null, post.getString("link"));

							} else {

								JSONObject imageObj = post.getJSONObject("featured_image");

								mNewsItem = new NewsItem(imageObj.getString("guid"), post.getString("title"), Constants.CURRENT_CATEGORY_NAME, post.getString("date"), String.valueOf(post.getInt("ID")), null, post.getString("link"));

							}

							Constants.cachedPostsHomeItem.add(mNewsItem);

							// Flash titles are refreshed only on the first page of the home
							// category; no article is auto-selected in mobile mode.
							if (flag_loading_list == false) {

								if (Constants.CURRENT_CATEGORY_NAME == Constants.HOME_NEWS_CATEGORY) {

									Constants.FLASH_NEWS = new ArrayList<String>();

									for (NewsItem item : Constants.cachedPostsHomeItem) {

										Constants.FLASH_NEWS.add(item.getNews_title());

									}

								}

							}

						}

						int ad_position_if_exists = -1;

						int counter = 0;

						// The same single-item removal as in tablet mode, applied after each
						// appended page.
						for (NewsItem item : Constants.cachedPostsHomeItem) {

							if (item.getCategory() == null && item.getContent() == null) {

								ad_position_if_exists = counter;

								break;

							}

							counter++;
						}

						//					Remove the advertisment item(if already exist)
						if (ad_position_if_exists != -1) {

							Constants.cachedPostsHomeItem.remove(ad_position_if_exists);

						}

						if (Constants.SUPPORT_UNICODE) {

							((TextView) headerView.findViewById(R.id.top_news_title)).setText(Utilities.convertHtmlToString(Constants.cachedPostsHomeItem.get(0).getNews_title()));

						} else {

							if (Constants.CURRENT_LANGUAGE == Constants.MALAYALAM_LANGUAGE) {

								((TextView) headerView.findViewById(R.id.top_news_title)).setText(Utilities.convertHtmlToString(Utilities.convertUnicodeToASCII(Constants.cachedPostsHomeItem.get(0).getNews_title())));

							} else {

								((TextView) headerView.findViewById(R.id.top_news_title)).setText(Utilities.convertHtmlToString(Constants.cachedPostsHomeItem.get(0).getNews_title()));

							}

						}

						List<NewsItem> items = new ArrayList<NewsItem>();

						items.addAll(Constants.cachedPostsHomeItem);

						items.remove(0);

						// The adapter is rebuilt from the full cache on every page rather than
						// appended to.
						listView.setAdapter(new NewsAdapter(getActivity(), R.layout.layout_item_top_news, items));

						listView.invalidateViews();
						listView.setSelection(SMOOTH_SCROLL_TO);

						// Image Blurring...

						final int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();

						listView.setOnScrollListener(new AbsListView.OnScrollListener() {
							@Override
							public void onScrollStateChanged(AbsListView view, int scrollState) {

							}

							@SuppressLint("NewApi")
							@Override
							public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


								// Same fade as in tablet mode: alpha is five times the fraction of
								// the display height scrolled, capped at 1.
								if (Constants.SUPPORT_UNICODE == true) {

									float alpha = ((float) -headerView.getTop() / (float) height) * 5.0f;

									if (alpha > 1)
										alpha = 1;

									((ImageView) rootView.findViewById(R.id.top_news_imageview)).setAlpha(1 - alpha);

									((ImageView) rootView.findViewById(R.id.top_news_imageview_blur)).setAlpha(alpha);

								}


							}
						});

						if (flag_loading_list == false) {

							progressBar.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);

							// The header image is loaded only on the first page and only for a
							// real URL.
							if (Constants.cachedPostsHomeItem.get(0).getImageUrl() != null && !Constants.cachedPostsHomeItem.get(0).getImageUrl().equalsIgnoreCase("null")) {

								Metrovaartha.getImageLoader().displayImage(Utilities.imageURLGenerator(Constants.cachedPostsHomeItem.get(0).getImageUrl()), ((ImageView) headerView.findViewById(R.id.top_news_imageview)), new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(String imageUri, View view) {

									}

									@Override
									public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
									}

									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

										if (Constants.SUPPORT_UNICODE == true) {

											Bitmap blurBitmap = Blur.fastblur(getActivity(), loadedImage, 25);

											if (blurBitmap != null)
												((ImageView) headerView.findViewById(R.id.top_news_imageview_blur)).setImageBitmap(blurBitmap);

										}


									}

									@Override
									public void onLoadingCancelled(String imageUri, View view) {

									}
								});

							}

							String[] date = Utilities.parseDate(Constants.cachedPostsHomeItem.get(0).getDate());

							if (date.length == 2) {

								((TextView) headerView.findViewById(R.id.top_news_month_date)).setText(date[0] + " ");

								((TextView) headerView.findViewById(R.id.top_news_year)).setText(date[1]);

							}

							Constants.PREVIOUS_CATEGORY_NAME = Constants.CURRENT_CATEGORY_NAME;

							// In mobile mode this is the only completion callback and fires only
							// after the first page.
							mTopNewsListner.onLoadTopNewsComplete();

						} else {

							footerView.findViewById(R.id.loadmore_listview_button).setVisibility(View.VISIBLE);

							rootView.findViewById(R.id.loadmore_listview_progress).setVisibility(View.GONE);

						}

						flag_loading_list = false;


						return;

					}

					// No posts: the footer is hidden and a toast shown; listView visibility is
					// left as it was.
					footerView.setVisibility(View.GONE);

					progressBar.setVisibility(View.GONE);

					Toast.makeText(getActivity(), "No posts found", Toast.LENGTH_SHORT).show();

				} catch (JSONException e) {

					e.printStackTrace();

					progressBar.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);

					progressBar.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					rootView.findViewById(R.id.empty_textview).setVisibility(View.VISIBLE);
					((TextView) rootView.findViewById(R.id.empty_textview)).setText("No posts found under " + Constants.CURRENT_CATEGORY_NAME.toLowerCase(Locale.US));

				} catch (Exception ex) {

					// Errors other than JSON parsing, such as a null listener or missing view,
					// also show a toast in mobile mode.
					progressBar.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);

					Toast.makeText(Metrovaartha.getContext(), "Something's Wrong", Toast.LENGTH_SHORT).show();

				}

			} else {

				// A null result means the service call threw; the exception was logged in
				// doInBackground. A failed "load more" gives back the footer button for the same page.
				progressBar.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);

				// Only a failed load-more restores the footer; a failed first load just reveals
				// the empty list.
				if (flag_loading_list) {

					footerView.findViewById(R.id.loadmore_listview_button).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.loadmore_listview_progress).setVisibility(View.GONE);

					Constants.CURRENT_PAGE_NO--;
					flag_loading_list = false;
				}


			}

		}
	}

	// Implemented by the host to open a post by its ID string.
	public interface OnArticleSelectedListener {
		public void onArticleSelected(String newsID);
	}

	// Implemented by the host to react once a page of top news has been shown.
	public interface OnLoadTopNewsCompleteListner {

		void onLoadTopNewsComplete();

	}
}
