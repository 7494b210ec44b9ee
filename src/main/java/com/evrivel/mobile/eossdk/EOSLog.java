package com.evrivel.mobile.eossdk;

public class EOSLog 
{
	public enum Level
	{
		// An error has occurred; the application might close.
		FATAL,

		// An error has occurred; an application can recover, but the correction or change may be needed.
		ERROR,

		// A problem has occurred.
		WARNING,

		// A message that signals that an important milestone has been passed.
		DISPLAY,

		// A regular log message.
		LOG,

		// A detailed message.
		VERBOSE,

		// A message that is extremely verbose that details containing the flow of execution.
		VERY_VERBOSE,
	}

	/**
	 * EOS Log Categories that correspond to a specific logger within the C++ application.
	 */
	public enum Category
	{
		// A logger with the category "LogEos"
		EOS,

		// A logger with the category "LogEosInternal"
		EOS_INTERNAL,

		// EOS Overlay specific logger.
		OVERLAY,

		// EOS Overlay internal specific logger.
		OVERLAY_INTERNAL
	}

	public static native boolean IsIncludeRedactEnabled();
	
	/**
	 * This holder calls the native query once, on the first ShouldRedact call rather than at class
	 * load. The result is kept for the life of the process.
	 */
	private static final class IncludeRedactHolder { static final Boolean bIncludeRedact = IsIncludeRedactEnabled(); }
	
	/**
	 * Redaction is on unless the native side reports that redacted values should be included.
	 */
	public static Boolean ShouldRedact() { return !IncludeRedactHolder.bIncludeRedact; }

	public static String Redact(final String OriginalString)
	{
		return ShouldRedact() ? "<Redacted>" : OriginalString;
	}
	
	/**
	 * Numbers are either hidden completely or shown completely, never partly masked.
	 */
	public static String RedactInt(final long OriginalValue)
	{
		return Redact(String.valueOf(OriginalValue));
	}
	
	private static final int EOS_REDACT_EXP_KEEP_LEN = 3;
	/**
	 * Strings of 9 or more characters keep their first and last 3 characters, e.g. "abcdefghij"
	 * becomes "abc...hij".
	 */
	private static final int EOS_REDACT_MIN_LEN = EOS_REDACT_EXP_KEEP_LEN*3;
	
	private static final int EOS_REDACT_MIN_KEEP_LEN = 1;
	
	/**
	 * Provides EOS specific Log substitution to hide player identifying strings.
	 *
	 * @param OriginalString the output of what the log would have been without redaction.
	 *
	 * @return RedactedStringOutput the redacted string output.
	 */
	public static String RedactMid(final String OriginalString)
	{
		String RedactedStringOutput = OriginalString;

		if (ShouldRedact())
		{

			if (RedactedStringOutput.length() >= EOS_REDACT_MIN_LEN)
			{
				RedactedStringOutput = String.format("%s...%s",
					RedactedStringOutput.substring(0, EOS_REDACT_EXP_KEEP_LEN), RedactedStringOutput.substring(RedactedStringOutput.length() - EOS_REDACT_EXP_KEEP_LEN));
			}
			else if (RedactedStringOutput.length() >= EOS_REDACT_MIN_KEEP_LEN)
			{
				// Strings of 1 to 8 characters keep only their first and last character, e.g.
				// "abcd" becomes "a...d" and "x" becomes "x...x". An empty string comes back
				// unchanged.
				RedactedStringOutput = String.format("%s...%s",
					RedactedStringOutput.charAt(0), RedactedStringOutput.substring(RedactedStringOutput.length() - EOS_REDACT_MIN_KEEP_LEN));
			}
		}

		return RedactedStringOutput;
	}
	
	public static final EOSLogger Eos = new EOSLogger(Category.EOS);
	public static final EOSLogger EosInternal = new EOSLogger(Category.EOS_INTERNAL);
	public static final EOSLogger Overlay = new EOSLogger(Category.OVERLAY);
	public static final EOSLogger OverlayInternal = new EOSLogger(Category.OVERLAY_INTERNAL);
}
