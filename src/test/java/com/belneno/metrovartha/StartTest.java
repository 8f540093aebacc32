/*
 * Starts the app once and checks what the home screen built from the served news data: the English
 * name stored for the KERALA category, the top story and its date text, the second list row, and
 * the marquee that joins headlines with " ... ". It then checks that progress dialogs are
 * dismissed and the ad dialog is still showing.
 */
package com.belneno.metrovartha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import com.belneno.metrovartha.database.CategoriesDatabase;
import com.belneno.metrovartha.domain.NewsItem;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: from the launcher activity to the home screen against the stub news site. */
public class StartTest extends AppTestCase {

	@Test
	public void startShowsLatestNewsMarqueeAndFullScreenAd() {
		startApp();
		assertEquals("Kerala", new CategoriesDatabase(context).getCategoryByName_English("KERALA").getCategory_name());
		assertEquals("സംസ്ഥാനത്ത് കനത്ത മഴ തുടരുന്നു", text(R.id.top_news_title));
		// The expected date text keeps its trailing space.
		assertEquals("Dec 15 ", text(R.id.top_news_month_date));
		assertEquals("കൊച്ചി മെട്രോ പുതിയ പാതയിലേക്ക്", ((NewsItem) newsList().getAdapter().getItem(1)).getNews_title());
		assertTrue(text(R.id.marqueeViewSingle1).startsWith("സംസ്ഥാനത്ത് കനത്ത മഴ തുടരുന്നു ... കൊച്ചി മെട്രോ"));
		Dialog ad = null;
		// Scans every dialog shown so far, and the last one that is not a progress dialog counts
		// as the ad; with none, ad stays null and the check below throws NullPointerException
		// instead of failing an assertion.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof ProgressDialog)
				assertFalse("progress dialog still shown", dialog.isShowing());
			else
				ad = dialog;
		}
		assertNotNull(ad.findViewById(R.id.home_ads_imageview));
		assertTrue(ad.isShowing());
	}
}
