/*
 * A static shortcut for findViewById under a given parent view.
 */
package com.fx678.finace.view;

import android.view.View;

public class ViewHelper
{
	public static View find( View parent, int id )
	{
		return parent.findViewById( id );
	}
}
