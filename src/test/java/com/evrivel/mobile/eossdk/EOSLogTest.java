/*
 * Checks three things: that EOSLog hands each message to native logging with its category and
 * level; that a message native refuses goes to Android's log under tag EOSSDK, except in the
 * internal category; and how Redact and RedactMid hide values.
 */
package com.evrivel.mobile.eossdk;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import com.evrivel.mobile.stubs.NativeSdk;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class EOSLogTest extends OverlayFixture
{
	@Test
	public void MessagesReachNativeWithTheirCategoryAndLevel()
	{
		EOSLog.Eos.Display("ready");

		assertEquals(List.of("Log(EOS, DISPLAY, ready)"), NativeSdk.Calls("Log"));
	}

	@Test
	public void RefusedMessagesFallBackToAndroidLogExceptInternalOnes()
	{
		NativeSdk.bRefuseLog = true;

		EOSLog.Overlay.Warning("careful");
		EOSLog.OverlayInternal.Error("dropped");

		List<ShadowLog.LogItem> Items = ShadowLog.getLogsForTag("EOSSDK");
		assertEquals(1, Items.size());
		assertEquals(Log.WARN, Items.get(0).type);
		assertEquals("LogEosOverlay: careful", Items.get(0).msg);
	}

	@Test
	public void RedactionHidesValuesAndRedactMidKeepsTheEnds()
	{
		assertEquals("<Redacted>", EOSLog.Redact("player-42"));
		// As these cases show, a ten-character value keeps three characters at each end and a
		// four-character one keeps one.
		assertEquals("abc...hij", EOSLog.RedactMid("abcdefghij"));
		assertEquals("a...d", EOSLog.RedactMid("abcd"));
		assertEquals("", EOSLog.RedactMid(""));
	}
}
