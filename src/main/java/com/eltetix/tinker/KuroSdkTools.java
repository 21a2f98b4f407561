/*
 * Reads channel and device identifiers from the KrImp SDK entirely through reflection, so this
 * class compiles without that SDK on the class path. Each getter walks the same chain: it loads
 * the class by name, calls its static getInstance, calls an info getter on the instance, then
 * calls an id or name getter on the returned object. Any exception along the way is logged and the
 * getter returns null.
 */
package com.eltetix.tinker;

import java.lang.reflect.Method;

public class KuroSdkTools {
    /**
     * Class and method names for the reflective lookups. They must match the SDK's public API
     * exactly, since getMethod finds public methods only.
     */
    private static final String INSTANCE_METHOD_NAME = "getInstance";
    private static final String CHANNEL_INFO_METHOD_NAME = "getChannelInfo";
    private static final String DEVICE_INFO_METHOD_NAME = "getDeviceInfo";
    private static final String CLAZZ_NAME = "com.kr.android.core.api.KrImp";
    private static final String CHANNEL_ID_METHOD_NAME = "getChannelId";
    private static final String CHANNEL_NAME_METHOD_NAME = "getChannelName";
    private static final String DEVICE_ID_METHOD_NAME = "getDid";
    public KuroSdkTools() {
    }

    public static String GetChannelID() {
        String id = null;

        try {
            Class<?> clazz = Class.forName(CLAZZ_NAME);
            Method instanceMethod = clazz.getMethod(INSTANCE_METHOD_NAME);
            // A null receiver is accepted here because getInstance is invoked as a static method.
            Object instance = instanceMethod.invoke(null);
            Method getChannelInfoMethod = clazz.getMethod(CHANNEL_INFO_METHOD_NAME);
            Object channelInfoObject = getChannelInfoMethod.invoke(instance);
            // Looked up on the runtime class of the returned object, so no compile-time type for
            // the channel info is needed. A null channel info throws here and lands in the catch.
            Method getChannelIdMethod = channelInfoObject.getClass().getMethod(CHANNEL_ID_METHOD_NAME);
            Object channelId = getChannelIdMethod.invoke(channelInfoObject);
            // String.valueOf turns a numeric id such as 42 into "42", and a null id into the text
            // "null" rather than null.
            id = String.valueOf(channelId);
        } catch (Exception e) {
            KuroSoPatchLog.e("Get Channel ID failed: " + e.getMessage());
            e.printStackTrace();
        }

        return id;
    }

    public static String GetChannelName() {
        String name = null;

        try {
            Class<?> clazz = Class.forName(CLAZZ_NAME);
            Method instanceMethod = clazz.getMethod(INSTANCE_METHOD_NAME);
            Object instance = instanceMethod.invoke(null);
            Method getChannelInfoMethod = clazz.getMethod(CHANNEL_INFO_METHOD_NAME);
            Object channelInfoObject = getChannelInfoMethod.invoke(instance);
            Method getChannelNameMethod = channelInfoObject.getClass().getMethod(CHANNEL_NAME_METHOD_NAME);
            Object channelName = getChannelNameMethod.invoke(channelInfoObject);
            name = String.valueOf(channelName);
        } catch (Exception e) {
            KuroSoPatchLog.e("Get Channel Name failed: " + e.getMessage());
            e.printStackTrace();
        }

        return name;
    }

    /**
     * Chain via getDeviceInfo and getDid.
     */
    public static String GetDeviceID() {
        String id = null;

        try {
            Class<?> clazz = Class.forName(CLAZZ_NAME);
            Method instanceMethod = clazz.getMethod(INSTANCE_METHOD_NAME);
            Object instance = instanceMethod.invoke(null);
            Method getDeviceInfoMethod = clazz.getMethod(DEVICE_INFO_METHOD_NAME);
            Object deviceInfoObject = getDeviceInfoMethod.invoke(instance);
            Method getDidMethod = deviceInfoObject.getClass().getMethod(DEVICE_ID_METHOD_NAME);
            Object deviceId = getDidMethod.invoke(deviceInfoObject);
            id = String.valueOf(deviceId);
        } catch (Exception e) {
            KuroSoPatchLog.e("Get Device ID failed: " + e.getMessage());
            e.printStackTrace();
        }

        return id;
    }
}
