package com.fx678.finace.callback;

/** Implemented by the activities that host a list fragment: shows the loading progress. */
public interface NewsHostCallback
{
	void showProgress();
	
	void hideProgress();
}
