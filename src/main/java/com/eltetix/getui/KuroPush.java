/*
 * Exposes the push SDK's PushManager singleton to the game through static methods, each passing
 * the stored static GameActivity as its context. SetActivity must run before any other call,
 * because every method reads that field. Most SDK boolean results are turned into 1 or 0 so
 * callers receive plain ints, while SetTag and QueryTag return the SDK's int directly and string
 * getters pass their results straight through. CheckManifest is the only method that catches an
 * exception; the others let exceptions reach the caller.
 */
package com.eltetix.getui;

import android.app.NativeActivity;
import android.util.Log;

import com.igexin.sdk.GetuiPushException;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

public class KuroPush {

    /**
        NativeActivity
     */
    public static NativeActivity GameActivity = null;

    /**
     * 设置游戏
     *
     * @param activity 游戏
     */
    public static void SetActivity(NativeActivity activity) {
        Log.d("PUSH_LOG", "SetActivity");
        KuroPush.GameActivity = activity;
    }

    /**
     * 检查 Android Mainifest关键配置项是否正确
     */
    public static void CheckManifest() {
        try {
            // A failed manifest check throws GetuiPushException. Its message is only logged at
            // debug level and is not rethrown, so the caller cannot tell that the check failed.
            PushManager.getInstance().checkManifest(GameActivity);
        } catch (GetuiPushException e) {
            Log.d("PUSH_LOG", e.getMessage());
        }
    }

    /**
     * 预初始化
     */
    public static void PreInit() {
        Log.d("PUSH_LOG", "PreInit");
        PushManager.getInstance().preInit(GameActivity);
    }

    /**
     * 开启Log模式
     */
    public static void SetDebug() {

        // Sends each SDK log line to logcat at info level under the PUSH_LOG tag.
        PushManager.getInstance().setDebugLogger(GameActivity, new IUserLoggerInterface() {
            @Override
            public void log(String s) {
                Log.i("PUSH_LOG", s);
            }
        });
    }

    /**
     * 初始化
     */
    public static void Initialize() {
        Log.d("PUSH_LOG", "Initialize");
        PushManager.getInstance().initialize(GameActivity);
    }

    /**
     * 判断 Push 是否开启
     */
    public static int GetIsPushTurnOn() {
        // Turns the SDK's boolean into 1 for true and 0 for false, the same pattern the other
        // int-returning wrappers use.
        if (PushManager.getInstance().isPushTurnedOn(GameActivity)) {
            return 1;
        }
        return 0;
    }

    /**
     * 设置通知图标
     *
     * @param smallIcon 小图标名称【不带扩展名】
     * @param largeIcon 大图标名称【不带扩展名】
     */
    public static void SetNotificationIcon(String smallIcon, String largeIcon) {
        PushManager.getInstance().setNotificationIcon(GameActivity, smallIcon, largeIcon);
    }

    /**
     * 打开通知
     */
    public static void OpenNotification() {
        PushManager.getInstance().openNotification(GameActivity);
    }

    /**
     * 设置静默时间
     */
    public static int SetSilentTime(int startHour, int durationHour) {
        // startHour and durationHour reach the SDK unchanged; this method does no range check of
        // its own.
        if (PushManager.getInstance().setSilentTime(GameActivity, startHour, durationHour)) {
            return 1;
        }
        return 0;
    }

    /**
     * 判断通知功能是否已经打开。
     */
    public static int GetNotificationEnableState() {
        if (PushManager.getInstance().areNotificationsEnabled(GameActivity)) {
            return 1;
        }
        return 0;
    }

    /**
     * 设置角标。
     */
    public static int SetBadgeNum(int badgenum) {
        if (PushManager.getInstance().setBadgeNum(GameActivity, badgenum)) {
            return 1;
        }
        return 0;
    }

    /**
     * 关闭Push 长连接
     */
    public static void TurnOffPush() {
        PushManager.getInstance().turnOffPush(GameActivity);
    }

    /**
     * 打开Push 长连接
     */
    public static void TurnOnPush() {
        PushManager.getInstance().turnOnPush(GameActivity);
    }

    /**
     * 获取版本
     */
    public static String GetVersion() {
        return PushManager.getInstance().getVersion(GameActivity);
    }

    /**
     * 获取 cid
     */
    public static String GetClientId() {
        return PushManager.getInstance().getClientid(GameActivity);
    }

    /**
     * 判断 cid 是否在线
     */
    public static int QueryPushOnline() {
        if (PushManager.getInstance().queryPushOnLine(GameActivity)) {
            return 1;
        }
        return 0;
    }

    /**
     * 设置 tags（逗号分隔）
     */
    public static int SetTag(String tagNames, String jobIds) {
        // A null tagNames leaves tags null, and null is what the SDK receives. "a,b" becomes two
        // Tag objects named "a" and "b". Spaces are kept, so "a, b" gives " b". A lone "," splits
        // into a zero-length array, so tags also stays null.
        Tag[] tags = null;
        if (tagNames != null) {
            String[] tagItemArr = tagNames.split(",");
            if (tagItemArr.length > 0) {
                tags = new Tag[tagItemArr.length];
                for (int i = 0; i < tagItemArr.length; i++) {
                    Tag t = new Tag();
                    t.setName(tagItemArr[i]);
                    tags[i] = t;
                }
            }
        }
        // Unlike the boolean wrappers, this returns the SDK's int result as it is.
        return PushManager.getInstance().setTag(GameActivity, tags, jobIds);
    }

    /**
     * 查询 Tag 结果
     */
    public static int QueryTag(String tagName) {
        return PushManager.getInstance().queryTag(GameActivity, tagName);
    }

    /**
     * 绑定 Alias
     */
    public static int BindAlias(String alias, String aSN) {
        if (PushManager.getInstance().bindAlias(GameActivity, alias, aSN)) {
            return 1;
        }
        return 0;
    }

    /**
     * 解绑Alias
     */
    public static int UnBindAlias(String alias, String aSN, boolean isSelf) {
        // The SDK takes isSelf before aSN, the reverse of this method's parameter order.
        if (PushManager.getInstance().unBindAlias(GameActivity, alias, isSelf, aSN)) {
            return 1;
        }
        return 0;
    }

    /**
     * 发送 AppLink 回执
     */
    public static int SendAppLinkFeedBack(String applink) {
        if (PushManager.getInstance().sendApplinkFeedback(GameActivity, applink)) {
            return 1;
        }
        return 0;
    }

    /**
     * 发送消息回执
     */
    public static int SendFeedBackMessage(String iActionId, String taskId, String messageId) {

        // The action id comes in as text and is parsed with Integer.parseInt, so "3" becomes 3 and
        // non-numeric text throws NumberFormatException to the caller. The SDK receives the
        // arguments in the order taskId, messageId, action.
        if (PushManager.getInstance().sendFeedbackMessage(GameActivity, taskId, messageId, Integer.parseInt(iActionId))) {
            return 1;
        }
        return 0;
    }

    /**
     * 设置 SetDeviceToken
     */
    public static int SetDeviceToken(String deviceToken) {
        if (PushManager.getInstance().setDeviceToken(GameActivity, deviceToken)) {
            return 1;
        }
        return 0;
    }
}
