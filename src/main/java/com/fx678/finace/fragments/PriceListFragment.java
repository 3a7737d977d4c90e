/*
 * Shows quotes fetched as JSON from the quote server, either one market's list or the codes saved
 * in PriceDS, and hands a tapped row's fields to the host activity. The host must implement both
 * NewsHostCallback and PriceListCallback. The fragment shows the host's progress bar before each
 * fetch and hides it when the results arrive. Each onResume builds the URL and starts a QuoteTask,
 * whose onPostExecute replaces the adapter's contents.
 */
package com.fx678.finace.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finace.callback.NewsHostCallback;
import com.fx678.finace.data.db.PriceDS;
import com.fx678.finace.fetch.HttpFetcher;
import com.htyoubt.finance.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Quotes of one market ("controller" list) or of the PriceDS custom list ("controller" custom),
 * loaded from the quote server on every resume.
 */
public class PriceListFragment extends Fragment implements OnItemClickListener
{
	static final String	QUOTE_URL	= "http://wenmarket.example/quote/";
	static final String	TOKEN		= "YOUR_MARKET_TOKEN";
	
	private NewsHostCallback hostCallback;
	private PriceListCallback priceCallback;
	private ArrayAdapter<JSONObject> adapter;
	/**
	 * Read from the arguments in onCreateView. selected is the market sent to the server, ex is
	 * passed on to openPriceDetail, and controller chooses custom or market mode.
	 */
	String selected, ex, controller;
	
	@Override
	public void onAttach( Activity act )
	{
		super.onAttach( act );
		// Both casts throw ClassCastException when the host lacks either interface.
		hostCallback = (NewsHostCallback)act;
		priceCallback = (PriceListCallback)act;
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		Bundle args = getArguments();
		selected = args.getString( "selected" );
		controller = args.getString( "controller" );
		// "ex" is a String for a market list and an int for the custom list.
		ex = "custom".equals( controller ) ? String.valueOf( args.getInt( "ex" ) ) : args.getString( "ex" );
		View view = inflater.inflate( R.layout.pricelist_fragment, container, false );
		adapter = new ArrayAdapter<JSONObject>( getActivity(), R.layout.pricelist_item )
		{
			@Override
			public View getView( int position, View row, ViewGroup parent )
			{
				if (row == null)
				{
					row = LayoutInflater.from( getContext() ).inflate( R.layout.pricelist_item, parent, false );
				}
				JSONObject q = getItem( position );
				((TextView)row.findViewById( R.id.price_name )).setText( q.optString( "name" ) );
				((TextView)row.findViewById( R.id.price_last )).setText( q.optString( "last" ) );
				((TextView)row.findViewById( R.id.price_change )).setText( q.optString( "updown" ) + "  " + q.optString( "updownrate" ) );
				return row;
			}
		};
		ListView list = (ListView)view.findViewById( R.id.price_list );
		list.setAdapter( adapter );
		list.setOnItemClickListener( this );
		return view;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// For example, selected "abc" gives QUOTE_URL + "list?token=" + TOKEN + "&market=abc".
		String url = QUOTE_URL + "list?token=" + TOKEN + "&market=" + selected;
		if ("custom".equals( controller ))
		{
			List<String> codes = new PriceDS( getActivity() ).getCodes();
			// With no saved codes nothing is fetched: the list is emptied and the progress bar is
			// hidden at once.
			if (codes.isEmpty())
			{
				adapter.clear();
				hostCallback.hideProgress();
				return;
			}
			// Codes ["a", "b"] give "codes?token=...&codes=a,b", in PriceDS order.
			url = QUOTE_URL + "codes?token=" + TOKEN + "&codes=" + TextUtils.join( ",", codes );
		}
		hostCallback.showProgress();
		// The thread pool lets this task run alongside other AsyncTasks instead of waiting behind
		// them on the serial default executor.
		new QuoteTask().executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, url );
	}
	
	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		JSONObject q = adapter.getItem( position );
		// Arguments follow PriceListCallback's parameter order, with the fragment's ex going
		// fourth as exchangeIndex.
		priceCallback.openPriceDetail( q.optString( "code" ), q.optString( "name" ), q.optString( "market" ), ex,
				q.optString( "decimal" ), q.optString( "last" ), q.optString( "open" ), q.optString( "high" ),
				q.optString( "low" ), q.optString( "lastclose" ), q.optString( "updown" ), q.optString( "updownrate" ),
				q.optString( "time" ), q.optString( "p_start" ), q.optString( "p_middle" ), q.optString( "p_end" ),
				q.optString( "p_draw" ) );
	}
	
	/** Fetches and parses the quotes; an unreachable server or a bad answer gives an empty list. */
	class QuoteTask extends AsyncTask<String, Void, List<JSONObject>>
	{
		@Override
		protected List<JSONObject> doInBackground( String... url )
		{
			List<JSONObject> quotes = new ArrayList<JSONObject>();
			try
			{
				// The answer must be a JSON object whose "list" array holds one object per quote.
				JSONArray list = new JSONObject( new HttpFetcher().fetch( url[0] ) ).getJSONArray( "list" );
				for (int i = 0; i < list.length(); i++)
				{
					quotes.add( list.getJSONObject( i ) );
				}
			}
			catch (Exception e)
			{
				// A parse that fails part-way would leave some quotes behind; clearing turns any
				// failure into an empty list.
				quotes.clear();
			}
			return quotes;
		}
		
		@Override
		protected void onPostExecute( List<JSONObject> quotes )
		{
			// A fragment replaced meanwhile leaves the host's progress bar to its successor.
			if (isAdded())
			{
				// Clearing and then adding replaces all rows; by default ArrayAdapter notifies its
				// list after each of these calls.
				adapter.clear();
				adapter.addAll( quotes );
				hostCallback.hideProgress();
			}
		}
	}
}
