package com.fx678.finace.fragments;

/**
 * Implemented by the activity hosting PriceListFragment: opens the quote screen of a tapped row.
 */
public interface PriceListCallback
{
	void openPriceDetail( String securityCode, String securityName, String marketCode, String exchangeIndex, String decimal,
			String lastPrice, String openPrice, String highPrice, String lowPrice, String lastClose, String upDown,
			String upDownRate, String time, String pstart, String pmiddle, String pend, String pdraw );
}
