/*
 * Turns a WebView's page-load events for one overlay into status reports to EOSOverlay and
 * notifications to a delegate. A load reports BEGIN_LOAD when it starts and END_LOAD only once
 * progress has reached 100. It reports LOAD_ERROR when a main-frame request fails at the network
 * or HTTP level, while failures of subresources are only logged. SSL errors cancel the load, and
 * navigation stays inside this WebView. A lost render process is reported to the delegate while
 * the app keeps running.
 */
package com.evrivel.mobile.eossdk;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class EOSOverlayWebViewClient extends WebViewClient {

  public final EOSOverlayId OverlayId;
  /**
   * Receives start, finish and render-process-gone notifications; onPageStarted calls it before
   * BEGIN_LOAD is sent, while onPageFinished sends END_LOAD first.
   */
  private final EOSOverlayWebViewClientDelegate Delegate;

  public EOSOverlayWebViewClient(EOSOverlayId OverlayId, EOSOverlayWebViewClientDelegate OverlayWebViewClientDelegate) {
    this.OverlayId = OverlayId;
    this.Delegate = OverlayWebViewClientDelegate;
  }

  @Override
  public void onPageStarted(WebView WebView, String Url, Bitmap Favicon) {
    EOSLog.OverlayInternal.Log(this.OverlayId + " EOSOverlayWebViewClient.onPageStarted, URL: " + EOSLog.Redact(Url));
    super.onPageStarted(WebView, Url, Favicon);

    this.Delegate.onPageStarted();

    EOSOverlay.OnBrowserStatusChange(this.OverlayId.InstanceId, this.OverlayId.BrowserId, EOSOverlay.BrowserStatus.BEGIN_LOAD);
  }

  @Override
  public void onPageFinished(WebView WebView, String Url) {
    EOSLog.OverlayInternal.Log(this.OverlayId + " EOSOverlayWebViewClient.onPageFinished, URL: " + EOSLog.Redact(Url));
    super.onPageFinished(WebView, Url);
    // Only report the end of the load once progress has reached 100
    if (WebView.getProgress() >= 100) {
      EOSOverlay.OnBrowserStatusChange(this.OverlayId.InstanceId, this.OverlayId.BrowserId, EOSOverlay.BrowserStatus.END_LOAD);

      this.Delegate.onPageFinished();
    }
  }

  @Override
  public void onLoadResource(WebView WebView, String Url) {
    EOSLog.OverlayInternal.VeryVerbose(this.OverlayId + " EOSOverlayWebViewClient.onLoadResource, URL: " + EOSLog.Redact(Url));
    super.onLoadResource(WebView, Url);
  }

  @Override
  public void onReceivedError(WebView WebView, WebResourceRequest WebResourceRequest, final WebResourceError WebResourceError) {
    EOSLog.Overlay.Warning(
        this.OverlayId
            + " EOSOverlayWebViewClient.onReceivedError, "
            + "IsMainFrame: "
            + WebResourceRequest.isForMainFrame()
            + ", Request URL: "
            + EOSLog.Redact(WebResourceRequest.getUrl().toString())
            + ", Error Code: "
            + EOSLog.RedactInt(WebResourceError.getErrorCode())
            + ", Error: "
            + EOSLog.Redact(WebResourceError.getDescription().toString()));
    super.onReceivedError(WebView, WebResourceRequest, WebResourceError);
    // Only a main-frame failure marks the whole load as failed; a broken image or script request
    // is logged above and otherwise ignored.
    if (WebResourceRequest.isForMainFrame()) {
      EOSOverlay.OnBrowserStatusChange(this.OverlayId.InstanceId, this.OverlayId.BrowserId, EOSOverlay.BrowserStatus.LOAD_ERROR);
    }
  }

  @Override
  public void onReceivedHttpError(WebView WebView, WebResourceRequest WebResourceRequest, final WebResourceResponse WebResourceResponse) {
    EOSLog.Overlay.Error(
        this.OverlayId
            + " EOSOverlayWebViewClient.onReceivedHttpError, "
            + "IsMainFrame: "
            + WebResourceRequest.isForMainFrame()
            + ", Request URL: "
            + EOSLog.Redact(WebResourceRequest.getUrl().toString())
            + ", Error Status Code: "
            + EOSLog.RedactInt(WebResourceResponse.getStatusCode())
            + ", Error: "
            + EOSLog.Redact(WebResourceResponse.getReasonPhrase()));
    super.onReceivedHttpError(WebView, WebResourceRequest, WebResourceResponse);
    // Same main-frame rule as onReceivedError: an HTTP 404 for the page itself sends LOAD_ERROR,
    // while a 404 for a stylesheet does not.
    if (WebResourceRequest.isForMainFrame()) {
      EOSOverlay.OnBrowserStatusChange(this.OverlayId.InstanceId, this.OverlayId.BrowserId, EOSOverlay.BrowserStatus.LOAD_ERROR);
    }
  }

  @Override
  public void onReceivedSslError(WebView WebView, SslErrorHandler SslErrorHandler, SslError SslError) {
    EOSLog.Overlay.Error(
        this.OverlayId
            + " EOSOverlayWebViewClient.onReceivedSslError, "
            + "URL: "
            + EOSLog.Redact(SslError.getUrl())
            + ", Primary Error: "
            + EOSLog.RedactInt(SslError.getPrimaryError())
            + ", Error: "
            + EOSLog.Redact(SslError.toString()));
    // Cancel the load on any SSL error
    SslErrorHandler.cancel();
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView WebView, WebResourceRequest Request) {
    // Returning false lets the WebView load every navigation itself, so links stay inside the
    // overlay instead of being handed to another app.
    return false;
  }

  @Override
  public boolean onRenderProcessGone(WebView WebView, RenderProcessGoneDetail Detail) {
    // When didCrash is false, the renderer was killed by the system rather than crashing on its
    // own, and that case is logged as OOM.
    EOSLog.Overlay.Error(
        this.OverlayId
            + " EOSOverlayWebViewClient.onRenderProcessGone, Browser termination unexpected. "
            + "Sending crashed status, Detail: "
            + EOSLog.Redact(Detail.toString())
            + ", "
            + (Detail.didCrash() ? "Unexpected crash" : "OOM"));
    super.onRenderProcessGone(WebView, Detail);
    // Notifies the delegate after the log entry so it can respond to the lost renderer; unlike
    // load events, no EOSOverlay status is sent from here.
    this.Delegate.onRenderProcessGone();
    return true; // The app continues executing.
  }
}
