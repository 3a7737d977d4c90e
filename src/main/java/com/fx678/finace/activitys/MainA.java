/*
 * Builds the main tab window from four hosted activities; the last two are the same news activity,
 * and the fourth is given cid "wsgg". The static running field lets other classes switch tabs
 * through showMarketTab, showNewsTab and showWsggTab while an instance exists. Each creation
 * starts the M1005LiveS service. The first creation ever, judged by a flag in private prefs, also
 * opens A1000IntroductionFA.
 */
package com.fx678.finace.activitys;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;

import com.fx678.finace.a1000.ui.A1000IntroductionFA;
import com.fx678.finace.m1005.model.M1005LiveS;
import com.fx678.finace.m1010.ui.M1010_NewsA;
import com.fx678.finace.m1011.ui.AboutA;
import com.htyoubt.finance.R;

/**
 * The main window: the tabs home, market, news and wsgg, each a hosted activity. Starts the
 * flash-news service and, on the first launch only, the introduction.
 */
public class MainA extends TabActivity
{
	private static final int	MENU_ABOUT	= Menu.FIRST;
	/**
	 * Set in onCreate and cleared in onDestroy; while it is null, the show*Tab calls do nothing.
	 */
	private static MainA		running;
	
	public static void showMarketTab()
	{
		showTab( "market" );
	}
	
	public static void showNewsTab()
	{
		showTab( "news" );
	}
	
	public static void showWsggTab()
	{
		showTab( "wsgg" );
	}
	
	private static void showTab( String tag )
	{
		if (running != null)
		{
			running.getTabHost().setCurrentTabByTag( tag );
		}
	}
	
	private void addTab( String tag, int label, Intent content )
	{
		TabHost host = getTabHost();
		host.addTab( host.newTabSpec( tag ).setIndicator( getString( label ) ).setContent( content ) );
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.maina );
		running = this;
		
		addTab( "home", R.string.tab_home, new Intent( this, Tab_HomeA.class ) );
		addTab( "market", R.string.tab_market, new Intent( this, Tab_PriceListA.class ).addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP ) );
		addTab( "news", R.string.tab_news, new Intent( this, M1010_NewsA.class ) );
		addTab( "wsgg", R.string.tab_wsgg, new Intent( this, M1010_NewsA.class ).putExtra( "cid", "wsgg" ) );
		
		// Calling startService on a service that is already running only delivers another start
		// request to it.
		startService( new Intent( this, M1005LiveS.class ) );
		
		SharedPreferences prefs = getSharedPreferences( "com.htyoubt.finance.intro", MODE_PRIVATE );
		if (!prefs.getBoolean( "shown", false ))
		{
			// The flag is committed before the intro starts, so the intro is shown at most once,
			// even if it is left early.
			prefs.edit().putBoolean( "shown", true ).commit();
			startActivity( new Intent( this, A1000IntroductionFA.class ).putExtra( "come4", "maina" ) );
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		menu.add( Menu.NONE, MENU_ABOUT, Menu.NONE, R.string.menu_about );
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		if (item.getItemId() == MENU_ABOUT)
		{
			startActivity( new Intent( this, AboutA.class ) );
			return true;
		}
		return super.onOptionsItemSelected( item );
	}
	
	@Override
	protected void onDestroy()
	{
		// A newer instance may already have replaced running; clearing only our own reference
		// keeps the newer one reachable.
		if (running == this)
		{
			running = null;
		}
		super.onDestroy();
	}
}
