/*
 * Holds the cloud-control switches and sampling intervals that decide which monitoring features
 * run. The constructor hands the object to the native helper first and then can dump every
 * declared field by reflection, so the logged values are whatever the fields hold after that
 * native call. Callers then ask isFeatureEnabled with a string key, which maps each key to one
 * flag or to a fixed answer. checkModuleEnabled and the interval getters expose the rest. Two
 * flags can also change from Java: step events need an extra API opt-in, and the Qualcomm graphics
 * flag can only be cleared.
 */
package com.valneria.apm.cloudcontrol;

import log.Logger;

import android.content.Context;

import com.valneria.apm.jni.TApmNativeHelper;
import com.valneria.apm.template.CCStrategyTemplate;

import java.lang.reflect.Field;

/**
 * Each flag starts false and each interval at its initial value here. No units for the intervals
 * are defined in this class.
 */
public class APMCCStrategy extends CCStrategyTemplate {

    private boolean mEnabledModule = false;
    private boolean mEnabledInitFunc = false;
    private boolean mEnabledLevelFunc = false;
    private boolean mEnabledDCLSFunc = false;
    private boolean mEnabledDyeingEventFunc = false;
    private boolean mEnabledStepEventFunc = false;
    private boolean mEnabledPostValueXXFunc = false;
    private boolean mEnabledTagFunc = false;
    private boolean mEnabledExtTagFunc = false;
    private boolean mEnabledPostFrameFunc = false;
    private boolean mEnabledDebugModeFunc = false;
    private boolean mEnabledExternalFlashFunc = false;
    private boolean mEnabledLifeCycle = false;
    private boolean mEnabledBroadcastReceiver = false;
    private boolean mEnabledLaunchMsg = false;
    private boolean mEnableLocalSettle = false;
    private boolean mExnableArchx86 = false;
    private boolean mEnabledLowMemStateReport = false;
    private boolean mEnabledProcessAliveMonitor = false;
    private boolean mEnabledThermalStatusChange = false;
    private boolean mEnabledQualcommGfx = false;
    private boolean mEnableJankStackTrace =false;
    private boolean mEnabledBatteryEnergy = false;
    private boolean mEnabledBatterySaveMode = false;
    private boolean mEnabledDisplayListener = false;
    private boolean mEnabledExitInfo = false;
    private boolean mEnabledScreenBrightness = false;
    private boolean mNetworkingMin = false;
    private boolean mEnabledCellSignal = false;

    /**
     * Set only by enableApmStepEvent; POST_STEP_EVENT needs both this and mEnabledStepEventFunc to
     * be true.
     */
    private boolean mEnableStepEventFuncByApi = false;
    private int mPssIntervals = 8;
    private int mBatteryIntervals = 2;
    private int mNetTrafficIntervals = 1;
    private int mOomMemFactorIntervals = 2;
    private int mFreshRateIntervals =10;
    private int mScanInterval =10;
    private int mJstMode = 0;

    public APMCCStrategy(boolean printAllRules, Context context) {
        // Runs before the dump, so the reflective loop below logs the values as they stand after
        // this call.
        TApmNativeHelper.initNativeCCStrategy(this);
        if (printAllRules) {
            // getDeclaredFields covers only this class's own fields, including private ones and
            // the API opt-in flag, not those of CCStrategyTemplate. Reading private fields works
            // without setAccessible because the reading code sits in the same class.
            Field[] declaredFields = APMCCStrategy.class.getDeclaredFields();
            if (declaredFields != null) {
                for (Field field : declaredFields) {
                    try {
                        String feature = field.getName();
                        String value = field.get(this).toString();
                        Logger.debug("CC VLAUE: " + feature + "  " + value);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Logged whether or not printAllRules is set.
        Logger.info(String.format("intervals:  %d %d %d  ", mPssIntervals, mBatteryIntervals, mNetTrafficIntervals));
    }


    @Override
    public boolean checkModuleEnabled() {
        return mEnabledModule;
    }

    public void enableApmStepEvent() {
        mEnableStepEventFuncByApi = true;
    }

    public int getBatteryIntervals() {
        return mBatteryIntervals;
    }

    public int getFreshRateIntervals() {
        return mFreshRateIntervals;
    }

    public int getJstMode() {
        return mJstMode;
    }

    public int getNetTrafficIntervals() {
        return mNetTrafficIntervals;
    }

    public int getOomMemFactorIntervals() {
        return mOomMemFactorIntervals;
    }

    public int getPssIntervals() {
        return mPssIntervals;
    }

    public int getWifiScanInterval(){
        return mScanInterval;
    }

    @Override
    public boolean isFeatureEnabled(String featureKey) {

        switch (featureKey) {
            case "INIT": {
                return mEnabledInitFunc;
            }
            case "MARK_LEVEL_FIN":
            case "MARK_LEVEL_LOAD":
            case "MARK_LEVEL_LOAD_COMPLETED": {
                return mEnabledLevelFunc;
            }
            case "TAG_FUNC": {
                return mEnabledTagFunc;
            }
            case "POST_EVENT":{
                return mEnabledDyeingEventFunc;
            }
            case "POST_STEP_EVENT": {
                // A non-short-circuit AND of the cloud flag and the API opt-in. With the flag true
                // but enableApmStepEvent never called, the result is false.
                return mEnabledStepEventFunc & mEnableStepEventFuncByApi;
            }
            case "FEATURE_CHECK_DECLS_BY_STRING":
            case "CHECK_DECLS_BY_QCC_SYNC":
            case "CHECK_DECLS_BY_QCC": {
                return mEnabledDCLSFunc;
            }
            case "DEF_DCLS":
            case "SET_VERSION_IDEN":
            case "SET_OPENID":
            case "SET_QUALITY": {
                return true;
            }
            case "SET_SERVERINFO":
            case "DETECH_IN_TIMEOUT": {
                return false;
            }
            case "POST_TRACK_STATE":
            case "POST_NETWORK_LATENCY": {
                return true;
            }
            case "POST_VALUE_XX": {
                return mEnabledPostValueXXFunc;
            }
            case "EXT_TAG_FUNC": {
                return mEnabledExtTagFunc;
            }
            case "POST_FRAME": {
                return mEnabledPostFrameFunc;
            }
            case "ENABLED_DEBUG_MODE": {
                return mEnabledDebugModeFunc;
            }
            case "LAUNCH_MSG":{
                return mEnabledLaunchMsg;
            }
            case "BOARDCAST_RECEIVER":{
                return mEnabledBroadcastReceiver;
            }
            case "LIFECYCLE":{
                return mEnabledLifeCycle;
            }
            case "EXTERNAL_FLASH":{
                return mEnabledExternalFlashFunc;
            }
            case "LOCAL_SETTLE": {
                return mEnableLocalSettle;
            }
            case "X86_OPEN_COLLECT": {
                return mExnableArchx86;
            }
            case "LOW_MEM_STATE_REPORT": {
                return mEnabledLowMemStateReport;
            }
            case "PROCESS_ALIVE_MONITOR": {
                return mEnabledProcessAliveMonitor;
            }
            case "THERMAL_STATUS_CHANGE": {
                return mEnabledThermalStatusChange;
            }
            case "QUALCOMM_GFX":{
                return mEnabledQualcommGfx;
            }
            case "TRACE_THREAD":{
                return mEnableJankStackTrace;
            }
            case "BATTERY_ENERGY":{
                return mEnabledBatteryEnergy;
            }
            case "BATTERY_SAVE_MODE": {
                return mEnabledBatterySaveMode;
            }
            case "DISPLAY_LISTENER": {
                return mEnabledDisplayListener;
            }
            case "FEATURE_EXIT_INFO": {
                return mEnabledExitInfo;
            }
            case "FEATURE_SCREEN_BRIGHTNESS": {
                return mEnabledScreenBrightness;
            }
            case "FEATURE_NETWORKING_MIN": {
                return mNetworkingMin;
            }
            case "FEATURE_CELL_SIGNAL": {
                return mEnabledCellSignal;
            }
            default:
                Logger.error("cannot find target rule: " + featureKey);
                return false;
        }
    }

    /**
     * ANDs the current flag with the argument, so this can turn the feature off but never on. True
     * with false gives false, and false with true stays false.
     */
    public void resetEnabledQualcommGfx(boolean gfxQualcomm){
        mEnabledQualcommGfx = mEnabledQualcommGfx & gfxQualcomm;
    }
}
