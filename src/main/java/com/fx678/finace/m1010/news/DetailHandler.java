/*
 * Hides the detail fragment's progress bar when it receives message 0 on its looper.
 */
package com.fx678.finace.m1010.news;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 0: the page has finished, so the progress bar hides.
 */
class DetailHandler extends Handler {
	final NewsDetailFragment fragment;

	DetailHandler(NewsDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other message codes and a null bar are ignored.
		if (msg.what == 0 && fragment.progressBar != null) {
			fragment.progressBar.setVisibility(View.GONE);
		}
	}
}
