package com.belneno.metrovartha;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.belneno.metrovartha.activity.HomeActivity;
import com.belneno.metrovartha.constants.Constants;
import com.belneno.metrovartha.domain.Ads;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import newssite.NewsSiteServer;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests: one stub news site for the JVM, the app's static state reset before
 * each test, and the app started as Android starts it (launcher activity, then the screen it opens).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected static NewsSiteServer server;
	protected Context context;
	protected HomeActivity home;

	@Before
	public void resetApp() throws Exception {
		if (server == null)
			server = NewsSiteServer.start(0);
		context = RuntimeEnvironment.getApplication();
		Constants.ENDPOINT = server.baseUrl();
		Constants.YOUTUBE_THUMB_ENDPOINT = server.baseUrl();
		Constants.CURRENT_LANGUAGE = Constants.PREVIOUS_LANGUAGE = Constants.MALAYALAM_LANGUAGE;
		Constants.CURRENT_CATEGORY_NAME = Constants.PREVIOUS_CATEGORY_NAME = "";
		Constants.CURRENT_PAGE_NO = Constants.position = 1;
		Constants.FLASH_NEWS = new ArrayList<String>();
		Constants.cachedPostsHomeItem = new ArrayList<com.belneno.metrovartha.domain.NewsItem>();
		// The splash replaces the ads; until then, ad-rotation timers of earlier tests' lists read one.
		Constants.mAdMap = new HashMap<String, java.util.List<Ads>>();
		Constants.mAdMap.put(Constants.AD_TYPE_NEWS, Arrays.asList(new Ads("", "")));
		HomeActivity.isLoaded = false;
		setStatic(HomeActivity.class, "adFirstDisplay", true);
		setStatic(com.belneno.metrovartha.adapter.NewsAdapter.class, "ad_position", 0);
		setStatic(com.belneno.metrovartha.adapter.NewsAdapter.class, "adPostions", new ArrayList<Integer>());
		com.belneno.metrovartha.fragments.ImageGallery.album_mode = true;
		com.belneno.metrovartha.fragments.Settings.previousView = null;
	}

	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Starts the launcher activity, follows it to the home screen and waits for the news. */
	protected HomeActivity startApp() {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull("no launcher activity", launch);
		final Activity splash;
		try {
			splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
					.asSubclass(Activity.class), launch).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
		waitUntil(() -> newsList() != null && newsList().getAdapter() != null);
		return home;
	}

	/** Runs the main looper, with real time for the app's background threads, until done. */
	protected static void waitUntil(BooleanSupplier done) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected ListView newsList() {
		return (ListView) home.findViewById(R.id.list_view);
	}

	protected ListView menuList() {
		return (ListView) home.findViewById(R.id.listview_home_navigation);
	}

	/** Taps a slide-menu row (0 is the header, 1..15 the titles, 16 the footer). */
	protected void tapMenuRow(int row) {
		menuList().performItemClick(null, row, row);
	}

	/** Waits until a story (NewsDetail) has arrived and its spinner is gone. */
	protected void waitForStory() {
		waitUntil(() -> home.findViewById(R.id.progressBarDetail) != null
				&& home.findViewById(R.id.progressBarDetail).getVisibility() == View.GONE);
	}

	protected String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	protected static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
