/*
 * Keeps a UDP listener running in the background and relays each received message as an app-local
 * broadcast. onCreate builds the UdpClient with this service as its listener, runs
 * AppBootstrap.init, then starts the client; onDestroy stops it. Every message is parsed here
 * once. Its importance level and the night-mode setting decide whether the raw text is broadcast
 * for the receiver to turn into a notification.
 */
package com.fx678.finace.m1005.model;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.format.Time;

import com.fx678.finace.callback.UdpListener;
import com.fx678.finace.data.FreshNew;
import com.fx678.finace.push.setting.ImportanceFilter;
import com.fx678.finace.fetch.AppBootstrap;
import com.fx678.finace.fetch.NewsParser;
import com.fx678.finace.udp.UdpClient;

/**
 * 功能说明: 服务. 服务启动--开始接收数据
 * 
 */

public class M1005LiveS extends Service implements UdpListener {
	private UdpClient udpClient;

	@Override
	public void onCreate() {
		super.onCreate();
		udpClient = new UdpClient(null, this, null,null);
		AppBootstrap.init(); 
		udpClient.start();
	}

	@Override
	public void onDestroy() {
		udpClient.stop();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service after it is killed, which restarts
		// the UDP client through onCreate.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onUdpMessage(String message) {
		broadcastNews(message.trim());
	}

	/** 发送广播 */
	private void broadcastNews(String news) {
		Intent broadcast = new Intent();
		broadcast.setAction("com.htyoubt.finance.broadcastreceiver.liveudp");
		// setPackage limits delivery to receivers inside this app.
		broadcast.setPackage(getPackageName());
		broadcast.putExtra("onUDP_push", news);
		FreshNew fnew = null;

		if (news.trim().indexOf("{") >= 0 && news.trim().indexOf("}") >= 0) {
			try {
				fnew = new NewsParser().parseNews(news.trim());
			} catch (Exception e) {

			}
		}

		// Messages that fail to parse are never broadcast.
		if (fnew != null) {
			// Levels 1 to 3 each need their own allowed flag; any other level skips that check. In
			// every branch, night mode suppresses the hours 22 to 7: h=22 or h=7 returns early,
			// while h=8 through h=21 is sent.
			switch (fnew.getImportantlevel()) {
			case 1:
				if (ImportanceFilter.isLevel1Allowed(getApplicationContext())) {
					if (ImportanceFilter
							.isNightModeOn(getApplicationContext())) {
						// 当前时间
						Time t = new Time();
						t.setToNow();
						int h = t.hour; // 0-23
						if (h > 21 || h < 8) {
							return;
						}
					}
					sendBroadcast(broadcast);
				}
				break;
			case 2:
				if (ImportanceFilter.isLevel2Allowed(getApplicationContext())) {
					if (ImportanceFilter
							.isNightModeOn(getApplicationContext())) {
						// 当前时间
						Time t = new Time();
						t.setToNow();
						int h = t.hour; // 0-23
						if (h > 21 || h < 8) {
							return;
						}
					}
					sendBroadcast(broadcast);
				}
				break;
			case 3:
				if (ImportanceFilter.isLevel3Allowed(getApplicationContext())) {
					if (ImportanceFilter
							.isNightModeOn(getApplicationContext())) {
						// 当前时间
						Time t = new Time();
						t.setToNow();
						int h = t.hour; // 0-23
						if (h > 21 || h < 8) {
							return;
						}
					}
					sendBroadcast(broadcast);
				}
				break;
			default:
				if (ImportanceFilter
						.isNightModeOn(getApplicationContext())) {
					// 当前时间
					Time t = new Time();
					t.setToNow();
					int h = t.hour; // 0-23
					if (h > 21 || h < 8) {
						return;
					}
				}
				sendBroadcast(broadcast);
				break;
			}

		}
	}

}
