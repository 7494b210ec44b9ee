/*
 * Exposes three methods to overlay page script. Two forward to the static
 * EOSOverlay.WidgetManager, tagging calls with this bridge's overlay id, and one returns a fixed
 * navigation height. Only methods marked @JavascriptInterface can be reached from the page.
 */
package com.evrivel.mobile.eossdk;

import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

public final class EOSOverlayJavascriptInterface
{
    public final EOSOverlayId OverlayId;

    public EOSOverlayJavascriptInterface(@NonNull final EOSOverlayId InOverlayId)
    {
        OverlayId = InOverlayId;
    }

    @JavascriptInterface
    public long GetNextJavascriptCallbackId()
    {
        // Delegates to the static manager rather than keeping a per-instance counter.
        long CallbackId = EOSOverlay.WidgetManager.GetNextJavascriptCallbackId();

        EOSLog.OverlayInternal.VeryVerbose(OverlayId + " EOSJSBridge.GetNextJavascriptCallbackId: , JavascriptCallbackId: " + CallbackId);

        return CallbackId;
    }

    @JavascriptInterface
    public void OnExecuteJavascriptFunction(final long CallbackId, @NonNull final String JSONString)
    {
        EOSLog.OverlayInternal.VeryVerbose(OverlayId + " EOSOverlayJavascriptInterface.OnExecuteJavascriptFunction: , CallbackId: " + CallbackId + ", JSONString: " + EOSLog.Redact(JSONString));

        // The overlay id is passed along so the manager knows which browser the call came from.
        EOSOverlay.WidgetManager.OnExecuteJavascriptFunction(OverlayId, CallbackId, JSONString);
    }

    @JavascriptInterface
    public String GetNavHeight()
    {
        // Fixed navigation height reported to the page.
        return "48px";
    }
}
