package com.fx678.finace.m1010.news;

import android.os.Handler;
import android.os.Message;

/**
 * 931: mark the tapped id (obj) read, then redraw read states. 932: redraw read states.
 */
class ListHandler extends Handler {
	final NewsListFragment fragment;

	ListHandler(NewsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 931:
			fragment.markRead((String) msg.obj);
			fragment.markReadStates();
			break;
		case 932:
			fragment.markReadStates();
			break;
		}
	}
}
