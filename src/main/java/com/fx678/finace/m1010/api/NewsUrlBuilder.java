package com.fx678.finace.m1010.api;

import android.content.Context;

import com.htyoubt.finance.R;

/**
 * Builds the URL of a news item's detail page on the news server.
 */
public class NewsUrlBuilder {
	private final String base;

	public NewsUrlBuilder(Context context) {
		base = context.getString(R.string.m1010_detail_url);
	}

	public String buildDetailUrl(String column, String id) {
		return base + column + "/" + id + ".html";
	}
}
