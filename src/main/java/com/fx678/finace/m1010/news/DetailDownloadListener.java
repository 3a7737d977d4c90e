/*
 * Hands any download that a detail page starts to the browser through WebNavigator.
 */
package com.fx678.finace.m1010.news;

import android.webkit.DownloadListener;

import com.fx678.finace.fetch.WebNavigator;

/**
 * A download link in the page opens in the browser.
 */
class DetailDownloadListener implements DownloadListener {
	final NewsDetailFragment fragment;

	DetailDownloadListener(NewsDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		// Without an attached activity there is no context for the browser, so the download is
		// dropped.
		if (fragment.getActivity() != null) {
			new WebNavigator().loadInBrowser(url, fragment.getActivity());
		}
	}
}
