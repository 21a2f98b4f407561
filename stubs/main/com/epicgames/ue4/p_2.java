package com.epicgames.ue4;

import android.util.Log;

/**
 * Stand-in for the engine's logger: c(message) logs "prefix: message" under the tag.
 */
public class p_2
{
	private final String tag;
	private final String prefix;

	public p_2(String tag, String prefix)
	{
		this.tag = tag;
		this.prefix = prefix;
	}

	public void c(String message)
	{
		Log.d(tag, prefix + ": " + message);
	}
}
