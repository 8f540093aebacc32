/*
 * Shows the feedback form. On send, it reads the five text fields at click time and passes them,
 * with the activity, to Settings.sendFeedback. It also clears the action bar menu while the page
 * is shown.
 */
package com.belneno.metrovartha.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belneno.metrovartha.R;

/**
 * Phone feedback page: the form's send button hands the five fields to Settings.sendFeedback.
 */
public class Feedback extends Fragment {
	/**
	 * Kept so that text() can find the fields when a click arrives, after onCreateView has
	 * returned.
	 */
	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		rootView = inflater.inflate(R.layout.fragment_feedback_form, container, false);
		rootView.findViewById(R.id.feedback_send_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Settings.sendFeedback(getActivity(), text(R.id.feed_back_name), text(R.id.feedback_email),
						text(R.id.feedback_subject), text(R.id.feedback_message), text(R.id.feedback_number));
			}
		});
		return rootView;
	}

	private String text(int id) {
		// Reads the field's current contents, so edits made after the view was built are included.
		return ((EditText) rootView.findViewById(id)).getText().toString();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.clear();
	}
}
