/*
 * Wraps the news column endpoint in a lazily created, process-wide Retrofit service. Callers pass
 * the query values and a callback that receives the parsed NewsResponse.
 */
package com.fx678.finace.network;

import com.fx678.finace.m1010.data.NewsResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The news column API (Retrofit 1, Gson). The callback runs on the main thread.
 */
public class ApiClient {
	static final String ENDPOINT = "http://api.news-portal.example";
	private static ApiClient instance;

	interface NewsApi {
		@GET("/news/column.php")
		void newsResponse(@Query("key") String key, @Query("type") String type, @Query("nid") String nid,
				@Query("time") String time, @Query("sign") String sign, Callback<NewsResponse> callback);
	}

	/**
	 * The service is built once per ApiClient, so the singleton means a single RestAdapter.
	 */
	private final NewsApi api = new RestAdapter.Builder().setEndpoint(ENDPOINT).build().create(NewsApi.class);

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized ApiClient getInstance() {
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}

	public void newsResponse(String key, String type, String nid, String time, String sign,
			Callback<NewsResponse> callback) {
		api.newsResponse(key, type, nid, time, sign, callback);
	}
}
