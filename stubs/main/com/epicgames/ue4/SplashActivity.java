package com.epicgames.ue4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the engine's splash (the engine is not rebuilt): it starts GameActivity with the
 * extras it was given, then finishes.
 */
public class SplashActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, GameActivity.class).putExtras(getIntent()));
		finish();
	}
}
