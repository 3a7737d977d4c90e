package com.fx678.finace.fetch;

import com.fx678.finace.a1001.model.NewsItem;
import com.fx678.finace.a1001.model.NewsResponse2;
import com.fx678.finace.a1001.model.Notice;
import com.fx678.finace.data.FreshNew;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.text.DateFormat;
import java.util.ArrayList;

/**
 * Parses the JSON of the home list (news/list.php) and of a pushed flash news item.
 */
public class NewsParser {

	// NewsItem keeps its own date formatter, which is no part of the JSON.
	private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
		public boolean shouldSkipField(FieldAttributes f) {
			return DateFormat.class.isAssignableFrom(f.getDeclaredClass());
		}

		public boolean shouldSkipClass(Class<?> c) {
			return false;
		}
	}).create();

	/**
	 * Missing lists come back empty. Text that is no JSON object throws.
	 */
	public NewsResponse2 parseNewsResponse(String json) {
		NewsResponse2 response = parse(json, NewsResponse2.class);
		if (response.getNotices() == null) {
			response.setNotices(new ArrayList<Notice>());
		}
		if (response.getTopNews() == null) {
			response.setTopNews(new ArrayList<NewsItem>());
		}
		if (response.getItems() == null) {
			response.setItems(new ArrayList<Object>());
		}
		return response;
	}

	/** A flash news item; JSON without its newsid is no news and throws. */
	public FreshNew parseNews(String json) {
		FreshNew news = parse(json, FreshNew.class);
		if (news.getNewsid() == null) {
			throw new JsonParseException("no news id: " + json);
		}
		return news;
	}

	private static <T> T parse(String json, Class<T> type) {
		T result = GSON.fromJson(json, type);
		if (result == null) {
			throw new JsonParseException("empty news: " + json);
		}
		return result;
	}
}
