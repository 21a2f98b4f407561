/*
 * Listens for battery-change and connectivity broadcasts through one receiver registered on the
 * application context, and forwards their values to the native helper. Battery extras also update
 * the shared BatteryStats singleton, which BatteryUtils writes too. The foreground flag, flipped
 * by the onForeground and onBackground lifecycle callbacks, gates all forwarding: while
 * backgrounded, each broadcast is only logged. register must run before unregister can do
 * anything, and onDestroy unregisters.
 */
package app.battery;

import common.Logger;
import common.Pair;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.BatteryManager;

import com.valneria.apm.jni.TApmNativeHelper;

import monitor.BatteryStats;
import monitor.FeatureConfig;
import monitor.ModuleLifecycle;
import monitor.NetworkUtils;

public class BatteryStatusReceiverManager implements ModuleLifecycle {
    private volatile boolean registered = false;
    /**
     * Starts true so broadcasts arriving before any lifecycle callback are forwarded; volatile
     * because lifecycle callbacks write it and onReceive reads it.
     */
    private volatile boolean foreground = true;
    /**
     * Set by register and read by unregister, so unregister does nothing until register has run.
     */
    private Context appContext = null;
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();

                String s;
                if (foreground) {
                    // A battery broadcast with the battery feature disabled falls into the else
                    // branch, fails the connectivity check and returns without logging.
                    if (action.equals(Intent.ACTION_BATTERY_CHANGED) && FeatureConfig.getInstance().isBatteryEnabled()) {
                        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                        int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

                        // Passes the plugged source, while BatteryUtils.reportBatteryInfo passes
                        // the status property to the same setter, so the last writer wins.
                        BatteryStats.getInstance().setChargingState(plugged); // 充电情况
                        BatteryStats.getInstance().setVoltage(voltage);
                        BatteryStats.getInstance().setTemperature(temperature);

                        // Arguments after the leading 1 follow the order of the extras read above;
                        // BatteryUtils posts with 2 and a different slot layout.
                        TApmNativeHelper.postBatteryInfo(1, status, health, level, scale,
								plugged,voltage,temperature);
                        
                        s = String.format("Receivce Battery msg: %d %d %d %d %d %d %d", status, health, level, scale,
								plugged,voltage,temperature);
                    } else {
                        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                            if (context == null) {
                                Logger.error("Context is null, network type changed");
                                return ;
                            }
                            // Network state is forwarded without a log line, because this branch
                            // returns before Logger.debug.
                            Pair<Integer, Boolean> netInfo = NetworkUtils.getNetworkState(context);
                            TApmNativeHelper.postNetworkState(netInfo.first(), netInfo.second());
                        }
                        return;
                    }
                } else {
                    s = "receive intent, but background";
                }

                Logger.debug(s);

            } catch (Exception e) {
                Logger.error("Broadcast error: " + e.getMessage());
            }
        }
    };

    @Override
    public void onBackground() {
        // 切到后台
        foreground = false;
    }

    public void register(Context context) {
        if (context == null) return;

        try {
            // A second call only logs an error, and the filter and receiver are not added again.
            if (!registered) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                appContext = context.getApplicationContext();
                if (appContext != null) {
                    appContext.registerReceiver(statusReceiver, intentFilter);
                }
                registered = true;
                Logger.info("register receiver");
            } else {
                Logger.error("receiver already registered");
            }

        } catch (Exception e) {
            // If registerReceiver throws, registered stays false, so a later register call
            // retries.
            Logger.error("Register status receiver failed: " + e.getMessage());
        }
    }

    public void unregister() {
        if (appContext != null && statusReceiver != null) {
            try {
                // If unregisterReceiver throws, registered stays true and the error is only
                // logged.
                if (registered) {
                    appContext.unregisterReceiver(statusReceiver);
                    registered = false;
                }
            } catch (Exception e) {
                Logger.error("unregister error: " + e.getMessage());
            }
        }
    }

    @Override
    public void onDestroy() {
        unregister();
    }

    @Override
    public void onForeground() {
        // 从后台切回前台
        foreground = true;
    }


}
