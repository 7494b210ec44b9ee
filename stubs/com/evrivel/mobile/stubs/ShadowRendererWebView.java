package com.evrivel.mobile.stubs;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Stand-in for the WebView's renderer, which is not rebuilt here. On top of Robolectric's WebView,
 * a loaded URL starts and finishes on the main looper with the progress a renderer reports, the
 * page fills its frame and takes its touches, and every script the page is given is kept, in
 * order. No script is run.
 */
@Implements(WebView.class)
public class ShadowRendererWebView extends ShadowWebView
{
	@RealObject
	private WebView RealWebView;

	private int Progress = 0;

	public final List<String> Scripts = new ArrayList<>();

	@Implementation
	@Override
	protected void loadUrl(String Url, Map<String, String> Headers)
	{
		super.loadUrl(Url, Headers);
		new Handler(Looper.getMainLooper()).post(() -> {
			if(wasDestroyCalled() || getWebViewClient() == null)
				return;

			Progress = 10;
			getWebViewClient().onPageStarted(RealWebView, Url, null);
			Progress = 100;
			getWebViewClient().onPageFinished(RealWebView, Url);
		});
	}

	// The renderer takes the frame the WebView is laid out in, and every touch that reaches it.
	@Implementation
	protected boolean setFrame(int Left, int Top, int Right, int Bottom)
	{
		return reflector(ViewReflector.class, RealWebView).setFrame(Left, Top, Right, Bottom);
	}

	@Implementation(methodName = "onTouchEvent")
	protected boolean PageTouched(MotionEvent Event)
	{
		return true;
	}

	@Implementation
	protected int getProgress()
	{
		return Progress;
	}

	@ForType(View.class)
	interface ViewReflector
	{
		@Direct
		boolean setFrame(int Left, int Top, int Right, int Bottom);
	}

	@Implementation
	@Override
	protected void evaluateJavascript(String Script, ValueCallback<String> Callback)
	{
		super.evaluateJavascript(Script, Callback);
		Scripts.add(Script);
	}
}
