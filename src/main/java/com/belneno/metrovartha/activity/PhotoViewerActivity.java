/*
 * Shows a set of images, one per page. The caller sets the start index through the static setter
 * before starting the activity, and the pager builds an ImageGallerySlide for each address in the
 * "url" extra.
 */
package com.belneno.metrovartha.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.ActionBarActivity;

import com.belneno.metrovartha.R;
import com.belneno.metrovartha.fragments.ImageGallerySlide;
import com.belneno.metrovartha.utilities.NonSwipeableViewPager;

/**
 * Full-screen photo viewer: pages through the "url" extra (String[]) starting at the image set by
 * setImage_index.
 */
public class PhotoViewerActivity extends ActionBarActivity {
	/**
	 * This is static, not an Intent extra, so it must be set before the activity starts and keeps
	 * its value until set again.
	 */
	static int image_index;

	public static void setImage_index(int index) {
		image_index = index;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_viewer);
		final String[] urls = getIntent().getStringArrayExtra("url");
		NonSwipeableViewPager pager = (NonSwipeableViewPager) findViewById(R.id.photo_pager);
		pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				Bundle args = new Bundle();
				args.putString("url", urls[position]);
				Fragment fragment = new ImageGallerySlide();
				fragment.setArguments(args);
				return fragment;
			}

			@Override
			public int getCount() {
				return urls.length;
			}
		});
		// Set after the adapter so the pager has pages to move to. For example, with 5 urls and
		// index 2 it opens on the third image.
		pager.setCurrentItem(image_index);
	}
}
