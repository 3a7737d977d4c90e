/*
 * Turns a pushed news string into a system notification. The receiver reads the raw text from the
 * onUDP_push extra and parses it into a FreshNew. It wraps that one item in the single-element
 * list extras that NewsDetailViewFA reads, and builds a notification whose tap opens that detail
 * screen. ImportanceFilter settings then decide whether a sound is attached and whether the
 * notification is posted at all.
 */
package com.fx678.finace.m1005.model;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.fx678.finace.data.FreshNew;
import com.fx678.finace.push.setting.ImportanceFilter;
import com.fx678.finace.fetch.NewsParser;
import com.fx678.finace.m1010.ui.NewsDetailViewFA;
import com.htyoubt.finance.R;

import java.util.ArrayList;

/**
 * 功能说明:实时接收的广播
 * 
 */
public class M1005LiveR extends BroadcastReceiver {

	@Override
	@SuppressLint("ServiceCast")
	public void onReceive(Context context, Intent intent) {
		String news_str = intent.getStringExtra("onUDP_push");
		FreshNew fnew=null;
		if(news_str == null)
		{
			return;
		}
		// Only text that contains both braces is handed to the parser. Any parse exception is
		// swallowed, which leaves fnew null, so the method returns without notifying.
		if(news_str.trim().indexOf("{")>=0 && news_str.trim().indexOf("}")>=0)
		{
			try{
				fnew = new NewsParser().parseNews(news_str.trim());
			}catch(Exception e){
				
			}
		}
		if(fnew == null)
		{
			return;
		}
	
		// Each list holds exactly one entry at index 0, matching news_position 0. The image list
		// gets an empty string, so the detail screen receives no image for pushed items.
		ArrayList<String> news_arr_ids = new ArrayList<String>();
		news_arr_ids.add(fnew.getNewsid());
		
		ArrayList<String> news_arr_titles = new ArrayList<String>();
		news_arr_titles.add(fnew.getNewstitle());
		
		ArrayList<String> news_arr_times = new ArrayList<String>();
		news_arr_times.add(fnew.getPublishtime());
		
		ArrayList<String> news_arr_images = new ArrayList<String>();
		news_arr_images.add("");
		
		
		ArrayList<String> news_arr_columns = new ArrayList<String>();
		news_arr_columns.add("NEWS_KUAI_XUN");
		
		Intent detailIntent = new Intent(context, NewsDetailViewFA.class);
		detailIntent.putStringArrayListExtra("newsData_ids", news_arr_ids);
		detailIntent.putStringArrayListExtra("newsData_titles", news_arr_titles);
		detailIntent.putStringArrayListExtra("newsData_times", news_arr_times);
		detailIntent.putStringArrayListExtra("newsData_images", news_arr_images);
		detailIntent.putStringArrayListExtra("newsData_columns", news_arr_columns);
		detailIntent.putExtra("news_column", "NEWS_KUAI_XUN");
		detailIntent.putExtra("news_position", "0");
		detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
				Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// NOTIFICATION_ID is used both as the request code and in notify. Each new push therefore
		// replaces the previous notification and its PendingIntent extras instead of stacking.
		PendingIntent content = PendingIntent.getActivity(context, NOTIFICATION_ID, detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		  
		  NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ht_default_notify) 
				.setTicker(fnew.getNewstitle())
				.setContentTitle(context.getResources().getString(R.string.app_name)+"-"+"快讯直播")
				.setContentText(fnew.getNewstitle())
				.setContentIntent(content)
				.setAutoCancel(true)
				.setLights(Color.BLUE, 300, 2000)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(fnew.getNewstitle()))
				.setAutoCancel(true)
				;

		// A sound is set only when the stored URI is non-empty and sound is enabled; otherwise the
		// notification is built without one.
		String sound = ImportanceFilter.getSoundUri(context);
		if(!"".equals(sound))
		{
			if(ImportanceFilter.isSoundEnabled(context)){
				builder.setSound(Uri.parse( sound ));
			}
		}
		// Posting needs silent mode off and notifications enabled. If either check fails, the
		// built notification is dropped.
		if(!ImportanceFilter.isSilent(context)){
			if(ImportanceFilter.isNotifyEnabled(context)){
				NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
				notificationManager.notify(NOTIFICATION_ID, builder.build());
			}
		}
	}
	 private	static final int NOTIFICATION_ID = 131618;
}
