/*
 * Receives the push SDK's callbacks as a GTIntentService subclass and hands each one to the game
 * through GameActivity.Get().KuroPushIntentServiceCallBack. The first argument is the callback's
 * name and the second is a text form of its data: numbers become decimal text, booleans become
 * "true" or "false", and message objects become comma-separated key=value lists. No state is kept
 * between calls. The game side must therefore parse these strings, and the key order in each list
 * is fixed by the concatenation here.
 */
package com.eltetix.getui;

import android.content.Context;
import android.util.Log;

import com.epicgames.ue4.GameActivity;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTPopupMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class KuroIntentService extends GTIntentService {

    private String Tag = "KuroPushIntentService";

    /**
     * 接收服务进程 pid
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
        // Concatenating with an empty string turns the int into decimal text, so pid 4321 is sent
        // as "4321".
        GameActivity.Get().KuroPushIntentServiceCallBack("onReceiveServicePid", "" + pid);
    }

    /**
     * 透传消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        // The payload bytes are decoded with the platform default charset only for this debug log;
        // the payload itself does not reach the game.
        Log.d("intentSer", "receiver payload = " + new String(payload));

        // Only the two ids are forwarded, e.g. task t1 and message m1 become
        // "taskId=t1,messageId=m1".
        String outMsg = "taskId=" + msg.getTaskId() + ",messageId=" + msg.getMessageId();
        GameActivity.Get().KuroPushIntentServiceCallBack("onReceiveMessageData", outMsg);
    }

    /**
     * 接收 cid
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("intentSer", "onReceiveClientId -> " + "clientid = " + clientid);
        GameActivity.Get().KuroPushIntentServiceCallBack("onReceiveClientId", clientid);
    }

    /**
     * cid 离线上线通知
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        // Starts as "false" and changes only when online is true, so the game always gets exactly
        // one of these two words.
        String outMsg = "false";
        if ( online )
        {
            outMsg = "true";
        }

        GameActivity.Get().KuroPushIntentServiceCallBack("onReceiveOnlineState", outMsg );
    }

    /**
     * 各种事件处理回执
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d("intentSer", "onReceiveCommandResult -> " + cmdMessage);

        // Only the numeric action code of the result is sent on; the full message object is
        // visible only in the log line above.
        int action = cmdMessage.getAction();

        GameActivity.Get().KuroPushIntentServiceCallBack("onReceiveCommandResult", "" + action );
    }

    /**
     * 通知到达
     *
     * @param context 上下文
     * @param msg     消息
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        // Values are inserted as they are, in this fixed key order, and a null field shows up as
        // the text null, as Java string concatenation does.
        String outMsg = "appId=" + msg.getAppid() + ",taskId=" + msg.getTaskId() + ",messageId=" + msg.getMessageId() + ",pkg=" + msg.getPkgName()
                + ",cid=" + msg.getClientId() + ",content=" + msg.getContent() + ",title=" + msg.getTitle() + ",url=" + msg.getUrl() + ",intentUri=" + msg.getIntentUri() + ",payload=" + msg.getPayload();

        GameActivity.Get().KuroPushIntentServiceCallBack("onNotificationMessageArrived", outMsg);
    }

    /**
     * 通知点击
     *
     * @param context 上下文
     * @param msg     消息
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        // Uses the same key order as the arrival string, so the game can parse both events with
        // one routine.
        String outMsg = "appId=" + msg.getAppid() + ",taskId=" + msg.getTaskId() + ",messageId=" + msg.getMessageId() + ",pkg=" + msg.getPkgName()
                + ",cid=" + msg.getClientId() + ",content=" + msg.getContent() + ",title=" + msg.getTitle() + ",url=" + msg.getUrl() + ",intentUri=" + msg.getIntentUri() + ",payload=" + msg.getPayload();

        GameActivity.Get().KuroPushIntentServiceCallBack("onNotificationMessageClicked", outMsg);
    }

    @Override
    public void onPopupMessageShow(Context context, GTPopupMessage msg) {
        // Popup events carry three keys, eventProperties, action and elementType, in that order;
        // the click handler below builds the same layout.
        String outMsg = "eventProperties=" + msg.getEventProperties() + ",action=" + msg.getAction()
                + ",elementType=" + msg.getElementType();
        GameActivity.Get().KuroPushIntentServiceCallBack("onPopupMessageShow", outMsg);
    }

    @Override
    public void onPopupMessageClicked(Context context, GTPopupMessage msg) {
        String outMsg = "eventProperties=" + msg.getEventProperties() + ",action=" + msg.getAction()
                + ",elementType=" + msg.getElementType();
        GameActivity.Get().KuroPushIntentServiceCallBack("onPopupMessageClicked", outMsg);
    }
}
