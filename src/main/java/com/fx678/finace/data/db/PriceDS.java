/*
 * Stores the custom list in table custom of price.db, with one row per code because of the UNIQUE
 * constraint, ordered by the autoincrement _id. Every public method opens the database, does its
 * work and closes it again, so no connection is held between calls.
 */
package com.fx678.finace.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom (自选) quote list: securities added on PriceFA, oldest first.
 */
public class PriceDS extends SQLiteOpenHelper
{
	public PriceDS( Context context )
	{
		super( context, "price.db", null, 1 );
	}
	
	@Override
	public void onCreate( SQLiteDatabase db )
	{
		db.execSQL( "CREATE TABLE custom (_id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT UNIQUE, name TEXT, market TEXT)" );
	}
	
	@Override
	public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
	{
		// Any version change drops the stored custom list.
		db.execSQL( "DROP TABLE IF EXISTS custom" );
		onCreate( db );
	}
	
	/** The market of the oldest security on the custom list, "" while the list is empty. */
	public String getDefaultMarket()
	{
		List<String> markets = query( "market" );
		return markets.isEmpty() ? "" : markets.get( 0 );
	}
	
	/** The codes on the custom list, oldest first. */
	public List<String> getCodes()
	{
		return query( "code" );
	}
	
	public boolean isCustom( String code )
	{
		return getCodes().contains( code );
	}
	
	public void add( String code, String name, String market )
	{
		ContentValues values = new ContentValues();
		values.put( "code", code );
		values.put( "name", name );
		values.put( "market", market );
		// REPLACE deletes any row with the same code and inserts a new one with a fresh _id, so
		// adding code X again moves X to the end of the list.
		getWritableDatabase().insertWithOnConflict( "custom", null, values, SQLiteDatabase.CONFLICT_REPLACE );
		close();
	}
	
	public void remove( String code )
	{
		getWritableDatabase().delete( "custom", "code = ?", new String[] { code } );
		close();
	}
	
	private List<String> query( String column )
	{
		List<String> list = new ArrayList<String>();
		// Ordering by _id gives the insertion order that getCodes and getDefaultMarket rely on.
		Cursor c = getReadableDatabase().query( "custom", new String[] { column }, null, null, null, null, "_id" );
		while (c.moveToNext())
		{
			list.add( c.getString( 0 ) );
		}
		c.close();
		close();
		return list;
	}
}
