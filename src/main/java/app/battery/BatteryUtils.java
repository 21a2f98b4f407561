/*
 * Static helpers that query BatteryManager and PowerManager, caching each service in a static
 * field on first use. They post polled battery readings to the native helper and detect power-save
 * mode.
 */
package app.battery;

import common.Logger;
import monitor.BatteryStats;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.valneria.apm.jni.TApmNativeHelper;

public abstract class BatteryUtils {
	private static BatteryManager batteryManager = null;
	private static PowerManager powerManager = null;

	// 返回瞬时电流，出错时返回 0
	public static int getBatteryCapacity(Context context) {
		int capacity = 0;
		try {
			// The cached manager is shared with reportBatteryInfo; if getSystemService yields
			// null, the resulting exception is caught and 0 is returned.
			if(batteryManager == null) {
				batteryManager = (BatteryManager)context.getSystemService(Context.BATTERY_SERVICE);
			}
			capacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
		} catch (Exception e) {
			return 0;
		}
		
		return capacity;
	}
	
	public static void reportBatteryInfo(Context context, boolean abtest) {
		if (context == null) return;
	
        try {
    	    int currentapiVersion = Build.VERSION.SDK_INT;

			if (batteryManager == null) {
				batteryManager = (BatteryManager)context.getSystemService(Context.BATTERY_SERVICE);
			}
			
			// 电量
			int remainingCapacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
			// 平均电流
			int currentAverage = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
			// 瞬时电流
			int current = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
			// status stays 0 below API 26, and chargeCount stays 0 unless abtest is true.
			int status = 0;
			int chargeCount = 0;
			
			if (abtest) {
				// 剩余电荷
				chargeCount = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
			}
			
			BatteryStats.getInstance().setCurrent(current); // 当前电流
			// Below API 26, BatteryStats keeps whatever charging state the broadcast receiver last
			// set.
			if (currentapiVersion >= Build.VERSION_CODES.O) {
				status = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);
				BatteryStats.getInstance().setChargingState(status); // 电池状态
			}

			// Example: on API 25 with abtest false, this posts 2, 0, capacity, average current,
			// current, 0, 0, 0.
			TApmNativeHelper.postBatteryInfo(2, status, remainingCapacity, currentAverage,
				current, chargeCount, 0, 0);
			
			Logger.debug(String.format("battery info : %d %d %d %d %d", status, remainingCapacity,
					currentAverage, current, chargeCount));

		} catch (Exception e) {
			Logger.error("PerfDataBattery Exception ocurred");
        }
	}	
	
	public static boolean isBatteryPowerSaveMode(Context context, String buildBrand) {
		boolean isInPowerSave = false;
		try {
			if (powerManager == null) {
				powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
			}
			// A null PowerManager leaves the result false without checking vendor settings.
			if (powerManager != null) {
				isInPowerSave = powerManager.isPowerSaveMode();
				// Vendor settings are consulted only when the platform flag is false; buildBrand
				// must then be non-null, and it is compared case-insensitively.
				if (!isInPowerSave) {
					if(buildBrand.equalsIgnoreCase("Huawei")||buildBrand.equalsIgnoreCase("Honor")){
						int statusHuawei = Settings.System.getInt(context.getContentResolver(), "SmartModeStatus");
						isInPowerSave = (statusHuawei == 4);
					}else if(buildBrand.equalsIgnoreCase("Xiaomi")){
						int statusMIUI = Settings.System.getInt(context.getContentResolver(), "POWER_SAVE_MODE_OPEN");
						isInPowerSave = statusMIUI == 1;
					}
				}
			}
		} catch (Settings.SettingNotFoundException e) {
			// A missing vendor setting leaves the result false; other exceptions are not caught
			// and reach the caller.
			Logger.debug(e.getMessage());
		}
		Logger.debug("Battery Mode : " + isInPowerSave);
		return isInPowerSave;
	}
}
