package com.fx678.finace.a1001.ui;

/**
 * Passes a click on an ad slot to the fragment's handleClick, as any row click.
 */
final class TopNewsAdClickListener extends TopNewsClickListener {

	TopNewsAdClickListener(NewsAdapter adapter, int position) {
		super(adapter, position);
	}
}
