/*
 * Shows the news columns as ViewPager pages, each one a NewsListFragment that receives its column
 * through the news_column argument, with a SlidingTabLayout built from the pager's titles. The
 * column ids and their titles come from two parallel string-array resources that are matched by
 * index. As a NewsHostCallback, the activity lets the list fragments show or hide one shared
 * progress bar.
 */
package com.fx678.finace.m1010.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.fx678.finace.callback.NewsHostCallback;
import com.fx678.finace.m1010.news.NewsListFragment;
import com.fx678.finace.m1010.view.SlidingTabLayout;
import com.htyoubt.finance.R;

import java.util.Arrays;

/**
 * The news columns, one NewsListFragment page each under a sliding tab row. The "cid" extra picks
 * the column shown first. Runs on its own and as MainA's news and wsgg tabs.
 */
public class M1010_NewsA extends AppCompatActivity implements NewsHostCallback {
	private View progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m1010_news_a);
		Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		toolbar.setTitle(R.string.tab_news);
		setSupportActionBar(toolbar);
		progressBar = findViewById(R.id.m1010_pb);

		// Both arrays must have the same length, because getCount uses columns while getPageTitle
		// indexes titles with the same positions.
		final String[] columns = getResources().getStringArray(R.array.m1010_columns);
		final String[] titles = getResources().getStringArray(R.array.m1010_column_titles);
		ViewPager pager = (ViewPager) findViewById(R.id.m1010_pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				Bundle args = new Bundle();
				args.putString("news_column", columns[position]);
				Fragment f = new NewsListFragment();
				f.setArguments(args);
				return f;
			}

			@Override
			public int getCount() {
				return columns.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
		// An unknown or missing cid makes indexOf return -1, which Math.max turns into the first
		// page; a cid at index 2 of columns opens page 2. The tab row is attached after this call,
		// so its indicator starts on the chosen page.
		pager.setCurrentItem(Math.max(0, Arrays.asList(columns).indexOf(getIntent().getStringExtra("cid"))));
		((SlidingTabLayout) findViewById(R.id.m1010_tabs)).setViewPager(pager);
	}

	@Override
	public void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}
}
