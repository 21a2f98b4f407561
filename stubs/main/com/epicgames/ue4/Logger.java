package com.epicgames.ue4;

import android.util.Log;

/**
 * Stand-in for the engine's logger: debug(message) logs "prefix: message" under the tag.
 */
public class Logger
{
	private final String tag;
	private final String prefix;

	public Logger(String tag, String prefix)
	{
		this.tag = tag;
		this.prefix = prefix;
	}

	public void debug(String message)
	{
		Log.d(tag, prefix + ": " + message);
	}
}
