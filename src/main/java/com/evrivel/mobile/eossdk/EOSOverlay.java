package com.evrivel.mobile.eossdk;

/**
 * These are static entry points for native code. Each one wraps the instance and browser IDs in an
 * EOSOverlayId and delegates to the single WidgetManager created when the class loads, which all
 * browsers share.
 */
public final class EOSOverlay 
{
	// Callback function notifying the SDK about the status of the browser
	public static native void OnBrowserStatusChange(long InstanceId, long BrowserId, BrowserStatus Status);

	/**
	 * Executes a Javascript function for a uniquely identified web browser.
	 *
	 * @param long instanceId -- The unique ID of the instance.
	 * @param long browserId -- The unique ID of the browser.
	 * @param String arguments -- The arguments of the function call.
	 */
	public static native void OnExecuteJavascriptFunction(long instanceId, long browserId, String arguments);

	/**
	 * Callback function notifying the SDK about the result of the EvaluateJS request
	 *
	 * @param long InstanceId -- The unique ID of the instance.
	 * @param long BrowserId -- The unique ID of the browser.
	 * @param long requestId -- The unique ID provided to EvaluateJS to identify the request.
	 * @param String result -- The result of the evaluation.
	 */
	public static native void OnEvaluateJavascriptResult(long InstanceId, long BrowserId, long requestId, String result);
	/**
	 * Callback function notifying the SDK about the success or failure of a given LoadURL request
	 *
	 * @param long InstanceId -- The unique ID of the instance.
	 * @param long BrowserId -- The unique ID of the browser.
	 * @param boolean bSuccess -- True if the URL was successfully loaded, False if the load failed.
	 */
	public static native void OnLoadURL(long InstanceId, long BrowserId, boolean bSuccess);
	
    /**
     * Values of this enum are passed back to native code through OnBrowserStatusChange.
     */
    public enum BrowserStatus
    {
		BEGIN_LOAD,
		END_LOAD,
		LOAD_ERROR,
		CLOSED,
		CRASHED
	};
	
	// Interface to the overlay widgets
	public static final EOSOverlayWidgetManager WidgetManager = new EOSOverlayWidgetManager();
	
	// Entry points for the overlay
	public static boolean SetDisplaySettings(final long InstanceId, final long BrowserId, final EOSOverlayWebviewDisplaySettings DisplaySettings)
	{
		return WidgetManager.SetDisplaySettings(new EOSOverlayId(InstanceId, BrowserId), DisplaySettings);
	}

	public static EOSOverlayWebviewDisplaySettings GetDisplaySettings(final long InstanceId, final long BrowserId)
	{
		return WidgetManager.GetDisplaySettings(new EOSOverlayId(InstanceId, BrowserId));
	}
	
	public static void LoadURL(final long InstanceId, final long BrowserId, final String URL, final String [] Cookies, final String Javascript, final EOSOverlayWebviewDisplaySettings DisplaySettings)
	{
		WidgetManager.LoadURL(new EOSOverlayId(InstanceId, BrowserId), URL, Cookies, Javascript, DisplaySettings);
	}
	
	public static void EndWebview(final long InstanceId, final long BrowserId, final long TabId)
	{
		// TabId is passed separately and is not part of the overlay ID.
		WidgetManager.EndWebview(new EOSOverlayId(InstanceId, BrowserId), TabId);
	}

	public static void EvaluateJS(final long InstanceId, final long BrowserId, final long RequestId, final String Javascript)
	{
		WidgetManager.EvaluateJS(new EOSOverlayId(InstanceId, BrowserId), RequestId, Javascript);
	}
	
	public static boolean GetEnabledForNextLaunch()
	{
		// This setting is read and written through EOSPreferences and never touches WidgetManager.
		return EOSPreferences.GetEnabledForNextLaunch();
	}
	
	public static void SetEnabledForNextLaunch(final boolean bIsEnabled)
	{
		EOSPreferences.SetEnabledForNextLaunch(bIsEnabled);
	}

	public static void InvokeJavascriptCallback(final String ArgumentsString, final long InstanceId, final long CallbackId, final boolean IsSuccess)
	{
		// This call carries only the instance ID, so the callback is identified by InstanceId
		// together with CallbackId, with no browser ID.
		WidgetManager.InvokeJavascriptCallback(ArgumentsString, InstanceId, CallbackId, IsSuccess);
	}
}
