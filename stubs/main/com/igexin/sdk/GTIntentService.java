package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTPopupMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Stand-in for the push SDK's callback service. PushManager.initialize sends it the client id and
 * the online state; onStartCommand hands them to the callbacks. The other callbacks come from the
 * push server, which is not rebuilt.
 */
public class GTIntentService extends Service {
    static final String EXTRA_CLIENT_ID = "cid";
    static final String EXTRA_ONLINE = "online";

    /**
     * The real SDK calls these callbacks from its own server connection; here onStartCommand only
     * reads the cid and online extras that PushManager.initialize sends, and every callback body
     * is empty.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_CLIENT_ID)) {
            onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
        }
        if (intent != null && intent.hasExtra(EXTRA_ONLINE)) {
            onReceiveOnlineState(this, intent.getBooleanExtra(EXTRA_ONLINE, false));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onReceiveServicePid(Context context, int pid) {}
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {}
    public void onReceiveClientId(Context context, String clientid) {}
    public void onReceiveOnlineState(Context context, boolean online) {}
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {}
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {}
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {}
    public void onPopupMessageShow(Context context, GTPopupMessage msg) {}
    public void onPopupMessageClicked(Context context, GTPopupMessage msg) {}
}
