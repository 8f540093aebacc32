package com.belneno.metrovartha;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.belneno.metrovartha.constants.Constants;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * The application: decides the device flags once and sets up the image loader (memory cache and a
 * disk cache in the app's cache folder).
 */
public class Metrovaartha extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		Constants.TABLET_MODE = (getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		Constants.SUPPORT_UNICODE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.memoryCache(new LruMemoryCache(4 * 1024 * 1024))
				.diskCache(new UnlimitedDiskCache(new File(getCacheDir(), "images")))
				.defaultDisplayImageOptions(options).build();
		// The loader is a JVM singleton; a new application (e.g. a new test) replaces the old setup.
		if (ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().destroy();
		ImageLoader.getInstance().init(config);
	}

	public static ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	public static Context getContext() {
		return context;
	}
}
