package com.evrivel.mobile.eossdk;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import java.util.List;

public class EOSCookies 
{
	public static void RemoveAllCookies(final ValueCallback<Boolean> Callback)
	{
		final CookieManager cookieManager = CookieManager.getInstance();
		
		// With no cookies the callback still fires once with true, so native code always gets
		// exactly one reply.
		if(cookieManager.hasCookies())
		{
			cookieManager.removeAllCookies(Callback);
		}
		else
		{
			// No cookies
			Callback.onReceiveValue(true);
		}
	}
	
	public static void SetCookies(final String URL, final List<String> Cookies, final ValueCallback<Boolean> Callback)
	{
		// Empty list, callback and return to C++ to confirm all cookies set
		if(Cookies.isEmpty())
		{
			Callback.onReceiveValue(true);
			return;
		}
		
		// Set the cookies, then recurse to set remaining cookies 
		// If Cookie setting fails, then callback with 'false' and return to C++ so flow stops
		final String cookie = Cookies.get(0);
		final CookieManager cookieManager = CookieManager.getInstance();
		// Cookies are set one at a time, each only after the previous one reports success. Order
		// is kept, and the first failure ends the chain with false. subList is a view of the
		// caller's list, so that list must stay unchanged until the callback fires.
		cookieManager.setCookie(URL, cookie, success -> {
			if(success)
			{
				SetCookies(URL, Cookies.subList(1, Cookies.size()), Callback);
				return;
			}
				
			Callback.onReceiveValue(false);
		});
	}
}
