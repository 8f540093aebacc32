/*
 * Runs the app with large landscape resources so it lays out two panes, then drives it through the
 * side menu, list taps and settings rows and reads the fragments placed in the posts and article
 * frames. Every test first waits for the first story to appear in the article pane. Helpers find a
 * pane's fragment and its views, tap rows or the home button and then let queued work run for a
 * fixed time, and read private fields by reflection. Two tests point the shared endpoint at a
 * closed port to force request failures, then check how the app recovers.
 */
package com.belneno.metrovartha;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.belneno.metrovartha.activity.PhotoViewerActivity;
import com.belneno.metrovartha.constants.Constants;
import com.belneno.metrovartha.fragments.*;
import com.belneno.metrovartha.utilities.Utilities;
import java.lang.reflect.Field;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Tablet mode (large screen): posts in the left pane, the story or page in the article pane. */
@Config(qualifiers = "xlarge-land")
public class TabletTest extends AppTestCase {
	/**
	 * Ids of the two frames: the posts pane holds the list fragment and the article pane holds
	 * what was chosen in it.
	 */
	static final int POSTS = R.id.content_frame_posts, ARTICLE = R.id.content_frame_article;

	Fragment pane(int id) {
		return home.getSupportFragmentManager().findFragmentById(id);
	}

	View paneView(int pane, int id) {
		return pane(pane).getView().findViewById(id);
	}

	/**
	 * Gives an empty string while the article pane is empty or holds anything but a story, so
	 * waitUntil keeps polling through fragment swaps instead of failing on the cast.
	 */
	String story() {
		return pane(ARTICLE) instanceof NewsDetail ? ((TextView) paneView(ARTICLE, R.id.top_news_title)).getText().toString() : "";
	}

	/** Starts the app and waits for the first story in the article pane. */
	void start() {
		startApp();
		waitUntil(() -> story().equals("സംസ്ഥാനത്ത് കനത്ത മഴ തുടരുന്നു"));
	}

	void tap(AdapterView<?> list, int position) {
		// A null view and id 0 are enough for performItemClick to reach the item-click listener
		// with this position; the fixed idle then lets the loads and fragment changes it starts
		// run.
		list.performItemClick(null, position, 0);
		idleFor(800);
	}

	void menuRow(int row) {
		tap(menuList(), row);
	}

	void toggleMenu() {
		// Simulates pressing the action bar's home button; each call flips the side menu between
		// open and closed, which the slide test relies on.
		home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		idleFor(300);
	}

	ListView albums() {
		ListView albums = (ListView) paneView(POSTS, R.id.gridview);
		// Waits until an adapter is attached so a tap on a row has items to act on.
		waitUntil(() -> albums.getAdapter() != null);
		return albums;
	}

	/**
	 * Reads a declared, possibly private field by reflection; pass null as owner for a static
	 * field, as the viewer's image_index read does.
	 */
	static Object get(Object owner, Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void startOpensFirstStoryAndListTapOpensAnother() {
		start();
		assertTrue(Constants.TABLET_MODE);
		assertEquals(News.class, pane(POSTS).getClass());
		assertEquals(View.GONE, home.findViewById(R.id.imageview_place_holder).getVisibility());
		tap(newsList(), 2);
		waitUntil(() -> story().equals("ഡൽഹിയിൽ വായു മലിനീകരണം രൂക്ഷം"));
	}

	@Test
	public void slideMenuDimsPostsAndSlidesArticlePane() {
		start();
		FrameLayout posts = (FrameLayout) home.findViewById(POSTS);
		View article = home.findViewById(ARTICLE);
		toggleMenu();
		// The posts frame's foreground is a two-layer transition; the resource its second layer
		// was made from tells which shadow the last toggle set: dim while the menu is open, none
		// after closing.
		assertEquals(R.drawable.shape_shadow_dim, shadowOf(((TransitionDrawable) posts.getForeground()).getDrawable(1)).getCreatedFromResId());
		// Opening the menu moves the article frame 300 pixels left; closing brings it back to 0.
		assertEquals(-300f, article.getTranslationX(), 0);
		toggleMenu();
		assertEquals(R.drawable.shape_shadow_none, shadowOf(((TransitionDrawable) posts.getForeground()).getDrawable(1)).getCreatedFromResId());
		assertEquals(0f, article.getTranslationX(), 0);
	}

	@Test
	public void categoryRowAndExtraCategoryReloadPostsPane() {
		start();
		menuRow(3);
		waitUntil(() -> story().equals("കൊച്ചി മെട്രോ പുതിയ പാതയിലേക്ക്"));
		// The current category name is global state, so it follows first the menu row and then the
		// extra category.
		assertEquals("KERALA", Constants.CURRENT_CATEGORY_NAME);
		click(home.findViewById(R.id.expand_more_categories_button));
		click(home.findViewById(R.id.TextView03));
		waitUntil(() -> story().equals("പുതിയ സംഗീത ആൽബം പുറത്തിറങ്ങി"));
		assertEquals("Entertainment", Constants.CURRENT_CATEGORY_NAME);
	}

	@Test
	public void galleryAlbumShowsImagesInArticlePaneAndOpensViewer() throws Exception {
		start();
		menuRow(13);
		assertEquals(Dummy.class, pane(ARTICLE).getClass());
		tap(albums(), 0);
		AdapterView<?> grid = (AdapterView<?>) paneView(ARTICLE, R.id.gridview_detail);
		// The tapped album is expected to hold three images, and the viewer's URLs below are the
		// same three in order.
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		tap(grid, 1);
		Intent viewer = shadowOf(home).getNextStartedActivity();
		assertEquals(PhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
		// Image URLs point at the test server, so the expected array is built from its base URL.
		String base = server.baseUrl() + "/images/";
		assertArrayEquals(new String[] { base + "red.png", base + "green.png", base + "blue.png" }, viewer.getStringArrayExtra("url"));
		// The static index equals the tapped grid position, 1, so the viewer opens on the second
		// image.
		assertEquals(1, get(null, PhotoViewerActivity.class, "image_index"));
	}

	@Test
	public void albumRequestFailureHidesSpinnerAndSaysSo() throws Exception {
		start();
		menuRow(13);
		ListView albums = albums();
		// Nothing is expected to listen on port 1 of the loopback address, so requests after this
		// change fail to connect; the adapter is set up again after each endpoint change.
		Constants.ENDPOINT = "http://127.0.0.1:1";
		Utilities.setupServiceAdapter();
		tap(albums, 0);
		// The task is read after the tap, so it is the one started for this album.
		AsyncTask<?, ?, ?> task = (AsyncTask<?, ?, ?>) get(pane(ARTICLE), ImageGalleryDetail.class, "galleriesAsyncTask");
		waitUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		assertFalse("doInBackground threw (a crash on a device)", task.isCancelled());
		assertEquals(View.GONE, paneView(ARTICLE, R.id.detail_progressBar1).getVisibility());
		assertEquals("Something's Wrong", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedLoadMoreGivesBackTheButtonForTheSamePage() {
		start();
		ListView list = newsList();
		View button = list.findViewById(R.id.loadmore_listview_button);
		int rows = list.getCount();
		Constants.ENDPOINT = "http://127.0.0.1:1";
		Utilities.setupServiceAdapter();
		click(button);
		// The button showing again after the failed request is the sign that the app gave the page
		// back.
		waitUntil(() -> button.getVisibility() == View.VISIBLE);
		Constants.ENDPOINT = server.baseUrl();
		Utilities.setupServiceAdapter();
		click(button);
		waitUntil(() -> list.getCount() > rows);
		// The retry must add exactly one page, ten rows as the test server pages them, with no
		// repeated or lost rows.
		assertEquals(rows + 10, list.getCount());
	}

	@Test
	public void videoGalleryAndSettingsFillArticlePane() {
		start();
		menuRow(14);
		assertEquals(VideoGallery.class, pane(POSTS).getClass());
		assertEquals(Dummy.class, pane(ARTICLE).getClass());
		click(home.findViewById(R.id.home_navigation_settings_button));
		assertEquals(Settings.class, pane(POSTS).getClass());
		assertEquals(AboutUs.class, pane(ARTICLE).getClass());
	}

	@Test
	public void settingsRowsOpenPagesAndStayHighlighted() {
		start();
		click(home.findViewById(R.id.home_navigation_settings_button));
		View contact = paneView(POSTS, R.id.contact_us_layout), feedback = paneView(POSTS, R.id.feedback_layout);
		click(contact);
		assertEquals(ContactUsTablet.class, pane(ARTICLE).getClass());
		// The selected settings row turns light gray, and the row selected before it goes back to
		// white.
		assertEquals(Color.LTGRAY, ((ColorDrawable) contact.getBackground()).getColor());
		click(feedback);
		assertEquals(Color.WHITE, ((ColorDrawable) contact.getBackground()).getColor());
		assertEquals(Color.LTGRAY, ((ColorDrawable) feedback.getBackground()).getColor());
		// The feedback row also opens a form dialog; sending it empty must be refused with a
		// toast.
		Dialog form = ShadowDialog.getLatestDialog();
		click(form.findViewById(R.id.feedback_send_button));
		assertEquals("Please fill all the details", ShadowToast.getTextOfLatestToast());
		// Clearing the cache, the version row and rate-us each put a new Dummy fragment in the
		// article pane; assertNotSame catches a row that leaves the previous instance in place.
		for (int id : new int[] { R.id.settings_page_clear_cache_layout, R.id.appversion_layout, R.id.rateus_layout }) {
			Fragment before = pane(ARTICLE);
			click(paneView(POSTS, id));
			assertNotSame(before, pane(ARTICLE));
			assertEquals(Dummy.class, pane(ARTICLE).getClass());
			assertEquals(Color.LTGRAY, ((ColorDrawable) paneView(POSTS, id).getBackground()).getColor());
		}
	}
}
