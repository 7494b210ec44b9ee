package com.evrivel.mobile.stubs;

import com.evrivel.mobile.eossdk.EOSLog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native SDK's redaction setting: redacted values are never included.
 */
@Implements(EOSLog.class)
public class ShadowEOSLog
{
	@Implementation
	public static boolean IsIncludeRedactEnabled()
	{
		NativeSdk.Record("IsIncludeRedactEnabled");
		return false;
	}
}
