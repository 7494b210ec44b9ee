/*
 * Before each test it clears NativeSdk, builds an Activity, hands it to EOSSDK and keeps the decor
 * view as Root. Open loads URL with two cookies and a start script and remembers the ids;
 * CloseOverlays ends each one after the test. The lookup helpers scan Root's direct children: Find
 * from the top, WebView by overlay id, and OverlayViews by the four overlay types.
 */
package com.evrivel.mobile.eossdk;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evrivel.mobile.stubs.NativeSdk;
import com.evrivel.mobile.stubs.ShadowRendererWebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

/**
 * A game Activity handed to EOSSDK, as the host does, and overlays opened through EOSOverlay and
 * closed again after each test, since the widget manager lives as long as the class.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OverlayFixture
{
	static final String URL = "https://overlay.example/page";

	protected Activity Game;
	protected ViewGroup Root;
	/**
	 * This holds the ids of every Open in the current test, each ended in CloseOverlays; an id
	 * already ended by the test only logs a warning there.
	 */
	private final List<long[]> Opened = new ArrayList<>();

	@Before
	public void SetUpGame()
	{
		NativeSdk.Reset();
		Game = Robolectric.buildActivity(Activity.class).setup().get();
		EOSSDK.SetActivity(Game);
		Root = (ViewGroup)Game.getWindow().getDecorView();
	}

	@After
	public void CloseOverlays()
	{
		for(long[] Ids : Opened)
			EOSOverlay.EndWebview(Ids[0], Ids[1], 0);
	}

	static EOSOverlayWebviewDisplaySettings Settings(final boolean bVisible, final boolean bCloseButton, final boolean bBackground)
	{
		EOSOverlayWebviewDisplaySettings Settings = new EOSOverlayWebviewDisplaySettings();
		Settings.bIsVisible = bVisible;
		Settings.bHasCloseButton = bCloseButton;
		Settings.bHasDarkenedBackground = bBackground;
		return Settings;
	}

	void Open(final long InstanceId, final long BrowserId, final EOSOverlayWebviewDisplaySettings Settings)
	{
		Opened.add(new long[] {InstanceId, BrowserId});
		// The start script here is the first script the tests expect a page to receive once it
		// starts.
		EOSOverlay.LoadURL(InstanceId, BrowserId, URL, new String[] {"session=abc", "lang=en"}, "window.started = 1;", Settings);
	}

	<T extends View> T Find(final Class<T> Type)
	{
		// Scans from the last child, so with several overlays open the one added most recently is
		// found.
		for(int Index = Root.getChildCount() - 1; Index >= 0; Index--)
		{
			if(Type.isInstance(Root.getChildAt(Index)))
				return Type.cast(Root.getChildAt(Index));
		}
		return null;
	}

	EOSOverlayWebView WebView(final long InstanceId, final long BrowserId)
	{
		for(int Index = 0; Index < Root.getChildCount(); Index++)
		{
			View Child = Root.getChildAt(Index);
			// Ids are compared with equals, so a new EOSOverlayId built from the same two numbers
			// matches.
			if(Child instanceof EOSOverlayWebView && ((EOSOverlayWebView)Child).OverlayId.equals(new EOSOverlayId(InstanceId, BrowserId)))
				return (EOSOverlayWebView)Child;
		}
		return null;
	}

	// The four views that an overlay adds to the root view.
	int OverlayViews()
	{
		int Count = 0;
		for(int Index = 0; Index < Root.getChildCount(); Index++)
		{
			View Child = Root.getChildAt(Index);
			if(Child instanceof EOSOverlayWebView || Child instanceof EOSOverlayLoadingBar || Child instanceof EOSOverlayClosedButton || Child instanceof EOSOverlayBackground)
				Count++;
		}
		return Count;
	}

	static boolean Logged(final String Level, final String Text)
	{
		for(String Call : NativeSdk.Calls("Log"))
		{
			// Matches the level as its own argument in the recorded "Log(category, level,
			// message)" string, so the same word inside a message does not count.
			if(Call.contains(", " + Level + ", ") && Call.contains(Text))
				return true;
		}
		return false;
	}

	static MotionEvent Touch(final float X, final float Y)
	{
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, X, Y, 0);
	}

	ShadowRendererWebView Page(final long InstanceId, final long BrowserId)
	{
		return Shadow.extract(WebView(InstanceId, BrowserId));
	}
}
