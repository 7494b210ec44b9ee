/*
 * Checks what EOSAuthHandlerActivity does with a login redirect. It hands the URI to native
 * LoginCompleted, starts the game's launch activity with CLEAR_TOP and SINGLE_TOP, and finishes.
 * The second test sends an intent without data in a package that has no launch activity. There, an
 * empty URI still reaches native and an error is logged in place of any start.
 */
package com.evrivel.mobile.eossdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.evrivel.mobile.stubs.NativeSdk;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EOSAuthHandlerActivityTest
{
	@Before
	public void ResetNative()
	{
		NativeSdk.Reset();
	}

	@Test
	public void RedirectHandsTheUriToNativeAndBringsTheGameBack()
	{
		final Context App = RuntimeEnvironment.getApplication();
		// The game's launch activity is the host's part.
		final ComponentName Game = new ComponentName(App, "com.evrivel.mobile.eossdk.GameActivity");
		IntentFilter Launcher = new IntentFilter(Intent.ACTION_MAIN);
		Launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// Registers the game activity with a MAIN/LAUNCHER filter so the handler has a launch
		// intent to find; the second test leaves this out on purpose.
		shadowOf(App.getPackageManager()).addActivityIfNotPresent(Game);
		shadowOf(App.getPackageManager()).addIntentFilterForActivity(Game, Launcher);

		final String Redirect = "eossdk://login?code=abc&state=7";
		Intent View = new Intent(Intent.ACTION_VIEW, Uri.parse(Redirect)).addCategory(Intent.CATEGORY_BROWSABLE);
		// The eossdk redirect must resolve to the handler through the manifest, not only when the
		// handler is built directly.
		assertEquals(EOSAuthHandlerActivity.class.getName(), App.getPackageManager().resolveActivity(View, 0).activityInfo.name);

		Activity Handler = Robolectric.buildActivity(EOSAuthHandlerActivity.class, View).create().get();

		assertEquals(List.of("LoginCompleted(" + Redirect + ")"), NativeSdk.Calls("LoginCompleted"));
		Intent Started = shadowOf(Handler).getNextStartedActivity();
		assertEquals(Game, Started.getComponent());
		final int Flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
		// Masks to the two flags so that any other flag the handler adds does not fail the check.
		assertEquals(Flags, Started.getFlags() & Flags);
		assertTrue(Handler.isFinishing());
	}

	@Test
	public void NoUriHandsEmptyAndNoLaunchActivityLogsAndStartsNothing()
	{
		Activity Handler = Robolectric.buildActivity(EOSAuthHandlerActivity.class, new Intent(Intent.ACTION_VIEW)).create().get();

		assertEquals(List.of("LoginCompleted()"), NativeSdk.Calls("LoginCompleted"));
		assertEquals(List.of("Log(EOS, ERROR, Failed to get application intent)"), NativeSdk.Calls("Log"));
		assertNull(shadowOf(Handler).getNextStartedActivity());
	}
}
