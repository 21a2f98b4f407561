/*
 * Robolectric tests exercise KuroTinkerManager after the test Application's onCreate installs it,
 * feeding it zip files built in the cache dir. Each test clears the manager's static install flags
 * and reruns onCreate, and the @After hook points ShadowKuroTinkerManager back at the installed
 * engine library. Results reach the game as KuroNativeOnPatchLmpl and chkLibCallback lines under
 * UE4; the library check answers on another thread, so check polls for its line.
 */
package com.eltetix.tinker;

import static com.eltetix.mingchao.Ue4.calls;
import static com.eltetix.mingchao.Ue4.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.epicgames.ue4.GameActivity;
import com.epicgames.ue4.host.ShadowKuroTinkerManager;
import com.krgame.tk.entry.ApplicationLike;
import com.krgame.tk.loader.shareutil.SharePatchFileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The hot patch, installed by the app's Application as Robolectric starts it. */
@RunWith(RobolectricTestRunner.class)
public class KuroTinkerTest {
    private Application app;

    @Before
    public void startAsANewProcess() {
        // Static state lives as long as the app's process; each test starts a new one.
        ReflectionHelpers.setStaticField(KuroTinkerManager.class, "isInstalled", false);
        // Clearing both flags lets onCreate install again; secondInstallIsIgnored shows an
        // existing install is otherwise kept.
        ReflectionHelpers.setStaticField(KuroTinkerManager.class, "isInitCurVersion", false);
        app = RuntimeEnvironment.getApplication();
        app.onCreate();
    }

    @After
    public void engineLibraryAsInstalled() {
        // Tests change the library path through the shadow, so it is reset after each one.
        ShadowKuroTinkerManager.useInstalledLib();
    }

    private File file(String name, String text) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** A patch zip holding the given entries, given as name, text, name, text... */
    private File zip(String name, String... entries) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            // Entries come as name/text pairs, so the loop steps by two; an odd count would read
            // past the array's end.
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    @Test
    public void loadPatchReachesTheEngine() throws Exception {
        // The zip holds a dex plus two arm64-v8a libraries: the engine library and a helper.
        File patch = zip("patch.apk", "classes.dex", "dex", "lib/arm64-v8a/libUE4.so", "patched engine",
                "lib/arm64-v8a/libhelper.so", "helper");
        KuroTinkerManager.loadPatch(patch.getPath());
        // The result is posted to the main looper, so it must be idled before reading; success
        // carries a JSON message with the milliseconds spent.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(last("KuroNativeOnPatchLmpl"), last("KuroNativeOnPatchLmpl")
                .matches("KuroNativeOnPatchLmpl true \\{\"msg\":\"Patch apply is success, cost: \\d+ ms\"}"));

        // Applied libraries land under files/tinker/<patch MD5>/lib/arm64-v8a, so the patch's MD5
        // names its folder.
        String md5 = SharePatchFileUtil.getMD5(patch);
        File libs = new File(app.getFilesDir(), "tinker/" + md5 + "/lib/arm64-v8a");
        // installPatchLibsDir logs the folder it uses as the first Tinker.TinkerLoadLibrary line.
        LoadLibWrapper.installPatchLibsDir();
        assertEquals("use " + libs, ShadowLog.getLogsForTag("Tinker.TinkerLoadLibrary").get(0).msg);
        assertEquals("helper", Files.readString(new File(libs, "libhelper.so").toPath()));
        File lib = new File(libs, "libUE4.so");
        assertEquals("patched engine", Files.readString(lib.toPath()));
        // With the path pointed at the patched library and given its own MD5, the check answers 0
        // for id 7.
        ShadowKuroTinkerManager.setLibPath(lib.getPath());
        assertEquals("chkLibCallback 7 0 ", check(7, SharePatchFileUtil.getMD5(lib)));

        // A text file that isn't a zip fails, yet the applying version stays at the last good
        // patch's MD5.
        KuroTinkerManager.loadPatch(file("text.apk", "no patch").getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(last("KuroNativeOnPatchLmpl").startsWith("KuroNativeOnPatchLmpl false {\"msg\":\"Patch apply is failed"));
        assertEquals(md5, KuroTinkerManager.getCurApplyingVersion());

        KuroTinkerManager.loadPatch(new File(app.getCacheDir(), "missing.apk").getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(last("KuroNativeOnPatchLmpl").startsWith("KuroNativeOnPatchLmpl false {\"msg\":\"Patch apply is failed"));
    }

    @Test
    public void versionsAndUpkeep() throws Exception {
        assertEquals("", KuroTinkerManager.getCurUsingVersion());
        File patch = zip("patch.apk", "lib/arm64-v8a/libUE4.so", "patch two");
        // No idle is needed here: the applying version is set and the libraries unpacked before
        // the main looper runs.
        KuroTinkerManager.loadPatch(patch.getPath());
        String md5 = SharePatchFileUtil.getMD5(patch);
        assertEquals(md5, KuroTinkerManager.getCurApplyingVersion());
        assertEquals("", KuroTinkerManager.getCurUsingVersion());

        File libs = new File(app.getFilesDir(), "tinker/" + md5 + "/lib/arm64-v8a");
        assertTrue(libs.isDirectory());
        // Turning retry off stores false under "retry" in the "tinker" preferences.
        KuroTinkerManager.setUpgradeRetryEnable(false);
        assertFalse(app.getSharedPreferences("tinker", 0).getBoolean("retry", true));

        // cleanPatch empties the applying version and deletes the unpacked library folder.
        KuroTinkerManager.cleanPatch();
        assertEquals("", KuroTinkerManager.getCurApplyingVersion());
        assertFalse(libs.exists());
    }

    @Test
    public void secondInstallIsIgnored() {
        // Both the normal and the sample install leave the first ApplicationLike in place.
        ApplicationLike installed = KuroTinkerManager.getTinkerApplicationLike();
        KuroTinkerManager.installTinker(new ApplicationLike(app));
        KuroTinkerManager.sampleInstallTinker(new ApplicationLike(app));
        assertSame(installed, KuroTinkerManager.getTinkerApplicationLike());
    }

    /**
     * Counts existing chkLibCallback lines, then waits up to 500 x 10 ms, about five seconds, for
     * a new one; on timeout it returns the previous line, so the assert then fails on stale text.
     */
    private static String check(int fid, String hash) throws InterruptedException {
        int before = calls("chkLibCallback").size();
        KuroTinkerManager.checkTinkerLoadedLib(fid, hash);
        for (int wait = 0; calls("chkLibCallback").size() == before && wait < 500; wait++) {
            Thread.sleep(10);
        }
        return last("chkLibCallback");
    }

    @Test
    public void loadedLibraryCheckCodes() throws Exception {
        // Expected codes: a matching MD5 gives 0, the upper-case hash -3, a blank path -1, a path
        // under /data/app 1, a missing file -2, and a null path -5 followed by extra text.
        File lib = ShadowKuroTinkerManager.installedLib();
        Files.write(lib.toPath(), "engine".getBytes(StandardCharsets.UTF_8));
        String md5 = SharePatchFileUtil.getMD5(lib);
        assertEquals("chkLibCallback 1 0 ", check(1, md5));
        assertEquals("chkLibCallback 2 -3 ", check(2, md5.toUpperCase()));
        ShadowKuroTinkerManager.setLibPath("  ");
        assertEquals("chkLibCallback 3 -1 ", check(3, md5));
        ShadowKuroTinkerManager.setLibPath("/data/app/com.eltetix.mingchao/lib/arm64/libUE4.so");
        assertEquals("chkLibCallback 4 1 ", check(4, md5));
        ShadowKuroTinkerManager.setLibPath(new File(app.getFilesDir(), "none.so").getPath());
        assertEquals("chkLibCallback 5 -2 ", check(5, md5));
        ShadowKuroTinkerManager.setLibPath(null);
        assertTrue(check(6, md5).startsWith("chkLibCallback 6 -5 "));
    }

    @Test
    public void receiverIgnoresOtherActionsAndFillsAMissingMessage() {
        // Another action is ignored entirely; the patch-result action with only the success flag
        // reports true and an empty message.
        new KuroTinkerPatchProcReceiver().onReceive(app, new Intent("other").putExtra(KuroTinkerPatchProcReceiver.SUCCESS_KEY, true));
        assertTrue(calls("KuroNativeOnPatchLmpl").isEmpty());
        new KuroTinkerPatchProcReceiver().onReceive(app, new Intent(KuroTinkerPatchProcReceiver.ACTION_PATCH_RESULT)
                .putExtra(KuroTinkerPatchProcReceiver.SUCCESS_KEY, true));
        assertEquals("KuroNativeOnPatchLmpl true ", last("KuroNativeOnPatchLmpl"));
    }

    @Test
    public void sdkAndDeviceFacts() {
        // The id is set and an activity built before the static tools are asked, so GetDeviceID
        // answers dev9; the model, OS version and manufacturer helpers return Build's fields.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev9");
        Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals("1", KuroSdkTools.GetChannelID());
        assertEquals("official", KuroSdkTools.GetChannelName());
        assertEquals("dev9", KuroSdkTools.GetDeviceID());
        assertEquals(Build.MODEL + " " + Build.VERSION.RELEASE + " " + Build.MANUFACTURER,
                DeviceInfoTools.GetModel() + " " + DeviceInfoTools.GetOSVersion() + " " + DeviceInfoTools.GetManufacturer());
    }
}
