/*
 * Shows market price lists as fragments, chosen through a row of ten radio tabs or a side drawer.
 * buildMarkets fixes the order of markets, and that order must match tabIds and the drawer
 * mapping; marketKeys is a parallel list of keys used to find a market's index. Checking a tab
 * runs selectMarket, which replaces the fragment, sets the title, refreshes the ad button from
 * shared preferences and scrolls the tab toward the middle. Index 0, the "CUSTOM" market, loads a
 * default market and shows the custom list. The selected index survives recreation through
 * onSaveInstanceState, unless the static listType asks for the custom tab.
 */
package com.fx678.finace.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fx678.finace.callback.NewsHostCallback;
import com.fx678.finace.data.db.PriceDS;
import com.fx678.finace.fetch.DensityUtil;
import com.fx678.finace.fetch.WebNavigator;
import com.fx678.finace.fragments.PriceListCallback;
import com.fx678.finace.fragments.PriceListFragment;
import com.fx678.finace.m1010.ui.M1010_NewsA;
import com.google.analytics.tracking.android.EasyTracker;
import com.htyoubt.finance.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tab_PriceListA extends ActionBarActivity implements NewsHostCallback, PriceListCallback
{
	WebNavigator	webNavigator;
	private SharedPreferences adPrefs;
	private TextView		title;
	private Button			ad_btn; 
	private TextView drawAdT1;	
	
	DrawerLayout drawerLayout;
	/**
	 * Tracks whether the drawer is shut; onClick uses it to choose between opening and closing.
	 */
	boolean drawerClosed = true;
    private ActionBarDrawerToggle drawerToggle;	
	private ProgressBar   	progressBar ;	
	/**
	 * Index of the checked tab, saved as "current_position" in onSaveInstanceState.
	 */
	int				currentIndex	= -1;
	/**
	 * Market key from the "marketcode" extra; when set, it picks the first tab in onCreate.
	 */
	private String marketCodeExtra = "";
	RadioGroup				marketGroup;
	HorizontalScrollView viewScroller;
    ScrollView leftDrawer;
	boolean					initialized;
	String navT1Url;
	private String navT2Url;
	String navT1Title;
	private String navT2Title;
	String adUrl,adTitle;
	
	private ArrayList<String> marketKeys;
	/**
	 * Position i is the tab for markets.get(i); these ten ids line up with the ten markets built
	 * in buildMarkets.
	 */
	int[] tabIds={R.id.text0,R.id.text1,R.id.text2,R.id.text3,R.id.text4,R.id.text5,R.id.text6,R.id.text7,R.id.text8,R.id.text9};
	
	private List<Map<String, String>>	markets;
	
	private float screenWidth;
	String defaultMarket;
	
	/**
	 * Static, so other screens, such as Tab_HomeA, can ask for the custom list before this
	 * activity is created.
	 */
	public static String listType;
	
	private void buildMarketKeys() 
	{
		// Keeps the same order as markets, so indexOf on a key gives the tab index; for example,
		// "JINMAJIA" gives 3.
		marketKeys=new ArrayList<String>();
		for(int k=0;k<markets.size();k++)
		{
			marketKeys.add(markets.get(k).get("_key"));
		}
	}
	
	private void selectMarket( int index ) // 选中市场
	{		
		// The first tab, or any entry keyed "CUSTOM", shows the custom list for the default
		// market; every other index shows that market's own list.
		if (index == 0 || ( "CUSTOM".equals( markets.get( index ).get( "_key" ) )))
		{
			loadMarketCode();
			showCustomFragment( defaultMarket, 0 );
		}
		else
		{
			showMarketFragment( markets.get( index ).get( "_key" ) );
		}
		// The toolbar title shows the market's display name, such as "南京" for index 1.
		title.setText( markets.get( index ).get( "_name" ) );
	}
	
	private void showMarketFragment( final String selected )
	{
		MobclickAgent.onEvent( this, "M_MARKET_"+selected);
        PriceListFragment frag = new PriceListFragment();
        
        Bundle b = new Bundle();

        // The market key goes in both as "selected" and as a String "ex", with the "list"
        // controller.
        b.putString("selected",selected);
        b.putString( "ex", selected );
        b.putString( "controller", "list" );
        frag.setArguments(b);   	   
        
        FragmentManager fm=getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        transaction.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
        transaction.replace(R.id.fragment_container, frag);
        transaction.commit();
        
        handler.sendEmptyMessageDelayed( 924, 400 );
	        
        ad_btn.setVisibility(View.GONE);
        adTitle = "";
        // An ad shows only when the stored "key" entry holds its own ad name; for NJSCAE,
        // "keyADVERT_MARKET_NJSCAE" must equal "ADVERT_MARKET_NJSCAE", and then the url and title
        // are read from the entries with the same suffix.
        if (("ADVERT_MARKET_" + selected).equals(adPrefs.getString("key" + "ADVERT_MARKET_" + selected, "")) ){
        	adUrl = adPrefs.getString("url" + "ADVERT_MARKET_" + selected, "");
        	adTitle = adPrefs.getString("title" + "ADVERT_MARKET_" + selected, "广告位");
        	ad_btn.setText(adTitle);
        	ad_btn.setVisibility( View.VISIBLE );
        }
        // The listener is set on every call, even when the button stays hidden, and opens whatever
        // adUrl holds when it is tapped.
        ad_btn.setOnClickListener( new OnClickListener()
        {	
			@Override
			public void onClick( View v ) 
			{
				// For the "USA" market only, the current version code is saved as "appinfolast" in
				// a separate preferences file before the ad opens.
				if (("ADVERT_MARKET_"+selected).equalsIgnoreCase("ADVERT_MARKET_USA"))
				{
					SharedPreferences prefs = getSharedPreferences( "com.fx678.finance.lastupdate", MODE_PRIVATE );
					String pkgName = getPackageName();
					int versionCode = 0;
					try{
						// If the package lookup fails, versionCode stays 0 and 0 is stored.
						versionCode = getPackageManager().getPackageInfo(pkgName, 0).versionCode;
					}catch(NameNotFoundException e){
						
					}
					prefs.edit().putInt( "appinfolast", versionCode ).commit();
				}
				webNavigator.loadInBrowser( adUrl, Tab_PriceListA.this );
			}
		} );
	}
	
	private void showCustomFragment( String selected, int exIndex )
	{
        PriceListFragment frag = new PriceListFragment();
        
        Bundle b = new Bundle();
        b.putString("selected",selected);
        // Here "ex" is an int index, unlike the String key that showMarketFragment sends, and the
        // controller is "custom".
        b.putInt( "ex", exIndex );
        b.putString( "controller", "custom" );
        frag.setArguments(b);   	              
        
        FragmentManager fm=getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
        transaction.replace( R.id.fragment_container, frag );
        transaction.commit();
        
        ad_btn.setVisibility(View.GONE);
        adTitle = "";
        // The custom tab's ad has no key check: an empty title in preferences is enough to keep
        // the button hidden.
        adUrl = adPrefs.getString( "url" + "ADVERT_MARKET_" + "CUSTOM", "" );
        adTitle = adPrefs.getString( "title" + "ADVERT_MARKET_" + "CUSTOM", "" );
        ad_btn.setText(adTitle);
        // The click listener is attached only when there is a title to show.
        if (!"".equals(adTitle)) {
        	ad_btn.setVisibility( View.VISIBLE );
        	ad_btn.setOnClickListener( new OnClickListener()
            {
                @Override
                public void onClick( View v ) 
                {
                    webNavigator.loadInBrowser( adUrl, Tab_PriceListA.this );
                }
            } );
        }
	}
	
	// 让选中的标签滚动到屏幕中间
	final int computeScrollOffset( int index )
	{
		float itemWidth = DensityUtil.dipToPx( this, 120 );
		// Puts the center of tab `index` near the middle of the screen. For example, if itemWidth
		// comes to 240 and screenWidth is 1080, index 5 gives 1200 − 120 − 540 = 540. Index 1
		// gives a negative value, so the offset stays 0.
		float modifyWidth = index * itemWidth - (itemWidth / 2) - (screenWidth / 2);
		int offset = 0;
		if (modifyWidth > 0)
		{
			offset = (int)modifyWidth;
		}
		return offset;
	}
	
	@Override
	public void openPriceDetail( String securityCode, String securityName, String marketCode, String exchangeIndex, String decimal,
			String lastPrice, String openPrice, String highPrice, String lowPrice, String lastClose, String upDown,
			String upDownRate, String time, String pstart, String pmiddle, String pend, String pdraw )
	{
		
		// Each field from the fragment's row is passed on as an extra to PriceFA, under the short
		// key that screen is started with.
		Intent intent = new Intent( this, PriceFA.class );
		intent.putExtra( "code", securityCode );
		intent.putExtra( "name", securityName );
		intent.putExtra( "selected", marketCode );
		intent.putExtra( "ex", exchangeIndex );
		intent.putExtra( "decimal", decimal );
		intent.putExtra( "last", lastPrice );
		intent.putExtra( "open", openPrice );
		intent.putExtra( "high", highPrice );
		intent.putExtra( "low", lowPrice );
		intent.putExtra( "lastclose", lastClose );
		intent.putExtra( "updown", upDown );
		intent.putExtra( "updownrate", upDownRate );
		intent.putExtra( "time", time );
		intent.putExtra( "p_start", pstart );
		intent.putExtra( "p_middle", pmiddle );
		intent.putExtra( "p_end", pend );
		intent.putExtra( "p_draw", pdraw );

		startActivity( intent );
	}
	
	private void bindMarketTabs()
	{
		viewScroller = (HorizontalScrollView)findViewById( R.id.marklist_hsv );
		marketGroup = (RadioGroup)findViewById( R.id.marklist_rg );
		// Every branch does the same three steps for its own index: select the market, scroll its
		// tab toward the center and record currentIndex.
		marketGroup.setOnCheckedChangeListener( new OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged( RadioGroup group, int checkedId )
			{
				
				if (checkedId == R.id.text0)
				{
					selectMarket( 0 );
					viewScroller.smoothScrollTo( computeScrollOffset( 0 ), 0 );
					currentIndex = 0;
				}
				else if (checkedId == R.id.text1)
				{
					selectMarket( 1 );
					viewScroller.smoothScrollTo( computeScrollOffset( 1 ), 0 );
					currentIndex = 1;
				}
				else if (checkedId == R.id.text2)
				{
					selectMarket( 2 );
					viewScroller.smoothScrollTo( computeScrollOffset( 2 ), 0 );
					currentIndex = 2;
				}
				else if (checkedId == R.id.text3)
				{
					selectMarket( 3 );
					viewScroller.smoothScrollTo( computeScrollOffset( 3 ), 0 );
					currentIndex = 3;
				}
				else if (checkedId == R.id.text4)
				{
					selectMarket( 4 );
					viewScroller.smoothScrollTo( computeScrollOffset( 4 ), 0 );
					currentIndex = 4;
				}
				else if (checkedId == R.id.text5)
				{
					selectMarket( 5 );
					viewScroller.smoothScrollTo( computeScrollOffset( 5 ), 0 );
					currentIndex = 5;
				}
				else if (checkedId == R.id.text6)
				{
					selectMarket( 6 );
					viewScroller.smoothScrollTo( computeScrollOffset( 6 ), 0 );
					currentIndex = 6;
				}
				else if (checkedId == R.id.text7)
				{
					selectMarket( 7 );
					viewScroller.smoothScrollTo( computeScrollOffset( 7 ), 0 );
					currentIndex = 7;
				}
				else if (checkedId == R.id.text8)
				{
					selectMarket( 8 );
					viewScroller.smoothScrollTo( computeScrollOffset( 8 ), 0 );
					currentIndex = 8;
				}
				else if (checkedId == R.id.text9)
				{
					selectMarket( 9 );
					viewScroller.smoothScrollTo( computeScrollOffset( 9 ), 0 );
					currentIndex = 9;
				}
			}
		} );
	}
	
	private void bindAdViews()
	{
		title = (TextView)findViewById( R.id.title );	
		ad_btn = (Button)findViewById(R.id.btn_ad); 
		        				
		drawAdT1 = (TextView)findViewById( R.id.draw_ad_t1 );
        // MODE_MULTI_PROCESS makes this call load values again that another process of the app may
        // have written.
        adPrefs = getSharedPreferences("com.fx678.finance.ad",MODE_MULTI_PROCESS);                
		drawAdT1.setVisibility( View.GONE );
        navT1Title = "";
        navT2Title = "";     
        
        // The first drawer ad is shown only when its key entry is non-empty; its title falls back
        // to "广告位".
        String navT1Key = adPrefs.getString( "key" + "ADVERT_MARKET_NAV_T1", "" );
        if (!"".equals( navT1Key ))
        {
        	navT1Url = adPrefs.getString( "url" + "ADVERT_MARKET_NAV_T1","" );
        	navT1Title = adPrefs.getString( "title" + "ADVERT_MARKET_NAV_T1" , "广告位");
        	drawAdT1.setText(navT1Title);
        	drawAdT1.setVisibility( View.VISIBLE );
        }
        
        // The second drawer ad's url and title are only loaded into fields; nothing in this class
        // shows them.
        String navT2Key = adPrefs.getString( "key" + "ADVERT_MARKET_NAV_T2", "" );
        if (!"".equals( navT2Key ))
        {
        	navT2Url = adPrefs.getString( "url" + "ADVERT_MARKET_NAV_T2","" );
        	navT2Title = adPrefs.getString( "title" + "ADVERT_MARKET_NAV_T2" , "广告位");
        }
        
        // 侧边广告栏
        drawAdT1.setOnClickListener( new OnClickListener()
        {
			@Override
			public void onClick( View v )
			{
				// A URL containing "http:" opens in the browser, and one containing "KG_WIKI"
				// opens the news list; a value matching neither, including one starting "https:",
				// does nothing.
				if (!navT1Url.equalsIgnoreCase( "" ))
				{
					if (navT1Url.contains( "http:" ))
						webNavigator.loadInBrowser( navT1Url, Tab_PriceListA.this );
					else if (navT1Url.contains( "KG_WIKI" ))
						startActivity( new Intent( Tab_PriceListA.this, M1010_NewsA.class ) );							
				}				
			}
        	
        } ); 
	}
	
	private void setupDrawer() 
	{
		leftDrawer = (ScrollView)findViewById(R.id.left_drawer);
		drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
                
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);                
        // The toolbar becomes the action bar, so the drawer toggle can place its icon on it.
        setSupportActionBar(toolbar); 
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);        
        // The toggle ties the toolbar's home button to the drawer, and its callbacks keep
        // drawerClosed in line with where the drawer comes to rest.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
        		toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close){                                       
            /**
             * Called when a drawer has settled in a completely closed state.
             */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                drawerClosed = true;
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                drawerClosed = false;
            }
        };
        // Brings the toggle's icon into line with the drawer's current state before the listener
        // is attached.
        drawerToggle.syncState();
        drawerLayout.setDrawerListener(drawerToggle);
	}
	
	
	@Override
	public void showProgress()
	{
		// Called by the hosted fragment through the callback interface to show and hide the shared
		// progress bar.
		progressBar.setVisibility( View.VISIBLE );
	}
	
	@Override
	public void hideProgress()
	{
	    progressBar.setVisibility( View.GONE );
	}
	
	@Override
	public void onBackPressed()
	{
		// Back is handed to the parent activity that hosts this tab.
		getParent().onBackPressed();
	}
	
	public void onClick(View v) {
	    
        // Drawer entries 01 to 09 map to 0 to 8; any other view id leaves −1.
        int idx = -1;

        switch (v.getId()) {
            case R.id.marketlist_draw_01:
                idx = 0;
                break;
            case R.id.marketlist_draw_02:
                idx = 1;
                break;
            case R.id.marketlist_draw_03:
                idx = 2;
                break;
            case R.id.marketlist_draw_04:
                idx = 3;
                break;
            case R.id.marketlist_draw_05:
                idx = 4;
                break;
            case R.id.marketlist_draw_06:
                idx = 5;
                break;
            case R.id.marketlist_draw_07:
                idx = 6;
                break;
            case R.id.marketlist_draw_08:
                idx = 7;
                break;
            case R.id.marketlist_draw_09:
                idx = 8;
                break;
            default:
                break;
        }
        
        // The shift skips the custom tab: marketlist_draw_03 gives 2, then 3, which is tabIds[3],
        // the "JINMAJIA" market. An unmatched id becomes 0, the custom tab.
        idx += 1; // 对应的索引值
        if (drawerClosed) {
        	drawerLayout.openDrawer(leftDrawer);
        } else {
        	drawerLayout.closeDrawer(leftDrawer);
        }
        
        // drawerClosed flips on each tap, and the toggle's callbacks set it when the drawer settles.
        drawerClosed = !drawerClosed;
        // Checking the tab lets the radio listener do the selection; RadioGroup ignores a check of
        // the id that is already checked, so choosing the current market changes nothing.
        marketGroup.check(tabIds[idx]);        
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		setContentView( R.layout.tab_pricelist );
		
		// Keeps the display on while this screen is in front.
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		
		initialized = true;

	    // The extras bundle can be absent when the activity starts without extras, so it is
	    // checked before use.
	    if( null != getIntent().getExtras() )
	    {
	        Bundle extras = getIntent().getExtras();
	        marketCodeExtra = extras.getString( "marketcode" );
	    }
		
		webNavigator = new WebNavigator();
				
		progressBar = (ProgressBar)findViewById(R.id.pb);
		
		initScreenWidth();
		
		// Views and the market lists must exist before any selectMarket call below, which uses
		// title, ad_btn, markets and marketKeys.
		bindMarketTabs();
		bindAdViews();
		buildMarkets();
		buildMarketKeys();
		setupDrawer();

		if (savedInstanceState == null)
		{

			// On a fresh start a "marketcode" extra wins, then a "custom" listType, and otherwise
			// the first real market at index 1.
			if( null != marketCodeExtra && !"".equals( marketCodeExtra ) )
			{
			    selectMarket( marketKeys.indexOf( marketCodeExtra ) );
			    currentIndex = marketKeys.indexOf( marketCodeExtra );
			    marketGroup.check( tabIds[marketKeys.indexOf( marketCodeExtra )]);
			}
			else if ("custom".equals( listType )) 
		    {
		    	selectMarket( 0 );
		    	currentIndex = 0;
		    	marketGroup.check( tabIds[0] );
		    }
			else {
			    selectMarket( 1 );
			    currentIndex = 1;
			    marketGroup.check( tabIds[1] );
			}
		}
		else
		{
		    if ("custom".equals( listType )) 
		    {
		    	selectMarket( 0 );
		    	currentIndex = 0;
		    	marketGroup.check( tabIds[0] );
		    }
		    else {
				// On recreation the saved tab index is restored, unless listType asks for the
				// custom tab.
				int position = savedInstanceState.getInt( "current_position" );
			    selectMarket( position );
				currentIndex = position;
				marketGroup.check( tabIds[position] );
			}
			
		}
	}	
	
	
	private void buildMarkets()
	{

		// List order sets each market's tab index: 0 is the custom list and 1 to 9 are the
		// exchanges, matching tabIds and the drawer's 01 to 09.
		markets = new ArrayList<Map<String, String>>();
		Map<String, String> m;
		
		// 自选
		m = new HashMap<String, String>();
		m.put( "_key", "CUSTOM" );
		m.put( "_name", "自选" );
		markets.add( m );
		
		// 南京
		m = new HashMap<String, String>();
		m.put( "_key", "NJSCAE" );
		m.put( "_name", "南京" );
		markets.add( m );
		// 中南
		m = new HashMap<String, String>();
		m.put( "_key", "ZNYPJY" );
		m.put( "_name", "中南" );
		markets.add( m );

		// 金马甲
		m = new HashMap<String, String>();
		m.put( "_key", "JINMAJIA" );
		m.put( "_name", "金马甲" );
		markets.add( m );
		
		// 南方
		m = new HashMap<String, String>();
		m.put( "_key", "CNSCEE" );
		m.put( "_name", "南方" );
		markets.add( m );
		
		// 江苏
		m = new HashMap<String, String>();
		m.put( "_key", "JSCAEE" );
		m.put( "_name", "江苏" );
		markets.add( m );
		
		// 福丽特
		m = new HashMap<String, String>();
		m.put( "_key", "WJYBK" );
		m.put( "_name", "福丽特" );
		markets.add( m );
		
		// 华夏
		m = new HashMap<String, String>();
		m.put( "_key", "HUAXIACAE" );
		m.put( "_name", "华夏" );
		markets.add( m );

		// 华中
		m = new HashMap<String, String>();
		m.put( "_key", "HBCPRE" );
		m.put( "_name", "华中" );
		markets.add( m );

		// 辽宁当代
		m = new HashMap<String, String>();
		m.put( "_key", "LNDDWJS" );
		m.put( "_name", "辽宁当代" );
		markets.add( m );				
	}
	
	private void loadMarketCode() 
	{
		PriceDS dsPrice = new PriceDS(Tab_PriceListA.this);       
		// Read again on each custom selection; the result becomes the "selected" argument of the
		// custom fragment.
		defaultMarket = dsPrice.getDefaultMarket();    	
    }
	
	private void initScreenWidth()
	{
		WindowManager wm = this.getWindowManager();
		// Width of the default display in pixels, used by computeScrollOffset to center tabs.
		screenWidth = wm.getDefaultDisplay().getWidth();
	}	
	
	@Override
	protected void onSaveInstanceState( Bundle outState )
	{
		// Read back in onCreate as "current_position" when the activity is recreated.
		outState.putInt( "current_position", currentIndex );
		super.onSaveInstanceState( outState );
	}
	
	Handler	handler	= new Handler( new Handler.Callback()
							{
								public boolean handleMessage( Message msg )
								{
									switch (msg.what)
									{
										case 1:
										{
											break;
										}
										
									}
									
									return false;
								}
							} );
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Umeng needs paired onResume and onPause calls to measure sessions.
		MobclickAgent.onPause( this );
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	    MobclickAgent.onResume( this );
	    
	    handler.sendEmptyMessage( 1 );
	} 
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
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
