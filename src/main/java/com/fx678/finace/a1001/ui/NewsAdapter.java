/*
 * Maps list positions to home rows using the boundaries that HomeNewsTask stores on the fragment.
 * Row 0 is the header with ad slots T1 and T3 and the notice, and row 1 is a spacer. Rows before
 * topNewsStart - 1 are thin dividers, and topNewsStart - 1 is the top news heading with ad T2. Up
 * to five top news rows follow, and every later row is a thin placeholder.
 */
package com.fx678.finace.a1001.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fx678.finace.view.ViewHelper;
import com.htyoubt.finance.R;

class NewsAdapter extends BaseAdapter {

	final A1001HomeNewsF fragment;

	public NewsAdapter(A1001HomeNewsF fragment) {
		this.fragment = fragment;
	}


	@Override
	public int getCount() {
		// Before any load, totalCount is 0, leaving just the header and the spacer; with the
		// counts 1, 5 and 10 it gives 18 + 2 = 20 rows.
		return fragment.totalCount + 2;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Each branch inflates a new view, so convertView is not reused.
		View view = convertView;
		if (position == 0) {
			view = fragment.inflater.inflate(R.layout.home_fragment, null);
			// The header's ad slots T1 and T3 and, once a loaded list has one, the notice pass their
			// taps to handleClick.
			TextView adView = (TextView) ViewHelper.find(view, R.id.vf);
			adView.setText(fragment.adTitleT1);
			adView.setOnClickListener(new TopNewsAdClickListener(this, position));
			adView = (TextView) ViewHelper.find(view, R.id.ad_remind);
			adView.setText(fragment.adTitleT3);
			adView.setOnClickListener(new TopNewsAdClickListener(this, position));
			if (fragment.newsData.getNotices() != null && !fragment.newsData.getNotices().isEmpty()) {
				ViewHelper.find(view, R.id.notice_title).setOnClickListener(new TopNewsClickListener(this, position));
			}
		} else if (position == 1) {
			view = fragment.inflater.inflate(R.layout.home_5dp_place, null);

		} else if (position > fragment.headerCount - 1
				&& position < fragment.topNewsStart - 1) {
			// Positions 2 through topNewsStart - 2 give one thin row per notice; with one notice,
			// that is only position 2.
			view = fragment.inflater.inflate(R.layout.home_1dp_place, null);

		} else if (position == fragment.topNewsStart - 1) {
			view = fragment.inflater.inflate(R.layout.home_topnews_place, null);
			// 添加广告
			TextView adView = (TextView) ViewHelper.find(view, R.id.ad_topnews);
			adView.setText(fragment.adTitleT2);
			adView.setOnClickListener(new TopNewsAdClickListener(this, position));

		} else if (position > fragment.topNewsStart - 1
				&& position < fragment.topNewsEnd - 1) {
			// Only positions topNewsStart to topNewsStart + 4 are filled, which is 4 through 8 in
			// the example; any further top news positions up to topNewsEnd - 2 get thin
			// placeholders.
			if (position > fragment.topNewsStart - 1
					&& position < fragment.topNewsStart + 5) {
				view = fragment.inflater.inflate(R.layout.home_topnews, null);
				TextView textView = (TextView) ViewHelper.find(view, R.id.title);
				// Position minus topNewsStart gives the top news index, the same mapping
				// handleClick uses.
				textView.setText(fragment.newsData.getTopNews()
						.get(position - fragment.topNewsStart).getTitle());

				textView = (TextView) ViewHelper.find(view, R.id.public_date);
				textView.setText(fragment.newsData
						.getTopNews().get(position - fragment.topNewsStart).getTime());

				ImageView imageView = (ImageView) ViewHelper.find(view, R.id.img);
				fragment.loadImage(
						fragment.newsData.getTopNews()
								.get(position - fragment.topNewsStart).getImage(),
						imageView, R.drawable.home_topnew_default);
				RelativeLayout layout = (RelativeLayout) ViewHelper.find(view,
						R.id.layout_topnews);
				layout.setOnClickListener(new TopNewsClickListener(this, position));
			} else {
				view = fragment.inflater.inflate(R.layout.home_1dp_place, null);
			}

		} else if (position == fragment.topNewsEnd - 1) {
			// At topNewsEnd - 1, position 9 in the example, a thin divider closes the top news
			// block; general items appear only as thin placeholder rows after it.
			view = fragment.inflater.inflate(R.layout.home_1dp_place, null);

		} else if (position > fragment.topNewsEnd - 1) {
			view = fragment.inflater.inflate(R.layout.home_1dp_place, null);

		}

		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
