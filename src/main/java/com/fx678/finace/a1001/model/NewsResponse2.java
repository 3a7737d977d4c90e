/*
 * Holds a parsed news-list response: a status string, a message, and three lists of notices, top
 * news and general items, which the home news screen reads. HomeNewsTask accepts a response only
 * when its status is "0".
 */
package com.fx678.finace.a1001.model;

import java.util.ArrayList;

/**
 * 对应<news/list.php>接口返回的数据类
 * 
 */
public class NewsResponse2 {

	private String status;
	private String message;

	private ArrayList<Notice> notices;
	private ArrayList<NewsItem> topNews;
	private ArrayList<Object> items;

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return this.status;
	}

	public void setNotices(ArrayList<Notice> notices) {
		this.notices = notices;
	}

	public ArrayList<Notice> getNotices() {
		return notices;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTopNews(ArrayList<NewsItem> topNews) {
		this.topNews = topNews;
	}

	public ArrayList<NewsItem> getTopNews() {
		return topNews;
	}

	public void setItems(ArrayList<Object> items) {
		this.items = items;
	}

	public ArrayList<Object> getItems() {
		return items;
	}

}
