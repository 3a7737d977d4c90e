/*
 * Fetches the home news list off the UI thread and publishes it to A1001HomeNewsF. onPreExecute
 * prepares the parser, the HTTP client and the current time on the UI thread. doInBackground
 * requests the signed URL and keeps a response only if its status is "0". onPostExecute derives
 * the fragment's row boundaries and refreshes its adapter.
 */
package com.fx678.finace.a1001.ui;

import android.os.AsyncTask;

import com.fx678.finace.MyApplication;
import com.fx678.finace.a1001.model.NewsResponse2;
import com.fx678.finace.fetch.HttpFetcher;
import com.fx678.finace.fetch.NewsParser;
import com.fx678.finace.fetch.Util;

public class HomeNewsTask extends AsyncTask<String, Void, Void> {

	final A1001HomeNewsF fragment;
	private String time;
	private NewsParser parser;
	private HttpFetcher client;

	public HomeNewsTask(A1001HomeNewsF fragment) {
		this.fragment = fragment;
	}

	// 请求首页新闻列表并解析
	protected Void doInBackground(String... params) {
		try {

			String url = "http://api.example/news/list.php?s=YOUR_SOURCE_ID"
					+ "&cid=newst1&last=0" + "&time="
					+time
					+ "&key="
					+ fragment.buildSign(time);

			MyApplication.logger.log("home news url->" + url);

			// Any exception or a status other than "0" leaves newsData as it was, so handleResult
			// sees the previous response or the empty one.
			NewsResponse2 response = parser.parseNewsResponse(client.fetch(url));
			if ("0".equals(response.getStatus())) fragment.newsData = response;
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		handleResult(result);
	}

	protected void handleResult(Void result) {
		super.onPostExecute(result);
		if ("0".equals(fragment.newsData.getStatus())) {
			// 注意广告和公告内容是在数据获取之后添加
			fragment.totalCount = fragment.newsData.getNotices().size() + fragment.newsData.getTopNews().size() + fragment.newsData.getItems().size() + 2;

			fragment.headerCount = 2;
			// With 1 notice, 5 top news and 10 items: totalCount is 1+5+10+2 = 18, topNewsStart is
			// 2+1+1 = 4, and topNewsEnd is 4+5+1 = 10.
			fragment.topNewsStart = fragment.headerCount + fragment.newsData.getNotices().size() + 1;
			fragment.topNewsEnd = fragment.topNewsStart + fragment.newsData.getTopNews().size() + 1;

			fragment.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		parser = new NewsParser();
		client = new HttpFetcher();
		// time is set here, before doInBackground builds both the URL and the signature from it.
		time = Util.currentUnixTime(fragment.getActivity());
	}
}
