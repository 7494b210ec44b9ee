package com.evrivel.mobile.stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the native SDK, the host that loads this layer and is not rebuilt here. The
 * Shadow* classes beside it take the calls that the Java code makes to its native methods; this
 * keeps each call with its arguments, in order, for the caller to read.
 */
public final class NativeSdk
{
	private static final List<String> Received = Collections.synchronizedList(new ArrayList<>());

	// Only a test sets this, to make native logging fail.
	public static volatile boolean bRefuseLog = false;

	static void Record(final String Name, final Object... Arguments)
	{
		StringBuilder Call = new StringBuilder(Name).append("(");
		for(int Index = 0; Index < Arguments.length; Index++)
		{
			Call.append(Index > 0 ? ", " : "").append(Arguments[Index]);
		}
		Received.add(Call.append(")").toString());
	}

	// The calls received whose name is Name, in order, e.g. "OnLoadURL(1, 2, true)".
	public static List<String> Calls(final String Name)
	{
		List<String> Found = new ArrayList<>();
		synchronized(Received)
		{
			for(String Call : Received)
			{
				if(Call.startsWith(Name + "("))
					Found.add(Call);
			}
		}
		return Found;
	}

	// Every call received except the log lines, in order.
	public static List<String> CallsBesideLog()
	{
		List<String> Found = new ArrayList<>(Received);
		Found.removeAll(Calls("Log"));
		return Found;
	}

	public static void Reset()
	{
		Received.clear();
		bRefuseLog = false;
	}
}
