/*
 * Stand-in for the XG push SDK's XGPushManager (the push service is not rebuilt). A push
 * notification opens its activity with the message's custom content (JSON) as the intent extra
 * "custom_content"; onActivityStarted hands that back as the click, and null for any other start.
 */
package com.tencent.android.tpush;

import android.app.Activity;

public class XGPushManager
{
	public static XGPushClickedResult onActivityStarted( Activity activity )
	{
		String content = activity.getIntent().getStringExtra( "custom_content" );
		return content == null ? null : new XGPushClickedResult( content );
	}
}
