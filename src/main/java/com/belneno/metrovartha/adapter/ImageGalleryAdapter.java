/*
 * Binds Gallery items to the row layout given by resource. Each row's image is fetched through the
 * shared image loader, and its title is set only when the layout has a title view. Subclasses
 * change only how the image address is built, by overriding imageUrl.
 */
package com.belneno.metrovartha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belneno.metrovartha.Metrovaartha;
import com.belneno.metrovartha.R;
import com.belneno.metrovartha.domain.Gallery;
import com.belneno.metrovartha.utilities.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Image album rows (or an album's images): the picture and, when the row has gallery_title, the
 * title or comment.
 */
public class ImageGalleryAdapter extends ArrayAdapter<Gallery> {

	/**
	 * The layout inflated for each new row. Reused rows come back through convertView instead.
	 */
	private int resource;
	private DisplayImageOptions options;

	public ImageGalleryAdapter(Context context, int resource, List<Gallery> objects) {
		super(context, resource, objects);
		this.resource = resource;
		// Loading and empty addresses show the placeholder, and a failed load shows
		// ic_remove_image. Images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.place_holder_pic)
				.showImageForEmptyUri(R.drawable.place_holder_pic)
				.showImageOnFail(R.drawable.ic_remove_image)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
	}

	/** The sized image address for a row's thumbUrl. */
	protected String imageUrl(String thumbUrl) {
		return Utilities.galleryImageURLGenerator(thumbUrl);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		Gallery gallery = getItem(position);
		Metrovaartha.getImageLoader().displayImage(imageUrl(gallery.getThumbUrl()),
				(ImageView) convertView.findViewById(R.id.gallery_image), options);
		TextView title = (TextView) convertView.findViewById(R.id.gallery_title);
		// Layouts without gallery_title, such as a plain image grid, skip the title instead of
		// failing.
		if (title != null)
			title.setText(gallery.getTitle());
		return convertView;
	}
}
