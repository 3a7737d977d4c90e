/*
 * Converts dip to px; for example, 10 dip at density 1.5 gives 15 px.
 */
package com.fx678.finace.fetch;

import android.content.Context;

public class DensityUtil
{
	public static float dipToPx( Context context, float dip )
	{
		return dip * context.getResources().getDisplayMetrics().density;
	}
}
