package com.igexin.sdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the push SDK (not served): it keeps its state on the device in SharedPreferences
 * and checks what it is given; the push server is not rebuilt, so nothing is sent. Each call is
 * logged under the tag Push, and to the debug logger once one is set.
 */
public class PushManager {
    private static final String TAG = "Push";
    private static final String VERSION = "1.0.0-stub";
    private static final PushManager INSTANCE = new PushManager();

    private IUserLoggerInterface logger;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private void log(String message) {
        Log.i(TAG, message);
        if (logger != null) {
            logger.log(message);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("getui_push", Context.MODE_PRIVATE);
    }

    /** The first service in the app's manifest that extends the given class, or null. */
    private static String declaredService(Context context, Class<?> base) {
        try {
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo service : services == null ? new ServiceInfo[0] : services) {
                if (base.isAssignableFrom(Class.forName(service.name))) {
                    return service.name;
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            Log.w(TAG, e);
        }
        return null;
    }

    public void checkManifest(Context context) throws GetuiPushException {
        log("checkManifest");
        if (declaredService(context, PushService.class) == null) {
            throw new GetuiPushException("no service extending PushService in the manifest");
        }
        if (declaredService(context, GTIntentService.class) == null) {
            throw new GetuiPushException("no service extending GTIntentService in the manifest");
        }
    }

    public void preInit(Context context) {
        log("preInit");
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
        log("setDebugLogger");
    }

    /** Creates the client id once, turns push on and online, and tells the app's GTIntentService. */
    public void initialize(Context context) {
        SharedPreferences prefs = prefs(context);
        // The real SDK receives the client id from the push server; this stub makes a random
        // 32-hex-digit id once and keeps it in preferences, so later calls reuse it.
        String cid = prefs.getString("cid", UUID.randomUUID().toString().replace("-", ""));
        prefs.edit().putString("cid", cid).putBoolean("on", true).apply();
        log("initialize " + cid);
        String service = declaredService(context, GTIntentService.class);
        if (service != null) {
            context.startService(new Intent().setClassName(context, service)
                    .putExtra(GTIntentService.EXTRA_CLIENT_ID, cid).putExtra(GTIntentService.EXTRA_ONLINE, true));
        }
    }

    public boolean isPushTurnedOn(Context context) {
        return prefs(context).getBoolean("on", false);
    }

    public void turnOnPush(Context context) {
        log("turnOnPush");
        prefs(context).edit().putBoolean("on", true).apply();
    }

    public void turnOffPush(Context context) {
        log("turnOffPush");
        prefs(context).edit().putBoolean("on", false).apply();
    }

    public boolean queryPushOnLine(Context context) {
        return getClientid(context) != null && isPushTurnedOn(context);
    }

    public String getClientid(Context context) {
        return prefs(context).getString("cid", null);
    }

    public String getVersion(Context context) {
        // A fixed string in this stub, where the real SDK reports its own version.
        return VERSION;
    }

    public void setNotificationIcon(Context context, String smallIcon, String largeIcon) {
        log("setNotificationIcon " + smallIcon + " " + largeIcon);
    }

    /** Opens the system's notification settings of this app. */
    public void openNotification(Context context) {
        log("openNotification");
        context.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName()));
    }

    public boolean areNotificationsEnabled(Context context) {
        return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
    }

    public boolean setSilentTime(Context context, int beginHour, int duration) {
        log("setSilentTime " + beginHour + " " + duration);
        // The real SDK sets a period with no notifications; here only an hour from 0 to 23 and a
        // non-negative duration are checked, and nothing is stored.
        return beginHour >= 0 && beginHour <= 23 && duration >= 0;
    }

    public boolean setBadgeNum(Context context, int badgeNum) {
        log("setBadgeNum " + badgeNum);
        return badgeNum >= 0;
    }

    /** Keeps the tags' names; 0 when stored, 1 for null tags. */
    public int setTag(Context context, Tag[] tags, String sn) {
        log("setTag " + sn + " " + (tags == null ? "null" : tags.length + " tags"));
        if (tags == null) {
            return 1;
        }
        Set<String> names = new HashSet<>();
        for (Tag tag : tags) {
            names.add(tag.getName());
        }
        // Kept only in local preferences; the real SDK sends tags to the push server.
        prefs(context).edit().putStringSet("tags", names).apply();
        return 0;
    }

    /** 0 when the tag is set, 1 otherwise. */
    public int queryTag(Context context, String tagName) {
        log("queryTag " + tagName);
        return prefs(context).getStringSet("tags", new HashSet<String>()).contains(tagName) ? 0 : 1;
    }

    public boolean bindAlias(Context context, String alias, String sn) {
        log("bindAlias " + alias + " " + sn);
        if (alias == null || alias.isEmpty()) {
            return false;
        }
        // Bound only locally; the real SDK binds the alias on the push server.
        prefs(context).edit().putString("alias", alias).apply();
        return true;
    }

    /** Unbinding an alias that is not bound fails. */
    public boolean unBindAlias(Context context, String alias, boolean isSelf, String sn) {
        log("unBindAlias " + alias + " " + isSelf + " " + sn);
        if (alias == null || !alias.equals(prefs(context).getString("alias", null))) {
            return false;
        }
        prefs(context).edit().remove("alias").apply();
        return true;
    }

    public boolean sendApplinkFeedback(Context context, String applink) {
        log("sendApplinkFeedback " + applink);
        return applink != null && !applink.isEmpty();
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        log("sendFeedbackMessage " + taskId + " " + messageId + " " + actionId);
        // Like applink feedback and setDeviceToken, this only checks its arguments here, while the
        // real SDK reports to the push server.
        return taskId != null && !taskId.isEmpty() && messageId != null && !messageId.isEmpty();
    }

    public boolean setDeviceToken(Context context, String token) {
        log("setDeviceToken " + token);
        return token != null && !token.isEmpty();
    }
}
