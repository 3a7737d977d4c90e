package com.fx678.finace.m1010.news;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Links open in the same WebView; the progress bar hides when a page has finished.
 */
class DetailWebViewClient extends WebViewClient {
	final NewsDetailFragment fragment;

	DetailWebViewClient(NewsDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		fragment.uiHandler.sendEmptyMessage(0);
	}
}
