package com.fx678.finace.data;

/**
 * One flash news item pushed over UDP, read from the JSON keys newsid, newstitle, publishtime and
 * importantlevel.
 */
public class FreshNew {

	private String newsid;
	private String newstitle;
	private String publishtime;
	private int importantlevel;

	public String getNewsid() {
		return newsid;
	}

	public String getNewstitle() {
		return newstitle;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public int getImportantlevel() {
		return importantlevel;
	}
}
