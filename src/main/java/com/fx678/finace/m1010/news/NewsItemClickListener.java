/*
 * Routes list taps: a news row opens its item, and the footer loads the next page.
 */
package com.fx678.finace.m1010.news;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.fx678.finace.MyApplication;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
	final NewsListFragment fragment;
	NewsItemClickListener(NewsListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try{
			 if ( fragment.newsList != null )
			 {
				// Positions inside newsList are news rows. The handler gets message 931 with the
				// item's id before the detail screen opens.
				if( fragment.newsList.size() > position && position >= 0 )
				{
					// 设置已读标记
					Message uimsg = fragment.handler.obtainMessage();
	    			uimsg.what = 931;
	    			uimsg.obj = fragment.newsList.get(position).getNewsID();
	    			fragment.handler.sendMessage( uimsg );
	    			
	    			// 打开新闻内容页
	    			fragment.openDetail(fragment.newsList, position);  
					 
				}
				else{
					// The footer comes after the rows, so its position equals the list size, for
					// example position 30 for 30 items. The next page is requested with the last
					// item's id.
					if (fragment.newsList.size() > 0 && fragment.newsList.size() == position) // 且点击的是最后一项
					{
						// Once the footer shows noMoreText, taps on it do nothing.
						if( fragment.footText.getText() != null && fragment.footText.getText().toString().equals( fragment.noMoreText ) )
						{
							return;
						}
						
						String newsId = fragment.newsList.get(  fragment.newsList.size() - 1 ).getNewsID();
						fragment.loadNews(fragment.column, newsId);
					}
				}
			 }
		}catch(Exception ex){
			ex.printStackTrace();
			MyApplication.eventLogger.log("EXCEPTION");
		}
	}

}
