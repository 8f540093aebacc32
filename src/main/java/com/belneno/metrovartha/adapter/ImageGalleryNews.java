package com.belneno.metrovartha.adapter;

import android.content.Context;

import com.belneno.metrovartha.domain.Gallery;

import java.util.List;

/**
 * A story's inline images, shown in the grid under its text.
 */
public class ImageGalleryNews extends ImageGalleryDetailAdapter {

	public ImageGalleryNews(Context context, int resource, List<Gallery> objects) {
		super(context, resource, objects);
	}
}
