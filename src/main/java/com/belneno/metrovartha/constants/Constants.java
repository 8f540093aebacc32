/*
 * Holds static fields read and written across the app: site endpoints, device flags set at start,
 * the current language and category, and the shared flash news, cached home posts and ads. It also
 * holds fixed keys and font sizes. AppTestCase.resetApp resets the language, category, page,
 * position, flash news, cached posts and ads before each test.
 */
package com.belneno.metrovartha.constants;

import com.belneno.metrovartha.domain.Ads;
import com.belneno.metrovartha.domain.NewsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide settings and shared state.
 */
public class Constants {

	/** The news site; runs and tests point it at the stub server. */
	public static String ENDPOINT = "http://news.example";
	/**
	 * The base address for video thumbnails. Tests point it at the stub server as well.
	 */
	public static String YOUTUBE_THUMB_ENDPOINT = "http://img.youtube.com";
	/** Decided once at start from the device (Metrovaartha.onCreate). */
	public static boolean TABLET_MODE = false;
	public static boolean SUPPORT_UNICODE = true;

	public static final int MALAYALAM_LANGUAGE = 0;
	public static final int ENGLISH_LANGUAGE = 1;
	public static int CURRENT_LANGUAGE = MALAYALAM_LANGUAGE;
	public static int PREVIOUS_LANGUAGE = MALAYALAM_LANGUAGE;

	public static final String HOME_NEWS_CATEGORY = "LATEST NEWS";
	public static String CURRENT_CATEGORY_NAME = "";
	public static String PREVIOUS_CATEGORY_NAME = "";
	/**
	 * Page numbers count from 1, the value resetApp restores.
	 */
	public static int CURRENT_PAGE_NO = 1;
	/** Highlighted slide-menu list row. */
	public static int position = 1;

	public static List<String> FLASH_NEWS = new ArrayList<String>();
	public static List<NewsItem> cachedPostsHomeItem = new ArrayList<NewsItem>();
	/** Ad type -> ads of that type. */
	public static Map<String, List<Ads>> mAdMap = new HashMap<String, List<Ads>>();
	public static final String AD_TYPE_FULLSCREEN = "fullscreen";
	public static final String AD_TYPE_NEWS = "news";

	public static final String FRAGMENT_BUNDLE_KEY = "news_id";
	public static final String FONT_SIZE_KEY = "font_size";
	/**
	 * The three font-size choices, 16, 19 and 22, step by 3.
	 */
	public static final float SIZE_NORMAL_FONT = 16f, SIZE_MEDIUM_FONT = 19f, SIZE_LARGE_FONT = 22f;
	public static final String PUSH_ENABLE_KEY = "push_enable";
	public static final String FACEBOOK_API_KEY = "";
	public static String SMTP_HOST = "smtp.gmail.com";
	public static String SMTP_PORT = "587";
}
