/*
 * Builds the home news list. onResume starts HomeNewsTask, which fetches the list in the
 * background, stores it in newsData, recomputes the row boundaries and asks NewsAdapter to redraw.
 * NewsAdapter reads those boundaries, the shared inflater and the ad titles straight from this
 * fragment. handleClick receives taps on rows and opens a notice, an ad page or a news detail
 * screen.
 */
package com.fx678.finace.a1001.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.fx678.finace.a1001.model.NewsItem;
import com.fx678.finace.a1001.model.NewsResponse2;
import com.fx678.finace.activitys.WebView_baseA;
import com.fx678.finace.data.source.DataSource;
import com.fx678.finace.fetch.HashUtil;
import com.fx678.finace.fetch.Util;
import com.fx678.finace.fetch.WebNavigator;
import com.fx678.finace.m1010.ui.NewsDetailViewFA;
import com.htyoubt.finance.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class A1001HomeNewsF extends Fragment {

	private ListView listView;
	NewsResponse2 newsData;
	LayoutInflater inflater;
	NewsAdapter adapter;
	private WebNavigator webNavigator;

	private SharedPreferences prefs;
	/**
	 * Each slot's url and title stay null unless loadAdConfig finds that slot's key entry.
	 */
	String adUrlT1,adTitleT1;
	private String adUrlT2;
	String adTitleT2;
	String adUrlT3,adTitleT3;

	/** 内存缓存 */
	private static final int maxMemory = (int) Runtime.getRuntime().maxMemory();
	/**
	 * One fifth of the maximum heap that Runtime reports.
	 */
	private static final int cacheSize = maxMemory / 5;
	public static LruCache<String, Bitmap> imageCache = new BitmapCache(cacheSize);

	private DataSource dataSource;

	/**
	 * Boundaries used until the first successful load; with totalCount 0 and both top news bounds
	 * at -1, the adapter shows only the header and the spacer row.
	 */
	int headerCount = 2;
	int topNewsStart = -1;
	int topNewsEnd = -1;
	int totalCount = 0;

	private void loadNews() {
		HomeNewsTask task = new HomeNewsTask(this);
		// From Honeycomb on, plain execute runs tasks one at a time, so the thread pool is named
		// explicitly; the null parameters are never read.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null);
		} else {
			task.execute(new String[] { null, null });
		}
	}

	private void initListView(View view) {
		listView = (ListView) view.findViewById(R.id.listview);
		listView.setAdapter(adapter);
	}

	/**
	 * 加载图片通用方法
	 * 
	 * @param url
	 * @param view
	 * @param defaultImageResource
	 *            默认的图片
	 */
	final void loadImage(String url, ImageView view, int defaultImageResource) {
		Glide.with(this).load(url).placeholder(defaultImageResource).into(view);
	}

	private void loadAdConfig() {
		// MODE_MULTI_PROCESS rereads the file, so values written by another process are seen.
		prefs = getActivity().getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);
		// A slot is read only when its key entry equals the slot name; a missing title then falls
		// back to "jsonkey".
		if ("ADVERT_HOME_T1".equals(prefs.getString("keyADVERT_HOME_T1", ""))) {
			adUrlT1 = prefs.getString("urlADVERT_HOME_T1", "");
			adTitleT1 = prefs.getString("titleADVERT_HOME_T1", "jsonkey");
		}
		if ("ADVERT_HOME_T2".equals(prefs.getString("keyADVERT_HOME_T2", ""))) {
			adUrlT2 = prefs.getString("urlADVERT_HOME_T2", "");
			adTitleT2 = prefs.getString("titleADVERT_HOME_T2", "jsonkey");
		}
		if ("ADVERT_HOME_T3".equals(prefs.getString("keyADVERT_HOME_T3", ""))) {
			adUrlT3 = prefs.getString("urlADVERT_HOME_T3", "");
			adTitleT3 = prefs.getString("titleADVERT_HOME_T3", "jsonkey");
		}
	}

	/**
	 * Hashes the source id, channel "newst1", last "0", Util.identity(time) and the sign key, in
	 * that order; the request in HomeNewsTask sends the same channel, last and time.
	 */
	public String buildSign(String time) {
		StringBuilder builder = new StringBuilder();
		builder.append("YOUR_SOURCE_ID");
		builder.append("newst1");
		builder.append("0");
		builder.append(Util.identity(time));
		builder.append("YOUR_SIGN_KEY");
		return HashUtil.hash(builder.toString());
	}

	public void handleClick(View v, int position) {
		switch (v.getId()) {
		case R.id.notice_title:
			Intent intent = new Intent(getActivity(), WebView_baseA.class);
			// The adapter attaches this listener only when notices is non-empty, so index 0
			// exists.
			intent.putExtra("web_url", newsData.getNotices().get(0).getUrl());
			intent.putExtra("web_title", "公告");
			startActivity(intent);
			break;

		case R.id.ad_remind:
			MobclickAgent.onEvent(getActivity(), "ADVERT_HOME_T3");
			webNavigator.openWebPage(getActivity(), adUrlT3, adTitleT3);
			break;

		case R.id.layout_topnews:
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			// Top news rows start at topNewsStart, so position 4 with topNewsStart 4 opens index
			// 0.
			NewsItem newsItem = newsData.getTopNews().get(position - topNewsStart);
			openNewsDetail(newsItem.getId(), newsItem.getTitle(), newsItem.getTime(), newsItem.getImage());
			break;

		case R.id.ad_topnews:
			MobclickAgent.onEvent(getActivity(), "ADVERT_HOME_T2");
			webNavigator.openWebPage(getActivity(), adUrlT2, adTitleT2);
			break;

		case R.id.vf:
			MobclickAgent.onEvent(getActivity(), "ADVERT_HOME_T1");
			webNavigator.openWebPage(getActivity(), adUrlT1, adTitleT1);
			break;
			
		}
	}

	/**
	 * Wraps the single item into one-element lists under each newsData_* key and tags it with
	 * column "NEWS_TOU_TIAO" and position "0", passed as a string.
	 */
	public void openNewsDetail(String id, String title, String publishAt, String image) {
		ArrayList<String> ids = new ArrayList<String>();
		ids.add(id);
		ArrayList<String> titles = new ArrayList<String>();
		titles.add(title);
		ArrayList<String> publish_ats = new ArrayList<String>();
		publish_ats.add(publishAt);
		ArrayList<String> imgs = new ArrayList<String>();
		imgs.add(image);

		ArrayList<String> columns = new ArrayList<String>();
		columns.add("NEWS_TOU_TIAO");

		Intent intent = new Intent(getActivity(), NewsDetailViewFA.class);
		intent.putStringArrayListExtra("newsData_ids", ids);
		intent.putStringArrayListExtra("newsData_titles", titles);
		intent.putStringArrayListExtra("newsData_times", publish_ats);
		intent.putStringArrayListExtra("newsData_images", imgs);
		intent.putStringArrayListExtra("newsData_columns", columns);

		intent.putExtra("news_column", "NEWS_TOU_TIAO");
		intent.putExtra("news_position", "0");

		startActivity(intent);
		// Zero for both animations turns off the open transition.
		getActivity().overridePendingTransition(0, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.a1001homenewsf, container, false);
		// An empty response, with null status and lists, lets the adapter and the task read
		// newsData before the first load.
		newsData = new NewsResponse2();
		this.inflater = LayoutInflater.from(getActivity());
		adapter = new NewsAdapter(this);
		webNavigator = new WebNavigator();
		dataSource = new DataSource();

		// The ad fields are filled before the adapter is attached to the list.
		loadAdConfig();
		initListView(view);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume starts a new fetch, so coming back to the screen refreshes the list.
		loadNews();
	}

}
