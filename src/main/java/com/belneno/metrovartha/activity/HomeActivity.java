/*
 * Runs the app's main screen. It builds a sliding navigation menu and swaps content fragments into
 * one pane on phones (portrait, content_frame) or into a posts pane and an article pane on tablets
 * (landscape). Menu rows flow through onItemClick into selectItem, which stores the chosen
 * category in Constants and shows a new News, gallery or e-paper screen. News and Settings call
 * back through onArticleSelected, onLoadTopNewsComplete and onReplaceFragments. State is shared
 * through static fields in Constants and here: position, category, language, FLASH_NEWS, the ad
 * map, isLoaded and adFirstDisplay. onCreate must run setupSlidingMenu before loadTopNews, because
 * loadTopNews uses the adapter that setupSlidingMenu creates.
 */
package com.belneno.metrovartha.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belneno.metrovartha.Metrovaartha;
import com.belneno.metrovartha.R;
import com.belneno.metrovartha.adapter.SlideMenuAdapter;
import com.belneno.metrovartha.constants.Constants;
import com.belneno.metrovartha.database.CategoriesDatabase;
import com.belneno.metrovartha.domain.Ads;
import com.belneno.metrovartha.fragments.ImageGallery;
import com.belneno.metrovartha.fragments.News;
import com.belneno.metrovartha.fragments.News.OnArticleSelectedListener;
import com.belneno.metrovartha.fragments.News.OnLoadTopNewsCompleteListner;
import com.belneno.metrovartha.fragments.NewsDetail;
import com.belneno.metrovartha.fragments.Settings;
import com.belneno.metrovartha.fragments.Settings.OnReplaceFragmentsListner;
import com.belneno.metrovartha.fragments.VideoGallery;
import com.belneno.metrovartha.utilities.Utilities;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnCloseListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenedListener;
import com.nirhart.parallaxscroll.views.ParallaxListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("deprecation")
public class HomeActivity extends ActionBarActivity implements OnItemClickListener,
		OnArticleSelectedListener, OnClickListener, OnReplaceFragmentsListner,
		OnLoadTopNewsCompleteListner {

	/**
	 * Static, so it holds the manager of the most recently created HomeActivity. Tablet branches
	 * read this field, while phone branches mostly fetch getSupportFragmentManager locally. It is
	 * assigned in onCreate before any tablet code uses it.
	 */
	public static FragmentManager fragmentManager;
	private int notifCount;
	/**
	 * The navigation drawer built in setupSlidingMenu. Menu selections, the language toggle and
	 * the settings button close it with toggle(true), and the action-bar home button opens or
	 * closes it.
	 */
	SlidingMenu menu;
	/**
	 * Created in setupSlidingMenu with menu_titles. notifyDataSetChanged is called on it whenever
	 * Constants.position is changed, so the list rows are redrawn.
	 */
	SlideMenuAdapter adapter;
	/**
	 * Shown in onCreate and dismissed in onLoadTopNewsComplete once flash news exists, or in
	 * onDestroy. It is not cancelable, so the user waits until one of those paths runs.
	 */
	ProgressDialog dialog;
	ParallaxListView slide_menu_listview;
	/**
	 * Static flag that is true once the flash-news marquee has been filled. onResume and onDestroy
	 * reset it to false, so the next onLoadTopNewsComplete with non-empty FLASH_NEWS fills the
	 * marquee again.
	 */
	public static boolean isLoaded = false;
	/**
	 * headerView holds the language toggle and is added as the parallax header, which makes it
	 * list position 0. footerView holds the extra category labels and the settings and expand
	 * buttons, and sits after the 15 title rows.
	 */
	View footerView, headerView;
	/**
	 * Back-stack name used when phone mode pushes a detail screen, so the back button returns to
	 * the previous fragment.
	 */
	String TAG_DETAIL = "NEWS_DETAIL_TAG";
	/**
	 * Fifteen titles. List row n shows menu_titles[n - 1] because the header takes row 0.
	 * selectItem routes "IMAGE GALLERY", "VIDEO GALLERY" and "EPAPER" by comparing text
	 * case-insensitively, and stores any other title as CURRENT_CATEGORY_NAME. Renaming an entry
	 * therefore changes which screen it opens.
	 */
	String[] menu_titles = { "LATEST NEWS", "TOP NEWS", "KERALA", "INDIA", "WORLD", "SPORTS",
			"BUSINESS", "NRI", "CRIME", "REGIONAL", "COLUMNS", "EDITORIAL", "IMAGE GALLERY",
			"VIDEO GALLERY", "EPAPER" };

	/**
	 * Image options for the full-screen ad: a placeholder while loading or when the URI is empty,
	 * a remove-image icon on failure, caching in memory and on disk, and EXIF orientation taken
	 * into account.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.place_holder_pic)
			.showImageForEmptyUri(R.drawable.place_holder_pic)
			.showImageOnFail(R.drawable.ic_remove_image).cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true).build();

	/**
	 * Fades an image in the first time a given URI is shown. Later loads of the same URI appear
	 * without animation. The list is static, so the record lasts beyond this activity for the life
	 * of the process.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Grows by one entry per distinct URI that loads successfully. Each individual call is
		 * synchronized, and contains is a linear scan over the linked list.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap is not recorded, so a later successful load of the same URI still gets
			// the fade.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// The fade lasts 500 ms.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * One listener instance is passed to every displayImage call made by this activity.
	 */
	AnimateFirstDisplayListener animateFirstDisplayListener = new AnimateFirstDisplayListener();

	// For tablet mode
	FrameLayout postView;
	/**
	 * Animators are rebuilt on every open and close of the tablet menu. They slide articleView so
	 * it stays clear of the menu.
	 */
	Animator mSlidInAnimator;
	Animator mSlidOutAnimator;
	View articleView;

	/**
	 * Resets the static state so a later HomeActivity starts over. isLoaded goes false, FLASH_NEWS
	 * is emptied, and adFirstDisplay goes true so the next onCreate shows a full-screen ad again.
	 * Open dialogs are dismissed because they belong to this activity's window.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isLoaded = false;
		if (dialog != null)
			dialog.dismiss();
		if (mFullScrennDialog != null)
			mFullScrennDialog.dismiss();
		Constants.FLASH_NEWS.clear();
		adFirstDisplay = true;
	}

	/**
	 * Set by the first back press at the root screen and cleared 2000 ms later by a posted
	 * Runnable.
	 */
	boolean doubleBackToExitPressedOnce;

	/**
	 * When a category is set and the visible fragment is News, clears the back stack and puts in a
	 * new News. The list is then rebuilt from the current Constants values. The check compares the
	 * fragment's fully qualified class name as a string, so moving or renaming News would stop the
	 * match.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isLoaded = false;
		if (Constants.TABLET_MODE) {
			// An empty category name skips the refresh entirely.
			if (!Constants.CURRENT_CATEGORY_NAME.equalsIgnoreCase("")) {
				if (getVisibleFragment() != null) {
					Class<?> class1 = getVisibleFragment().getClass();
					if (class1.getName().equalsIgnoreCase(
							"com.belneno.metrovartha.fragments.News")) {
						clearBackStackRecords();
						getSupportFragmentManager().beginTransaction()
								.replace(R.id.content_frame_posts, new News()).commit();
					}
				}
			}
		} else {
			// Only the phone branch is wrapped in try/catch. Exceptions here are printed and the
			// screen is left unchanged.
			try {
				if (!Constants.CURRENT_CATEGORY_NAME.equalsIgnoreCase("")) {
					if (getVisibleFragment() != null) {
						Class<?> class1 = getVisibleFragment().getClass();
						if (class1.getName().equalsIgnoreCase(
								"com.belneno.metrovartha.fragments.News")) {
							clearBackStackRecords();
							getSupportFragmentManager().beginTransaction()
									.replace(R.id.content_frame, new News()).commit();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Calls the flash-news callback directly, so a restarted activity refills the marquee when
	 * FLASH_NEWS already holds items and either isLoaded is false or the language changed.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		onLoadTopNewsComplete();
	}

	/**
	 * The most recent full-screen ad dialog. Each displayFullScreenAd call replaces the reference,
	 * and onDestroy dismisses whichever one it holds.
	 */
	Dialog mFullScrennDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below and inside the callbacks.
		setContentView(R.layout.activity_home);
		if (Constants.TABLET_MODE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			fragmentManager = getSupportFragmentManager();
			dialog = new ProgressDialog(HomeActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setMessage("Please Wait");
			dialog.setCancelable(false);
			dialog.show();
			setupActionbar();
			setupSlidingMenu(HomeActivity.this);
			loadTopNews();
			
			articleView = findViewById(R.id.content_frame_article);
			postView = (FrameLayout) findViewById(R.id.content_frame_posts);
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int width = displaymetrics.widthPixels;
			// behindOffset is how much of the content stays visible when the menu is open, so the
			// menu is 300 px wide. For example, a 1280 px wide display gives an offset of 980.
			menu.setBehindOffset(width - 300);
			// On open, cross-fades the posts pane foreground from its current drawable to a dim
			// shadow over 250 ms. It also slides the article pane left by the menu's measured
			// width, for example translationX -300 for a 300 px menu.
			menu.setOnOpenListener(new OnOpenListener() {
				@SuppressLint("NewApi")
				@Override
				public void onOpen() {
					Drawable d1 = postView.getForeground();
					Drawable d2 = getResources().getDrawable(R.drawable.shape_shadow_dim);
					Drawable[] arrayDrawable = { d1, d2 };
					TransitionDrawable transitionDrawable = new TransitionDrawable(
							arrayDrawable);
					transitionDrawable.setCrossFadeEnabled(true);
					postView.setForeground(transitionDrawable); 
					transitionDrawable.startTransition(250);
					mSlidOutAnimator = ObjectAnimator.ofFloat(articleView, "translationX",
							-menu.getMenu().getMeasuredWidth());
					mSlidOutAnimator.setDuration(250);
					mSlidOutAnimator.start();
				}
			});
			// The reverse of onOpen: cross-fades to the no-shadow drawable and animates the
			// article pane back to translationX 0, both over 250 ms.
			menu.setOnCloseListener(new OnCloseListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClose() {
					Drawable d1 = postView.getForeground();
					Drawable d2 = getResources().getDrawable(R.drawable.shape_shadow_none);
					Drawable[] arrayDrawable = { d1, d2 };
					TransitionDrawable transitionDrawable = new TransitionDrawable(
							arrayDrawable);
					transitionDrawable.setCrossFadeEnabled(true);
					postView.setForeground(transitionDrawable);
					transitionDrawable.startTransition(250);
					mSlidInAnimator = ObjectAnimator.ofFloat(articleView, "translationX", 0);
					mSlidInAnimator.setDuration(250);
					mSlidInAnimator.start();
				}
			});
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			fragmentManager = getSupportFragmentManager();
			setupActionbar();
			setupSlidingMenu(HomeActivity.this);
			loadTopNews();
			dialog = new ProgressDialog(HomeActivity.this);
			dialog.setMessage("Please wait");
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			dialog.show();
		}
		// check full screen ad not empty
		if (adFirstDisplay) {
			if (Constants.mAdMap.get(Constants.AD_TYPE_FULLSCREEN) != null)
				if (Constants.mAdMap.get(Constants.AD_TYPE_FULLSCREEN).size() != 0) {
					// Passes size - 1 and 0 to getRandomAdPosition, so any of the ads can be picked.
					Ads mAds = Constants.mAdMap.get(Constants.AD_TYPE_FULLSCREEN).get(
							Utilities.getRandomAdPosition(Constants.mAdMap.get(
									Constants.AD_TYPE_FULLSCREEN).size() - 1, 0));
					adFirstDisplay = false;
					displayFullScreenAd(mAds);
				}
		}
	}

	/**
	 * Static, so its value survives between HomeActivity instances until onDestroy sets it back to
	 * true.
	 */
	static boolean adFirstDisplay = true;

	/**
	 * With back-stack entries, the default behaviour pops one. At the root screen, the first press
	 * only shows a toast. A second press within 2000 ms falls through to super.onBackPressed and
	 * leaves the activity.
	 */
	@Override
	public void onBackPressed() {
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			if (doubleBackToExitPressedOnce) { 
				super.onBackPressed(); 
				return;
			}
			doubleBackToExitPressedOnce = true;
			Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
			// The Handler is created on the UI thread, so the reset runs there after 2 seconds.
			new Handler().postDelayed(new Runnable() {
 
				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);
		} else
			super.onBackPressed();
	}

	/**
	 * Marks row 1 ("LATEST NEWS") as the current position and sets the home category. It then
	 * replaces the content with a new News. The adapter must already exist. Only the phone branch
	 * also copies the category into PREVIOUS_CATEGORY_NAME.
	 */
	private void loadTopNews() {
		if (Constants.TABLET_MODE) {
			Constants.position = 1;
			adapter.notifyDataSetChanged();
			Fragment fragment = new News();
			Constants.CURRENT_CATEGORY_NAME = Constants.HOME_NEWS_CATEGORY;
			// The tablet branch uses the static fragmentManager, which onCreate assigns before
			// calling this method.
			fragmentManager.beginTransaction().replace(R.id.content_frame_posts, fragment)
					.commit();
		} else {
			Constants.position = 1;
			adapter.notifyDataSetChanged();
			Fragment fragment = new News();
			Constants.CURRENT_CATEGORY_NAME = Constants.HOME_NEWS_CATEGORY;
			Constants.PREVIOUS_CATEGORY_NAME = Constants.CURRENT_CATEGORY_NAME;
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
		}
	}

	/**
	 * The refresh item uses a custom action view, and taps on its hotlist_bell image go to the
	 * listener set here rather than to onOptionsItemSelected. Unlike that method, this path always
	 * replaces the content with a new News, without consulting isGalleryScreen.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if (Constants.TABLET_MODE) {
			getMenuInflater().inflate(R.menu.main, menu);
			MenuItem item = menu.findItem(R.id.action_refresh);
			View count = MenuItemCompat.getActionView(item);
			ImageView imageView = (ImageView) count.findViewById(R.id.hotlist_bell);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Fragment fragment = new News();
					fragmentManager.beginTransaction()
							.replace(R.id.content_frame_posts, fragment).commit();
				}
			});
			return super.onCreateOptionsMenu(menu);
		} else {
			getMenuInflater().inflate(R.menu.main_phone, menu);
			MenuItem item = menu.findItem(R.id.refresh);
			View count = MenuItemCompat.getActionView(item);
			ImageView imageView = (ImageView) count.findViewById(R.id.hotlist_bell);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.content_frame, new News()).commit();
				}
			});
			return super.onCreateOptionsMenu(menu);
		}
	}

	/**
	 * The home button animates the drawer open or closed. Refresh puts a new News into the active
	 * pane unless isGalleryScreen reports the photo view. The result always comes from the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (Constants.TABLET_MODE) {
			// Handle action bar item clicks here.
			switch (item.getItemId()) {
			case android.R.id.home:
				menu.toggle(true);
				break;
			case R.id.action_refresh:
				if (!isGalleryScreen()) {
					Fragment fragment = new News();
					fragmentManager.beginTransaction()
							.replace(R.id.content_frame_posts, fragment).commit();
				}
				break;
			default:
				break;
			}

			return super.onOptionsItemSelected(item);
		} else {
			// Handle action bar item clicks here.
			switch (item.getItemId()) {
			case android.R.id.home:
				menu.toggle(true);
				break;
			case R.id.refresh:
				if (!isGalleryScreen())
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.content_frame, new News()).commit();
				break;
			default:
				break;
			}

			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Returns true only when the visible fragment is ImageGallery in photos mode, that is, when
	 * album_mode is false. Album mode, VideoGallery and every other screen return false, so
	 * refresh still works there.
	 */
	private boolean isGalleryScreen() {
		if (getVisibleFragment() != null) {
			Class<?> class1 = getVisibleFragment().getClass();
			if (class1.getName().equalsIgnoreCase(
					"com.belneno.metrovartha.fragments.ImageGallery")) {
				// there are two modes "albums" and "photos"
				if (ImageGallery.album_mode)
					return false;
				else
					return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unused")
	private boolean isSettingsScreen() {
		List<String> settings_list = new ArrayList<String>();
		settings_list.add("com.belneno.metrovartha.fragments.AboutUs");
		settings_list.add("com.belneno.metrovartha.fragments.ConnectWithUs");
		settings_list.add("com.belneno.metrovartha.fragments.Feedback");
		settings_list.add("com.belneno.metrovartha.fragments.FontChooser");
		if (getVisibleFragment() != null) {
			String fragmentName = getVisibleFragment().getClass().getName();
			if (settings_list.contains(fragmentName)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Walks the manager's fragment list in order and returns the first non-null fragment that is
	 * visible, or null. With two tablet panes showing, this is whichever visible fragment comes
	 * first in the list.
	 */
	public Fragment getVisibleFragment() {
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		List<Fragment> fragments = fragmentManager.getFragments();
		for (Fragment fragment : fragments) {
			if (fragment != null && fragment.isVisible())
				return fragment;
		}
		return null;
	}

	/**
	 * The title and subtitle pass through Utilities.setActionBarTitle, and the subtitle is always
	 * "Latest News". Enabling home-as-up with the drawer icon is what produces the
	 * android.R.id.home clicks handled in onOptionsItemSelected.
	 */
	private void setupActionbar() {
		getSupportActionBar().setTitle(Utilities.setActionBarTitle("METROVAARTHA", HomeActivity.this));
		getSupportActionBar().setSubtitle(Utilities.setActionBarTitle("Latest News", HomeActivity.this));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigation_drawer);
	}

	/**
	 * position is the list position, and row 0 is the parallaxed header, so menu_titles is indexed
	 * with position - 1 (row 1 is "LATEST NEWS"). Only 1..15 map to a title, and onItemClick
	 * passes no other row.
	 */
	private void selectItem(int position) {
		// Empties the back stack first, so a new section never sits on top of leftover detail
		// screens.
		clearBackStackRecords();
		if (Constants.TABLET_MODE) {
			// Example: position 13 gives menu_titles[12], "IMAGE GALLERY", which matches "Image
			// Gallery" and opens ImageGallery. Position 3 gives "KERALA", which becomes
			// CURRENT_CATEGORY_NAME for a new News.
			if (menu_titles[position - 1].equalsIgnoreCase("Image Gallery")) {
				fragmentManager.beginTransaction()
						.replace(R.id.content_frame_posts, new ImageGallery()).commit();
			} else if (menu_titles[position - 1].equalsIgnoreCase("Video Gallery")) {
				fragmentManager.beginTransaction()
						.replace(R.id.content_frame_posts, new VideoGallery()).commit();
			} else if (menu_titles[position - 1].equalsIgnoreCase("EPAPER")) {
				// EPAPER starts EpaperActivity and leaves the current fragment in place.
				startActivity(new Intent(HomeActivity.this, EpaperActivity.class));
			} else {
				Fragment fragment = new News();
				Constants.CURRENT_CATEGORY_NAME = menu_titles[position - 1];
				// Only the tablet path resets the page number to 1 when switching category.
				Constants.CURRENT_PAGE_NO = 1;
				fragmentManager.beginTransaction().replace(R.id.content_frame_posts, fragment)
						.commit();
			}
		} else {
			if (menu_titles[position - 1].equalsIgnoreCase("Image Gallery")) {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.content_frame, new ImageGallery()).commit();
			} else if (menu_titles[position - 1].equalsIgnoreCase("Video Gallery")) {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.content_frame, new VideoGallery()).commit();
			} else if (menu_titles[position - 1].equalsIgnoreCase("EPAPER")) {
				startActivity(new Intent(HomeActivity.this, EpaperActivity.class));
			} else {
				Fragment fragment = new News();
				Constants.CURRENT_CATEGORY_NAME = menu_titles[position - 1];
				FragmentManager fragmentManager = getSupportFragmentManager();
				fragmentManager.beginTransaction().replace(R.id.content_frame, fragment)
						.commit();
			}
		}
	}

	@SuppressLint("InflateParams")
	public void setupSlidingMenu(Context context) {
		if (Constants.TABLET_MODE) {
			menu = new SlidingMenu(context);
			try {
				menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				menu.setShadowWidthRes(R.dimen.shadow_width);
				menu.setShadowDrawable(R.drawable.home_navigation_shadow);
				menu.setFadeDegree(0.35f);
				menu.attachToActivity((Activity) context, SlidingMenu.SLIDING_WINDOW);
				menu.setMenu(R.layout.layout_home_navigation);
				headerView = LayoutInflater.from(HomeActivity.this).inflate(
						R.layout.layout_home_navigation_listview_header, null);
				// The header button image shows the language that is current when the menu is
				// built.
				if (Constants.CURRENT_LANGUAGE == Constants.MALAYALAM_LANGUAGE) {
					((ImageButton) headerView
							.findViewById(R.id.home_navigation_language_selector_button))
							.setImageResource(R.drawable.home_navigation_language_selector_malayalam);
				} else {
					((ImageButton) headerView
							.findViewById(R.id.home_navigation_language_selector_button))
							.setImageResource(R.drawable.home_navigation_language_selector_english);
				}
				// Swaps CURRENT_LANGUAGE between the two languages and records the old value in
				// PREVIOUS_LANGUAGE, so onLoadTopNewsComplete sees a mismatch and refills the
				// marquee with the matching font. It then resets page and position, reloads top
				// news, closes the drawer and shows a random full-screen ad regardless of
				// adFirstDisplay.
				headerView
						.findViewById(R.id.home_navigation_language_selector_button)
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Constants.PREVIOUS_LANGUAGE = Constants.CURRENT_LANGUAGE;
								if (Constants.CURRENT_LANGUAGE == Constants.MALAYALAM_LANGUAGE) {
									Constants.CURRENT_LANGUAGE = Constants.ENGLISH_LANGUAGE;
									((ImageButton) headerView
											.findViewById(R.id.home_navigation_language_selector_button))
											.setImageResource(R.drawable.home_navigation_language_selector_english);
								} else {
									Constants.CURRENT_LANGUAGE = Constants.MALAYALAM_LANGUAGE;
									((ImageButton) headerView
											.findViewById(R.id.home_navigation_language_selector_button))
											.setImageResource(R.drawable.home_navigation_language_selector_malayalam);
								}
								Constants.CURRENT_PAGE_NO = 1;
								Constants.position = 1;
								adapter.notifyDataSetChanged();
								loadTopNews();
								menu.toggle(true);
								if (Constants.mAdMap.get(Constants.AD_TYPE_FULLSCREEN) != null)
									if (Constants.mAdMap.get(Constants.AD_TYPE_FULLSCREEN)
											.size() != 0) {
										Ads mAds = Constants.mAdMap.get(
												Constants.AD_TYPE_FULLSCREEN).get(
												Utilities.getRandomAdPosition(Constants.mAdMap.get(
														Constants.AD_TYPE_FULLSCREEN).size() - 1,
														0));
										displayFullScreenAd(mAds);
									}
							}
						});
				// The footer font is loaded from assets once per label. TextView01 and TextView02
				// only get the font. TextView03 to TextView14 (12 labels) also send clicks to this
				// activity's onClick, which treats the label text as an English category name.
				footerView = LayoutInflater.from(HomeActivity.this).inflate(
						R.layout.layout_home_navigation_listview_footer, null);
				((TextView) footerView.findViewById(R.id.TextView01)).setTypeface(Typeface
						.createFromAsset(getAssets(), "fonts/logo_typeface.otf"));
				((TextView) footerView.findViewById(R.id.TextView02)).setTypeface(Typeface
						.createFromAsset(getAssets(), "fonts/logo_typeface.otf"));

				((TextView) footerView.findViewById(R.id.TextView03)).setTypeface(Typeface
						.createFromAsset(getAssets(), "fonts/logo_typeface.otf"));
				footerView.findViewById(R.id.TextView03).setOnClickListener(this);

				((TextView) footerView.findViewById(R.id.TextView04)).setTypeface(Typeface
						.createFromAsset(getAssets(), "fonts/logo_typeface.otf"));
				footerView.findViewById(R.id.TextView04).setOnClickListener(this);

				((TextView) footerView.findViewById(R.id.TextView05)).setTypeface(Typeface
						.createFromAsset(getAssets(), "fonts/logo_typeface.otf"));
				footerView.findViewById(R.id.TextView05).setOnClickListener(this);

				((TextView) footerView.findViewById(R.id.TextView06)).setTypeface(Typeface
						.createFromAsset(getAssets(), "fonts/logo_typeface.otf"));
				footerView.findViewById(R.id.TextView06).setOnClickListener(this);

				((TextView) footerView.findViewById(R.id.TextView07)).setTypeface(Typeface
						.createFromAsset(getAssets(), "fonts/logo_typeface.otf"));
				footerView.findViewById(R.id.TextView07).setOnClickListener(this);

				((TextView) footerView.findViewById(R.id.TextView08)).setTypeface(Typeface
						.createFromAsset(getAssets(), "fonts/logo_typeface.otf"));
				footerView.findViewById(R.id.TextView08).setOnClickListener(this);

				((TextView) footerView.findViewById(R.id.TextView09)).setTypeface(Typeface
						.createFromAsset(getAssets(), "fonts/logo_typeface.otf"));
				footerView.findViewById(R.id.TextView09).setOnClickListener(this);

				((TextView) footerView.findViewById(R.id.TextView10)).setTypeface(Typeface
						.createFromAsset(getAssets(), "fonts/logo_typeface.otf"));
				footerView.findViewById(R.id.TextView10).setOnClickListener(this);

				((TextView) footerView.findViewById(R.id.TextView11)).setTypeface(Typeface
						.createFromAsset(getAssets(), "fonts/logo_typeface.otf"));
				footerView.findViewById(R.id.TextView11).setOnClickListener(this);

				((TextView) footerView.findViewById(R.id.TextView12)).setTypeface(Typeface
						.createFromAsset(getAssets(), "fonts/logo_typeface.otf"));
				footerView.findViewById(R.id.TextView12).setOnClickListener(this);

				((TextView) footerView.findViewById(R.id.TextView13)).setTypeface(Typeface
						.createFromAsset(getAssets(), "fonts/logo_typeface.otf"));
				footerView.findViewById(R.id.TextView13).setOnClickListener(this);

				((TextView) footerView.findViewById(R.id.TextView14)).setTypeface(Typeface
						.createFromAsset(getAssets(), "fonts/logo_typeface.otf"));
				footerView.findViewById(R.id.TextView14).setOnClickListener(this);

				// Final so the anonymous expand listener below can reach it.
				final View more_categories_view = footerView
						.findViewById(R.id.expanded_categories_view);

				// Opens Settings in the posts pane on tablets after clearing the back stack, then
				// closes the drawer.
				footerView.findViewById(R.id.home_navigation_settings_button)
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								clearBackStackRecords();
								Fragment fragment = new Settings();
								fragmentManager.beginTransaction()
										.replace(R.id.content_frame_posts, fragment).commit();
								menu.toggle(true);
							}
						});

				// Toggles the extra categories section. Expanding switches the icon to collapse.
				// Collapsing hides the section, scrolls the list back to row 0 and restores the
				// expand icon.
				footerView.findViewById(R.id.expand_more_categories_button)
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// expand more categories
								if (more_categories_view.getVisibility() == View.GONE) {
									more_categories_view.setVisibility(View.VISIBLE);
									((ImageButton) footerView
											.findViewById(R.id.expand_more_categories_button))
											.setImageResource(R.drawable.home_navigation_collapse_section);
								} else {
									more_categories_view.setVisibility(View.GONE);
									((ParallaxListView) menu
											.findViewById(R.id.listview_home_navigation))
											.setSelection(0);
									((ImageButton) footerView
											.findViewById(R.id.expand_more_categories_button))
											.setImageResource(R.drawable.home_navigation_expand_section);
								}
							}
						});
				((ParallaxListView) menu.findViewById(R.id.listview_home_navigation))
						.addParallaxedHeaderView(headerView);
				((ParallaxListView) menu.findViewById(R.id.listview_home_navigation))
						.addFooterView(footerView);
				adapter = new SlideMenuAdapter(HomeActivity.this,
						R.layout.layout_home_navigation_list_item, menu_titles);
				((ParallaxListView) menu.findViewById(R.id.listview_home_navigation))
						.setAdapter(adapter);
				((ParallaxListView) menu.findViewById(R.id.listview_home_navigation))
						.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
				((ParallaxListView) menu.findViewById(R.id.listview_home_navigation))
						.setOnItemClickListener(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			menu = new SlidingMenu(context);
			try {
				menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				menu.setShadowWidthRes(R.dimen.shadow_width);
				menu.setShadowDrawable(R.drawable.home_navigation_shadow);
				menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
				menu.setFadeDegree(0.35f);
				menu.attachToActivity((Activity) context, SlidingMenu.SLIDING_WINDOW);
				menu.setMenu(R.layout.layout_home_navigation);
				// Hides the soft keyboard when the phone drawer finishes opening, so it does not
				// cover the menu.
				menu.setOnOpenedListener(new OnOpenedListener() {
					@Override
					public void onOpened() {
						hideKeyboard();
					}
				});
				headerView = LayoutInflater.from(HomeActivity.this).inflate(
						R.layout.layout_home_navigation_listview_header, null);
				if (Constants.CURRENT_LANGUAGE == Constants.MALAYALAM_LANGUAGE) {
					((ImageButton) headerView
							.findViewById(R.id.home_navigation_language_selector_button))
							.setImageResource(R.drawable.home_navigation_language_selector_malayalam);
				} else {
					((ImageButton) headerView
							.findViewById(R.id.home_navigation_language_selector_button))
							.setImageResource(R.drawable.home_navigation_language_selector_english);
				}
				headerView
						.findViewById(R.id.home_navigation_language_selector_button)
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Same toggle as the tablet version, but CURRENT_PAGE_NO is left
								// unchanged. Instead, the LATEST NEWS row is highlighted directly
								// before the reload.
								Constants.PREVIOUS_LANGUAGE = Constants.CURRENT_LANGUAGE;
								if (Constants.CURRENT_LANGUAGE == Constants.MALAYALAM_LANGUAGE) {
									Constants.CURRENT_LANGUAGE = Constants.ENGLISH_LANGUAGE;
									((ImageButton) headerView
											.findViewById(R.id.home_navigation_language_selector_button))
											.setImageResource(R.drawable.home_navigation_language_selector_english);
								} else {
									Constants.CURRENT_LANGUAGE = Constants.MALAYALAM_LANGUAGE;
									((ImageButton) headerView
											.findViewById(R.id.home_navigation_language_selector_button))
											.setImageResource(R.drawable.home_navigation_language_selector_malayalam);
								}
								Constants.position = 1;
								adapter.notifyDataSetChanged();
								// set top selected, other not , even
								// the background
								View latestNewsRow = ((ParallaxListView) menu
										.findViewById(R.id.listview_home_navigation)).getChildAt(1);
								latestNewsRow.findViewById(R.id.layout_list_item)
										.setBackgroundColor(getResources().getColor(
												R.color.selected_listview_item));
								latestNewsRow.findViewById(R.id.item_selected_indicator).setVisibility(
										View.VISIBLE);
								loadTopNews();
								menu.toggle(true);

								if (Constants.mAdMap.get(Constants.AD_TYPE_FULLSCREEN) != null)
									if (Constants.mAdMap.get(Constants.AD_TYPE_FULLSCREEN)
											.size() != 0) {
										Ads mAds = Constants.mAdMap.get(
												Constants.AD_TYPE_FULLSCREEN).get(
												Utilities.getRandomAdPosition(Constants.mAdMap.get(
														Constants.AD_TYPE_FULLSCREEN).size() - 1,
														0));
										displayFullScreenAd(mAds);
									}
							}
						});
				footerView = LayoutInflater.from(HomeActivity.this).inflate(
						R.layout.layout_home_navigation_listview_footer, null);
				((TextView) footerView.findViewById(R.id.TextView01)).setTypeface(Typeface
						.createFromAsset(getAssets(), "fonts/logo_typeface.otf"));

				((TextView) footerView.findViewById(R.id.TextView02)).setTypeface(Typeface
						.createFromAsset(getAssets(), "fonts/logo_typeface.otf"));

				((TextView) footerView.findViewById(R.id.TextView03)).setTypeface(Typeface
						.createFromAsset(getAssets(), "fonts/logo_typeface.otf"));
				footerView.findViewById(R.id.TextView03).setOnClickListener(this);

				((TextView) footerView.findViewById(R.id.TextView04)).setTypeface(Typeface
						.createFromAsset(getAssets(), "fonts/logo_typeface.otf"));
				footerView.findViewById(R.id.TextView04).setOnClickListener(this);

				((TextView) footerView.findViewById(R.id.TextView05)).setTypeface(Typeface
						.createFromAsset(getAssets(), "fonts/logo_typeface.otf"));
				footerView.findViewById(R.id.TextView05).setOnClickListener(this);

				((TextView) footerView.findViewById(R.id.TextView06)).setTypeface(Typeface
						.createFromAsset(getAssets(), "fonts/logo_typeface.otf"));
				footerView.findViewById(R.id.TextView06).setOnClickListener(this);

				((TextView) footerView.findViewById(R.id.TextView07)).setTypeface(Typeface
						.createFromAsset(getAssets(), "fonts/logo_typeface.otf"));
				footerView.findViewById(R.id.TextView07).setOnClickListener(this);

				((TextView) footerView.findViewById(R.id.TextView08)).setTypeface(Typeface
						.createFromAsset(getAssets(), "fonts/logo_typeface.otf"));
				footerView.findViewById(R.id.TextView08).setOnClickListener(this);

				((TextView) footerView.findViewById(R.id.TextView09)).setTypeface(Typeface
						.createFromAsset(getAssets(), "fonts/logo_typeface.otf"));
				footerView.findViewById(R.id.TextView09).setOnClickListener(this);

				((TextView) footerView.findViewById(R.id.TextView10)).setTypeface(Typeface
						.createFromAsset(getAssets(), "fonts/logo_typeface.otf"));
				footerView.findViewById(R.id.TextView10).setOnClickListener(this);

				((TextView) footerView.findViewById(R.id.TextView11)).setTypeface(Typeface
						.createFromAsset(getAssets(), "fonts/logo_typeface.otf"));
				footerView.findViewById(R.id.TextView11).setOnClickListener(this);

				((TextView) footerView.findViewById(R.id.TextView12)).setTypeface(Typeface
						.createFromAsset(getAssets(), "fonts/logo_typeface.otf"));
				footerView.findViewById(R.id.TextView12).setOnClickListener(this);

				((TextView) footerView.findViewById(R.id.TextView13)).setTypeface(Typeface
						.createFromAsset(getAssets(), "fonts/logo_typeface.otf"));
				footerView.findViewById(R.id.TextView13).setOnClickListener(this);

				((TextView) footerView.findViewById(R.id.TextView14)).setTypeface(Typeface
						.createFromAsset(getAssets(), "fonts/logo_typeface.otf"));
				footerView.findViewById(R.id.TextView14).setOnClickListener(this);

				final View more_categories_view = footerView
						.findViewById(R.id.expanded_categories_view);

				// The phone variant opens Settings in the single content frame.
				footerView.findViewById(R.id.home_navigation_settings_button)
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								clearBackStackRecords();
								Fragment fragment = new Settings();
								FragmentManager fragmentManager = getSupportFragmentManager();
								fragmentManager.beginTransaction()
										.replace(R.id.content_frame, fragment).commit();
								menu.toggle(true);
							}
						});

				// Same expand and collapse behaviour as the tablet footer, including the scroll
				// back to row 0 on collapse.
				footerView.findViewById(R.id.expand_more_categories_button)
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// expand more categories
								if (more_categories_view.getVisibility() == View.GONE) {
									more_categories_view.setVisibility(View.VISIBLE);
									((ImageButton) footerView
											.findViewById(R.id.expand_more_categories_button))
											.setImageResource(R.drawable.home_navigation_collapse_section);
								} else {
									more_categories_view.setVisibility(View.GONE);
									((ParallaxListView) menu
											.findViewById(R.id.listview_home_navigation))
											.setSelection(0);
									((ImageButton) footerView
											.findViewById(R.id.expand_more_categories_button))
											.setImageResource(R.drawable.home_navigation_expand_section);
								}
							}
						});
				((ParallaxListView) menu.findViewById(R.id.listview_home_navigation))
						.addParallaxedHeaderView(headerView);
				((ParallaxListView) menu.findViewById(R.id.listview_home_navigation))
						.addFooterView(footerView);
				// Adapter, choice mode and click listener are set the same way as in the tablet
				// branch.
				adapter = new SlideMenuAdapter(HomeActivity.this,
						R.layout.layout_home_navigation_list_item, menu_titles);
				((ParallaxListView) menu.findViewById(R.id.listview_home_navigation))
						.setAdapter(adapter);
				((ParallaxListView) menu.findViewById(R.id.listview_home_navigation))
						.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
				((ParallaxListView) menu.findViewById(R.id.listview_home_navigation))
						.setOnItemClickListener(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("NewApi")
	protected void displayFullScreenAd(final Ads ads) {

		int width, height;
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Display.getSize exists from API 13; older platforms only have getWidth and getHeight.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			width = windowManager.getDefaultDisplay().getWidth();
			height = windowManager.getDefaultDisplay().getHeight();
		} else {
			Point size = new Point();
			windowManager.getDefaultDisplay().getSize(size);
			width = size.x;
			height = size.y;
		}

		mFullScrennDialog = new Dialog(HomeActivity.this);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Copies the dialog window's existing attributes and overrides only width and height, so
		// the other window settings are kept.
		lp.copyFrom(mFullScrennDialog.getWindow().getAttributes());
		lp.width = width;
		lp.height = height;
		mFullScrennDialog.getWindow().setAttributes(lp);

		// requestWindowFeature has to come before setContentView, or Android throws.
		mFullScrennDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mFullScrennDialog.setContentView(R.layout.dialog_full_screen_ad);
		mFullScrennDialog.setCancelable(false);
		final TextView mCountdownTextView = (TextView) mFullScrennDialog
				.findViewById(R.id.home_close_timer_textView1);
		final ImageButton mCloseButton = (ImageButton) mFullScrennDialog
				.findViewById(R.id.home_close_ads_dialog);
		ImageView mAdsImageView = (ImageView) mFullScrennDialog
				.findViewById(R.id.home_ads_imageview);

		mCloseButton.setEnabled(false);
		mCloseButton.setVisibility(View.GONE);
		mFullScrennDialog.show();

		// Start timer for close button
		new CountDownTimer(4000, 1000) {
			public void onTick(long millisUntilFinished) {
				mCountdownTextView.setText("Closing in " + millisUntilFinished / 1000 + " Seconds");
			}

			public void onFinish() {
				mCountdownTextView.setText("");
				mCloseButton.setEnabled(true);
				mFullScrennDialog.dismiss();
			}
		}.start();
		mCloseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mFullScrennDialog.dismiss();
			}
		});
		// Opens the URL with ACTION_VIEW only when it is non-null and non-empty. Any exception,
		// such as no app able to open the link, is printed, and the dialog stays open.
		mAdsImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// redirect to link
				if (ads.getReference_url() != null
						&& !ads.getReference_url().equalsIgnoreCase("")) {
					try {
						String url = ads.getReference_url();
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		// The options above decide the placeholder and failure images, and the listener fades the
		// ad in only the first time its URI loads.
		Metrovaartha.getImageLoader().displayImage(ads.getImage_url(), mAdsImageView, options,
				animateFirstDisplayListener);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// The header (0) and footer (16) rows are not menu items.
		if (position < 1 || position > menu_titles.length)
			return;
		// Handle click events on items
		if (Constants.TABLET_MODE) {
			// Stores the tapped row as the highlighted position before redrawing the list.
			Constants.position = position;
			adapter.notifyDataSetChanged();
			// close the menu after a short delay
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					menu.toggle(true);
				}
			}, 800);
			selectItem(position);

		} else {
			adapter.notifyDataSetChanged();
			Constants.position = position;
			// close the menu after a short delay
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					menu.toggle(true);
				}
			}, 800);
			selectItem(position);
		}
	}

	@Override
	public void onArticleSelected(String newsID) {
		// Show the selected article in a NewsDetail fragment
		if (Constants.TABLET_MODE) {
			findViewById(R.id.imageview_place_holder).setVisibility(View.GONE);
			// put args for fragment
			Bundle args = new Bundle();
			args.putString(Constants.FRAGMENT_BUNDLE_KEY, newsID);
			Fragment fragment = new NewsDetail();
			fragment.setArguments(args);
			fragmentManager.beginTransaction().replace(R.id.content_frame_article, fragment)
					.commit();
		} else {
			// put args for fragment
			Bundle args = new Bundle();
			args.putString(Constants.FRAGMENT_BUNDLE_KEY, newsID);
			Fragment fragment = new NewsDetail();
			fragment.setArguments(args);
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.beginTransaction().replace(R.id.content_frame, fragment)
					.addToBackStack(TAG_DETAIL).commit();
		}
	}

	@Override
	public void onClick(View v) {
		// these are extra categories
		Constants.position = menu_titles.length + 1;
		adapter.notifyDataSetChanged();
		if (Constants.TABLET_MODE) {
			// clear back stack entry
			clearBackStackRecords();
			// setting current category and load news
			TextView textView = (TextView) findViewById(v.getId());
			String category_name = textView.getText().toString();
			Fragment fragment = new News();
			Constants.CURRENT_CATEGORY_NAME = new CategoriesDatabase(HomeActivity.this)
					.getCategoryByName_English(category_name).getCategory_name();
			fragmentManager.beginTransaction().replace(R.id.content_frame_posts, fragment)
					.commit();
			menu.toggle(true);
		} else {
			// clear back stack entry
			clearBackStackRecords();
			// setting current category and load news
			TextView textView = (TextView) findViewById(v.getId());
			String category_name = textView.getText().toString();
			Fragment fragment = new News();
			Constants.CURRENT_CATEGORY_NAME = new CategoriesDatabase(HomeActivity.this)
					.getCategoryByName_English(category_name).getCategory_name();
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
			menu.toggle(true);
		}
	}

	@Override
	public void onReplaceFragments(Object object, boolean addToBackstack) {
		if (Constants.TABLET_MODE) {
			clearBackStackRecords();
			if (object instanceof Fragment) {
				fragmentManager.beginTransaction()
						.replace(R.id.content_frame_article, (Fragment) object).commit();
			} else {
				ActionBarActivity actionBarActivity = (ActionBarActivity) object;
				startActivity(new Intent(HomeActivity.this, actionBarActivity.getClass()));
			}
		} else {
			if (!addToBackstack) {
				clearBackStackRecords();
				if (object instanceof Fragment) {
					FragmentManager fragmentManager = getSupportFragmentManager();
					fragmentManager.beginTransaction().replace(R.id.content_frame, (Fragment) object)
							.commit();
				} else {
					ActionBarActivity actionBarActivity = (ActionBarActivity) object;
					startActivity(new Intent(HomeActivity.this, actionBarActivity.getClass()));
				}
			} else {
				if (object instanceof Fragment) {
					FragmentManager fragmentManager = getSupportFragmentManager();
					fragmentManager.beginTransaction().replace(R.id.content_frame, (Fragment) object)
							.addToBackStack(TAG_DETAIL).commit();
				} else {
					ActionBarActivity actionBarActivity = (ActionBarActivity) object;
					startActivity(new Intent(HomeActivity.this, actionBarActivity.getClass()));
				}
			}
		}
	}

	private void clearBackStackRecords() {

		try {
			FragmentManager fm = getSupportFragmentManager();
			fm.popBackStack();
			int count = fm.getBackStackEntryCount();
			for (int i = 0; i < count; ++i) {
				fm.popBackStackImmediate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadTopNewsComplete() {
		if (Constants.TABLET_MODE) {
			if ((!isLoaded || Constants.PREVIOUS_LANGUAGE != Constants.CURRENT_LANGUAGE)
					&& !Constants.FLASH_NEWS.isEmpty()) {
				dialog.dismiss();
				// Font choice: unicode support uses AnjaliOldLipi, Malayalam without unicode uses
				// MLKR0NTT, and otherwise AnjaliOldLipi is used.
				if (Constants.SUPPORT_UNICODE) 
					((TextView) findViewById(R.id.marqueeViewSingle1))
							.setTypeface(
									Typeface.createFromAsset(getApplicationContext().getAssets(),
											"fonts/AnjaliOldLipi.ttf"), Typeface.NORMAL);
				else if (Constants.CURRENT_LANGUAGE == Constants.MALAYALAM_LANGUAGE) {
					((TextView) findViewById(R.id.marqueeViewSingle1))
							.setTypeface(
									Typeface.createFromAsset(getApplicationContext().getAssets(),
											"fonts/MLKR0NTT.TTF"), Typeface.NORMAL);
				} else {
					((TextView) findViewById(R.id.marqueeViewSingle1))
							.setTypeface(
									Typeface.createFromAsset(getApplicationContext().getAssets(),
											"fonts/AnjaliOldLipi.ttf"), Typeface.NORMAL);
				}

				// Each item is converted from HTML and followed by " ... ", so items A and B give
				// "A ... B ... ". Without unicode support, tablets pass every item through
				// convertUnicodeToASCII first.
				String flashContent = "";
				for (String flashItem : Constants.FLASH_NEWS) {
					if (Constants.SUPPORT_UNICODE) 
						flashContent = flashContent + Utilities.convertHtmlToString(flashItem)
								+ " ... ";
					else 
						flashContent = flashContent
								+ Utilities.convertHtmlToString(Utilities
										.convertUnicodeToASCII(flashItem)) + " ... ";
				}
				if (!Constants.FLASH_NEWS.isEmpty()) {
					((TextView) findViewById(R.id.marqueeViewSingle1)).setText(flashContent);
					((TextView) findViewById(R.id.marqueeViewSingle1)).setSelected(true);
					isLoaded = true;
				} else
					isLoaded = false;
				Constants.PREVIOUS_LANGUAGE = Constants.CURRENT_LANGUAGE;
			}
		} else {
			if ((!isLoaded || Constants.PREVIOUS_LANGUAGE != Constants.CURRENT_LANGUAGE)
					&& !Constants.FLASH_NEWS.isEmpty()) {
				dialog.dismiss();
				if (Constants.SUPPORT_UNICODE) 
					((TextView) findViewById(R.id.marqueeViewSingle1))
							.setTypeface(
									Typeface.createFromAsset(getApplicationContext().getAssets(),
											"fonts/AnjaliOldLipi.ttf"), Typeface.NORMAL);
				else if (Constants.CURRENT_LANGUAGE == Constants.MALAYALAM_LANGUAGE) {
					((TextView) findViewById(R.id.marqueeViewSingle1))
							.setTypeface(
									Typeface.createFromAsset(getApplicationContext().getAssets(),
											"fonts/MLKR0NTT.TTF"), Typeface.NORMAL);
				} else {
					((TextView) findViewById(R.id.marqueeViewSingle1))
							.setTypeface(
									Typeface.createFromAsset(getApplicationContext().getAssets(),
											"fonts/AnjaliOldLipi.ttf"), Typeface.NORMAL);
				}

				String flashContent = "";
				for (String flashItem : Constants.FLASH_NEWS) {
					// On phones, convertUnicodeToASCII is applied only when unicode is unsupported
					// and the language is Malayalam. Otherwise the item only goes through HTML
					// conversion.
					if (Constants.SUPPORT_UNICODE) 
						flashContent = flashContent + Utilities.convertHtmlToString(flashItem)
								+ " ... ";
					else if (Constants.CURRENT_LANGUAGE == Constants.MALAYALAM_LANGUAGE) 
						flashContent = flashContent
								+ Utilities.convertHtmlToString(Utilities
										.convertUnicodeToASCII(flashItem)) + " ... ";
					
					else 
						flashContent = flashContent + Utilities.convertHtmlToString(flashItem)
								+ " ... ";
					
				}

				((TextView) findViewById(R.id.marqueeViewSingle1)).setText(flashContent);
				((TextView) findViewById(R.id.marqueeViewSingle1)).setSelected(true);
				isLoaded = true;
				Constants.PREVIOUS_LANGUAGE = Constants.CURRENT_LANGUAGE;
			}
		}
	}

	/**
	 * Hides the soft keyboard using the window token of the focused view. With nothing focused it
	 * does nothing, and any exception is printed.
	 */
	private void hideKeyboard() {
		try {
			View view = this.getCurrentFocus();
			if (view != null) {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(view.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
