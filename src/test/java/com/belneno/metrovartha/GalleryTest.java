/*
 * Drives the app's photo viewer, album grid, video list and e-paper row through Robolectric. Each
 * test starts the home activity with startApp and then taps views, menu rows and menu items. It
 * checks the Intent the home activity started next and, where it matters, builds the target
 * activity from that same Intent to see what it shows. Menu rows go through menuRow, which idles a
 * fixed second after the tap, and work queued on AsyncTask is awaited with backgroundDone. The
 * malformed-data test sets Constants.ENDPOINT to a local HttpServer and then calls
 * Utilities.setupServiceAdapter, in that order, before touching the gallery rows.
 */
package com.belneno.metrovartha;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import com.belneno.metrovartha.activity.EpaperActivity;
import com.belneno.metrovartha.activity.PhotoViewerActivity;
import com.belneno.metrovartha.activity.VideoViewerActivity;
import com.belneno.metrovartha.constants.Constants;
import com.belneno.metrovartha.fragments.ImageGallery;
import com.belneno.metrovartha.utilities.Utilities;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import uk.co.senab.photoview.PhotoView;

/** Jobs 6-9: photo viewer, image gallery, video gallery and e-paper (phone), and their rules. */
public class GalleryTest extends AppTestCase {

	@Test
	public void photoViewerShowsTappedImageAndPagesOnlyWhenNotZoomed() {
		startApp();
		newsList().performItemClick(null, 0, 0); // the header story, 1001
		// The story's image views only exist once it has opened, so this polls until the scroll
		// view holding the story is shown.
		waitUntil(() -> home.findViewById(R.id.scrollView) != null && home.findViewById(R.id.scrollView).isShown());
		// Built the same way the server's image paths are formed, so the Intent extras can be
		// compared as exact strings.
		String red = image("red"), green = image("green"), blue = image("blue");
		click(home.findViewById(R.id.top_news_imageview));
		// The top image passes only itself, as a one-element array; getNextStartedActivity also
		// removes that Intent, so the next check sees only the grid's.
		assertArrayEquals(new String[] { red }, shadowOf(home).getNextStartedActivity().getStringArrayExtra("url"));
		((AdapterView<?>) home.findViewById(R.id.gallery_gridView1)).performItemClick(null, 1, 1);
		// Tapping grid position 1 passes the story's two gallery images in order, and the viewer
		// is expected to open on page 1 of them.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertArrayEquals(new String[] { green, blue }, intent.getStringArrayExtra("url"));

		// Built from the exact Intent the app sent, so its extras alone decide which page opens.
		PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.photo_pager);
		assertEquals(1, pager.getCurrentItem());
		// instantiateItem hands back the page-1 fragment, whose view holds the PhotoView to
		// inspect.
		View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
		PhotoView photo = (PhotoView) page.findViewById(R.id.photo_viewer);
		waitUntil(() -> photo.isShown());
		// The drawn bitmap must be one cached in memory for the blue URL, proving page 1 shows the
		// second image and not the first.
		assertTrue(MemoryCacheUtils.findCachedBitmapsForImageUri(blue, ImageLoader.getInstance().getMemoryCache())
				.contains(((BitmapDrawable) photo.getDrawable()).getBitmap()));
		// At scale 2 a rightward swipe must leave the pager on page 1; back at scale 1 the same
		// swipe pages to 0, so paging depends on zoom.
		photo.setScale(2f);
		swipeRight(pager);
		assertEquals(1, pager.getCurrentItem());
		photo.setScale(1f);
		swipeRight(pager);
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void englishImageGalleryDrillsIntoAnAlbumAndBack() {
		startApp();
		// Waiting for the English headline makes sure the language switch has finished before the
		// menu is used.
		click(home.findViewById(R.id.home_navigation_language_selector_button));
		waitUntil(() -> text(R.id.top_news_title).equals("Heavy rain continues across the state"));
		menuRow(13);
		AdapterView<?> grid = albums();
		waitUntil(() -> grid.getAdapter() != null);
		assertEquals(List.of("Onam celebrations", "Boat race"), titles(grid, R.id.gallery_title));
		// Opening an album reuses the same grid and swaps its adapter, so the wait is on the row
		// count rather than on a new view.
		grid.performItemClick(null, 0, 0);
		waitUntil(() -> grid.getAdapter().getCount() == 3);
		assertEquals(List.of("Flower carpet", "Thiruvathira dance", "Tiger dance"), titles(grid, R.id.gallery_title));
		// Refresh must leave the gallery fragment in place with its three photos, not reload the
		// news list.
		shadowOf(home).clickMenuItem(R.id.refresh);
		idleFor(100);
		assertTrue(home.getVisibleFragment() instanceof ImageGallery);
		assertEquals(3, grid.getAdapter().getCount());
		// Tapping the third photo sends all three album URLs and opens the viewer at index 2.
		grid.performItemClick(null, 2, 2);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertArrayEquals(new String[] { image("red"), image("green"), image("blue") }, intent.getStringArrayExtra("url"));
		PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, intent).setup().get();
		assertEquals(2, ((ViewPager) viewer.findViewById(R.id.photo_pager)).getCurrentItem());
		// The inner back item rebuilds the album grid as a new view, so the wait compares against
		// the old grid and fetches the new one through albums().
		shadowOf(home).clickMenuItem(R.id.navigate_back_inner);
		waitUntil(() -> home.findViewById(R.id.gridview) != grid && albums().getAdapter() != null);
		assertEquals(List.of("Onam celebrations", "Boat race"), titles(albums(), R.id.gallery_title));
	}

	@Test
	public void videoGalleryOpensTheTappedVideosYouTubePage() {
		startApp();
		menuRow(14);
		ListView list = (ListView) home.findViewById(R.id.videolistView1);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(List.of("മഴക്കാഴ്ചകൾ", "കഥകളി അരങ്ങിൽ", "തെയ്യം: ഒരു യാത്ര"), titles(list, R.id.gallery_view_title));
		// Position 1 is the second video; its watch page URL goes in the url extra, and the
		// viewer's WebView loads it unchanged.
		list.performItemClick(null, 1, 1);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(VideoViewerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://www.youtube.com/watch?v=mlvid0002", intent.getStringExtra("url"));
		VideoViewerActivity viewer = Robolectric.buildActivity(VideoViewerActivity.class, intent).setup().get();
		assertEquals("http://www.youtube.com/watch?v=mlvid0002",
				shadowOf((WebView) viewer.findViewById(R.id.video_webview)).getLastLoadedUrl());
	}

	@Test
	public void epaperRowOpensTheSitesEpaperPage() {
		startApp();
		// Row 15 starts the e-paper activity instead of swapping fragments; its WebView loads the
		// server's /epaper path.
		menuRow(15);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(EpaperActivity.class.getName(), intent.getComponent().getClassName());
		EpaperActivity epaper = Robolectric.buildActivity(EpaperActivity.class, intent).setup().get();
		assertEquals(server.baseUrl() + "/epaper",
				shadowOf((WebView) epaper.findViewById(R.id.epaper_webview)).getLastLoadedUrl());
	}

	@Test
	public void malformedGalleryAndVideoEntries() throws Exception {
		// Album 2 lacks a count, album 1's only photo entry is an empty object, and video 2 lacks
		// its youtube field. Any other path gets an empty JSON object.
		Map<String, String> json = Map.of(
				"/wp-json/gallerys", "{\"1\":{\"ID\":\"1\",\"title\":\"Whole\",\"thumbnail\":\"t\",\"count\":\"1\"},"
						+ "\"2\":{\"ID\":\"2\",\"title\":\"No count\",\"thumbnail\":\"t\"}}",
				"/wp-json/gallery/1", "{\"1\":{}}",
				"/wp-json/video", "{\"1\":{\"ID\":\"1\",\"title\":\"A\",\"youtube\":\"a\"},\"2\":{\"ID\":\"2\",\"title\":\"B\"}}");
		// Port 0 lets the system pick a free port, which is read back through getAddress to form
		// the endpoint.
		HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bad.createContext("/", ex -> {
			byte[] body = json.getOrDefault(ex.getRequestURI().getPath(), "{}").getBytes(UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		bad.start();
		// The app starts against the usual server; only the endpoint set afterwards sends the
		// gallery requests here.
		startApp();
		Constants.ENDPOINT = "http://127.0.0.1:" + bad.getAddress().getPort();
		Utilities.setupServiceAdapter();
		menuRow(13);
		AdapterView<?> grid = albums();
		waitUntil(() -> grid.getAdapter() != null);
		// The album without a count is dropped, leaving only the whole one.
		assertEquals(List.of("Whole"), titles(grid, R.id.gallery_title));
		grid.performItemClick(null, 0, 0);
		// Opening album 1, whose photo entry is empty, must keep album mode and the album list,
		// end the spinner, show the error toast and leave the grid visible.
		backgroundDone();
		assertTrue(ImageGallery.album_mode);
		assertEquals(List.of("Whole"), titles(grid, R.id.gallery_title));
		assertSaidSomethingsWrong(R.id.gallery_progressBar1);
		assertEquals(View.VISIBLE, grid.getVisibility());
		menuRow(14);
		backgroundDone();
		// With one video missing its youtube field, no adapter is set at all rather than a partial
		// list.
		assertNull(((ListView) home.findViewById(R.id.videolistView1)).getAdapter());
		assertSaidSomethingsWrong(R.id.gallery_video_progressBar1);
		// The site gone: both lists end their spinners and say so.
		bad.stop(0);
		menuRow(13);
		backgroundDone();
		assertSaidSomethingsWrong(R.id.gallery_progressBar1);
		menuRow(14);
		backgroundDone();
		assertSaidSomethingsWrong(R.id.gallery_video_progressBar1);
	}

	/**
	 * Resets the toasts after checking, so a later call cannot pass on this same toast.
	 */
	private void assertSaidSomethingsWrong(int progressBar) {
		assertEquals(View.GONE, home.findViewById(progressBar).getVisibility());
		assertEquals("Something's Wrong", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
	}

	private String image(String name) {
		return server.baseUrl() + "/images/" + name + ".png";
	}

	private void menuRow(int row) {
		// Idles a fixed 1000 ms after the tap to let the chosen fragment load.
		tapMenuRow(row);
		idleFor(1000);
	}

	private AdapterView<?> albums() {
		return (AdapterView<?>) home.findViewById(R.id.gridview);
	}

	private static List<String> titles(AdapterView<?> list, int textId) {
		// Builds each row's view fresh, with no recycled view, and reads the given text view in
		// adapter order.
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		return titles;
	}

	/** Waits until the app's queued AsyncTasks (run one after another) have delivered their results. */
	private static void backgroundDone() {
		// An empty task queued behind the app's serial tasks only reaches onPostExecute after all
		// earlier ones have delivered; the one-element array lets the anonymous class and the
		// lambda share the flag.
		boolean[] done = new boolean[1];
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... params) {
				return null;
			}

			protected void onPostExecute(Void result) {
				done[0] = true;
			}
		}.execute();
		waitUntil(() -> done[0]);
	}

	private static void swipeRight(View pager) {
		// Sends a down, five moves of 50 px and an up, from x 20 to 270 on one row within 60 ms: a
		// fast 250 px rightward fling, then 500 ms for the page to settle.
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 100, 0));
		for (int i = 1; i <= 5; i++)
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 20 + 50 * i, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 270, 100, 0));
		idleFor(500);
	}
}
