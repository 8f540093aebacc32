/*
 * Loads the address passed in the "url" extra into a WebView with JavaScript enabled.
 */
package com.belneno.metrovartha.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belneno.metrovartha.R;

/**
 * Plays a video by showing its YouTube page (the "url" extra) in a WebView.
 */
public class VideoViewerActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_viewer);
		WebView webView = (WebView) findViewById(R.id.video_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// The chrome client receives the page's browser-UI callbacks, and the plain WebViewClient
		// keeps followed links inside this view.
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
