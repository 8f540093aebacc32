/*
 * Opens the site's e-paper page, built from Constants.ENDPOINT, in a WebView with JavaScript on.
 */
package com.belneno.metrovartha.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belneno.metrovartha.R;
import com.belneno.metrovartha.constants.Constants;

/**
 * Shows the site's e-paper page in a WebView.
 */
public class EpaperActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_epaper);
		getSupportActionBar().setTitle("EPAPER");
		WebView webView = (WebView) findViewById(R.id.epaper_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links the page follows inside this WebView rather than
		// handing them to a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(Constants.ENDPOINT + "/epaper");
	}
}
