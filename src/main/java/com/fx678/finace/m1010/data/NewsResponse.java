package com.fx678.finace.m1010.data;

import java.util.List;

/**
 * One page of the news column API: code "0" with up to 30 items, or another code with msg.
 */
public class NewsResponse {
	private String code;
	private String msg;
	private List<News> list;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<News> getList() {
		return list;
	}

	public static class News {
		private String newsID, newsTitle, newsTime, firstColImage;
		// Set by the app, not sent by the server.
		private transient String newsColumn;
		private transient int readState;

		public News(String id, String title, String time, String image) {
			newsID = id;
			newsTitle = title;
			newsTime = time;
			firstColImage = image;
		}

		public String getNewsID() {
			return newsID;
		}

		public String getNewsTitle() {
			return newsTitle;
		}

		public String getNewsTime() {
			return newsTime;
		}

		public String getFirstColImage() {
			return firstColImage == null ? "" : firstColImage;
		}

		public String getNewsColumn() {
			return newsColumn;
		}

		public void setNewsColumn(String column) {
			newsColumn = column;
		}

		public int getReadState() {
			return readState;
		}

		public void setReadState(int state) {
			readState = state;
		}
	}
}
