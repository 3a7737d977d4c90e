/*
 * Keeps favourite news items in a one-table SQLite database and reads them back newest favourite
 * first, ordered by the autoincrement _id. Each public method opens the database through the
 * helper, runs one query, insert or delete, then calls close(), so no connection stays open
 * between calls. Reads return either bare ids or NewsResponse.News objects tagged with the
 * NEWS_SHOU_CANG column, while writes take a NewsModel or an id.
 */
package com.fx678.finace.m1010.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fx678.finace.m1010.data.NewsModel;
import com.fx678.finace.m1010.data.NewsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite news items (收藏), newest favourite first. Each call opens and closes the database.
 */
public class NewsDbHelper extends SQLiteOpenHelper {
	private static final String TABLE = "favorite";

	public NewsDbHelper(Context context) {
		super(context, "m1010_news.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// news_id is UNIQUE, so addFavorite's CONFLICT_REPLACE swaps out an existing row instead
		// of adding a second one. The new row gets a fresh, higher _id, which moves a re-added
		// item to the top of both reads.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, news_id TEXT UNIQUE,"
				+ " news_title TEXT, news_time TEXT, news_image TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping the table on any version change discards every stored favourite.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	public ArrayList<String> getFavoriteIds() {
		ArrayList<String> ids = new ArrayList<String>();
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "news_id" }, null, null, null, null, "_id DESC");
		while (c.moveToNext()) {
			ids.add(c.getString(0));
		}
		c.close();
		close();
		return ids;
	}

	public List<NewsResponse.News> getFavoriteNews() {
		List<NewsResponse.News> list = new ArrayList<NewsResponse.News>();
		Cursor c = getReadableDatabase().query(TABLE,
				new String[] { "news_id", "news_title", "news_time", "news_image" }, null, null, null, null, "_id DESC");
		while (c.moveToNext()) {
			NewsResponse.News news = new NewsResponse.News(c.getString(0), c.getString(1), c.getString(2), c.getString(3));
			news.setNewsColumn("NEWS_SHOU_CANG");
			list.add(news);
		}
		c.close();
		close();
		return list;
	}

	public void addFavorite(NewsModel model) {
		ContentValues v = new ContentValues();
		v.put("news_id", model.getNews_id());
		v.put("news_title", model.getNews_title());
		v.put("news_time", model.getNews_time());
		v.put("news_image", model.getNews_image());
		getWritableDatabase().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
		close();
	}

	public void removeFavorite(String newsId) {
		getWritableDatabase().delete(TABLE, "news_id = ?", new String[] { newsId });
		close();
	}
}
