/*
 * Records each of these EOSOverlay calls, with its arguments, in NativeSdk and does nothing else.
 */
package com.evrivel.mobile.stubs;

import com.evrivel.mobile.eossdk.EOSOverlay;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native SDK's side of EOSOverlay: keeps each call in NativeSdk.
 */
@Implements(EOSOverlay.class)
public class ShadowEOSOverlay
{
	@Implementation
	public static void OnBrowserStatusChange(long InstanceId, long BrowserId, EOSOverlay.BrowserStatus Status)
	{
		NativeSdk.Record("OnBrowserStatusChange", InstanceId, BrowserId, Status);
	}

	@Implementation
	public static void OnExecuteJavascriptFunction(long InstanceId, long BrowserId, String Arguments)
	{
		NativeSdk.Record("OnExecuteJavascriptFunction", InstanceId, BrowserId, Arguments);
	}

	@Implementation
	public static void OnEvaluateJavascriptResult(long InstanceId, long BrowserId, long RequestId, String Result)
	{
		NativeSdk.Record("OnEvaluateJavascriptResult", InstanceId, BrowserId, RequestId, Result);
	}

	@Implementation
	public static void OnLoadURL(long InstanceId, long BrowserId, boolean bSuccess)
	{
		NativeSdk.Record("OnLoadURL", InstanceId, BrowserId, bSuccess);
	}
}
