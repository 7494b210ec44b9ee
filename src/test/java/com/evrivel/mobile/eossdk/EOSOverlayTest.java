package com.evrivel.mobile.eossdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.webkit.CookieManager;

import com.evrivel.mobile.stubs.NativeSdk;

import java.util.List;

import org.junit.Test;

public class EOSOverlayTest extends OverlayFixture
{
	@Test
	public void LoadURLSetsCookiesReportsAndShowsTheOverlay()
	{
		CookieManager.getInstance().setCookie(URL, "stale=1");

		Open(1, 2, Settings(true, true, false));

		assertEquals("session=abc; lang=en", CookieManager.getInstance().getCookie(URL));
		assertEquals(List.of("OnLoadURL(1, 2, true)"), NativeSdk.Calls("OnLoadURL"));
		assertEquals(URL, Page().getLastLoadedUrl());
		assertEquals(View.VISIBLE, Find(EOSOverlayWebView.class).getVisibility());
		assertEquals(View.VISIBLE, Find(EOSOverlayLoadingBar.class).getVisibility());
		assertEquals(View.VISIBLE, Find(EOSOverlayClosedButton.class).getVisibility());
		assertEquals(View.GONE, Find(EOSOverlayBackground.class).getVisibility());
	}
}
