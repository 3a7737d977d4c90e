/*
 * Lists the news of one column and pages through it. Items come from the server or, for the
 * favourites column, from NewsDbHelper. onViewCreated sets up the prefs, the database helper, the
 * column and the views, then loads page "0". NewsCallback and NewsAdapter read and write newsList,
 * footText and adapter directly. Read ids are kept in SharedPreferences as one comma-separated
 * string: markRead writes it, and markReadStates applies it to items.
 */
package com.fx678.finace.m1010.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fx678.finace.callback.NewsHostCallback;
import com.fx678.finace.fetch.HashUtil;
import com.fx678.finace.fetch.Util;
import com.fx678.finace.m1010.db.NewsDbHelper;
import com.fx678.finace.m1010.data.NewsResponse;
import com.fx678.finace.m1010.ui.NewsDetailViewFA;
import com.fx678.finace.network.ApiClient;
import com.htyoubt.finance.R;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	private static final String readfile = "prefs_read_news";

	private ListView listView;
	List<NewsResponse.News> newsList;

	NewsAdapter adapter;
	TextView footText;
	int textColorSub;
	String column = null;
	/**
	 * Item clicks send message 931 with a news id, and onResume sends 932.
	 */
	final Handler handler = new ListHandler(this);

	View footView;
	String noMoreText = "已全部加载完!";
	private SharedPreferences prefs;
	private NewsDbHelper dbHelper;

	private SwipeRefreshLayout refreshLayout;
	private ProgressBar footProgress;
	private NewsHostCallback hostCallback; 

	private void initViews(View view) {

		adapter = new NewsAdapter(this);
		listView = (ListView) view.findViewById(R.id.newslistview);

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		footView = inflater.inflate(R.layout.freshnewsfoot, null, false);
		footText = (TextView) footView.findViewById(R.id.newsmore);
		footProgress = (ProgressBar) footView.findViewById(R.id.newsmore_pb);
		footText.setVisibility(View.GONE);
		
		// The favourites column gets no footer, so it shows no load messages and cannot page.
		if (!column.equals("NEWS_SHOU_CANG")) {
			listView.addFooterView(footView);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NewsItemClickListener(this));
	}

	void loadImage(String url, ImageView view, int placeholder) {
		Glide.with(this).load(url).placeholder(placeholder).into(view);
	}

	// 加载新闻
	void loadNews(final String col, String nid) {
		showLoading();
		
		// Favourites come from the local database instead of the API, so nid is ignored there.
		if ("NEWS_SHOU_CANG".equals(col)) {
			showFavorites();
		} else {

			String time = Util.currentUnixTime(getActivity());

			// The request carries the current time and a signature. NewsCallback receives nid as
			// its page, so "0" replaces the list and any other id appends to it.
			ApiClient.getInstance().newsResponse("YOUR_API_KEY", col, nid,
					time, buildSign(time, col, nid), new NewsCallback(this, nid, col));
		}
	}

	//ui!
	final void showError(String err) {
		// Any exception, such as one from a null hostCallback or from views cleared in onDestroy,
		// is swallowed so that a late callback does not crash the screen.
		try {
			hostCallback.hideProgress();
			refreshLayout.setRefreshing(false);
			this.footText.setText(err);
			footText.setVisibility(View.VISIBLE);
			footProgress.setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}

	
	private void showLoading() {
		this.hostCallback.showProgress();
		footText.setVisibility(View.GONE);
		this.footProgress.setVisibility(View.VISIBLE);
	}
	
	private void showFavorites() {
		this.newsList = this.dbHelper.getFavoriteNews();
		hostCallback.hideProgress();
		refreshLayout.setRefreshing(false); 
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	 
	
	/**
	 * The signature is the hash of a fixed prefix, type, nid, Util.identity(time) and a fixed
	 * suffix joined in that order; changing the order changes the hash.
	 */
	public String buildSign(String time,String type, String nid) {
		String sign = "YOUR_API_KEY"+type+nid+
				Util.identity(time)+"YOUR_SIGN_SECRET";
		return HashUtil.hash(sign);
	}

	@Override
	public void onRefresh() {
		if (newsList != null) {
			// Clearing the list before reloading page "0" empties the screen while the fresh first
			// page loads.
			this.newsList.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		loadNews(this.column, "0");
	}

	 // 标记为已读新闻
	public void markRead(String aid) {
		String reads;
		if (adapter != null && newsList != null) {
			// Ids are stored with a leading comma: "" becomes ",12", then ",12,34".
			reads = prefs.getString("read_news_id", "");
			// Adding a trailing comma lets each id be matched as ",id,". For example, ",12,34,"
			// contains ",34," but not ",3,", so an id that is a prefix of another never counts as
			// read.
			if (!(reads + ",").contains("," + aid + ",")) {
				reads = reads + "," + aid;
				prefs.edit().putString("read_news_id", reads).commit();
			}
		}
	}

	
	 /**
	  * Passes only the tapped item, as one-element lists, in the same extras the push receiver
	  * uses. news_column is taken from that item's column.
	  */
	 public void openDetail( List<NewsResponse.News> newsList, int newsIndex )
	 {
		 ArrayList<String> news_arr_ids = new ArrayList<String>();
		 ArrayList<String> news_arr_titles= new ArrayList<String>();
		 ArrayList<String> news_arr_times= new ArrayList<String>();
		 ArrayList<String> news_arr_images= new ArrayList<String>();
		 ArrayList<String> news_arr_columns= new ArrayList<String>();

		 // 由新闻标题过渡到新闻内容
		 news_arr_ids.add( newsList.get(newsIndex).getNewsID() );
		 news_arr_titles.add( newsList.get(newsIndex).getNewsTitle() );
		 news_arr_times.add( newsList.get(newsIndex).getNewsTime());
		 news_arr_images.add( newsList.get(newsIndex).getFirstColImage() );
		 news_arr_columns.add( newsList.get(newsIndex).getNewsColumn() );
		 
		 Intent detailIntent = new Intent(getActivity(), NewsDetailViewFA.class);
		 
		 Bundle b = new Bundle();
		 b.putStringArrayList("newsData_ids", news_arr_ids);
		 b.putStringArrayList("newsData_titles", news_arr_titles);
		 b.putStringArrayList("newsData_times", news_arr_times);
		 b.putStringArrayList("newsData_images", news_arr_images);
		 b.putStringArrayList("newsData_columns", news_arr_columns);
		 b.putString("news_column", news_arr_columns.get( 0 ));
		 detailIntent.putExtras( b );
		 startActivity(detailIntent);
	}
	 
	 
	/**
	 * Sets readState 1 on every item whose id is one of the stored ids. It never clears a
	 * state, so callers reset the states to 0 first.
	 */
	public synchronized void markReadStates() {
		String reads;
		if (adapter != null && newsList != null && newsList.size() > 0) {
			reads = prefs.getString("read_news_id", "");
			for (int i = 0; i < newsList.size(); i++) {
				if ((reads + ",").contains("," + newsList.get(i).getNewsID() + ",")) {
					newsList.get(i).setReadState(1);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	 
	 

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity act) {
		super.onAttach(act);
		try{
			// If the host does not implement NewsHostCallback, the exception is swallowed and
			// hostCallback stays unset.
			hostCallback = (NewsHostCallback) act;
		}catch(Exception ex){
			
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.m1010_tab_news_f, container, false);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The views are dropped here; showError's catch absorbs calls that arrive afterwards.
		footText =null;
		footProgress = null;
		listView = null;
		refreshLayout = null;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Favourites are reread from the database on every resume, so items removed on the detail
		// screen are gone on return.
		if (column.equals("NEWS_SHOU_CANG")) {
			showFavorites();
		}
		handler.sendEmptyMessage(932);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		textColorSub = getResources().getColor(R.color.text_color_dark_sub);
		// MODE_MULTI_PROCESS makes these prefs pick up read ids written from other processes.
		prefs = getActivity().getSharedPreferences(readfile,
				Context.MODE_MULTI_PROCESS);
		dbHelper = new NewsDbHelper(getActivity());
		// column must be set before initViews and loadNews, which both read it.
		column = getArguments().getString("news_column");
		
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_600),getResources().getColor(R.color.orange_600),getResources().getColor(R.color.orange_600),getResources().getColor(R.color.orange_600) );
		
		initViews( view );
		loadNews(column, "0");
	}
	 
}
