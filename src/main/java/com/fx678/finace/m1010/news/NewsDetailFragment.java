/*
 * Shows one news article in a WebView and lets the user toggle it as a favourite. onCreateView
 * reads the id, column, title, time and image from the arguments and builds the detail URL from
 * the column and id. It also fills a NewsModel, which is the object stored when the item is added
 * to favourites. The options menu reads the favourite ids from NewsDbHelper to label the favourite
 * item.
 */
package com.fx678.finace.m1010.news;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.fx678.finace.m1010.db.NewsDbHelper;
import com.fx678.finace.m1010.api.NewsUrlBuilder;
import com.fx678.finace.m1010.data.NewsModel;
import com.htyoubt.finance.R;

import java.util.ArrayList;

public class NewsDetailFragment extends Fragment {
	 private String newsId;
	 NewsModel newsModel;
	 
	 WebView webView;
	 ProgressBar progressBar;
	 
	 String newsTitle, newsUrl;
	 String newsColumn;
	 
	 final Context hostActivity = getActivity();
	 final Handler uiHandler = new DetailHandler(this);
	private NewsDbHelper dbHelper;
	private MenuItem favMenuItem;
	private NewsUrlBuilder urlBuilder;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper is created in onCreate so that the menu callbacks, which query and update
		// favourites, can use it.
		dbHelper = new NewsDbHelper(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		urlBuilder = new NewsUrlBuilder( getActivity() );
		View root = inflater.inflate(R.layout.m1010_newsdetailview_viewpager, container, false); 
		
		progressBar = (ProgressBar) root.findViewById(R.id.pb);
		newsId = getArguments().getString("news_id");
		newsColumn = getArguments().getString("news_column");
		newsUrl = urlBuilder.buildDetailUrl(newsColumn, newsId);
		newsTitle = getArguments().getString("news_title");

		newsModel = new NewsModel();
		newsModel.setNews_id(newsId);
		newsModel.setNews_title(newsTitle);
		newsModel.setNews_time(getArguments().getString("news_time"));
		newsModel.setNews_image(getArguments().getString("news_image"));

		webView = (WebView) root.findViewById(R.id.webview);
		// JavaScript, zoom, a wide viewport and overview mode let the page script run and let the
		// page fit the screen width on first load.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new DetailWebViewClient(this));
		webView.setWebChromeClient(new DetailChromeClient(this));
	    webView.getSettings().setSupportZoom(true);
	    webView.getSettings().setUseWideViewPort(true);
	    webView.getSettings().setLoadWithOverviewMode(true);
	    webView.setDownloadListener( new DetailDownloadListener(this) );
	    // The runnable is queued on the WebView and runs later on the UI thread, after the fields
	    // above have been set.
	    webView.post(new DetailPostRunnable(this));
		return root;
	}
 
	
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		if(getActivity() != null){
			getActivity().getMenuInflater().inflate(R.menu.m1010_detail_vp, menu);
			favMenuItem = menu.findItem(R.id.m1010_fav);
			updateFavoriteMenu();
		}
	}

	
	/** The favourite item adds the shown item to the favourites or removes it. */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.m1010_fav) {
			return super.onOptionsItemSelected(item);
		}
		// Membership is read from the database on each tap, so the toggle follows the stored state
		// rather than the menu title.
		if (dbHelper.getFavoriteIds().contains(newsId)) {
			dbHelper.removeFavorite(newsId);
			item.setTitle(R.string.m1010_fav_add);
		} else {
			dbHelper.addFavorite(newsModel);
			item.setTitle(R.string.m1010_fav_remove);
		}
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	

	@Override
	public void onResume() {
		super.onResume();
	}

	//更新标题栏
	public void updateFavoriteMenu(){
		ArrayList<String> favIds = dbHelper.getFavoriteIds();
		// Only the favourite case changes the title; otherwise the title stays as the inflated
		// menu set it. favMenuItem is null until the menu has been created.
		if(favMenuItem != null && favIds.contains(newsId)){
			favMenuItem.setTitle(  "取消收藏"  );
		}
	}
}
