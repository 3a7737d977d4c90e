/*
 * Binds the fragment's newsList to list rows. It reads the fragment's fields directly instead of
 * keeping its own data, so changes to that list show after notifyDataSetChanged. Each row shows
 * the title, the time and an optional thumbnail loaded through the fragment.
 */
package com.fx678.finace.m1010.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fx678.finace.m1010.data.NewsResponse;
import com.fx678.finace.view.ViewHelper;
import com.htyoubt.finance.R;

class NewsAdapter extends BaseAdapter {

	final NewsListFragment fragment;

	NewsAdapter(NewsListFragment f) {
		fragment = f;
	}

	private void applyTextColor(TextView textview, int readState) {
		// Read items (state 1) get the secondary colour, except in the favourites column, where
		// every title uses the dark colour.
		if (readState == 1
				&& !fragment.column.equals("NEWS_SHOU_CANG")) {
			// 收藏不显示已读
			textview.setTextColor(fragment.textColorSub);
		} else {
			textview.setTextColor(fragment.getResources().getColor(R.color.text_color_dark));
		}
	}

	public NewsResponse.News getNews(int pos) {
		return fragment.newsList.get(pos);
	}

	@Override
	public int getCount() {
		return (fragment.newsList == null) ? 0 : fragment.newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return getNews(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change when the list is replaced or items are
		// inserted.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		if (position >= 0 && fragment.newsList.size() > 0) {
			if (view == null) {
				view = LayoutInflater.from(fragment.getActivity()).inflate(
						R.layout.m1010_newslistitems, null);
			}

			TextView txtNewsTitle = (TextView) ViewHelper.find(view, R.id.newsHead);
			TextView txtNewsTime = (TextView) ViewHelper.find(view, R.id.newsTime );
			ImageView imgNewsImage = (ImageView) ViewHelper
					.find(view, R.id.newsImage);
			
			txtNewsTitle.setText( this.getNews(position).getNewsTitle() );
			applyTextColor(txtNewsTitle, getNews(position).getReadState() );

			txtNewsTime.setText( fragment.newsList.get(position).getNewsTime() );

			String img = getNews(position).getFirstColImage();
			// A blank or all-space image string hides the image view. Visibility is set in both
			// branches because a recycled row keeps the previous row's state.
			img = img.replace(" ", "");
			if (img == null || img.equals("")) {
				imgNewsImage.setVisibility(View.GONE);
			} else {
				fragment.loadImage(
						getNews(position).getFirstColImage(),
						imgNewsImage, R.drawable.home_topnew_default);
				imgNewsImage.setVisibility(View.VISIBLE);
			}

		} else {
			view = null;
		}
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
