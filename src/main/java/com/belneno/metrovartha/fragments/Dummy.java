/*
 * Puts an empty FrameLayout in the detail pane, so the pane holds a fragment with nothing to show.
 */
package com.belneno.metrovartha.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Blank detail pane.
 */
public class Dummy extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(getActivity());
	}
}
