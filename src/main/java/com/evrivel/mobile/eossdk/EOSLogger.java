package com.evrivel.mobile.eossdk;

import android.util.Log;

public final class EOSLogger
{
	private static final String LOG_TAG = "EOSSDK";
	private final boolean AllowOSLoggingFallback;
	final EOSLog.Category Category;
	
    // The core logging method used by all other logging methods.
	public static native boolean Log(EOSLog.Category Category, EOSLog.Level Level, String Message);
	
	// Constructor
	public EOSLogger(final EOSLog.Category Category)
	{
		this.Category = Category;
		// Only the EOS and OVERLAY categories fall back to the Android log. Messages in the
		// internal categories are dropped when native logging fails.
		AllowOSLoggingFallback = (Category == EOSLog.Category.OVERLAY || Category == EOSLog.Category.EOS);
	}
	
	/**
	 * Logging methods, matching those in the C++ application
	 *
	 * @param String message the text of the message to display in the log
	 */
	public void Fatal(final String Message) { Log(EOSLog.Level.FATAL, Message); }
	public void Error(final String Message) { Log(EOSLog.Level.ERROR, Message); }
	public void Warning(final String Message) { Log(EOSLog.Level.WARNING, Message); }
	public void Display(final String Message) { Log(EOSLog.Level.DISPLAY, Message); }
	public void Log(final String Message) { Log(EOSLog.Level.LOG, Message); }
	public void Verbose(final String Message) { Log(EOSLog.Level.VERBOSE, Message); }
	public void VeryVerbose(final String Message) { Log(EOSLog.Level.VERY_VERBOSE, Message); }
	
	/**
	 * Log Internal method that can be accessed by multiple methods.
	 *
	 * @param EOSLog.Level level of log severity
	 * @param String message the text of the message to display in the log
	 */
	private void Log(final EOSLog.Level Level, final String Message)
	{
		// Attempt to log using the interop method (in most cases we expect this to succeed)
		if(!Log(Category, Level, Message))
		{
			// The three-argument call above resolves to the static native Log method, not this
			// private overload.
			if(!AllowOSLoggingFallback){ return; }
			
			// The interop method failed, so fall back to the Android log at the matching level
			String LoggingFailedMessage = GetLogCategoryString(Category) + ": " + Message;
			// FATAL and ERROR map to e, WARNING to w, DISPLAY and LOG to i, VERBOSE to d, and
			// VERY_VERBOSE to v. Any other level is logged as an error.
			switch(Level)
			{
				case FATAL:
				case ERROR:
					Log.e(LOG_TAG, LoggingFailedMessage);
					break;
				case WARNING:
					Log.w(LOG_TAG, LoggingFailedMessage);
					break;
				case DISPLAY:
				case LOG:
					Log.i(LOG_TAG, LoggingFailedMessage);
					break;
				case VERBOSE:
					Log.d(LOG_TAG, LoggingFailedMessage);
					break;
				case VERY_VERBOSE:
					Log.v(LOG_TAG, LoggingFailedMessage);
					break;
				default:
					Log.e(LOG_TAG, LoggingFailedMessage);
					break;
					
			}
		}
	}
	
	/**
	 * These names are used only to prefix fallback Android log lines.
	 */
	private static String GetLogCategoryString(final EOSLog.Category Category) 
	{
		switch(Category) 
		{
		case EOS:
			return "LogEos";
		case EOS_INTERNAL:
			return "LogEosInternal";
		case OVERLAY:
			return "LogEosOverlay";
		case OVERLAY_INTERNAL:
			return "LogOverlayInternal";
		default:
			return "LogEosUnknown";
		}
	}
}
