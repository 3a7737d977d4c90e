/*
 * Handles one news page response for NewsListFragment. A page of "0" replaces the fragment's list,
 * and any other page is appended. Every item then gets this callback's column and read state 0
 * before markReadStates reapplies the stored read ids. When fewer than 30 items arrive, the footer
 * text is set to noMoreText, which stops further paging.
 */
package com.fx678.finace.m1010.news;

import android.view.View;

import com.fx678.finace.m1010.data.NewsResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class NewsCallback implements Callback {
	final NewsListFragment fragment;
	final String page, newsColumn;

	NewsCallback(NewsListFragment fragment, String page, String newsColumn) {
		this.fragment = fragment;
		this.page = page;
		this.newsColumn = newsColumn;
	}
	
	@Override
	public void failure(RetrofitError error) {
		fragment.showError("（●—●）您的网络环境比较差..."); 
	}

	@Override
	public void success(Object result, Response response) {
		handleResponse((NewsResponse) result, response);
	}

	public void handleResponse(NewsResponse result, Response response) {

		// A code other than "0" shows the server message in the footer and leaves the list
		// unchanged.
		if (!result.getCode().equals("0")) { 
			fragment.showError(result.getMsg());
		} else {
			// 是否远程存在新闻
			if (result.getList().size() < 30) {
				fragment.showError(fragment.noMoreText);
			} else {
				fragment.showError("更多...");
			}

			if (page.equals("0") || fragment.newsList == null) {
				fragment.newsList = result.getList();
			} else {
				fragment.newsList.addAll(result.getList());
			}

			for (NewsResponse.News news : fragment.newsList) {
				news.setNewsColumn(newsColumn);
				news.setReadState(0);
			}
			
			fragment.markReadStates();

			if (fragment.adapter != null) {
				fragment.adapter.notifyDataSetChanged();
			}
			fragment.footView.setVisibility(View.VISIBLE);
		}
		
	}

}
