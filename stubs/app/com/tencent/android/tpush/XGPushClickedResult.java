/*
 * Stand-in for the XG push SDK's XGPushClickedResult: the click on a push notification, holding
 * the message's custom content (see XGPushManager).
 */
package com.tencent.android.tpush;

public class XGPushClickedResult
{
	private final String customContent;

	XGPushClickedResult( String customContent )
	{
		this.customContent = customContent;
	}

	public String getCustomContent()
	{
		return customContent;
	}
}
