/*
 * Holds one notice's URL; the home list opens the first notice's URL.
 */
package com.fx678.finace.a1001.model;

/**
 * 对应<news/list.php>返回数据中的notice
 * 
 */
public class Notice {

	private String url;

	public String getUrl() {
		return url;
	}

}
