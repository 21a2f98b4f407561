package com.eltetix.tinker;

import android.os.Build;

/**
 * Static wrappers over android.os.Build fields, which stay fixed for the process lifetime.
 */
public class DeviceInfoTools {

    public static String GetModel()
    {
        String model = Build.MODEL;
        return model;
    }

    public static String GetOSVersion()
    {
        String os_version = Build.VERSION.RELEASE;
        return os_version;
    }

    public static String GetManufacturer()
    {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer;
    }
}
