package com.evrivel.mobile.eossdk;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the game's Activity, on which the overlay is shown and from which the preferences are
 * read.
 */
public final class EOSSDK
{
	private static Activity GameActivity;

	// Completes the native login with the redirect URI the browser handed back.
	public static native void LoginCompleted(String URI);

	// The game hands its Activity over before any overlay call.
	public static void SetActivity(final Activity InActivity)
	{
		GameActivity = InActivity;
	}

	public static Activity GetActivity()
	{
		return GameActivity;
	}

	public static Context GetApplicationContext()
	{
		return GameActivity.getApplicationContext();
	}
}
