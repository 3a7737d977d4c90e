/*
 * Holds a news item's id, title, time and image as plain strings, in the shape
 * NewsDbHelper.addFavorite reads when it stores a favourite.
 */
package com.fx678.finace.m1010.data;

/**
 * The fields of one news item that the favourites keep.
 */
public class NewsModel {
	/**
	 * Each field stays null until its setter runs, and addFavorite stores whatever value it holds.
	 */
	private String news_id, news_title, news_time, news_image;

	public String getNews_id() {
		return news_id;
	}

	public void setNews_id(String id) {
		news_id = id;
	}

	public String getNews_title() {
		return news_title;
	}

	public void setNews_title(String title) {
		news_title = title;
	}

	public String getNews_time() {
		return news_time;
	}

	public void setNews_time(String time) {
		news_time = time;
	}

	public String getNews_image() {
		return news_image;
	}

	public void setNews_image(String image) {
		news_image = image;
	}
}
