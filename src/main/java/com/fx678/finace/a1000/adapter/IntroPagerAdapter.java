/*
 * Supplies the intro's three pages to a ViewPager. Each page is a fresh IntroPage that receives
 * its position through a "page" argument. The page turns that position into an "n/3" label and
 * uses it to decide whether to show the start button, which finishes the hosting activity.
 */
package com.fx678.finace.a1000.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.htyoubt.finance.R;

/**
 * The intro pages. Only the last one shows the button that ends the intro.
 */
public class IntroPagerAdapter extends FragmentPagerAdapter {

	static final int PAGES = 3;

	/** comeFrom: who opened the intro (MainA's "come4"); every caller ends it the same way. */
	public IntroPagerAdapter(FragmentManager fm, String comeFrom) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Bundle args = new Bundle();
		// The position is the only state a page has, and onCreateView reads it back from these
		// arguments.
		args.putInt("page", position);
		Fragment page = new IntroPage();
		page.setArguments(args);
		return page;
	}

	@Override
	public int getCount() {
		return PAGES;
	}

	public static class IntroPage extends Fragment implements View.OnClickListener {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.a1000_page, container, false);
			int page = getArguments().getInt("page");
			((TextView) view.findViewById(R.id.intro_text)).setText((page + 1) + "/" + PAGES);
			View start = view.findViewById(R.id.intro_start);
			// Only position PAGES - 1, that is 2, shows the button; positions 0 and 1 hide it.
			start.setVisibility(page == PAGES - 1 ? View.VISIBLE : View.GONE);
			start.setOnClickListener(this);
			return view;
		}

		@Override
		public void onClick(View v) {
			getActivity().finish();
		}
	}
}
