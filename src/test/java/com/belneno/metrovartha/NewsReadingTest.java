/*
 * Reads the news as a phone user would, comparing what the home activity shows with titles fetched
 * straight from the server's post endpoints. Most tests start the app, trigger an action through
 * reload, which waits for a fresh news ListView with an adapter, and then check the header story's
 * title. openStory and waitForStory open a story, and menuRow builds a fresh view for a slide-menu
 * row so its selection indicator can be read. Other tests cover load-more paging, the ad dialog
 * and list ads, back-button exit, error toasts and the legacy font mode.
 */
package com.belneno.metrovartha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.belneno.metrovartha.constants.Constants;
import com.belneno.metrovartha.utilities.Utilities;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2-5, 10-12, 21, 22: reading the news as a phone user against the stub news site. */
public class NewsReadingTest extends AppTestCase {

	/** A post's title as the stub site serves it. */
	static String title(int id) throws Exception {
		// Ids above 2000 live under /en: for example, 2001 asks /en/wp-json/posts/2001, while 1001
		// asks /wp-json/posts/1001.
		URL url = new URL(server.baseUrl() + (id > 2000 ? "/en" : "") + "/wp-json/posts/" + id);
		// The reply is read as UTF-8 so Malayalam titles compare exactly, and try-with-resources
		// closes the stream.
		try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
			return new JsonParser().parse(in).getAsJsonObject().get("title").getAsString();
		}
	}

	View menuRow(int position) {
		// A new view is built on each call, so it reflects the adapter's current selection rather
		// than a stale row.
		return menuList().getAdapter().getView(position, null, menuList());
	}

	/** Runs the user's action and waits for a new news list to show its posts. */
	void reload(Runnable action) {
		ListView old = newsList();
		action.run();
		// Comparing with the old list matters: it may still have its adapter, so waiting for an
		// adapter alone would pass before the reload.
		waitUntil(() -> newsList() != null && newsList() != old && newsList().getAdapter() != null);
	}

	void openStory(int position) {
		newsList().performItemClick(null, position, 0);
		waitForStory();
	}

	@Test
	public void menuRowsLoadTheirCategoryAndHighlightIt() throws Exception {
		startApp();
		// Row 0 and the footer row 16 must not change the selected category, which stays at
		// position 1.
		tapMenuRow(0);
		tapMenuRow(16);
		assertEquals(1, Constants.position);
		for (int row = 1; row <= 12; row++) {
			final int r = row;
			reload(() -> tapMenuRow(r));
			// Row 1 shows post 1001, and any other row r shows post 999 + r; for example, row 5
			// shows 1004.
			assertEquals(title(r == 1 ? 1001 : 999 + r), text(R.id.top_news_title));
			assertEquals(View.VISIBLE, menuRow(r).findViewById(R.id.item_selected_indicator).getVisibility());
			// r % 12 + 1 is the next row, wrapping 12 round to 1, and it must be unselected.
			assertEquals(View.INVISIBLE, menuRow(r % 12 + 1).findViewById(R.id.item_selected_indicator).getVisibility());
		}
	}

	@Test
	public void footerShowsExtraCategoriesAndLoadsOne() throws Exception {
		startApp();
		View footer = menuRow(16), more = footer.findViewById(R.id.expanded_categories_view);
		View expand = footer.findViewById(R.id.expand_more_categories_button);
		// The same button toggles the extra-categories panel: open here, and closed again by the
		// second tap.
		click(expand);
		assertEquals(View.VISIBLE, more.getVisibility());
		final TextView health = (TextView) footer.findViewById(R.id.TextView04);
		assertEquals("HEALTH", health.getText().toString());
		reload(() -> health.performClick());
		assertEquals(title(1013), text(R.id.top_news_title));
		click(expand);
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void loadMoreAppendsPagesKeepsPlaceAndHidesWhenEmpty() {
		startApp();
		final ListView list = newsList();
		// The button's parent is the footer row whose visibility is checked at the end.
		View button = list.findViewById(R.id.loadmore_listview_button), footer = (View) button.getParent();
		int rows = list.getCount();
		click(button);
		waitUntil(() -> list.getCount() > rows);
		// The first load adds 10 rows and leaves the first new row at the top of the list.
		assertEquals(rows + 10, list.getCount());
		assertEquals(rows, list.getFirstVisiblePosition());
		click(button);
		waitUntil(() -> list.getCount() > rows + 10);
		// The two later loads add 3 rows between them, and after the third the footer row is gone.
		click(button);
		waitUntil(() -> footer.getVisibility() == View.GONE);
		assertEquals(rows + 13, list.getCount());
	}

	@Test
	public void storyShowsTextImagesAndFontSizeThenBackItemReturns() throws Exception {
		// Stored before start so the story reads it on opening; the check scales by scaledDensity
		// because the stored size is in sp.
		context.getSharedPreferences(context.getPackageName(), 0).edit()
				.putFloat(Constants.FONT_SIZE_KEY, Constants.SIZE_LARGE_FONT).commit();
		startApp();
		openStory(0);
		assertEquals(title(1001), text(R.id.top_news_title));
		assertEquals("Dec 15 ", text(R.id.top_news_month_date));
		TextView content = (TextView) home.findViewById(R.id.detail_news_content);
		assertEquals("സംസ്ഥാനത്ത് കനത്ത മഴ തുടരുന്നു. കൂടുതൽ വിവരങ്ങൾ ഉടൻ ലഭ്യമാകും\n\nകൂടുതൽ വിവരങ്ങൾ ഉടൻ ലഭ്യമാകും",
				content.getText().toString().trim());
		assertEquals(2, ((GridView) home.findViewById(R.id.gallery_gridView1)).getAdapter().getCount());
		assertEquals(Constants.SIZE_LARGE_FONT * context.getResources().getDisplayMetrics().scaledDensity,
				content.getTextSize(), 0.01f);
		reload(() -> shadowOf(home).clickMenuItem(R.id.navigate_back_inner));
		assertEquals(title(1001), text(R.id.top_news_title));
	}

	@Test
	public void storyThatFailsOrDoesNotParseHidesItsSpinnerAndSaysSo() throws Exception {
		HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		site.createContext("/", ex -> {
			// Paths ending in /1 get 200 with an empty object that is no post; others get 500. The
			// length 2 matches the "{}" body.
			ex.sendResponseHeaders(ex.getRequestURI().getPath().endsWith("/1") ? 200 : 500, 2);
			ex.getResponseBody().write("{}".getBytes());
			ex.close();
		});
		site.start();
		startApp();
		Constants.ENDPOINT = "http://127.0.0.1:" + site.getAddress().getPort();
		Utilities.setupServiceAdapter();
		for (String id : new String[] { "1", "2" }) {
			// Counting toasts first proves each failure toasts exactly once.
			int toasts = ShadowToast.shownToastCount();
			home.onArticleSelected(id);
			waitForStory();
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals("Something's Wrong", ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, home.findViewById(R.id.scrollView).getVisibility());
		}
		site.stop(0);
	}

	@Test
	public void languageSwitchReloadsNewsMarqueeAndShowsAd() throws Exception {
		startApp();
		idleFor(4000);
		final View language = menuRow(0).findViewById(R.id.home_navigation_language_selector_button);
		reload(() -> click(language));
		assertEquals(title(2001), text(R.id.top_news_title));
		// The marquee joins headlines with " ... " in list order.
		assertTrue(text(R.id.marqueeViewSingle1).startsWith(title(2001) + " ... " + title(2002) + " ... "));
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing() && ad.findViewById(R.id.home_ads_imageview) != null);
		reload(() -> click(language));
		assertEquals(title(1001), text(R.id.top_news_title));
		assertTrue(text(R.id.marqueeViewSingle1).startsWith(title(1001) + " ... "));
	}

	@Test
	public void refreshItemAndBellReloadNews() throws Exception {
		startApp();
		reload(() -> home.onOptionsItemSelected(new RoboMenuItem(R.id.refresh)));
		assertEquals(title(1001), text(R.id.top_news_title));
		// The bell sits in the refresh item's action view and must reload the news just as the
		// item does.
		final View bell = MenuItemCompat.getActionView(shadowOf(home).getOptionsMenu().findItem(R.id.refresh))
				.findViewById(R.id.hotlist_bell);
		reload(() -> click(bell));
		assertEquals(title(1001), text(R.id.top_news_title));
	}

	@Test
	public void adsCountDownAndOpenTheirLinks() {
		startApp();
		Dialog ad = ShadowDialog.getLatestDialog();
		TextView timer = (TextView) ad.findViewById(R.id.home_close_timer_textView1);
		// Non-digits are stripped from the countdown to read its seconds; one second later it must
		// read one less.
		int seconds = Integer.parseInt(timer.getText().toString().replaceAll("\\D", ""));
		idleFor(1000);
		assertEquals("Closing in " + (seconds - 1) + " Seconds", timer.getText().toString());
		assertTrue(ad.isShowing());
		click(ad.findViewById(R.id.home_ads_imageview));
		// The ad image opens its link with ACTION_VIEW, and the dialog has closed by itself after
		// three more seconds.
		assertLink("http://ads.example/full");
		idleFor(3000);
		assertFalse(ad.isShowing());
		ListView list = newsList();
		// Drawn again, as when the reader scrolls back, the ad rows stay where they were: the first
		// on the fourth post (row 0 is the header story).
		List<Integer> adRows = adRows(list);
		assertEquals(adRows, adRows(list));
		int row = adRows.get(0);
		assertEquals(4, row);
		// Redrawing an ad row in its view keeps one rotation timer, not one per draw.
		int timers = timerThreads();
		View view = null;
		for (int n = 0; n < 5; n++)
			view = list.getAdapter().getView(row, view, list);
		waitUntil(() -> timerThreads() <= timers + 1);
		// Each showing picks one of the list ads at random: both of the site's two come up.
		Set<String> links = new HashSet<String>();
		// Capped at 60 draws, the loop stops as soon as both links have been seen.
		for (int n = 0; n < 60 && links.size() < 2; n++) {
			click((view = list.getAdapter().getView(row, view, list)).findViewById(R.id.sub_ads_imageView1));
			links.add(shadowOf(home).getNextStartedActivity().getDataString());
		}
		assertEquals(new HashSet<String>(Arrays.asList("http://ads.example/news3", "http://ads.example/news4")), links);
	}

	static List<Integer> adRows(ListView list) {
		List<Integer> rows = new ArrayList<Integer>();
		View view = null;
		// Skips the first and last positions and reuses one view across rows, as a scrolling list
		// would.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++)
			if ((view = list.getAdapter().getView(i, view, list)).findViewById(R.id.sub_ads_imageView1).getVisibility() == View.VISIBLE)
				rows.add(i);
		return rows;
	}

	static int timerThreads() {
		return (int) Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	void assertLink(String prefix) {
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString(), intent.getDataString().startsWith(prefix));
	}

	@Test
	public void backFromStoryReturnsAndSecondBackWithinTwoSecondsExits() {
		startApp();
		openStory(1);
		// Back from a story reloads the list; the next back only warns, 2.1 s later the warning
		// has lapsed so back warns again, and a back right after that finishes the activity.
		reload(() -> home.onBackPressed());
		home.onBackPressed();
		assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
		idleFor(2100);
		home.onBackPressed();
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void legacyFontModeConvertsMalayalamTitles() throws Exception {
		// Set before start so that titles and marquee use the converted legacy-font text.
		Constants.SUPPORT_UNICODE = false;
		startApp();
		String legacy = Utilities.convertUnicodeToASCII(title(1001));
		assertEquals(legacy, text(R.id.top_news_title));
		assertTrue(text(R.id.marqueeViewSingle1).startsWith(legacy + " ... "));
	}
}
