/*
 * Feeds a WebView's loading progress into the progress bar of the NewsDetailFragment it was built
 * with.
 */
package com.fx678.finace.m1010.news;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's loading progress in the progress bar.
 */
class DetailChromeClient extends WebChromeClient {
	final NewsDetailFragment fragment;

	DetailChromeClient(NewsDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// When the bar is null, the update is dropped.
		if (fragment.progressBar != null) {
			fragment.progressBar.setProgress(newProgress);
		}
	}
}
