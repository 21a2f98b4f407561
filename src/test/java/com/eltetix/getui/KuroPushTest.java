/*
 * Robolectric tests drive the static KuroPush and KuroNotification entry points against a freshly
 * set-up GameActivity. Results are read from return codes, the shadow NotificationManager, started
 * intents and log lines collected by Ue4.lines and Ue4.calls. The @Before hook must hand the
 * activity to both classes before any call, because each is given it separately. Push state
 * depends on call order: the client id and online state stay empty until Initialize. Service
 * callbacks are driven either by starting KuroIntentService from the intent the app queued or by
 * calling its hooks directly, and each must surface as a KuroPushIntentServiceCallBack line.
 */
package com.eltetix.getui;

import static com.eltetix.mingchao.Ue4.calls;
import static com.eltetix.mingchao.Ue4.lines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.eltetix.mingchao.R;
import com.epicgames.ue4.GameActivity;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTPopupMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;

/** Push and local notification, called as the engine calls them. */
@RunWith(RobolectricTestRunner.class)
public class KuroPushTest {
    private GameActivity game;

    @Before
    public void createGame() {
        // setup() takes the activity through create, start and resume, so the game is fully
        // running before the push code sees it.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        KuroPush.SetActivity(game);
        KuroNotification.SetActivity(game);
    }

    @Test
    public void setUpAndState() {
        KuroPush.CheckManifest();
        // PreInit and SetDebug run first and must not yet yield a client id or an online state, as
        // the next two asserts require.
        KuroPush.PreInit();
        KuroPush.SetDebug();
        assertNull(KuroPush.GetClientId());
        assertEquals(0, KuroPush.QueryPushOnline());
        KuroPush.Initialize();
        String cid = KuroPush.GetClientId();
        // Initialize must produce a 32-character id; the same value is compared later with what
        // the service delivers.
        assertEquals(32, cid.length());
        assertEquals(1, KuroPush.GetIsPushTurnOn());
        assertEquals(1, KuroPush.QueryPushOnline());
        // TurnOffPush drops both the turn-on flag and the online state to 0, and TurnOnPush brings
        // online back to 1.
        KuroPush.TurnOffPush();
        assertEquals(0, KuroPush.GetIsPushTurnOn());
        assertEquals(0, KuroPush.QueryPushOnline());
        KuroPush.TurnOnPush();
        assertEquals(1, KuroPush.QueryPushOnline());
        assertEquals("1.0.0-stub", KuroPush.GetVersion());
        // Exactly one initialize line under PUSH_LOG shows Initialize logged once, even with
        // PreInit, SetDebug and the toggles around it.
        assertEquals(1, lines("PUSH_LOG", "initialize").size());
        assertTrue(ShadowLog.getLogsForTag("PUSH_LOG").stream().noneMatch(item -> item.msg.startsWith("no service")));

        // The client id and online state reach the game through the app's GTIntentService.
        Intent toService = shadowOf(game.getApplication()).getNextStartedService();
        // startCommand delivers the queued work; the callback list must hold the client id at
        // index 0 and the online state at index 1, so delivery order matters.
        Robolectric.buildService(KuroIntentService.class, toService).create().startCommand(0, 1);
        assertEquals("KuroPushIntentServiceCallBack onReceiveClientId " + cid, calls("KuroPushIntentServiceCallBack").get(0));
        assertEquals("KuroPushIntentServiceCallBack onReceiveOnlineState true", calls("KuroPushIntentServiceCallBack").get(1));
    }

    @Test
    public void tagsAndAliases() {
        // SetTag answers 0 when it stores tags and 1 when nothing usable remains: ",," splits only
        // into empty pieces and null has none. QueryTag finds "b" but not " b", so the pieces of
        // "a, b" are stored trimmed.
        assertEquals(0, KuroPush.SetTag("a, b", "sn1"));
        assertEquals(0, KuroPush.QueryTag(" b"));
        assertEquals(1, KuroPush.QueryTag("b"));
        assertEquals(1, KuroPush.SetTag(",,", "sn2"));
        assertEquals(1, KuroPush.SetTag(null, "sn3"));
        // BindAlias answers 1. UnBindAlias answers 1 when its third argument is true and 0 when it
        // is false, and its log line orders alias, flag and serial number.
        assertEquals(1, KuroPush.BindAlias("hero", "sn4"));
        assertEquals(1, KuroPush.UnBindAlias("hero", "sn5", true));
        assertEquals("unBindAlias hero true sn5", lines("Push", "unBindAlias").get(0));
        assertEquals(0, KuroPush.UnBindAlias("hero", "sn6", false));
    }

    @Test
    public void notificationSettings() {
        // SetNotificationIcon logs its two names in the order given.
        KuroPush.SetNotificationIcon("push_small", "push");
        assertEquals(1, lines("Push", "setNotificationIcon push_small push").size());
        // OpenNotification starts the app-notification settings screen for this package, read back
        // as the next activity the game started.
        KuroPush.OpenNotification();
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.eltetix.mingchao", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // 22 then 8, a range that wraps past midnight, is accepted; a first value of 24 or a
        // negative second value answers 0.
        assertEquals(1, KuroPush.SetSilentTime(22, 8));
        assertEquals(0, KuroPush.SetSilentTime(24, 1));
        assertEquals(0, KuroPush.SetSilentTime(1, -1));
        assertEquals(1, KuroPush.GetNotificationEnableState());
        // GetNotificationEnableState follows the NotificationManager: disabling notifications on
        // the shadow flips the answer from 1 to 0 with no other call.
        shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertEquals(0, KuroPush.GetNotificationEnableState());
        // SetBadgeNum accepts 3 and answers 0 for -1.
        assertEquals(1, KuroPush.SetBadgeNum(3));
        assertEquals(0, KuroPush.SetBadgeNum(-1));
    }

    @Test
    public void feedback() {
        // Both SendAppLinkFeedBack and SetDeviceToken answer 1 for non-empty text and 0 for an
        // empty string.
        assertEquals(1, KuroPush.SendAppLinkFeedBack("https://example.com/a"));
        assertEquals(0, KuroPush.SendAppLinkFeedBack(""));
        // The first argument is parsed as an integer and logged last, after task and message; a
        // non-numeric value such as "open" throws NumberFormatException to the caller instead of
        // returning 0.
        assertEquals(1, KuroPush.SendFeedBackMessage("90001", "task1", "msg1"));
        assertEquals("sendFeedbackMessage task1 msg1 90001", lines("Push", "sendFeedbackMessage").get(0));
        assertThrows(NumberFormatException.class, () -> KuroPush.SendFeedBackMessage("open", "task1", "msg1"));
        assertEquals(1, KuroPush.SetDeviceToken("token1"));
        assertEquals(0, KuroPush.SetDeviceToken(""));
    }

    @Test
    public void callbacksReachTheGameJoined() {
        // The service is built without an intent and each hook is called directly, with the
        // service as context, in the order the expected array mirrors index by index.
        KuroIntentService service = Robolectric.buildService(KuroIntentService.class).create().get();
        service.onReceiveServicePid(service, 42);
        // Transmit data is forwarded with only its task and message ids; the payload bytes are
        // logged as UTF-8 text under intentSer, checked at the end.
        service.onReceiveMessageData(service, new GTTransmitMessage("t1", "m1", "hi".getBytes(StandardCharsets.UTF_8)));
        service.onReceiveCommandResult(service, new GTCmdMessage(10009));
        // The eighth argument, url, is null and must appear as the text null, and content "a,b"
        // keeps its comma unescaped in the joined text.
        GTNotificationMessage note = new GTNotificationMessage("app", "t2", "m2", "pkg", "cid", "a,b", "Title", null, "i", "p");
        service.onNotificationMessageArrived(service, note);
        service.onNotificationMessageClicked(service, note);
        GTPopupMessage popup = new GTPopupMessage("{}", "open", "button");
        service.onPopupMessageShow(service, popup);
        service.onPopupMessageClicked(service, popup);
        service.onReceiveOnlineState(service, false);

        // Notification messages are joined as ten key=value pairs separated by commas, in
        // constructor order.
        String joined = "appId=app,taskId=t2,messageId=m2,pkg=pkg,cid=cid,content=a,b,title=Title,url=null,intentUri=i,payload=p";
        String[] expected = {
                "onReceiveServicePid 42", "onReceiveMessageData taskId=t1,messageId=m1", "onReceiveCommandResult 10009",
                "onNotificationMessageArrived " + joined, "onNotificationMessageClicked " + joined,
                "onPopupMessageShow eventProperties={},action=open,elementType=button",
                "onPopupMessageClicked eventProperties={},action=open,elementType=button", "onReceiveOnlineState false"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("KuroPushIntentServiceCallBack " + expected[i], calls("KuroPushIntentServiceCallBack").get(i));
        }
        // Index 0 requires the payload line to be the first message logged under intentSer.
        assertEquals("receiver payload = hi", ShadowLog.getLogsForTag("intentSer").get(0).msg);
    }

    /**
     * Every local notification here is posted under id 1 and replaces the one before, so this
     * returns the latest.
     */
    private static Notification posted(GameActivity game) {
        return shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    @Test
    public void localNotification() {
        // Channel id and name are set before posting, so the notification uses channel "news" and
        // the manager holds a channel of that id with the given name.
        KuroNotification.SetChannelId("news");
        KuroNotification.SetChannelName("News");
        // The third argument is progress text: "40" gives a bar with maximum 100 and progress 40.
        KuroNotification.PushLocalNotification("Title", "Body", "40");
        Notification notification = posted(game);
        assertEquals("news", notification.getChannelId());
        NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("News", manager.getNotificationChannel("news").getName());
        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Body", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The small icon is the push_small drawable, and a large icon is also attached.
        assertEquals(R.drawable.push_small, notification.getSmallIcon().getResId());
        assertTrue(notification.getLargeIcon() != null);
        assertEquals(100, notification.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertEquals(40, notification.extras.getInt(Notification.EXTRA_PROGRESS));
    }

    @Test
    public void localNotificationRate() {
        // Null, non-numeric text, 0, 100 and 250 all post with a maximum of 0, that is no bar,
        // while 40 and 99 draw one; each input is the assert message so a failure names it.
        for (String noBar : new String[] {null, "abc", "0", "100", "250"}) {
            KuroNotification.PushLocalNotification("Title", "Body", noBar);
            assertEquals(noBar, 0, posted(game).extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        }
        KuroNotification.PushLocalNotification("Title", "Body", "99");
        assertEquals(99, posted(game).extras.getInt(Notification.EXTRA_PROGRESS));
    }
}
