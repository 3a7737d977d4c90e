/*
 * Opens a news item from a push notification or from another screen, by way of a handler message.
 * On the first onStart the news id comes from the Tencent XG click's custom JSON, or else from the
 * launching intent, and is posted to the handler. The handler looks up a stored push date, records
 * the item as read and starts the news detail activity. When the source is "freshnews" on API 15
 * or later, the container scales in on its first draw and slides down off screen before back or up
 * finishes. The resumed flag, set in onResume, keeps later starts from opening the detail screen
 * again.
 */
package com.fx678.finace.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fx678.finace.fetch.AppInitializer;
import com.fx678.finace.m1010.ui.NewsDetailViewFA;
import com.google.analytics.tracking.android.EasyTracker;
import com.htyoubt.finance.R;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNewsFA extends ActionBarActivity {
	
	/**
	 * Holds the "come4" extra. "freshnews" turns on the open and close animations, and onClick
	 * also checks it for null and "a1001homenewsf".
	 */
	private String source = "";
	/**
	 * Stays false until the first onResume; onStart reads it to post a news id only on the first
	 * start.
	 */
	private boolean resumed = false;
	private RelativeLayout adLayout;
	
	FrameLayout fragmentContainer;

    /**
     * The y coordinate, from the "arg_drawing_start_location" extra, that the scale-in animation
     * grows from.
     */
    private int drawingStartLocation;	
    
    String newsTitle;
	String newsTime;
	
	// 推送新闻点击: 记录已读后打开新闻详情
    private Handler handler = new Handler( new Handler.Callback(){
        public boolean handleMessage ( Message msg ) {
            switch (msg.what) {

                // 837 is the only code onStart posts; msg.obj carries the news id, which may be
                // null when the intent path has no "newsid" extra.
                case 837:
                    String newsid = (String)msg.obj;
                    if(newsid!= null){
                        PushNewsDS dsPush=new  PushNewsDS(PushNewsFA.this);
                        // Posted by the first onStart only, so a return from the detail screen does
                        // not open it again.
                        String date="";
                        // The date of the stored push row for this id is reused, so the read
                        // record and the detail screen show the push's own time; "limit 1" takes
                        // only the first match.
                        String sql="SELECT "+PushNewsDS.DB_KEY_PUSH_DATE+" FROM "+ PushNewsDS.DB_TABLE_PUSH+" WHERE "+PushNewsDS.DB_KEY_NEWSID+"=? limit 1;";
                        Cursor c = dsPush.exeSQL(sql,new String[]{ newsid });
                        // With no stored row, the current time formatted as "yyyy-MM-dd HH:mm:ss"
                        // is used instead; the cursor is closed on both branches.
                        if (c != null && c.getCount() > 0) {
                            c.moveToFirst();
                            date=c.getString(0);
                            c.close();
                            c = null;
                        }else{
                            if (c != null) c.close();
                            date=Tools.getCurrentDate("yyyy-MM-dd HH:mm:ss");
                        }
                        // The read mark is written with the same date that is passed on to the
                        // detail screen.
                        dsPush.open();
                        dsPush.addNewsBeen(newsid,date);
                        dsPush.close();
                        // Only the id and date are known here, so the title and image go out as
                        // empty strings.
                        openNewsDetail(newsid,"",date,"");
                    }
                    break;
                default:
                    break;
            }

            return false;
        }
    });

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushnewsfa);

		Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

		source = getIntent().getExtras().getString("come4");
		
		adLayout = (RelativeLayout)findViewById(R.id.ad_layout);
		// The ad area is always hidden on this screen.
		adLayout.setVisibility(View.GONE);
		
		newsTitle = getIntent().getExtras().getString("news_title");
		newsTime = getIntent().getExtras().getString("news_time");

		AppInitializer.initialize(PushNewsFA.this);
			
		// The pre-draw listener waits until layout has sized the container, so the pivot and scale
		// apply to a measured view.
		if ("freshnews".equals(source)&& Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
			fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
	        drawingStartLocation = getIntent().getExtras().getInt("arg_drawing_start_location");
	        ViewTreeObserver vto = fragmentContainer.getViewTreeObserver();
	        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
	            @Override
	            public boolean onPreDraw() {
	            	// Removed first so the animation starts only once, not on every later frame.
	            	fragmentContainer.getViewTreeObserver().removeOnPreDrawListener(this);
	                animateIn();
	                return true;
	            }
	        });
		}
	}

	/**
	 * Shrinks the container to 10% height and grows it back to full size in 200 ms around
	 * drawingStartLocation; callers run it only on API 15 or later.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final void animateIn() 
	{
		fragmentContainer.setScaleY( 0.1f );
		fragmentContainer.setPivotY( drawingStartLocation );
		fragmentContainer.animate().scaleY( 1 ).setDuration( 200 )
			.setInterpolator( new AccelerateInterpolator() )
			.setListener( new AnimatorListenerAdapter() 
			{
				@Override
				public void onAnimationEnd(Animator animator) 
				{
					
				}
			})
			.start();
	}

	/**
	 * The detail screen takes parallel lists, so a single item is wrapped into one-element lists
	 * and picked with position "0".
	 */
	public void openNewsDetail(String newsid,String title,String date,String image) {

		ArrayList<String> ids=new ArrayList<String>(); 
		ids.add(newsid);
		ArrayList<String> titles=new ArrayList<String>(); 
		titles.add(title);
		ArrayList<String> dates=new ArrayList<String>(); 
		dates.add(date);
		ArrayList<String> images=new ArrayList<String>(); 
		images.add(image);
		ArrayList<String> columns=new ArrayList<String>(); 
		columns.add("NEWS_REMOTE_PUSH");

		Intent intent = new Intent(PushNewsFA.this,NewsDetailViewFA.class);        
		intent.putStringArrayListExtra("newsData_ids", ids);
		intent.putStringArrayListExtra("newsData_titles", titles);
		intent.putStringArrayListExtra("newsData_times",dates);
		intent.putStringArrayListExtra("newsData_images", images);

		intent.putStringArrayListExtra("newsData_columns", columns);
		intent.putExtra("news_column","NEWS_REMOTE_PUSH");
		// The position is passed as the String "0", matching the single entry in each list.
		intent.putExtra("news_position","0");

        startActivity(intent);
        // Passing 0 and 0 turns off the transition, so the detail screen replaces this one with no
        // animation.
        overridePendingTransition(0,0);
	}

	@Override
	public void onBackPressed() {
		// For "freshnews" the container slides down by the screen height over 200 ms, and the back
		// press is only carried out when that animation ends.
		if ("freshnews".equals(source)&& Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			float screenHeight = AppInitializer.getScreenHeight(PushNewsFA.this);
			fragmentContainer.animate().translationY(screenHeight).setDuration(200).setListener(new AnimatorListenerAdapter() {
				@Override
		        public void onAnimationEnd(Animator animator) {
					// Calls the superclass method so the real back handling runs instead of this
					// override, which would start the slide again.
					PushNewsFA.super.onBackPressed();
		        }
			}).start();				
		}
		else{
			super.onBackPressed();
    	}
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
		    // A null source sends the user back into the app's main screen before finishing.
		    if( null == source )
		    {
		        // 点击返回按钮, 回到程序中
		        Intent intent = new Intent( PushNewsFA.this, MainA.class );
		        // CLEAR_TOP with SINGLE_TOP reuses a MainA already in the task and drops the
		        // activities above it, instead of stacking a new one.
		        intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
		        startActivity( intent );
		        
		        finish();
		    }
			else if ("freshnews".equals(source)||"a1001homenewsf".equals( source ))
			{
				finish();
			}
			break;
			
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
            case android.R.id.home:
                if ("freshnews".equals(source)&& Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    float screenHeight = AppInitializer.getScreenHeight(PushNewsFA.this);
                    fragmentContainer.animate().translationY(screenHeight).setDuration(200).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            PushNewsFA.super.onBackPressed();
                        }
                    }).start();
                }
                else{
                    // Other sources close at once, without the slide.
                    finish();
                }

                return true;
            default:
                return super.onOptionsItemSelected( item );
        }
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Umeng session tracking needs matching onResume and onPause calls.
		MobclickAgent.onPause( this );
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume( this );
		// Marks that the screen has been shown, so a later onStart, such as on return from the
		// detail screen, opens nothing.
		resumed = true;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop for Google Analytics screen tracking.
		EasyTracker.getInstance().activityStart(this);
		// Once resumed, a later start is a return from the detail screen: it opens nothing.
		if (resumed) {
			return;
		}

		// Returns a non-null result when the activity was launched by a click on an XG
		// notification; its custom content is a JSON string.
		XGPushClickedResult click = XGPushManager.onActivityStarted(PushNewsFA.this);
		if (click != null) {
			String customJsonStr = click.getCustomContent();
			if (customJsonStr != null && customJsonStr.length() != 0) {

				try {
					JSONObject json = new JSONObject(customJsonStr);
					// getString throws JSONException when "newsid" is absent, so that case is only
					// logged and nothing is opened.
					String newsid = json.getString("newsid");

					// Posting the message instead of opening directly lets onStart return first;
					// the handler does the database work on the main thread afterwards.
					Message msg = handler.obtainMessage();
					msg.what=837;
					msg.obj=newsid;
					handler.sendMessage(msg);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else {
			// Launched from inside the app, the id comes from the intent extras; a missing id
			// gives null, which the handler skips.
			String newsid = getIntent().getExtras().getString("newsid");
			Message msg = handler.obtainMessage();
			msg.what=837;
			msg.obj=newsid;
			handler.sendMessage(msg);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
