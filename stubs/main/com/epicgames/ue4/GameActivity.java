package com.epicgames.ue4;

import android.os.Bundle;
import android.util.Log;

import com.eltetix.mingchao.KrSdkActivity;

/**
 * Stand-in for the engine's GameActivity (the engine is not rebuilt). It keeps the running
 * instance for Get() and logs the push callbacks it receives under the tag UE4.
 */
public class GameActivity extends KrSdkActivity
{
	private static GameActivity instance;

	public static GameActivity Get()
	{
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		instance = this;
		super.onCreate(savedInstanceState);
	}

	public void KuroPushIntentServiceCallBack(String event, String arg)
	{
		Log.i("UE4", "KuroPushIntentServiceCallBack " + event + " " + arg);
	}
}
