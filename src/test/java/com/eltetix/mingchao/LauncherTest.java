/*
 * launch follows the app's start chain from the package's launch intent: it creates the named
 * activity, drains the main looper, then takes the next activity that one started, and stops at
 * the first GameActivity. start checks that the game registered itself and uses short-edge cutout
 * mode, and deepLinkReachesTheGame checks how link parts turn into intent extras.
 */
package com.eltetix.mingchao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.WindowManager;

import com.epicgames.ue4.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start: `mvn -q test -Dtest=LauncherTest#start -Ddeeplink=URI` launches the launcher
 * activity with the deep link (none when omitted) and follows each started activity, as Android
 * would, until GameActivity is created, printing each activity with its extras and the UE4 log.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    static GameActivity launch(String deepLink) throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Null and empty both mean no link, so the intent carries no data.
        if (deepLink != null && !deepLink.isEmpty()) {
            intent.setData(Uri.parse(deepLink));
        }
        while (true) {
            System.out.println("started " + intent.getComponent().getClassName() + " " + intent.getExtras());
            // Class.forName with asSubclass turns the component name into an Activity class; a
            // name that isn't an Activity throws ClassCastException.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Idling lets work posted to the main thread run before asking which activity was
            // started.
            shadowOf(Looper.getMainLooper()).idle();
            if (activity instanceof GameActivity) {
                return (GameActivity) activity;
            }
            // An activity that starts nothing yields null and the next pass fails on getComponent,
            // so the chain must end at a GameActivity.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    @Test
    public void start() throws Exception {
        GameActivity game = launch(System.getProperty("deeplink"));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UE4")) {
            System.out.println("UE4: " + item.msg);
        }
        assertEquals(game, GameActivity.Get());
        // Index 1 of the KrImp log must be the SDK's onCreate for GameActivity.
        assertTrue(ShadowLog.getLogsForTag("KrImp").get(1).msg.startsWith("onCreate com.epicgames.ue4.GameActivity"));
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                game.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    @Test
    public void deepLinkReachesTheGame() throws Exception {
        // The link's host, deepvalue and source become KuroDLHost, KuroDLDeepValue and
        // KuroDLSource; a missing parameter, or no link at all, gives empty strings rather than
        // null.
        Intent intent = launch("kuro://open?deepvalue=v1&source=mail").getIntent();
        assertEquals("open", intent.getStringExtra("KuroDLHost"));
        assertEquals("v1", intent.getStringExtra("KuroDLDeepValue"));
        assertEquals("mail", intent.getStringExtra("KuroDLSource"));

        intent = launch("kuro://open?source=mail").getIntent();
        assertEquals("", intent.getStringExtra("KuroDLDeepValue"));
        assertEquals("mail", intent.getStringExtra("KuroDLSource"));

        intent = launch(null).getIntent();
        assertEquals("", intent.getStringExtra("KuroDLHost"));
        assertEquals("", intent.getStringExtra("KuroDLDeepValue"));
        assertEquals("", intent.getStringExtra("KuroDLSource"));
    }
}
