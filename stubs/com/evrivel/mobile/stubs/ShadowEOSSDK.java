package com.evrivel.mobile.stubs;

import com.evrivel.mobile.eossdk.EOSSDK;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native SDK's login: keeps the redirect URI it is handed.
 */
@Implements(EOSSDK.class)
public class ShadowEOSSDK
{
	@Implementation
	public static void LoginCompleted(String URI)
	{
		NativeSdk.Record("LoginCompleted", URI);
	}
}
