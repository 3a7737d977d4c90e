package com.fx678.finace.m1010.news;

/**
 * Loads the item's detail page once the WebView is attached.
 */
class DetailPostRunnable implements Runnable {
	final NewsDetailFragment fragment;

	DetailPostRunnable(NewsDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.webView.loadUrl(fragment.newsUrl);
	}
}
