/*
 * Checks how the overlay's WebViewClient and WebChromeClient turn page events into native status
 * calls, log lines and view changes. Each test opens browser 1/2 through OverlayFixture. It then
 * either idles the main looper, so the renderer shadow starts and finishes the page, or calls the
 * client methods directly with hand-made requests, errors and handlers. Native calls are read back
 * from NativeSdk by name.
 */
package com.evrivel.mobile.eossdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.evrivel.mobile.stubs.NativeSdk;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * Page status, as the WebView reports it to the overlay's clients.
 */
public class EOSOverlayPageTest extends OverlayFixture
{
	@Test
	public void QueuedScriptsRunInOrderAtPageStartAndFinishHidesTheLoadingBar()
	{
		Open(1, 2, Settings(true, false, false));
		EOSOverlay.EvaluateJS(1, 2, 9, "queued()");
		// Before the page starts, EvaluateJS only queues: nothing reaches the page yet, and the
		// loading bar stays shown.
		assertEquals(List.of(), Page(1, 2).Scripts);
		assertEquals(View.VISIBLE, Find(EOSOverlayLoadingBar.class).getVisibility());

		ShadowLooper.idleMainLooper();

		// The start script given to LoadURL runs first, then the queued scripts in the order they
		// were queued.
		assertEquals(List.of("window.started = 1;", "queued()"), Page(1, 2).Scripts);
		assertEquals(List.of("OnBrowserStatusChange(1, 2, BEGIN_LOAD)", "OnBrowserStatusChange(1, 2, END_LOAD)"), NativeSdk.Calls("OnBrowserStatusChange"));
		assertEquals(View.GONE, Find(EOSOverlayLoadingBar.class).getVisibility());
	}

	@Test
	public void OnlyMainFrameErrorsReportLoadError()
	{
		Open(1, 2, Settings(true, false, false));
		WebViewClient Client = Page(1, 2).getWebViewClient();
		WebResourceError Error = new WebResourceError()
		{
			@Override public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
			@Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
		};
		WebResourceResponse NotFound = new WebResourceResponse("text/html", "utf-8", 404, "Not Found", Map.of(), null);

		Client.onReceivedError(WebView(1, 2), Request(true), Error);
		Client.onReceivedError(WebView(1, 2), Request(false), Error);
		Client.onReceivedHttpError(WebView(1, 2), Request(true), NotFound);
		Client.onReceivedHttpError(WebView(1, 2), Request(false), NotFound);

		// Of four error callbacks, only the two for the main frame give LOAD_ERROR; subframe
		// errors, network or HTTP, report nothing.
		assertEquals(List.of("OnBrowserStatusChange(1, 2, LOAD_ERROR)", "OnBrowserStatusChange(1, 2, LOAD_ERROR)"), NativeSdk.Calls("OnBrowserStatusChange"));
	}

	@Test
	public void SslErrorCancelsTheLoad()
	{
		Open(1, 2, Settings(true, false, false));
		List<String> Handled = new ArrayList<>();
		SslErrorHandler Handler = new SslErrorHandler()
		{
			@Override public void proceed() { Handled.add("proceed"); }
			@Override public void cancel() { Handled.add("cancel"); }
		};
		SslCertificate Certificate = new SslCertificate("overlay.example", "Example CA", new Date(), new Date());

		// The client must cancel on an untrusted certificate, not proceed, so the load stops.
		Page(1, 2).getWebViewClient().onReceivedSslError(WebView(1, 2), Handler, new SslError(SslError.SSL_UNTRUSTED, Certificate, URL));

		assertEquals(List.of("cancel"), Handled);
	}

	@Test
	public void LostRendererEndsTheOverlayAndReportsCrashedOnce()
	{
		Open(1, 2, Settings(true, true, true));
		EOSOverlayWebView WebView = WebView(1, 2);
		WebViewClient Client = Page(1, 2).getWebViewClient();
		RenderProcessGoneDetail Detail = new RenderProcessGoneDetail()
		{
			@Override public boolean didCrash() { return true; }
			@Override public int rendererPriorityAtExit() { return 0; }
		};

		// True tells the WebView the client dealt with the lost renderer; the second call must not
		// report CRASHED again.
		assertTrue(Client.onRenderProcessGone(WebView, Detail));
		Client.onRenderProcessGone(WebView, Detail);

		assertEquals(List.of("OnBrowserStatusChange(1, 2, CRASHED)"), NativeSdk.Calls("OnBrowserStatusChange"));
		// All four overlay views are gone once the renderer is lost.
		assertEquals(0, OverlayViews());
	}

	@Test
	public void ChromeClientDeniesPermissionsRefusesPopupsAndDialogsAndLogsTheConsole()
	{
		Open(1, 2, Settings(true, false, false));
		WebChromeClient Chrome = Page(1, 2).getWebChromeClient();
		List<String> Answers = new ArrayList<>();
		PermissionRequest Camera = new PermissionRequest()
		{
			@Override public Uri getOrigin() { return Uri.parse(URL); }
			@Override public String[] getResources() { return new String[] {RESOURCE_VIDEO_CAPTURE}; }
			@Override public void grant(String[] Resources) { Answers.add("grant"); }
			@Override public void deny() { Answers.add("deny"); }
		};

		Chrome.onPermissionRequest(Camera);
		// Popups and alerts both return false, and each one is logged as an error.
		assertFalse(Chrome.onCreateWindow(WebView(1, 2), false, true, null));
		assertFalse(Chrome.onJsAlert(WebView(1, 2), URL, "hello", null));
		// True marks the console message as consumed; it reaches native as a warning with its text
		// redacted, since the redaction shadow never includes values.
		assertTrue(Chrome.onConsoleMessage(new ConsoleMessage("careful", URL, 3, ConsoleMessage.MessageLevel.WARNING)));

		assertEquals(List.of("deny"), Answers);
		assertTrue(Logged("ERROR", "unexpected onCreateWindow"));
		assertTrue(Logged("ERROR", "unexpected onJsAlert"));
		assertTrue(NativeSdk.Calls("Log").contains("Log(OVERLAY_INTERNAL, WARNING, [I:1 B:2] EOSWebChromeClient, [console] <Redacted> at 3: " + URL + ")"));
	}

	/**
	 * Builds a GET request for URL whose only varying property is whether it targets the main
	 * frame.
	 */
	private static WebResourceRequest Request(final boolean bMainFrame)
	{
		return new WebResourceRequest()
		{
			@Override public Uri getUrl() { return Uri.parse(URL); }
			@Override public boolean isForMainFrame() { return bMainFrame; }
			@Override public boolean isRedirect() { return false; }
			@Override public boolean hasGesture() { return false; }
			@Override public String getMethod() { return "GET"; }
			@Override public Map<String, String> getRequestHeaders() { return Map.of(); }
		};
	}
}
