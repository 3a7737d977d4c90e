/*
 * Keeps a SQLite table of pushed news ids that were read, each with its push date. The id is the
 * primary key, so an id appears at most once.
 */
package com.fx678.finace.activitys;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The pushed news items that were read, each with the date of its push. */
public class PushNewsDS extends SQLiteOpenHelper
{
	public static final String DB_TABLE_PUSH = "push_news";
	public static final String DB_KEY_NEWSID = "newsid";
	public static final String DB_KEY_PUSH_DATE = "push_date";
	private SQLiteDatabase db;

	public PushNewsDS( Context context )
	{
		super( context, "push_news.db", null, 1 );
	}

	@Override
	public void onCreate( SQLiteDatabase db )
	{
		db.execSQL( "CREATE TABLE " + DB_TABLE_PUSH + " (" + DB_KEY_NEWSID + " TEXT PRIMARY KEY, "
				+ DB_KEY_PUSH_DATE + " TEXT)" );
	}

	@Override
	public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
	{
		// Raising the version drops all recorded items instead of migrating them.
		db.execSQL( "DROP TABLE IF EXISTS " + DB_TABLE_PUSH );
		onCreate( db );
	}

	public void open()
	{
		// Must be called before addNewsBeen, which writes through the db field that is set only
		// here.
		db = getWritableDatabase();
	}

	public Cursor exeSQL( String sql, String[] args )
	{
		// The caller owns the returned cursor and must close it.
		return getReadableDatabase().rawQuery( sql, args );
	}

	/** Records a read item; an item already recorded takes the new date. */
	public void addNewsBeen( String newsid, String date )
	{
		ContentValues values = new ContentValues();
		values.put( DB_KEY_NEWSID, newsid );
		values.put( DB_KEY_PUSH_DATE, date );
		db.insertWithOnConflict( DB_TABLE_PUSH, null, values, SQLiteDatabase.CONFLICT_REPLACE );
	}
}
