package com.tdatamaster.tdm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.tdatamaster.tdm.device.DeviceInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the device-data SDK (not served): it keeps its switches and a QIMEI36 id kept on
 * the device; its report server is not rebuilt, so nothing is sent. Calls are logged under TDM.
 */
public class TDataMaster {
    private static final String TAG = "TDM";
    /** getStringDeviceInfo statuses. */
    public static final int NOT_INITIALIZED = 1;
    public static final int DEVICE_INFO_DISABLED = 2;
    public static final int COLLECT_DISABLED = 3;
    public static final int UNKNOWN_KEY = 4;

    private static final TDataMaster INSTANCE = new TDataMaster();

    private Context context;
    private boolean deviceInfoEnabled;
    private final Map<String, Boolean> collect = new HashMap<>();

    private TDataMaster() {
        collect.put("QIMEI36", true);
    }

    public static TDataMaster getInstance() {
        return INSTANCE;
    }

    /** True when all three ids are non-empty. */
    public boolean initialize(String mspid, String mspkid, String channel, Context context) {
        boolean ok = mspid != null && !mspid.isEmpty() && mspkid != null && !mspkid.isEmpty()
                && channel != null && !channel.isEmpty();
        Log.i(TAG, "initialize " + mspid + " " + mspkid + " " + channel + " -> " + ok);
        this.context = ok ? context.getApplicationContext() : null;
        return ok;
    }

    public void setTDMRouteAddress(boolean isIP, String address) {
        Log.i(TAG, "setTDMRouteAddress " + isIP + " " + address);
    }

    public void enableDeviceInfo(boolean enable) {
        Log.i(TAG, "enableDeviceInfo " + enable);
        deviceInfoEnabled = enable;
    }

    /** 0 for a known key, UNKNOWN_KEY otherwise. */
    public int enableDeviceInfoCollect(String key, boolean enable) {
        Log.i(TAG, "enableDeviceInfoCollect " + key + " " + enable);
        if (!collect.containsKey(key)) {
            return UNKNOWN_KEY;
        }
        collect.put(key, enable);
        return 0;
    }

    public DeviceInfo<String> getStringDeviceInfo(String key) {
        int status = context == null ? NOT_INITIALIZED : !deviceInfoEnabled ? DEVICE_INFO_DISABLED
                : !collect.containsKey(key) ? UNKNOWN_KEY : !collect.get(key) ? COLLECT_DISABLED : 0;
        Log.i(TAG, "getStringDeviceInfo " + key + " status " + status);
        if (status != 0) {
            return new DeviceInfo<>(status, null);
        }
        SharedPreferences prefs = context.getSharedPreferences("tdm", Context.MODE_PRIVATE);
        String qimei = prefs.getString(key, UUID.randomUUID().toString());
        prefs.edit().putString(key, qimei).apply();
        return new DeviceInfo<>(0, qimei);
    }
}
