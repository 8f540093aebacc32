package com.belneno.metrovartha.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belneno.metrovartha.R;
import com.belneno.metrovartha.constants.Constants;

/**
 * Settings page with the social and web links. On phone it hides the action bar items.
 */
public class ConnectWithUs extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(!Constants.TABLET_MODE);
		return inflater.inflate(R.layout.fragment_connect_with_us, container, false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.clear();
	}
}
