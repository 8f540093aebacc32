/*
 * Opens Settings from the slide-menu footer and exercises each row: push toggle, cache clearing,
 * font size, the two static pages, the contact activity, feedback mail and the rate link. shown()
 * reads whichever fragment sits in content_frame, and find looks up ids inside it, so each lookup
 * follows the fragment the last tap put there. Feedback runs against a GreenMail SMTP server on a
 * free port, with Constants.SMTP_HOST and SMTP_PORT pointing at it. The rate test then registers a
 * browser for the web link to check the fallback.
 */
package com.belneno.metrovartha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.belneno.metrovartha.activity.ContactUs;
import com.belneno.metrovartha.constants.Constants;
import com.belneno.metrovartha.fragments.AboutUs;
import com.belneno.metrovartha.fragments.ConnectWithUs;
import com.belneno.metrovartha.fragments.Feedback;
import com.belneno.metrovartha.fragments.FontChooser;
import com.belneno.metrovartha.fragments.NewsDetail;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.nostra13.universalimageloader.core.ImageLoader;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;
import java.io.File;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 13-20 (phone): the Settings screen's rows, opened from the slide menu footer. */
public class SettingsTest extends AppTestCase {

	private void openSettings() {
		startApp();
		click(home.findViewById(R.id.home_navigation_settings_button));
	}

	private Fragment shown() {
		return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private View find(int id) {
		return shown().getView().findViewById(id);
	}

	/** The page's heading: its first text. */
	private static String heading(View page) {
		// Casts the first child to TextView, so a page whose first child is anything else fails
		// the test here.
		return ((TextView) ((ViewGroup) page).getChildAt(0)).getText().toString();
	}

	private SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE, and the file is named after the package.
		return context.getSharedPreferences(context.getPackageName(), 0);
	}

	@Test
	public void pushCheckBoxSavesOnlyWhenOnline() {
		openSettings();
		CheckBox box = (CheckBox) find(R.id.checkBox1);
		// Push starts checked; unchecking it while online stores false and asks for a restart.
		assertTrue(box.isChecked());
		click(box);
		assertFalse(prefs().getBoolean(Constants.PUSH_ENABLE_KEY, true));
		assertEquals("Please close and re-open app.", ShadowToast.getTextOfLatestToast());
		// With no active network the tap only toasts, and the stored value stays false.
		shadowOf((ConnectivityManager) context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		click(box);
		assertEquals("No connectivity", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs().getBoolean(Constants.PUSH_ENABLE_KEY, true));
	}

	@Test
	public void clearCacheEmptiesBothImageCaches() throws Exception {
		openSettings();
		ImageLoader loader = Metrovaartha.getImageLoader();
		// One bitmap goes into each cache; the disk file is kept so its deletion can be checked.
		loader.getMemoryCache().put("k", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		loader.getDiskCache().save("http://x/a.png", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		File file = loader.getDiskCache().get("http://x/a.png");
		assertTrue(file.exists());
		click(find(R.id.settings_page_clear_cache_layout));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		assertNull(loader.getMemoryCache().get("k"));
		assertFalse(file.exists());
		assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fontSizeIsStoredPreviewedAndUsedByStories() {
		openSettings();
		click(find(R.id.fontsize_layout));
		assertTrue(shown() instanceof FontChooser);
		CheckBox normal = (CheckBox) find(R.id.normal_checkBox1), medium = (CheckBox) find(R.id.medium_checkBox2),
				large = (CheckBox) find(R.id.large_checkBox3);
		// Normal starts checked, and the boxes act as one choice: only the last tapped stays
		// checked.
		assertTrue(normal.isChecked());
		click(medium);
		click(large);
		assertFalse(normal.isChecked() || medium.isChecked());
		assertTrue(large.isChecked());
		assertEquals(Constants.SIZE_LARGE_FONT, prefs().getFloat(Constants.FONT_SIZE_KEY, 0), 0);
		// The expected pixel size converts the stored sp value, and the previews and the story
		// text must all match it.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, Constants.SIZE_LARGE_FONT,
				context.getResources().getDisplayMetrics());
		assertEquals(px, ((TextView) find(R.id.font_size_malayalam_preview_text)).getTextSize(), 0.01);
		assertEquals(px, ((TextView) find(R.id.font_size_english_preview_text)).getTextSize(), 0.01);
		tapMenuRow(1);
		waitUntil(() -> newsList() != null && newsList().getAdapter() != null);
		newsList().performItemClick(null, 1, 0);
		waitUntil(() -> shown() instanceof NewsDetail && ((TextView) find(R.id.detail_news_content)).length() > 0);
		assertEquals(px, ((TextView) find(R.id.detail_news_content)).getTextSize(), 0.01);
	}

	@Test
	public void connectWithUsShowsItsPage() {
		openSettings();
		click(find(R.id.settings_connect_with_us_layout));
		assertTrue(shown() instanceof ConnectWithUs);
		assertEquals("Connect with us", heading(shown().getView()));
	}

	@Test
	public void contactUsStartsTheContactActivity() {
		openSettings();
		click(find(R.id.contact_us_layout));
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ContactUs.class.getName(), intent.getComponent().getClassName());
		Activity contact = Robolectric.buildActivity(ContactUs.class, intent).setup().get();
		assertEquals("Contact Us", heading(((ViewGroup) contact.findViewById(android.R.id.content)).getChildAt(0)));
	}

	@Test
	public void feedbackRefusesEmptyFieldElseMailsOnce() throws Exception {
		// dynamicPort picks a free port that is read back below; authentication is off so the
		// app's send needs no login.
		GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort())
				.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		mail.start();
		try {
			Constants.SMTP_HOST = "127.0.0.1";
			Constants.SMTP_PORT = String.valueOf(mail.getSmtp().getPort());
			openSettings();
			click(find(R.id.feedback_layout));
			assertTrue(shown() instanceof Feedback);
			String[] values = { "Asha", "asha@mail.example", "9876543210", "Font", "Bigger text please" };
			int[] ids = { R.id.feed_back_name, R.id.feedback_email, R.id.feedback_number, R.id.feedback_subject,
					R.id.feedback_message };
			// Fills every field but the message, so the first send must be refused.
			for (int i = 0; i < ids.length - 1; i++)
				((EditText) find(ids[i])).setText(values[i]);
			click(find(R.id.feedback_send_button));
			assertEquals("Please fill all the details", ShadowToast.getTextOfLatestToast());
			((EditText) find(R.id.feedback_message)).setText(values[4]);
			click(find(R.id.feedback_send_button));
			// Waits for the mail to arrive and then for the progress dialog to close before
			// reading what was received.
			assertTrue(mail.waitForIncomingEmail(10000, 1));
			waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
					&& !ShadowDialog.getLatestDialog().isShowing());
			MimeMessage[] received = mail.getReceivedMessages();
			// Exactly one message arrived, so the refused attempt sent nothing.
			assertEquals(1, received.length);
			assertEquals("feedback@mail.example", ((InternetAddress) received[0].getAllRecipients()[0]).getAddress());
			// The subject is a fixed prefix plus the subject field, and the body lists message,
			// name, number and email, with line endings normalised.
			assertEquals("Metrovaartha Android Font", received[0].getSubject());
			assertEquals("Bigger text please\nAsha\n9876543210\nasha@mail.example",
					GreenMailUtil.getBody(received[0]).trim().replace("\r\n", "\n"));
		} finally {
			// Stops the mail server even when an assertion fails.
			mail.stop();
		}
	}

	@Test
	public void aboutUsShowsItsPage() {
		openSettings();
		click(find(R.id.about_us_layout));
		assertTrue(shown() instanceof AboutUs);
		assertEquals("About Us", heading(shown().getView()));
	}

	@Test
	public void rateUsOpensStoreElseWebPage() {
		openSettings();
		String id = context.getPackageName();
		click(find(R.id.rateus_layout));
		Intent market = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The first tap opens the store's market link for the app's own package.
		assertEquals("market://details?id=" + id, market.getDataString());
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + id));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new android.content.pm.ActivityInfo();
		browser.activityInfo.packageName = browser.activityInfo.name = "browser";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(web, browser);
		// With a browser registered for the web link and activity checking on, an intent nothing
		// resolves fails to start, so the second tap must fall back to the web page.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(find(R.id.rateus_layout));
		assertEquals(web.getData(), shadowOf(home).getNextStartedActivity().getData());
	}
}
