/*
 * Static accessors that return the device model, OS release string and manufacturer from
 * android.os.Build fields.
 */
package com.eltetix.tinker;

import android.os.Build;

public class DeviceInfoTools {

    public static String GetModel()
    {
        return Build.MODEL;
    }

    public static String GetOSVersion()
    {
        return Build.VERSION.RELEASE;
    }

    public static String GetManufacturer()
    {
        return Build.MANUFACTURER;
    }
}
