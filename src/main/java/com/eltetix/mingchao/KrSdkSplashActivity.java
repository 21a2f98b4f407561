/*
 * Starts the engine's SplashActivity once the SDK splash ends, carrying along deep-link data from
 * the launching intent. onCreate sets the SDK font before the parent's creation runs. onSplashStop
 * copies the launch URI's host and its deepvalue and source query parameters into three extras,
 * then closes this activity.
 */
package com.eltetix.mingchao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.epicgames.ue4.Logger;
import com.epicgames.ue4.SplashActivity;
import com.kr.android.core.api.KrImp;
import com.kr.android.core.splash.SdkSplashActivity;

public class KrSdkSplashActivity extends SdkSplashActivity
{	
	public static Logger Log = new Logger("UE4", "KrSdkSplashActivity");
	
	@SuppressLint("ObsoleteSdkInt")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.debug("KrSdkSplashActivity Start!!! ");
		// Set before super.onCreate so the font path is already in place when the parent's
		// creation code runs.
		KrImp.getInstance().setFontPath(1, "H7GBKHeavy.TTF");	//set the sdk font
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSplashStop() {		
		//deeplink
		Intent intent = new Intent(this, SplashActivity.class);		 
		Intent dlIntent = getIntent();
		if (dlIntent == null) {
			Log.debug("KrSdkSplashActivity deeplink check intent == null");
			intent.putExtra("KuroDLHost","");
			intent.putExtra("KuroDLDeepValue","");
			intent.putExtra("KuroDLSource","");
		}else {
			// All three extras are put in every branch, with empty strings when there is no intent
			// or no URI, so the next activity finds every key.
			Uri uri = dlIntent.getData();
			if (uri == null) {
				Log.debug("KrSdkSplashActivity deeplink check uri == null");
				intent.putExtra("KuroDLHost","");
				intent.putExtra("KuroDLDeepValue","");
				intent.putExtra("KuroDLSource","");
			}else {
				String s_host = uri.getHost();
				intent.putExtra("KuroDLHost",s_host);
				Log.debug("KrSdkSplashActivity deeplink check host: "+s_host);
				// A URI whose query holds deepvalue=abc but no source yields KuroDLDeepValue "abc"
				// and KuroDLSource "".
				String s_deepvalue = uri.getQueryParameter("deepvalue");
				if (s_deepvalue == null) {
					intent.putExtra("KuroDLDeepValue","");
				}else {
					intent.putExtra("KuroDLDeepValue",s_deepvalue);
				}
				Log.debug("KrSdkSplashActivity deeplink check deepvalue: "+s_deepvalue);
				String s_source = uri.getQueryParameter("source");
				if (s_source == null) {
					intent.putExtra("KuroDLSource","");
				}else {
					intent.putExtra("KuroDLSource",s_source);
				}
				Log.debug("KrSdkSplashActivity deeplink check source: "+s_source);
			}
		}
		// Calling finish() after starting the next activity removes this splash from the back
		// stack.
		this.startActivity(intent);
		this.finish();
	}
}
