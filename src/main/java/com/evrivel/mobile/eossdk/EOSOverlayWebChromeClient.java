/*
 * Routes the overlay WebView's browser-UI callbacks for one overlay to the log. Page progress and
 * console output go to the internal overlay log, tagged with the overlay id. Window, dialog,
 * geolocation, permission and file-chooser requests are each logged as unexpected errors, and none
 * of them is granted. New windows and file choosers are refused by returning false, web permission
 * requests are denied outright, and JavaScript dialogs are left to the WebView's default handling.
 */
package com.evrivel.mobile.eossdk;

import android.net.Uri;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class EOSOverlayWebChromeClient extends WebChromeClient {

  /**
   * Overlay this client reports for; its string form prefixes every log line, so output from
   * several overlays can be told apart.
   */
  public final EOSOverlayId OverlayId;

  public EOSOverlayWebChromeClient(EOSOverlayId OverlayId) {
    this.OverlayId = OverlayId;
  }

  @Override
  public void onProgressChanged(WebView WebView, int NewProgress) {
    // NewProgress runs from 0 to 100 as the page loads; it is only logged at the most detailed
    // level, and nothing else here depends on it.
    EOSLog.OverlayInternal.VeryVerbose(this.OverlayId + " EOSWebChromeClient onProgressChanged: " + NewProgress + "%");
  }

  @Override
  public boolean onConsoleMessage(ConsoleMessage ConsoleMessage) {
    // LogLevel: DEBUG = Verbose, TIP|LOG = Log, WARNING and ERROR
    String Message = this.OverlayId + " EOSWebChromeClient, [console] " + EOSLog.Redact(ConsoleMessage.message()) + " at " + ConsoleMessage.lineNumber() + ": " + ConsoleMessage.sourceId();
    // The switch covers all five ConsoleMessage levels, so every message reaches one of the log
    // calls before true suppresses the WebView's own console output.
    switch (ConsoleMessage.messageLevel()) {
      case DEBUG:
        EOSLog.OverlayInternal.Verbose(Message);
        break;
      case TIP:
      case LOG:
        EOSLog.OverlayInternal.Log(Message);
        break;
      case WARNING:
        EOSLog.OverlayInternal.Warning(Message);
        break;
      case ERROR:
        EOSLog.OverlayInternal.Error(Message);
        break;
    }
    // We handled this, don't want the default handling
    return true;
  }

  @Override
  public boolean onCreateWindow(WebView WebView, boolean IsDialog, boolean IsUserGesture, Message ResultMessage) {
    EOSLog.Overlay.Error(this.OverlayId + " EOSWebChromeClient unexpected onCreateWindow");
    // Returning false tells the WebView that no new window was created, so the request ends
    // without one being opened.
    return false;
  }

  @Override
  public boolean onJsAlert(WebView WebView, String Url, String Message, JsResult Result) {
    EOSLog.Overlay.Error(this.OverlayId + " EOSWebChromeClient unexpected onJsAlert");
    // Returning false leaves the alert to the WebView's default handling; the confirm, prompt and
    // before-unload hooks below do the same.
    return false;
  }

  @Override
  public boolean onJsConfirm(WebView WebView, String Url, String Message, JsResult Result) {
    EOSLog.Overlay.Error(this.OverlayId + " EOSWebChromeClient unexpected onJsConfirm");
    return false;
  }

  @Override
  public boolean onJsPrompt(WebView WebView, String Url, String Message, String DefaultValue, JsPromptResult Result) {
    EOSLog.Overlay.Error(this.OverlayId + " EOSWebChromeClient unexpected onJsPrompt");
    return false;
  }

  @Override
  public boolean onJsBeforeUnload(WebView WebView, String Url, String Message, JsResult Result) {
    EOSLog.Overlay.Error(this.OverlayId + " EOSWebChromeClient unexpected onJsBeforeUnload");
    return false;
  }

  @Override
  public void onGeolocationPermissionsShowPrompt(String Origin, GeolocationPermissions.Callback Callback) {
    EOSLog.Overlay.Error(this.OverlayId + " EOSWebChromeClient unexpected onGeolocationPermissionsShowPrompt");
  }

  @Override
  public void onGeolocationPermissionsHidePrompt() {
    EOSLog.Overlay.Error(this.OverlayId + " EOSWebChromeClient unexpected onGeolocationPermissionsHidePrompt");
  }

  @Override
  public void onPermissionRequest(PermissionRequest Request) {
    EOSLog.Overlay.Error(this.OverlayId + " EOSWebChromeClient unexpected onPermissionRequest");
    // Default to denying any permission requests
    Request.deny();
  }

  @Override
  public void onPermissionRequestCanceled(PermissionRequest Request) {
    EOSLog.Overlay.Error(this.OverlayId + " EOSWebChromeClient unexpected onPermissionRequestCanceled");
  }

  @Override
  public boolean onShowFileChooser(WebView WebView, ValueCallback<Uri[]> FilePathCallback, FileChooserParams FileChooserParams) {
    EOSLog.Overlay.Error(this.OverlayId + " EOSWebChromeClient unexpected onShowFileChooser");
    // Returning false means this client shows no chooser and never invokes FilePathCallback.
    return false;
  }
}
