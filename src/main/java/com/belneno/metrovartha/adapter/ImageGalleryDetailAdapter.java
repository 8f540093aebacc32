/*
 * Shows the same rows as ImageGalleryAdapter, but getView builds each image address with
 * galleryDetailImageURLGenerator through the overridden imageUrl hook.
 */
package com.belneno.metrovartha.adapter;

import android.content.Context;

import com.belneno.metrovartha.domain.Gallery;
import com.belneno.metrovartha.utilities.Utilities;

import java.util.List;

/**
 * An album's images (tablet article pane), sized by galleryDetailImageURLGenerator.
 */
public class ImageGalleryDetailAdapter extends ImageGalleryAdapter {

	public ImageGalleryDetailAdapter(Context context, int resource, List<Gallery> objects) {
		super(context, resource, objects);
	}

	@Override
	protected String imageUrl(String thumbUrl) {
		return Utilities.galleryDetailImageURLGenerator(thumbUrl);
	}
}
