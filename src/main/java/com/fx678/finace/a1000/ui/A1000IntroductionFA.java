/*
 * Shows the introduction screen as a title-less, paged activity. onCreate reads the "come4" extra
 * from the launching intent and hands it to IntroPagerAdapter, which supplies the pages; the pager
 * opens on the first page.
 */
package com.fx678.finace.a1000.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.fx678.finace.a1000.adapter.IntroPagerAdapter;
import com.htyoubt.finance.R;

/**
 * 引导页
 * 
 */
public class A1000IntroductionFA extends FragmentActivity {

	private ViewPager pager;
	private IntroPagerAdapter adapter;
	private String comeFrom;

	private void initPager() {
		pager = (ViewPager) findViewById(R.id.a1000vPager);
		adapter = new IntroPagerAdapter(getSupportFragmentManager(), comeFrom);
		pager.setAdapter(adapter);
		pager.setCurrentItem(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a1000_vp);

		// getExtras() returns null when the intent carries no extras, so the caller must always
		// supply "come4".
		comeFrom = getIntent().getExtras().getString("come4");

		initPager();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
