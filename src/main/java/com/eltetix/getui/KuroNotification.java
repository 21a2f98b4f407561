/*
 * Builds and posts one local notification from static settings. SetActivity must be called first,
 * because getNotification and getNotificationManager read the static GameActivity field. The
 * channel and icon setters may run any time before a post; the channel id defaults to "default"
 * and the icon names default to "push" and "push_small". PushLocalNotification turns the progress
 * text into a number, builds the notification and posts it under id 1, so each call replaces the
 * one shown before.
 */
package com.eltetix.getui;

import android.app.NativeActivity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.epicgames.ue4.GameActivity;

public class KuroNotification {

    /**
        游戏 Activity
     */
    public static NativeActivity GameActivity = null;

    /**
        消息通知渠道ID
     */
    private static String ChannelId = "default";

    /**
        消息通知渠道名称
     */
    private static String ChannelName = "默认通知";

    /**
        消息通知大图标
     */
    private static String LargeIcon = "push";

    /**
        消息通知小图标
     */
    private static String SmallIcon = "push_small";

    /**
     * 设置游戏
     *
     * @param activity 游戏
     */
    public static void SetActivity(NativeActivity activity) {
        Log.d("PUSH_LOG", "SetActivity");
        GameActivity = activity;
    }

    /**
     * 设置通知渠道
     *
     * @param channelId 通知渠道ID
     */
    public static void SetChannelId(String channelId) {
        KuroNotification.ChannelId = channelId;
    }

    /**
     * 设置通知渠道名称
     *
     * @param channelName 通知渠道名称
     */
    public static void SetChannelName(String channelName) {
        KuroNotification.ChannelName = channelName;
    }

    /**
     * 设置通知大图标
     * @param largeIcon 大图标
     */
    public static void SetLargeIcon(String largeIcon) {
        KuroNotification.LargeIcon = largeIcon;
    }

    /**
     * 小图标
     * @param smallIcon 小图标
     */
    public static void SetSmallIcon(String smallIcon){
        KuroNotification.SmallIcon = smallIcon;
    }

    private static Notification getNotification(String title, String text, Integer rate) {
        NotificationManager notificationManager = (NotificationManager) GameActivity.getSystemService(Context.NOTIFICATION_SERVICE);

        // The first GameActivity is the static field, used as the Context. In GameActivity.class
        // the name resolves to the imported com.epicgames.ue4.GameActivity type, so tapping the
        // notification opens that activity.
        Intent notificationIntent = new Intent(GameActivity, GameActivity.class);
        // Request code 0 with no extras gives the same immutable PendingIntent on every call.
        PendingIntent pendingIntent = PendingIntent.getActivity(GameActivity, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder;

        // On Android 8.0 and later, a channel whose id already exists is not added a second time,
        // so creating it on every post is fine. IMPORTANCE_LOW makes these notifications low
        // importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 及以上需要先注册通知渠道
            NotificationChannel channel = new NotificationChannel(ChannelId, ChannelName, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);

            builder = new NotificationCompat.Builder(GameActivity, ChannelId);
        } else {
            builder = new NotificationCompat.Builder(GameActivity);
        }

        // getIdentifier looks up a drawable by its name in the app's own package and returns 0
        // when no drawable has that name.
        int smallIconRI = GameActivity.getApplication().getResources().getIdentifier(SmallIcon,
            "drawable", GameActivity.getApplication().getPackageName());

        int largeIconRI = GameActivity.getApplication().getResources().getIdentifier(LargeIcon,
            "drawable", GameActivity.getApplication().getPackageName());

        builder.setSmallIcon(smallIconRI)
            .setLargeIcon(BitmapFactory.decodeResource(GameActivity.getResources(), largeIconRI))
            .setContentIntent(pendingIntent)
            .setContentTitle(title)
            .setContentText(text);

        // With a null rate, no progress bar is set. A rate from 1 to 99 shows a bar, e.g. 40 fills
        // 40 of 100. A rate of 100 or more calls setProgress(0, 0, false), which removes the bar.
        // A rate of 0 or below changes nothing.
        if (rate != null) {
            if (rate > 0 && rate < 100) {
                builder.setProgress(100, rate, false);
            } else if (rate >= 100) {
                builder.setProgress(0, 0, false);
            }
        }
        return builder.build();
    }

    private static NotificationManager getNotificationManager() {
        return (NotificationManager) GameActivity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void PushLocalNotification(String title, String text, String rateStr) {

        Integer rate = null;
        try {
            // Integer.valueOf turns "40" into 40. Null or non-numeric text such as " 40" throws,
            // the exception is dropped here, and rate stays null, so the notification shows no
            // bar.
            rate = Integer.valueOf(rateStr);
        } catch (Exception e) {
        }
        getNotificationManager().notify(1, getNotification(title, text, rate));

    }
}
