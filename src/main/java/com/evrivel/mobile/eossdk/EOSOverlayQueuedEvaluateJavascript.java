/*
 * Holds one script evaluation waiting for the page to start: its request id, whether its output is
 * wanted, and the source text.
 */
package com.evrivel.mobile.eossdk;

public final class EOSOverlayQueuedEvaluateJavascript
{
	final long RequestId;
	final boolean bWantsResult;
	final String Source;

	public EOSOverlayQueuedEvaluateJavascript(final long InRequestId, final boolean bInWantsResult, final String InSource)
	{
		RequestId = InRequestId;
		bWantsResult = bInWantsResult;
		Source = InSource;
	}
}
