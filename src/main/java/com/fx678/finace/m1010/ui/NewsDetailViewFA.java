/*
 * Pages through the detail screens of news items passed in the intent as five parallel string
 * lists, one NewsDetailFragment per index, opening at the given position. Each fragment receives
 * that index's id, column, title, time and image as arguments and adds items to the options menu.
 */
package com.fx678.finace.m1010.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.fx678.finace.m1010.news.NewsDetailFragment;
import com.htyoubt.finance.R;

import java.util.ArrayList;

/**
 * Pages through the news items given as parallel lists (newsData_ids, _titles, _times, _images,
 * _columns), starting at "news_position".
 */
public class NewsDetailViewFA extends AppCompatActivity {
	/**
	 * All five lists are read by the same index, so each must be at least as long as ids, which
	 * sets the page count.
	 */
	private ArrayList<String> ids, titles, times, images, columns;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m1010_detail_a);
		setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
		ids = getIntent().getStringArrayListExtra("newsData_ids");
		titles = getIntent().getStringArrayListExtra("newsData_titles");
		times = getIntent().getStringArrayListExtra("newsData_times");
		images = getIntent().getStringArrayListExtra("newsData_images");
		columns = getIntent().getStringArrayListExtra("newsData_columns");
		String position = getIntent().getStringExtra("news_position");

		ViewPager pager = (ViewPager) findViewById(R.id.m1010_detail_pager);
		pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int i) {
				Bundle args = new Bundle();
				args.putString("news_id", ids.get(i));
				args.putString("news_column", columns.get(i));
				args.putString("news_title", titles.get(i));
				args.putString("news_time", times.get(i));
				args.putString("news_image", images.get(i));
				Fragment f = new NewsDetailFragment();
				f.setArguments(args);
				f.setHasOptionsMenu(true);
				return f;
			}

			@Override
			public int getCount() {
				return ids.size();
			}
		});
		// news_position arrives as a string, not an int. A missing value opens the first item, and
		// text that is not a number makes parseInt throw.
		pager.setCurrentItem(position == null ? 0 : Integer.parseInt(position));
	}

}
