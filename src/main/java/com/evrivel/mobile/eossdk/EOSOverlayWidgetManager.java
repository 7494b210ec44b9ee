/*
 * Tracks the overlay browsers that are open, keyed by overlay id, and routes SDK requests to the
 * right one. LoadURL, EndWebview, EvaluateJS and InvokeJavascriptCallback wrap their work in a
 * FutureTask posted to the activity's UI thread, so they return before that work runs.
 * SetDisplaySettings and GetDisplaySettings act on the caller's thread. A page's JavaScript call
 * goes out through OnExecuteJavascriptFunction, which records which overlay owns the callback id.
 * The matching InvokeJavascriptCallback later consumes that record to send the answer back to the
 * same browser. Both maps are ConcurrentHashMaps, shared between calling threads and the UI
 * thread.
 */
package com.evrivel.mobile.eossdk;

import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicLong;

public final class EOSOverlayWidgetManager {

  /**
   * Source of callback ids; it starts at 0, and each call to GetNextJavascriptCallbackId takes the
   * next value.
   */
  private final AtomicLong NextJavascriptCallbackId;
  private final ConcurrentHashMap<EOSOverlayId, EOSOverlayBrowser> Browsers;
  /**
   * Maps a pending callback id to the overlay that asked for it; an entry lives from
   * OnExecuteJavascriptFunction until InvokeJavascriptCallback removes it.
   */
  private final ConcurrentHashMap<Long, EOSOverlayId> CallbackBrowsers;

  public EOSOverlayWidgetManager() {
    this.Browsers = new ConcurrentHashMap<EOSOverlayId, EOSOverlayBrowser>();
    this.NextJavascriptCallbackId = new AtomicLong();
    this.CallbackBrowsers = new ConcurrentHashMap<Long, EOSOverlayId>();
  }

  public boolean StoreOverlayIdForCallback(EOSOverlayId OverlayId, long CallbackId) {
    // putIfAbsent keeps an existing entry, so a duplicate id returns false and leaves the first
    // overlay's mapping in place.
    return null == CallbackBrowsers.putIfAbsent(CallbackId, OverlayId);
  }

  public EOSOverlayId RetrieveOverlayIdForCallback(long CallbackId) {
    // Removes as it reads: each callback id resolves once, and a second call for the same id
    // returns null.
    return CallbackBrowsers.remove(CallbackId);
  }

  public EOSOverlayBrowser FindBrowser(EOSOverlayId OverlayId) {
    return Browsers.get(OverlayId);
  }

  public boolean RegisterBrowser(EOSOverlayBrowser Browser, EOSOverlayId OverlayId) {
    // Fails without replacing anything when the id already has a browser; NewBrowser closes the
    // old one first so that registration can succeed.
    return null == Browsers.putIfAbsent(OverlayId, Browser);
  }

  public boolean UnregisterBrowser(EOSOverlayBrowser Browser) {
    // Removes by the browser's own OverlayId and returns false when that id is not registered.
    return null != Browsers.remove(Browser.OverlayId);
  }

  public long GetNextJavascriptCallbackId() {
    return NextJavascriptCallbackId.getAndIncrement();
  }

  public void OnExecuteJavascriptFunction(EOSOverlayId OverlayId, long CallbackId, String JSONString) {
    // The mapping is stored before the request is forwarded, so it already exists when the answer
    // comes back; a duplicate id stops the call and logs a stack trace.
    if (!StoreOverlayIdForCallback(OverlayId, CallbackId)) {
      EOSLog.Overlay.Error(
          OverlayId + " EOSOverlayWidgetManager.OnExecuteJavascriptFunction, StoreOverlayIdForCallback failed, CallbackId: " + CallbackId + ", \n" + Log.getStackTraceString(new Exception()));
      return;
    }
    EOSOverlay.OnExecuteJavascriptFunction(OverlayId.InstanceId, OverlayId.BrowserId, JSONString);
  }

  public void LoadURL(final EOSOverlayId OverlayId, final String URL, final String[] Cookies, final String Javascript, EOSOverlayWebviewDisplaySettings DisplaySettings) {
    if (null == DisplaySettings) {
      EOSLog.Overlay.Warning(OverlayId + " EOSOverlayWidgetManager.LoadURL: no DisplaySettings, creating default ones instead");
    }
    // A null DisplaySettings is replaced by a default instance, so the browser always receives
    // settings.
    final EOSOverlayWebviewDisplaySettings InDisplaySettings = null != DisplaySettings ? DisplaySettings : new EOSOverlayWebviewDisplaySettings();
    FutureTask<Object> FutureObj =
        new FutureTask<Object>(
            () -> {
              try {
                // NewBrowser replaces any browser already open for this overlay, so a repeated
                // LoadURL restarts the overlay rather than adding a second view.
                EOSOverlayBrowser Browser = NewBrowser(OverlayId, URL, Javascript);
                Browser.LoadURL(URL, Cookies, InDisplaySettings);
              } catch (Throwable Failure) {
                // The FutureTask would keep the failure to itself, so it is logged and reported here.
                EOSLog.Overlay.Error(OverlayId + " EOSOverlayWidgetManager.LoadURL failed, \n" + Log.getStackTraceString(Failure));
                EOSOverlay.OnLoadURL(OverlayId.InstanceId, OverlayId.BrowserId, false);
              }
              return null;
            });
    // The work runs on the UI thread, where Android WebViews must be created and driven; LoadURL
    // itself returns at once.
    EOSSDK.GetActivity().runOnUiThread(FutureObj);
  }

  private EOSOverlayBrowser NewBrowser(EOSOverlayId OverlayId, String URL, String Javascript) {
    EOSOverlayBrowser Browser = FindBrowser(OverlayId);
    if (null != Browser) {
      EOSLog.Overlay.Warning(
          OverlayId + " EOSOverlayWidgetManager.NewBrowser, Received LoadURL request with browser already open. Closing existing browser, URL: " + EOSLog.Redact(URL));
      // The old browser is ended and unregistered before the new one is registered, since
      // RegisterBrowser refuses an id that is still taken.
      Browser.EndWebview(false);
      UnregisterBrowser(Browser);
    }
    Browser = new EOSOverlayBrowser(EOSSDK.GetActivity(), OverlayId, Javascript);
    // On failure only an error is logged; the new browser is still returned and loaded.
    if (!RegisterBrowser(Browser, OverlayId)) {
      EOSLog.Overlay.Error(
          OverlayId
              + " EOSOverlayWidgetManager.NewBrowser, Failed to create new Browser");
    }
    return Browser;
  }

  public void EndWebview(final EOSOverlayId OverlayId, final long TabId) {
    FutureTask<Object> FutureObj =
        new FutureTask<Object>(
            () -> {
              EOSOverlayBrowser Browser = FindBrowser(OverlayId);
              if (null != Browser) {
                // The browser is ended before it leaves the map; a missing browser only produces a
                // warning.
                Browser.EndWebview(false);
                UnregisterBrowser(Browser);
              } else {
                EOSLog.Overlay.Warning(
                    OverlayId + " EOSOverlayWidgetManager.EndWebview, No such browser can be found");
              }
              return null;
            });
    EOSSDK.GetActivity().runOnUiThread(FutureObj);
  }

  /**
   * Runs on the caller's thread, unlike LoadURL, but like it falls back to default settings when
   * given null.
   */
  public boolean SetDisplaySettings(EOSOverlayId OverlayId, EOSOverlayWebviewDisplaySettings DisplaySettings) {
    EOSOverlayWebviewDisplaySettings InDisplaySettings = DisplaySettings;
    if (null == InDisplaySettings) {
      EOSLog.Overlay.Warning(OverlayId + " EOSOverlayWidgetManager.SetDisplaySettings: no DisplaySettings, creating default ones instead");
      InDisplaySettings = new EOSOverlayWebviewDisplaySettings();
    }

    EOSOverlayBrowser Browser = FindBrowser(OverlayId);
    if (null != Browser) {
      Browser.SetDisplaySettings(InDisplaySettings);
    } else {
      EOSLog.Overlay.Warning(OverlayId + " EOSOverlayWidgetManager.SetDisplaySettings, No such browser can be found");
      // Returns false when no browser is open for the id, and the settings are then dropped.
      return false;
    }
    return true;
  }

  public EOSOverlayWebviewDisplaySettings GetDisplaySettings(EOSOverlayId OverlayId) {
    EOSOverlayBrowser Browser = FindBrowser(OverlayId);
    if (null != Browser) {
      return Browser.GetDisplaySettings();
    } else {
      EOSLog.Overlay.Warning(OverlayId
              + " EOSOverlayWidgetManager.GetDisplaySettings, No such browser can be found");
      // null signals that no browser is open for this overlay.
      return null;
    }
  }

  public void EvaluateJS(final EOSOverlayId OverlayId, final long RequestId, final String Javascript) {
    FutureTask<Object> FutureObj =
        new FutureTask<Object>(
            () -> {
              EOSOverlayBrowser Browser = FindBrowser(OverlayId);
              if (null != Browser) {
                // The browser's boolean becomes the FutureTask's result; EvaluateJS itself returns
                // nothing, as the task is only posted.
                return Browser.EvaluateJS(RequestId, true, Javascript);
              } else {
                EOSLog.Overlay.Warning(
                    OverlayId
                        + " EOSOverlayWidgetManager.EvaluateJS, Eval JS Failed "
                        + "because no such browser can be found, RequestId: "
                        + RequestId);
                return false;
              }
            });
    EOSSDK.GetActivity().runOnUiThread(FutureObj);
  }

  public void InvokeJavascriptCallback(
      final String ArgumentsString, final long InstanceId, final long CallbackId, final boolean IsSuccess) {
    FutureTask<Object> FutureObj =
        new FutureTask<Object>(
            () -> {
              // The mapping is taken out before any check, so a call that fails the InstanceId
              // check still consumes it: with callback 7 stored for instance 1, a call with
              // instance 2 returns false, and a later call with instance 1 finds nothing.
              EOSOverlayId OverlayId = RetrieveOverlayIdForCallback(CallbackId);
              if (null == OverlayId) {
                EOSLog.Overlay.Warning(
                    EOSOverlayId.UnknownBrowserIdString(InstanceId) + "EOSOverlayWidgetManager.InvokeJavascriptCallback, No such callback can be found, CallbackId: " + CallbackId);
                return false;
              }
              if (OverlayId.InstanceId != InstanceId) // Calling InstanceId param doesn't match the callback InstanceId recorded earlier
              {
                EOSLog.Overlay.Warning(
                    EOSOverlayId.UnknownBrowserIdString(InstanceId)
                        + "EOSOverlayWidgetManager.InvokeJavascriptCallback, Mismatch between stored InstanceId and calling InstanceId, "
                        + "Stored OverlayId: "
                        + OverlayId
                        + ", CallbackId: "
                        + CallbackId);
                return false;
              }
              // The browser is looked up at answer time; if it was closed after the call was made,
              // the reply is dropped with a warning.
              EOSOverlayBrowser Browser = FindBrowser(OverlayId);
              if (null != Browser) {
                return Browser.InvokeJavascriptCallback(ArgumentsString, CallbackId, IsSuccess);
              } else {
                EOSLog.Overlay.Warning(
                    OverlayId
                        + " EOSOverlayWidgetManager.InvokeJavascriptCallback, No such browser can be found");
                return false;
              }
            });
    EOSSDK.GetActivity().runOnUiThread(FutureObj);
  }
}
