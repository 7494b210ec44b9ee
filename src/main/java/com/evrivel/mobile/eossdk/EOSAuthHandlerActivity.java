package com.evrivel.mobile.eossdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class EOSAuthHandlerActivity extends Activity {
	
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Pass URL to C++ so the OIDC process is completed
		final Uri data = getIntent().getData();
	    // The callback URI goes to native code before relaunching, so the native login can
	    // complete even if no launch intent is found. A missing URI is passed as "".
	    EOSSDK.LoginCompleted(data != null ? data.toString() : "");

		// Start application again
		final Intent appIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		if(appIntent == null)
		{
			EOSLog.Eos.Error("Failed to get application intent");
			return;
		}
			
		// CLEAR_TOP with SINGLE_TOP brings back the existing app activity instead of stacking a
		// new copy above this one.
		appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(appIntent);

		// Remove this intent from the task stack
		finishAndRemoveTask();
	}
}
