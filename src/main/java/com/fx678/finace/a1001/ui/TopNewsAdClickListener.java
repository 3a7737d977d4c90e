package com.fx678.finace.a1001.ui;

import android.view.View;

/**
 * Passes a click on the top news ad to the fragment's handleClick with the row position.
 */
final class TopNewsAdClickListener implements View.OnClickListener {

	private final NewsAdapter adapter;
	private final int position;

	TopNewsAdClickListener(NewsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.handleClick(v, position);
	}
}
