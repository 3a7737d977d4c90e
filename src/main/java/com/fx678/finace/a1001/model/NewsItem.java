/*
 * Holds one news entry and formats it for display: the image getter derives a thumbnail name, and
 * the time getter turns epoch seconds into a readable timestamp.
 */
package com.fx678.finace.a1001.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewsItem {

	private String id;
	private String title;
	private String image;
	private String time;
	private SimpleDateFormat dateFormat;

	public NewsItem() {
		 dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		if (image != null) {
			// Trims in place, so " a " becomes "a_160-120.jpg"; null or blank values come back
			// unchanged.
			image = image.trim();
		}
		if(image != null && !"".equals(image)){
			return image + "_160-120.jpg";			
		}
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTime() {
		// Text that contains a colon and is not 10 characters long passes through as is; otherwise
		// "000" turns seconds into milliseconds, e.g. "1400000000" becomes 1400000000000.
		if(time.indexOf(":")>=0 && time.length()!= 10){
			return time;	
		}
		return dateFormat.format(new Date(Long.parseLong(time+"000")));
	}

	public void setTime(String time) {
		this.time = time;
	}
	
	private String column;
	public void setColumn(String column){
		this.column = column;
	}

}
