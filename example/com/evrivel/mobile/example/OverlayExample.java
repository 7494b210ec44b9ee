/*
 * Drives one overlay through its lifecycle under Robolectric, as a game would, and after each step
 * prints only the native calls and page scripts that are new since the last print. Run hands an
 * Activity to EOSSDK and loads a page. It finds the WebView's shadow among the decor view's
 * children, then idles the main looper so the page starts and finishes. It then evaluates a
 * script, hides the overlay and ends it. Print keeps two counters of what it has already shown.
 */
package com.evrivel.mobile.example;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evrivel.mobile.eossdk.EOSOverlay;
import com.evrivel.mobile.eossdk.EOSOverlayWebviewDisplaySettings;
import com.evrivel.mobile.eossdk.EOSSDK;
import com.evrivel.mobile.stubs.NativeSdk;
import com.evrivel.mobile.stubs.ShadowRendererWebView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the host's part, as a game and the native SDK would, and prints what native code received
 * and what script the page got after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayExample
{
	/**
	 * These counters hold how many non-log native calls and page scripts Print has already shown;
	 * each Print moves them up to the current sizes.
	 */
	private int NativeSeen = 0;
	private int ScriptsSeen = 0;
	private ShadowRendererWebView Page;

	@Test
	public void Run()
	{
		final Activity Game = Robolectric.buildActivity(Activity.class).setup().get();
		EOSSDK.SetActivity(Game);

		final EOSOverlayWebviewDisplaySettings Settings = new EOSOverlayWebviewDisplaySettings();
		Settings.bIsVisible = true;
		Settings.bHasCloseButton = true;
		EOSOverlay.LoadURL(1, 2, "https://overlay.example/", new String[] {"session=abc", "lang=en"}, "window.started = true;", Settings);
		ViewGroup Root = (ViewGroup)Game.getWindow().getDecorView();
		// Print reads Page.Scripts, so a WebView must be a direct child of the decor view by the
		// time this loop runs.
		for(int Index = 0; Index < Root.getChildCount(); Index++)
		{
			View Child = Root.getChildAt(Index);
			if(Child instanceof WebView)
				Page = Shadow.extract(Child);
		}
		Print("LoadURL(1, 2)");

		// Runs the page start and finish that the renderer shadow posted to the main looper, so
		// load progress is reported in this step and not at LoadURL.
		ShadowLooper.idleMainLooper();
		Print("page load");

		EOSOverlay.EvaluateJS(1, 2, 5, "document.title");
		Print("EvaluateJS(1, 2, 5)");

		Settings.bIsVisible = false;
		EOSOverlay.SetDisplaySettings(1, 2, Settings);
		Print("SetDisplaySettings(1, 2) hidden: " + EOSOverlay.GetDisplaySettings(1, 2));

		EOSOverlay.EndWebview(1, 2, 0);
		Print("EndWebview(1, 2)");
	}

	private void Print(final String Step)
	{
		System.out.println("== " + Step);
		List<String> Received = NativeSdk.CallsBesideLog();
		for(String Call : Received.subList(NativeSeen, Received.size()))
			System.out.println("   native got: " + Call);
		NativeSeen = Received.size();
		for(String Script : Page.Scripts.subList(ScriptsSeen, Page.Scripts.size()))
			System.out.println("   page [I:1 B:2] got: " + Script);
		ScriptsSeen = Page.Scripts.size();
	}
}
