package com.evrivel.mobile.stubs;

import com.evrivel.mobile.eossdk.EOSLog;
import com.evrivel.mobile.eossdk.EOSLogger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native SDK's logger: prints each line and takes it, unless NativeSdk.bRefuseLog
 * is set.
 */
@Implements(EOSLogger.class)
public class ShadowEOSLogger
{
	@Implementation
	public static boolean Log(EOSLog.Category Category, EOSLog.Level Level, String Message)
	{
		NativeSdk.Record("Log", Category, Level, Message);
		if(NativeSdk.bRefuseLog)
			return false;

		System.out.println("[" + Category + " " + Level + "] " + Message);
		return true;
	}
}
