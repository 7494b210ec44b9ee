package com.evrivel.mobile.eossdk;

/**
 * Page lifecycle events that EOSOverlayWebViewClient hands on to the browser that owns it.
 */
public interface EOSOverlayWebViewClientDelegate
{
	void onPageStarted();

	void onPageFinished();

	void onRenderProcessGone();
}
