/*
 * Shows the quote fields received as intent extras and toggles the security in PriceDS's custom
 * list. After each toggle the button label is read again from the database.
 */
package com.fx678.finace.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fx678.finace.data.db.PriceDS;
import com.htyoubt.finance.R;

/**
 * Quote screen of one security: every field Tab_PriceListA.openPriceDetail sends, and the action
 * that adds it to or removes it from the custom list.
 */
public class PriceFA extends FragmentActivity
{
	/**
	 * Seventeen keys, matched by index to the R.array.price_fields labels, so that array needs at
	 * least as many entries.
	 */
	static final String[] KEYS = { "code", "name", "selected", "ex", "decimal", "last", "open", "high", "low",
			"lastclose", "updown", "updownrate", "time", "p_start", "p_middle", "p_end", "p_draw" };
	
	private PriceDS dsPrice;
	private Button customBtn;
	private String code;
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.price_fa );
		dsPrice = new PriceDS( this );
		code = getIntent().getStringExtra( "code" );
		String[] labels = getResources().getStringArray( R.array.price_fields );
		StringBuilder text = new StringBuilder();
		for (int k = 0; k < KEYS.length; k++)
		{
			// Each field takes one line, "label：value"; an absent extra is appended as the text
			// "null".
			text.append( labels[k] ).append( "：" ).append( getIntent().getStringExtra( KEYS[k] ) ).append( '\n' );
		}
		((TextView)findViewById( R.id.price_title )).setText( getIntent().getStringExtra( "name" ) );
		((TextView)findViewById( R.id.price_fields )).setText( text );
		customBtn = (Button)findViewById( R.id.price_custom );
		showCustomState();
	}
	
	public void onClick( View v )
	{
		if (dsPrice.isCustom( code ))
		{
			dsPrice.remove( code );
		}
		else
		{
			// The "selected" extra is stored as the market, which PriceDS.getDefaultMarket reads
			// back.
			dsPrice.add( code, getIntent().getStringExtra( "name" ), getIntent().getStringExtra( "selected" ) );
		}
		showCustomState();
	}
	
	private void showCustomState()
	{
		// Queries the table again rather than tracking a flag, so the label matches what add or
		// remove stored.
		customBtn.setText( dsPrice.isCustom( code ) ? R.string.custom_remove : R.string.custom_add );
	}
}
