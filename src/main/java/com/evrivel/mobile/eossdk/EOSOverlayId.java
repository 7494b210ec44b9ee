/*
 * Pairs an instance id with a browser id as a value key: equality and hash use both fields, and
 * the text form prints them unsigned.
 */
package com.evrivel.mobile.eossdk;

import java.util.Objects;

public final class EOSOverlayId
{
	public final long InstanceId;

	public final long BrowserId;

	public EOSOverlayId(final long InInstanceId, final long InBrowserId)
	{
		this.InstanceId = InInstanceId;
		this.BrowserId = InBrowserId;
	}

	@Override
	public boolean equals(final Object Other)
	{
		if(this == Other)
		{
			return true;
		}
		if(Other == null || getClass() != Other.getClass())
		{
			return false;
		}

		EOSOverlayId Id = (EOSOverlayId)Other;
		return InstanceId == Id.InstanceId && BrowserId == Id.BrowserId;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(InstanceId, BrowserId);
	}

	@Override
	public String toString()
	{
		// Unsigned text, so an id of -1 prints as 18446744073709551615.
		return "[I:" + Long.toUnsignedString(InstanceId) + " B:" + Long.toUnsignedString(BrowserId) + "]";
	}

	/**
	 * Same format, with ? for a browser id that is not known.
	 */
	public static String UnknownBrowserIdString(final long InInstanceId)
	{
		return "[I:" + Long.toUnsignedString(InInstanceId) + " B:?]";
	}
}
