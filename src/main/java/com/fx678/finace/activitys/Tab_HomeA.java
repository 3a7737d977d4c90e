/*
 * Drives the home tab's button grid. Most buttons log a Umeng event and then either switch a tab
 * of MainA through its static methods or open the news list with a column code. Button 04 opens
 * WenMarketA and button 10 opens HelpA. Button 05 also sets Tab_PriceListA.listType to "custom",
 * so the price list starts on its custom tab. A hidden view shows package and version details once
 * it has been tapped ten times.
 */
package com.fx678.finace.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.fx678.finace.fetch.AppInfo;
import com.fx678.finace.fetch.WebNavigator;
import com.fx678.finace.m1010.ui.M1010_NewsA;
import com.fx678.finace.m1011.ui.HelpA;
import com.google.analytics.tracking.android.EasyTracker;
import com.htyoubt.finance.R;
import com.umeng.analytics.MobclickAgent;

public class Tab_HomeA extends FragmentActivity
{
	private WebNavigator	webNavigator;
	private String			adUrl	= "http://www.ads.example/web/M_AdReg.aspx?kind=htcjappssjp";
	private String			realtimeLabel	= "实时解盘";
	/**
	 * Counts taps on the hidden view; nothing in this class resets it.
	 */
	private int				clickCount;
	
	// 连续点击10次后显示调试信息
	private void showDebugInfo()
	{
		clickCount++;
		// Only the tenth tap shows the toast; later taps keep counting past 10 and show nothing
		// more.
		if (clickCount == 10)
		{
			AppInfo appInfo = new AppInfo();
			// The Umeng key is read from the manifest meta-data, so the toast shows the key the
			// build actually carries.
			String appKey = AppInfo.getMetaData( getApplicationContext(), "UMENG_APPKEY" );
			int verCode = appInfo.getVersionCode();
			String packageName = appInfo.getPackageName();
			String verName = appInfo.getVersionName();
			Toast toast = Toast.makeText( getApplicationContext(), "包名：" + packageName
					+ "\n行情服务器：http://wenmarket.example/\n推送服务器：wenmarketudp.example"
					+ "\n行情token：YOUR_MARKET_TOKEN\n友盟：" + appKey + "\n版本名称：" + verName
					+ "\n版本代码：" + verCode + "\n升级地址：http://m.example/Upgrade.aspx?ver=HTYOUBT_ANDROID_V1.0.1", Toast.LENGTH_LONG );
			toast.show();
		}
	}
	
	private void openActivity( Class<?> targetActivity )
	{
		Intent intent = new Intent( this, targetActivity );
		startActivity( intent );
	}
	
	/**
	 * Passes the column code under "cid"; for example, btn_03 opens the list for "xhbj".
	 */
	private void openNewsList( String columnCode )
	{
		Intent intent = new Intent( this, M1010_NewsA.class );
		Bundle bundle = new Bundle();
		bundle.putString( "cid", columnCode );
		intent.putExtras( bundle );
		startActivity( intent );
	}
	
	@Override
	public void onBackPressed()
	{
		// Back is handed to the parent activity that hosts this tab, so the container decides what
		// back does.
		getParent().onBackPressed();
	}
	
	public void onClick( View v )
	{
		switch (v.getId())
		{
			case R.id.btn_01:
			{
				MobclickAgent.onEvent( this, "M_MARKET" );
				// Switches the host's tab instead of starting a new activity.
				MainA.showMarketTab();
				break;
			}
			case R.id.btn_02:
			{
				MobclickAgent.onEvent( this, "M_NEWS" );
				MainA.showNewsTab();
				break;
			}
			case R.id.btn_03:
			{
				MobclickAgent.onEvent( this, "M_XHBJ" );
				openNewsList( "xhbj" );
				break;
			}
			case R.id.btn_04:
			{
				startActivity(new Intent(this, WenMarketA.class));
				break;
			}
			case R.id.btn_05:
			{
				MobclickAgent.onEvent( this, "M_MARKET_CUSTOM" );
				// A shared static field that Tab_PriceListA.onCreate reads to start on index 0,
				// the custom list.
				Tab_PriceListA.listType = "custom";
				MainA.showMarketTab();
				break;
			}
			case R.id.btn_06:
			{
				MobclickAgent.onEvent( this, "M_FXDT" );
				openNewsList( "fxdt" );
				break;
			}
			case R.id.btn_07:
			{
				MobclickAgent.onEvent( this, "M_SCBK" );
				openNewsList( "scbk" );
				break;
			}
			case R.id.btn_08:
			{
				MobclickAgent.onEvent( this, "M_WSGG" );
				MainA.showWsggTab();
				break;
			}
			case R.id.btn_09:
			{
				MobclickAgent.onEvent( this, "M_PMDT" );
				openNewsList( "pmdt" );
				break;
			}
			case R.id.btn_10:
			{
				openActivity( HelpA.class );
				break;
			}
			case R.id.secret:
			{
				showDebugInfo();
				break;
			}
		}
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.tab_home );
		webNavigator = new WebNavigator();
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		return super.onKeyDown( keyCode, event );
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Umeng needs paired onResume and onPause calls to measure sessions.
		MobclickAgent.onPause( this );
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume( this );
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop for Google Analytics screen tracking.
		EasyTracker.getInstance().activityStart(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
