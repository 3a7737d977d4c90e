package com.fx678.finace.a1001.ui;

import android.view.View;

/**
 * Passes a click on a row view to the fragment's handleClick with the row position.
 */
class TopNewsClickListener implements View.OnClickListener {

	private final NewsAdapter adapter;
	private final int position;

	TopNewsClickListener(NewsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.handleClick(v, position);
	}
}
