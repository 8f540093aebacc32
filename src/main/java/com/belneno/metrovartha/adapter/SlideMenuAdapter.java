package com.belneno.metrovartha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belneno.metrovartha.R;
import com.belneno.metrovartha.constants.Constants;

/**
 * Slide menu rows. The list has a header at row 0, so item i is list row i + 1; the row equal to
 * Constants.position is highlighted.
 */
public class SlideMenuAdapter extends ArrayAdapter<String> {

	private int resource;

	public SlideMenuAdapter(Context context, int resource, String[] titles) {
		super(context, resource, titles);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		((TextView) convertView.findViewById(R.id.home_navigation_item_title)).setText(getItem(position));
		boolean selected = position + 1 == Constants.position;
		convertView.findViewById(R.id.layout_list_item).setBackgroundResource(
				selected ? R.color.selected_listview_item : 0);
		convertView.findViewById(R.id.item_selected_indicator).setVisibility(
				selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
