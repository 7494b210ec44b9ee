/*
 * Hosts one overlay web page on top of an activity. The constructor stacks a background, a
 * JavaScript-enabled WebView, a loading bar and a close button in the root view, all starting
 * hidden. LoadURL later clears and sets cookies, applies display settings and loads the page.
 * Scripts sent through EvaluateJS are queued until the page-start callback arrives and then run in
 * order. Load outcome, script results and close or crash status are reported through static
 * EOSOverlay calls, and EndWebview tears down all four views so that later calls which check
 * WebView fail or do nothing.
 */
package com.evrivel.mobile.eossdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class EOSOverlayBrowser implements EOSOverlayWebViewClientDelegate
{

	public final EOSOverlayId OverlayId;

	private EOSOverlayWebView WebView;
	private EOSOverlayLoadingBar LoadingBar;
	private EOSOverlayClosedButton CloseButton;
	private EOSOverlayBackground WebViewBackground;

	/**
	 * Scripts waiting for the first onPageStarted; entries are added only while
	 * bReadyToEvaluateJavascript is false, and the list is emptied once it turns true.
	 */
	private final ArrayList<EOSOverlayQueuedEvaluateJavascript> DeferredEvaluateJSSource;

	/**
	 * Kept in an atomic reference so GetDisplaySettings returns the latest value at once, even
	 * before the UI-thread task in SetDisplaySettings has applied it to the views.
	 */
	private final AtomicReference<EOSOverlayWebviewDisplaySettings> DisplaySettings = new AtomicReference<>(new EOSOverlayWebviewDisplaySettings());

	/**
	 * Only onPageStarted sets this, and nothing resets it, so after the first page start every
	 * script runs immediately, including on later navigations.
	 */
	private boolean bReadyToEvaluateJavascript;
	private boolean ShouldHaveLoadingBar = false;

	@SuppressLint("SetJavaScriptEnabled")
	public EOSOverlayBrowser(@NonNull final Activity Context, @NonNull final EOSOverlayId InOverlayId, final String InitialJavascript)
	{
		EOSLog.OverlayInternal.VeryVerbose(InOverlayId + " EOSOverlayBrowser() (Data), JavaScript: " + EOSLog.Redact(InitialJavascript));

		DeferredEvaluateJSSource = new ArrayList<>();

		OverlayId = InOverlayId;
		// The initial script is first in the queue, with request id 0 and no result wanted, so it
		// runs before any later EvaluateJS call and its output is never reported.
		DeferredEvaluateJSSource.add(new EOSOverlayQueuedEvaluateJavascript(/*RequestId*/ 0L, /*bWantsResult*/ false, InitialJavascript));

		ViewGroup RootViewGroup = (ViewGroup)Context.findViewById(android.R.id.content).getRootView();

		// Background behind the webview, shown when a darkened background is requested.
		WebViewBackground = new EOSOverlayBackground(Context, RootViewGroup);

		// This setting applies to every WebView in the process.
		android.webkit.WebView.setWebContentsDebuggingEnabled(false);

		// ----- Webview -----
		WebView = new EOSOverlayWebView(Context, InOverlayId);

		// Page script reaches the annotated methods of EOSOverlayJavascriptInterface under the
		// global name eosBridgeJs.
		WebView.addJavascriptInterface(new EOSOverlayJavascriptInterface(InOverlayId), "eosBridgeJs");

		WebView.getSettings().setJavaScriptEnabled(true);
		WebView.setWebChromeClient(new EOSOverlayWebChromeClient(InOverlayId));
		WebView.setWebViewClient(new EOSOverlayWebViewClient(InOverlayId, this));
		WebView.setBackgroundColor(Color.TRANSPARENT);

		// ----- Webview Persistent Storage -----
		WebView.getSettings().setDomStorageEnabled(true);
		// With no outline, the elevation set in SetDisplaySettings casts no shadow around the
		// transparent page.
		WebView.setOutlineProvider(null);

		// Start the overlay off invisible and not clickable.
		SetVisibility(WebView, false);

		// The WebView is added before the loading bar and close button, so those later siblings
		// draw above it.
		RootViewGroup.addView(WebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		WebView.invalidate();

		// ----- Loading Bar -----
		LoadingBar = new EOSOverlayLoadingBar(Context, RootViewGroup);
		LoadingBar.bringToFront();

		// ----- Close Button -----
		CloseButton = new EOSOverlayClosedButton(Context, RootViewGroup);
		// The close button spans the whole parent, so only touches inside the cross's hit square
		// are consumed (ending the browser as closed, not crashed), and false is returned for all
		// others; the null check covers events that arrive after EndWebview cleared the field.
		CloseButton.setOnTouchListener((view, event) -> {
			if(CloseButton == null)
				return false;

			if(CloseButton.shouldClose(event.getX(), event.getY()))
			{
				EndWebview(/*bCrashed*/ false);
				return true;
			}
			return false;
		});
	}

	/**
	 * Visibility and the input flags change together, so a hidden view neither draws nor takes
	 * clicks or focus.
	 */
	public void SetVisibility(View InView, final boolean bVisible)
	{
		EOSLog.OverlayInternal.VeryVerbose(OverlayId + " EOSOverlayBrowser.SetVisibility:" + bVisible);

		if(bVisible)
		{
			InView.setVisibility(View.VISIBLE);
			InView.setClickable(true);
			InView.setFocusable(true);
			InView.setEnabled(true);
			InView.setFocusableInTouchMode(true);
		}
		else
		{
			InView.setVisibility(View.INVISIBLE);
			InView.setClickable(false);
			InView.setFocusable(false);
			InView.setEnabled(false);
			InView.setFocusableInTouchMode(false);
		}
	}

	/**
	 * Looks up the platform's portrait or landscape navigation bar dimension; getIdentifier
	 * returns 0 when the resource is absent, and the height is then 0.
	 */
	private int GetNavigationBarHeight(Context InContext, int Orientation)
	{
		Resources resources = InContext.getResources();
		int resourceId = resources.getIdentifier(
				Orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
		if (resourceId > 0)
		{
			return resources.getDimensionPixelSize(resourceId);
		}
		return 0;
	}

	/**
	 * Runs asynchronously: it first removes all cookies, then sets InCookies for InURL, and only
	 * then applies the settings and loads the page. A failed step, or a WebView ended in the
	 * meantime, reports OnLoadURL false and stops; success is reported just before loadUrl.
	 */
	public void LoadURL(@NonNull String InURL,  @NonNull String[] InCookies, @NonNull EOSOverlayWebviewDisplaySettings InitialDisplaySettings)
	{
		EOSLog.Overlay.Log(OverlayId + " EOSOverlayBrowser.LoadURL");
		EOSLog.OverlayInternal.VeryVerbose(OverlayId + " EOSOverlayBrowser.LoadURL (Data), URL: " + EOSLog.Redact(InURL) + ", Cookies: " + EOSLog.Redact(Arrays.toString(InCookies)));

		EOSCookies.RemoveAllCookies(RemoveAllCookiesResult -> {
			if(!RemoveAllCookiesResult)
			{
				EOSLog.Overlay.Error(OverlayId + " EOSOverlayBrowser.LoadURL, RemoveAllCookies failed");
				EOSOverlay.OnLoadURL(OverlayId.InstanceId, OverlayId.BrowserId, /*bRequestSuccess*/ false);
				return;
			}

			EOSCookies.SetCookies(InURL, Arrays.asList(InCookies), SetCookiesResult -> {
				if(!SetCookiesResult)
				{
					EOSLog.Overlay.Error(OverlayId + " EOSOverlayBrowser.LoadURL, SetCookies failed");
					EOSOverlay.OnLoadURL(OverlayId.InstanceId, OverlayId.BrowserId, /*bRequestSuccess*/ false);
					return;
				}

				if(WebView == null)
				{
					EOSLog.Overlay.Error(OverlayId + " EOSOverlayBrowser.LoadURL, WebView no longer exists");
					EOSOverlay.OnLoadURL(OverlayId.InstanceId, OverlayId.BrowserId, /*bRequestSuccess*/ false);
					return;
				}

				SetDisplaySettings(InitialDisplaySettings);
				// The loading bar is shown only when the overlay starts visible.
				ShouldHaveLoadingBar = InitialDisplaySettings.bIsVisible;

				EOSLog.OverlayInternal.Log(OverlayId + " EOSOverlayBrowser.LoadURL, OnLoadURL");
				EOSOverlay.OnLoadURL(OverlayId.InstanceId, OverlayId.BrowserId, /*bRequestSuccess*/ true);

				WebView.loadUrl(InURL);

				if(LoadingBar != null && ShouldHaveLoadingBar)
					LoadingBar.showLoadingBar();

				// The close button and background follow the stored settings, which
				// SetDisplaySettings has just replaced with InitialDisplaySettings.
				if(CloseButton != null && GetDisplaySettings().bHasCloseButton)
					CloseButton.showCloseButton();

				if(WebViewBackground != null && GetDisplaySettings().bHasDarkenedBackground)
					WebViewBackground.showBackground();
			});
		});
	}

	/**
	 * Returns false if the browser has already ended, so a close tap followed by a render crash
	 * reports status once. Otherwise it destroys the helper views and the WebView, nulls each
	 * field, and reports CRASHED or CLOSED.
	 */
	public boolean EndWebview(boolean bCrashed)
	{
		if(WebView == null)
		{
			EOSLog.Overlay.Warning(OverlayId + " EOSOverlayBrowser.EndWebview, WebView already removed");
			return false;
		}

		LoadingBar.destroy();
		LoadingBar = null;

		CloseButton.destroy();
		CloseButton = null;

		WebViewBackground.destroy();
		WebViewBackground = null;

		WebView.destroy();
		WebView = null;

		EOSLog.Overlay.Log(OverlayId + " EOSOverlayBrowser.EndWebview, bCrashed:" + bCrashed);
		EOSOverlay.OnBrowserStatusChange(OverlayId.InstanceId, OverlayId.BrowserId, bCrashed ? EOSOverlay.BrowserStatus.CRASHED : EOSOverlay.BrowserStatus.CLOSED);

		return true;
	}

	/**
	 * Returns false only when the WebView is gone. Before the first page start the script is
	 * queued and true is returned. Otherwise it runs, and if bWantsResult is set its output goes
	 * to OnEvaluateJavascriptResult under RequestId.
	 */
	public boolean EvaluateJS(final long RequestId, boolean bWantsResult, @NonNull final String Javascript)
	{
		EOSLog.OverlayInternal.VeryVerbose(OverlayId + " EOSOverlayBrowser.EvaluateJS, RequestId: " + RequestId + ", bWantsResult: " + bWantsResult
				+ ", bReadyToEvaluateJavascript: " + bReadyToEvaluateJavascript + ", Javascript: " + EOSLog.Redact(Javascript));

		if(WebView == null)
		{
			EOSLog.Overlay.Warning(OverlayId + " EOSOverlayBrowser.EvaluateJS, No Browser, RequestId: " + RequestId + ", bWantsResult: " + bWantsResult);
			return false;
		}

		if(!bReadyToEvaluateJavascript)
		{
			DeferredEvaluateJSSource.add(new EOSOverlayQueuedEvaluateJavascript(RequestId, bWantsResult, Javascript));
			return true;
		}

		WebView.evaluateJavascript(Javascript, EvalOutput -> {
			EOSLog.OverlayInternal.VeryVerbose(OverlayId + " EOSOverlayBrowser.EvaluateJS (Completed), RequestId: " + RequestId + ", bWantsResult: "
					+ bWantsResult + ", EvalOutput: " + EOSLog.Redact(EvalOutput));

			if(bWantsResult)
				EOSOverlay.OnEvaluateJavascriptResult(OverlayId.InstanceId, OverlayId.BrowserId, RequestId, EvalOutput);
		});

		return true;
	}

	public boolean InvokeJavascriptCallback(@NonNull String ArgumentsString, long CallbackId, boolean IsSuccess)
	{
		EOSLog.OverlayInternal.VeryVerbose(OverlayId + " EOSOverlayBrowser.InvokeJavascriptCallback, CallbackId: " + CallbackId + ", IsSuccess: " +
				IsSuccess + ", ArgumentsString: " + EOSLog.Redact(ArgumentsString));

		if(WebView == null)
		{
			EOSLog.Overlay.Warning(OverlayId + " EOSOverlayBrowser.InvokeJavascriptCallback (No WebView), CallbackId: " + CallbackId);
			return false;
		}

		JSONObject ArgumentsJsonObj = new JSONObject();

		try {
			ArgumentsJsonObj.put("callbackId", CallbackId);
			ArgumentsJsonObj.put("isSuccess", IsSuccess);

			StringBuilder ArgumentsBuilder = new StringBuilder();
			// Take CallbackId 7, IsSuccess true and ArgumentsString [1]; these build
			// window.__eos_detail__.resolveBridgePromise(
			// {"callbackId":7,"isSuccess":true,"arguments":[1]}). The serialized object's closing
			// brace is cut so that the raw arguments text joins it as a third member.
			ArgumentsBuilder.append("window.__eos_detail__.resolveBridgePromise( ").append(ArgumentsJsonObj);

			// remove last token "}" so that we can append new param later
			ArgumentsBuilder.deleteCharAt(ArgumentsBuilder.length() - 1);

			// append data
			ArgumentsBuilder.append(",\"arguments\":").append(ArgumentsString).append("}").append(")");

			// Request id -1 with no result wanted, so nothing is reported back for this
			// evaluation; before the page starts it is queued like any other script.
			return EvaluateJS(/*RequestId*/ -1, /*bWantsResult*/ false, ArgumentsBuilder.toString());
		}
		catch (JSONException e)
		{
			EOSLog.Overlay.Error(OverlayId + " EOSOverlayBrowser.InvokeJavascriptCallback, JSONObject error: " + EOSLog.Redact(e.toString()));

			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Stores the settings at once, then applies them on the UI thread: visibility, bringing the
	 * WebView and close button to the front when visible, and elevation. The close button sits 0.1
	 * above ZIndex so it draws over the WebView; for example, ZIndex 5 gives 5 and 5.1.
	 */
	public void SetDisplaySettings(@NonNull EOSOverlayWebviewDisplaySettings InDisplaySettings)
	{
		EOSLog.OverlayInternal.VeryVerbose(OverlayId + " EOSOverlayBrowser.SetDisplaySettings: " + InDisplaySettings);
		DisplaySettings.set(InDisplaySettings);

		FutureTask<Boolean> task = new FutureTask<>(() -> {
			if(WebView == null)
			{
				EOSLog.Overlay.Warning(OverlayId + " EOSOverlayBrowser.SetDisplaySettings (No WebView)");
				return false;
			}

			SetVisibility(WebView, InDisplaySettings.bIsVisible);

			if(InDisplaySettings.bIsVisible)
			{
				WebView.bringToFront();
				CloseButton.bringToFront();
			}

			ViewCompat.setElevation(WebView, InDisplaySettings.ZIndex);
			ViewCompat.setElevation(CloseButton, InDisplaySettings.ZIndex + 0.1f);

			return WebView.SetDisplaySettings(InDisplaySettings);
		});
		// runOnUiThread returns without waiting for the task to run.
		EOSSDK.GetActivity().runOnUiThread(task);
	}

	public EOSOverlayWebviewDisplaySettings GetDisplaySettings()
	{
		return DisplaySettings.get();
	}

	@Override
	public void onPageStarted()
	{
		// The flag is set before draining, so each replayed EvaluateJS goes straight to the
		// WebView instead of being added to the list being iterated.
		if(!bReadyToEvaluateJavascript)
		{
			// Now that page has started it's safe to start evaluating JS
			bReadyToEvaluateJavascript = true;
			// Process all events that were waiting for the page to begin loading
			for(EOSOverlayQueuedEvaluateJavascript CachedSource : DeferredEvaluateJSSource)
			{
				EvaluateJS(CachedSource.RequestId, CachedSource.bWantsResult, CachedSource.Source);
			}
			DeferredEvaluateJSSource.clear();
		}
	}

	@Override
	public void onPageFinished()
	{
		// The loading bar is null once EndWebview has run.
		if(LoadingBar != null)
		{
			LoadingBar.hideLoadingBar();
		}
	}

	@Override
	public void onRenderProcessGone()
	{
		// A lost render process ends the browser and reports CRASHED.
		EndWebview(/*bCrashed*/ true);
	}
}
