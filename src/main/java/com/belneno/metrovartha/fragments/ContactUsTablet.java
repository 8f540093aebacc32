package com.belneno.metrovartha.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belneno.metrovartha.R;

/**
 * Tablet contact page for the detail pane; same content as the ContactUs activity.
 */
public class ContactUsTablet extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_contact_us, container, false);
	}
}
