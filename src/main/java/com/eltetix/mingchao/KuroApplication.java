/*
 * onCreate runs the framework setup first, then wraps this Application in an ApplicationLike and
 * passes it to KuroTinkerManager.installTinker.
 */
package com.eltetix.mingchao;

import android.app.Application;

import com.eltetix.tinker.KuroTinkerManager;
import com.krgame.tk.entry.ApplicationLike;

/**
 * Installs the hot-patch library when the app starts.
 */
public class KuroApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		KuroTinkerManager.installTinker(new ApplicationLike(this));
	}
}
