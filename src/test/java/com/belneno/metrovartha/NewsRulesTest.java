/*
 * Checks the Utilities helpers directly: date splitting, the random ad index,
 * Malayalam-to-legacy-font text, and sized image URLs. It then checks how the news lists behave on
 * odd replies. startOddSite runs a local HttpServer that answers two category queries itself and
 * redirects all other requests to the usual server, so the rest of the app keeps working. The last
 * test writes two categories into CategoriesDatabase and checks lookup by English name and what
 * the list shows when a name is absent.
 */
package com.belneno.metrovartha;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.belneno.metrovartha.constants.Constants;
import com.belneno.metrovartha.database.CategoriesDatabase;
import com.belneno.metrovartha.domain.Category;
import com.belneno.metrovartha.utilities.Utilities;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The rules the news jobs rest on: dates, ad picks, legacy font text, image URLs, odd pages, category lookup. */
public class NewsRulesTest extends AppTestCase {

	@Test
	public void parseDateSplitsMonthDayAndYearOrGivesNulls() {
		// A timestamp splits into month-day and year; text in any other format gives an array of
		// two nulls.
		assertArrayEquals(new String[] { "Dec 15", "2026" }, Utilities.parseDate("2026-12-15T12:00:00+0000"));
		assertArrayEquals(new String[2], Utilities.parseDate("15 December 2026"));
	}

	@Test
	public void randomAdPositionPicksEveryIndexOfAListAndNoneOutside() {
		Set<Integer> seen = new HashSet<Integer>();
		// The first argument is the last index, so 3 - 1 for three ads yields 0 to 2; with a last
		// index of 0 the only answer is 0.
		for (int i = 0; i < 200; i++)
			seen.add(Utilities.getRandomAdPosition(3 - 1, 0)); // as the app calls it for three ads
		assertEquals(new HashSet<Integer>(Arrays.asList(0, 1, 2)), seen);
		assertEquals(0, Utilities.getRandomAdPosition(0, 0));
	}

	@Test
	public void unicodeToAsciiMapsConjunctsAndVowelSigns() {
		assertEquals("tIcfw", Utilities.convertUnicodeToASCII("കേരളം"));
		assertEquals("t£a", Utilities.convertUnicodeToASCII("ക്ഷേമ"));
		assertEquals("{]hmkn", Utilities.convertUnicodeToASCII("പ്രവാസി"));
		assertEquals("t\\Xmhv", Utilities.convertUnicodeToASCII("നേതാവ്"));
		assertEquals("IqSpXÂ sâ", Utilities.convertUnicodeToASCII("കൂടുതൽ ന്റെ"));
		assertEquals("sSmamtäm", Utilities.convertUnicodeToASCII("ടൊമാറ്റോ"));
		assertEquals("]ntÅÀ", Utilities.convertUnicodeToASCII("പിള്ളേർ"));
		assertEquals("AtÃ", Utilities.convertUnicodeToASCII("അല്ലേ"));
	}

	@Test
	public void imageUrlsAskTheSiteForSizedImagesWithoutEn() {
		// Every URL goes through the site's timthumb script with the /en segment removed from the
		// source, then h, w and zc=1; for example, a phone thumbnail asks h 300 and w 400.
		String src = "http://a.example/en/images/x.png", base = Constants.ENDPOINT
				+ "/wp-content/themes/newstheme/scripts/timthumb.php?src=http://a.example/images/x.png&h=";
		String[] phone = { "300&w=400", "480&w=854", "200&w=200", "200&w=200", "200&w=800" };
		String[] tablet = { "300&w=650", "540&w=960", "300&w=300", "300&w=850", "200&w=800" };
		for (String[] sizes : new String[][] { phone, tablet }) {
			// TABLET_MODE switches each generator to its tablet sizes; only the ads size, 200 by
			// 800, is the same on both.
			Constants.TABLET_MODE = sizes == tablet;
			String[] urls = { Utilities.imageThumbURLGenerator(src), Utilities.imageURLGenerator(src),
					Utilities.galleryDetailImageURLGenerator(src), Utilities.galleryImageURLGenerator(src),
					Utilities.galleryImageURLGeneratorAds(src) };
			for (int i = 0; i < urls.length; i++)
				assertEquals(base + sizes[i] + "&zc=1", urls[i]);
		}
	}

	@Test
	public void postWithoutFeaturedImageShowsItsRowAndStory() {
		startApp();
		ListView list = newsList();
		// Row 2 is a post with no featured image, whose row and story must still render.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("ഡൽഹിയിൽ വായു മലിനീകരണം രൂക്ഷം", ((TextView) row.findViewById(R.id.sub_top_news_titile)).getText().toString());
		list.performItemClick(row, 2, 0);
		waitForStory();
		assertEquals(View.VISIBLE, home.findViewById(R.id.scrollView).getVisibility());
		assertEquals("ഡൽഹിയിൽ വായു മലിനീകരണം രൂക്ഷം", text(R.id.top_news_title));
	}

	/** Points the app at a small site answering category 10 with posts lacking fields, 13 with no posts, else the stub. */
	void startOddSite() throws Exception {
		HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		site.createContext("/", ex -> {
			// getQuery gives null without a query; String.valueOf turns it into text that matches
			// neither category.
			String query = String.valueOf(ex.getRequestURI().getQuery());
			// Category 10 gets one post holding only an ID, 13 an empty array, and anything else
			// an empty body.
			byte[] body = (query.contains("cat]=10&") ? "[{\"ID\":1}]" : query.contains("cat]=13&") ? "[]" : "").getBytes();
			ex.getResponseHeaders().set("Location", server.baseUrl() + ex.getRequestURI());
			// An empty body becomes a 302 to the same URI on the usual server, with -1 meaning no
			// body; otherwise a 200 of the body's length.
			ex.sendResponseHeaders(body.length == 0 ? 302 : 200, body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		site.start();
		// Set before startApp so the app starts against this site.
		Constants.ENDPOINT = "http://127.0.0.1:" + site.getAddress().getPort();
		startApp();
	}

	@Test
	public void malformedPostsShowTheEmptyMessage() throws Exception {
		startOddSite();
		tapMenuRow(3);
		waitUntil(() -> home.findViewById(R.id.empty_textview).getVisibility() == View.VISIBLE);
		assertEquals("No posts found under kerala", text(R.id.empty_textview));
		assertEquals(View.GONE, newsList().getVisibility());
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void emptyPageOnTabletSaysNoPostsAndHidesFooter() throws Exception {
		startOddSite();
		// On the tablet layout the test waits for the opening story before tapping a row.
		waitForStory();
		tapMenuRow(4);
		assertEmptyPageSaysNoPosts();
	}

	@Test
	public void emptyPageOnPhoneSaysNoPostsAndHidesSpinner() throws Exception {
		startOddSite();
		tapMenuRow(4);
		assertEmptyPageSaysNoPosts();
	}

	void assertEmptyPageSaysNoPosts() {
		waitUntil(() -> "No posts found".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, ((View) newsList().findViewById(R.id.loadmore_listview_button).getParent()).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.progressBar1).getVisibility());
	}

	@Test
	public void categoryLookupIgnoresCaseAndAMissingNameShowsNothingFound() {
		startApp();
		CategoriesDatabase categories = new CategoriesDatabase(context);
		// Lookup by English name ignores case and gives null for an absent name; row 4 then lands
		// on a name the table lacks and shows the nothing-found text.
		categories.replaceAll(Arrays.asList(new Category("4", "Latest News"), new Category("10", "Kerala")));
		assertEquals("10", categories.getCategoryByName_English("kERALA").getCategory_id());
		assertNull(categories.getCategoryByName_English("INDIA"));
		tapMenuRow(4);
		waitUntil(() -> home.findViewById(R.id.empty_textview).getVisibility() == View.VISIBLE);
		assertEquals("Nothing found under INDIA", text(R.id.empty_textview));
	}
}
