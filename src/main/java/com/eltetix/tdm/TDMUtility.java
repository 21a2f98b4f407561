/*
 * Static bridge to the TDataMaster SDK. SetActivity must run before Initialize, which takes the
 * application context from the stored activity; the other calls forward settings or read device
 * info.
 */
package com.eltetix.tdm;

import android.app.NativeActivity;

import com.tdatamaster.tdm.TDataMaster;
import com.tdatamaster.tdm.device.DeviceInfo;

public class TDMUtility 
{
	public static NativeActivity mActivity;
	
	public static void SetActivity(NativeActivity activity)
	{
		mActivity = activity;
	}
	
	public static boolean Initialize(String mspid, String mspkid, String channel)
	{
		return TDataMaster.getInstance().initialize(mspid, mspkid, channel, mActivity.getApplicationContext());
	}

	public static void SetRouteAddress(boolean isIP, String address)
	{
		TDataMaster.getInstance().setTDMRouteAddress(isIP, address);
	}
	
	public static void EnableDeviceInfo(boolean enable)
	{
		TDataMaster.getInstance().enableDeviceInfo(enable);
	}
	
	public static int EnableDeviceInfoCollect(String value, boolean enable)
	{
		return TDataMaster.getInstance().enableDeviceInfoCollect(value, enable);
	}
	
	public static String GetDeviceInfo()
	{		
		TDataMaster.getInstance().enableDeviceInfo(true);
		// Device info is enabled before every read. A non-zero status returns "ErrorState:" plus
		// the status instead of the value, so status 3 gives "ErrorState:3".
		final DeviceInfo<String> device_QIMEI = TDataMaster.getInstance().getStringDeviceInfo("QIMEI36");		
		if (device_QIMEI.status != 0) {
			return "ErrorState:" + device_QIMEI.status;
		}		
		return device_QIMEI.value;
	}
}
