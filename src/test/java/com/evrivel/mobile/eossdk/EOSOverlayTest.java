/*
 * Checks EOSOverlay's public calls on a Robolectric Activity, with overlays keyed by instance and
 * browser id. LoadURL sets cookies and adds four views to the decor view. Scripts and callbacks
 * reach only the right page. Display settings change visibility, elevation and order. EndWebview
 * and the cross remove the views. The next-launch flag persists in shared preferences.
 */
package com.evrivel.mobile.eossdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;

import com.evrivel.mobile.stubs.NativeSdk;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class EOSOverlayTest extends OverlayFixture
{
	@Test
	public void LoadURLSetsCookiesReportsAndShowsTheOverlay()
	{
		// A cookie set before LoadURL does not survive it: afterwards only the two cookies LoadURL
		// was given remain.
		CookieManager.getInstance().setCookie(URL, "stale=1");

		Open(1, 2, Settings(true, true, false));

		assertEquals("session=abc; lang=en", CookieManager.getInstance().getCookie(URL));
		assertEquals(List.of("OnLoadURL(1, 2, true)"), NativeSdk.Calls("OnLoadURL"));
		assertEquals(URL, Page(1, 2).getLastLoadedUrl());
		assertEquals(View.VISIBLE, Find(EOSOverlayWebView.class).getVisibility());
		assertEquals(View.VISIBLE, Find(EOSOverlayLoadingBar.class).getVisibility());
		assertEquals(View.VISIBLE, Find(EOSOverlayClosedButton.class).getVisibility());
		assertEquals(View.GONE, Find(EOSOverlayBackground.class).getVisibility());
	}

	@Test
	public void SecondLoadURLReplacesTheBrowserAndNullSettingsGiveDefaults()
	{
		Open(1, 2, Settings(true, true, true));
		// Loading into an id that is already open closes the old browser first, which reports
		// CLOSED, and leaves four overlay views, not eight.
		EOSOverlay.LoadURL(1, 2, URL, new String[0], "", null);

		assertEquals(4, OverlayViews());
		assertEquals(List.of("OnBrowserStatusChange(1, 2, CLOSED)"), NativeSdk.Calls("OnBrowserStatusChange"));
		assertEquals(List.of("OnLoadURL(1, 2, true)", "OnLoadURL(1, 2, true)"), NativeSdk.Calls("OnLoadURL"));
		assertTrue(Logged("WARNING", "no DisplaySettings"));
		// With null settings, a warning is logged and the new WebView is left invisible.
		assertEquals(View.INVISIBLE, WebView(1, 2).getVisibility());
	}

	@Test
	public void EvaluateJSAfterPageStartReportsTheResultAndUnknownBrowserOnlyWarns()
	{
		Open(1, 2, Settings(true, false, false));
		ShadowLooper.idleMainLooper();

		EOSOverlay.EvaluateJS(1, 2, 7, "1 + 1");
		// Feeds the page's answer through the callback the shadow kept, which forwards it to
		// native with request id 7.
		Page(1, 2).getLastEvaluatedJavascriptCallback().onReceiveValue("2");
		EOSOverlay.EvaluateJS(3, 3, 8, "2 + 2");

		assertEquals(List.of("window.started = 1;", "1 + 1"), Page(1, 2).Scripts);
		assertEquals(List.of("OnEvaluateJavascriptResult(1, 2, 7, 2)"), NativeSdk.Calls("OnEvaluateJavascriptResult"));
		// An EvaluateJS for ids that were never opened only logs a warning, and sends nothing to
		// any page or to native.
		assertTrue(Logged("WARNING", "[I:3 B:3] EOSOverlayWidgetManager.EvaluateJS"));
	}

	@Test
	public void PageCallsReachNativeOnceForEachCallbackId()
	{
		Open(3, 4, Settings(true, false, false));
		EOSOverlayJavascriptInterface Bridge = (EOSOverlayJavascriptInterface)Page(3, 4).getJavascriptInterface("eosBridgeJs");

		// Callback ids come from a counter in the bridge that starts at 0 and goes up by one per
		// call.
		assertEquals(0, Bridge.GetNextJavascriptCallbackId());
		assertEquals(1, Bridge.GetNextJavascriptCallbackId());
		Bridge.OnExecuteJavascriptFunction(1, "{\"f\":1}");
		Bridge.OnExecuteJavascriptFunction(1, "{\"f\":2}");

		// The repeated id 1 is dropped, so each callback id reaches native at most once.
		assertEquals(List.of("OnExecuteJavascriptFunction(3, 4, {\"f\":1})"), NativeSdk.Calls("OnExecuteJavascriptFunction"));
		assertEquals("48px", Bridge.GetNavHeight());
	}

	@Test
	public void InvokeJavascriptCallbackResolvesInTheIssuingPageOnce()
	{
		Open(5, 6, Settings(true, false, false));
		Open(5, 7, Settings(true, false, false));
		ShadowLooper.idleMainLooper();
		EOSOverlayJavascriptInterface Bridge = (EOSOverlayJavascriptInterface)Page(5, 7).getJavascriptInterface("eosBridgeJs");
		Bridge.OnExecuteJavascriptFunction(1000, "{}");
		Bridge.OnExecuteJavascriptFunction(1001, "{}");

		// Instance 5 with id 1000 matches the call made from page 5/7, so the resolve script runs
		// in that page and not in 5/6.
		EOSOverlay.InvokeJavascriptCallback("[\"ok\"]", 5, 1000, true);
		// A used id, an unknown one and one issued to another instance run nothing.
		EOSOverlay.InvokeJavascriptCallback("[\"ok\"]", 5, 1000, true);
		EOSOverlay.InvokeJavascriptCallback("[\"ok\"]", 5, 1002, true);
		EOSOverlay.InvokeJavascriptCallback("[\"ok\"]", 6, 1001, true);

		assertEquals(List.of("window.started = 1;", "window.__eos_detail__.resolveBridgePromise( {\"callbackId\":1000,\"isSuccess\":true,\"arguments\":[\"ok\"]})"),
				Page(5, 7).Scripts);
		assertEquals(List.of("window.started = 1;"), Page(5, 6).Scripts);
	}

	@Test
	public void DisplaySettingsChangeVisibilityElevationAndOrder()
	{
		Open(1, 2, Settings(true, true, false));
		EOSOverlayWebView WebView = WebView(1, 2);
		EOSOverlayWebviewDisplaySettings Hidden = Settings(false, true, false);

		// Setting returns true only for a known browser, and the hidden WebView also stops taking
		// clicks and focus.
		assertTrue(EOSOverlay.SetDisplaySettings(1, 2, Hidden));
		assertEquals(View.INVISIBLE, WebView.getVisibility());
		assertFalse(WebView.isClickable() || WebView.isFocusable());
		assertSame(Hidden, EOSOverlay.GetDisplaySettings(1, 2));

		EOSOverlayWebviewDisplaySettings Shown = Settings(true, true, false);
		Shown.ZIndex = 3;
		EOSOverlay.SetDisplaySettings(1, 2, Shown);
		assertEquals(View.VISIBLE, WebView.getVisibility());
		assertTrue(WebView.isClickable() && WebView.isFocusable());
		// ZIndex 3 becomes elevation 3 for the WebView and 3.1 for the close button, keeping the
		// cross above the page.
		assertEquals(3f, WebView.getElevation(), 0f);
		assertEquals(3.1f, Find(EOSOverlayClosedButton.class).getElevation(), 0.001f);
		// Applying settings moves the overlay to the top of the root's children, with the cross
		// last and the WebView just under it.
		assertSame(Find(EOSOverlayClosedButton.class), Root.getChildAt(Root.getChildCount() - 1));
		assertSame(WebView, Root.getChildAt(Root.getChildCount() - 2));

		assertFalse(EOSOverlay.SetDisplaySettings(9, 9, Shown));
		assertNull(EOSOverlay.GetDisplaySettings(9, 9));
	}

	@Test
	public void WithAHitBoxOnlyTouchesInsideReachTheWebView()
	{
		List<Float> Beneath = new ArrayList<>();
		View GameView = new View(Game);
		GameView.setOnTouchListener((InView, Event) -> Beneath.add(Event.getY()));
		Game.setContentView(GameView);
		EOSOverlayWebviewDisplaySettings Settings = Settings(true, false, false);
		Settings.bHitBox = true;
		Settings.HitBoxX = 10;
		Settings.HitBoxY = 100;
		Settings.HitBoxWidth = 100;
		Settings.HitBoxHeight = 100;
		Open(1, 2, Settings);
		ShadowLooper.idleMainLooper();

		// At density 1 the hit box spans x 10 to 110 and y 100 to 200. So (50, 150) is taken by
		// the WebView and the game view sees nothing, while (200, 300) falls through to the game
		// view.
		assertTrue(Root.dispatchTouchEvent(Touch(50, 150)));
		assertEquals(List.of(), Beneath);
		assertTrue(Root.dispatchTouchEvent(Touch(200, 300)));
		assertEquals(1, Beneath.size());
	}

	@Test
	public void EndWebviewRemovesTheViewsReportsClosedOnceAndUnregisters()
	{
		Open(1, 2, Settings(true, true, true));

		EOSOverlay.EndWebview(1, 2, 0);
		// The second EndWebview finds no browser, logs a warning and reports nothing to native.
		EOSOverlay.EndWebview(1, 2, 0);

		assertEquals(0, OverlayViews());
		assertEquals(List.of("OnBrowserStatusChange(1, 2, CLOSED)"), NativeSdk.Calls("OnBrowserStatusChange"));
		assertNull(EOSOverlay.GetDisplaySettings(1, 2));
		assertTrue(Logged("WARNING", "EndWebview, No such browser"));
	}

	@Test
	public void TapOnTheCrossClosesAndATapElsewhereDoesNot()
	{
		Open(1, 2, Settings(true, true, false));
		ShadowLooper.idleMainLooper();
		final float Density = Game.getResources().getDisplayMetrics().density;

		Root.dispatchTouchEvent(Touch(Root.getWidth() / 2f, Root.getHeight() / 2f));
		assertEquals(4, OverlayViews());

		// In portrait the cross is centred 27 dp from the right edge and 48 dp from the top.
		Root.dispatchTouchEvent(Touch(Root.getWidth() - 27 * Density, 48 * Density));
		assertEquals(0, OverlayViews());
		assertTrue(NativeSdk.Calls("OnBrowserStatusChange").contains("OnBrowserStatusChange(1, 2, CLOSED)"));
	}

	@Test
	public void EnabledForNextLaunchDefaultsTrueAndIsKeptInThePrivateFile()
	{
		assertTrue(EOSOverlay.GetEnabledForNextLaunch());

		EOSOverlay.SetEnabledForNextLaunch(false);

		assertFalse(EOSOverlay.GetEnabledForNextLaunch());
		// The value is written to the private preferences file under this key, so it is read back
		// on a later launch.
		assertFalse(Game.getSharedPreferences("com.evrivel.mobile.eossdk_eos", Context.MODE_PRIVATE).getBoolean("EOSSDK.OverlayEnabledForNextLaunch", true));
	}
}
