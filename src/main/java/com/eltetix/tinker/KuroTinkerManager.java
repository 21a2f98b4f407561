/*
 * Static facade over the Tinker hot-patch library. installTinker wires the reporters, listener and
 * result service once, and stores the ApplicationLike that loadPatch, cleanPatch, the version
 * queries, the retry setting and LoadLibWrapper later dereference. Apply results travel by
 * broadcast from KuroTinkerApplyPatchCallback to KuroTinkerPatchProcReceiver, then through
 * KuroTinkerCallback to KuroOnPatchImpl and native code. checkTinkerLoadedLib compares a native
 * library's MD5 with an expected hash and reports a numeric code to native code.
 */
package com.eltetix.tinker;

import com.krgame.tk.entry.ApplicationLike;
import com.krgame.tk.lib.listener.DefaultPatchListener;
import com.krgame.tk.lib.patch.UpgradePatch;
import com.krgame.tk.lib.tinker.Tinker;
import com.krgame.tk.lib.tinker.TinkerApplicationHelper;
import com.krgame.tk.lib.tinker.TinkerInstaller;
import com.krgame.tk.lib.util.UpgradePatchRetry;
import com.krgame.tk.loader.shareutil.SharePatchFileUtil;
import com.krgame.tk.loader.shareutil.ShareTinkerLog;

import java.io.File;

public class KuroTinkerManager {
    private static final String TAG = "Tinker.TinkerManager";
    private static ApplicationLike applicationLike;
    /**
     * Shared by both install methods, so whichever runs first wins and the other only logs a
     * warning.
     */
    private static boolean isInstalled = false;
    private static String curUsingVersion = "";
    /**
     * Marks that curUsingVersion has been read; it is read once and then cached.
     */
    private static boolean isInitCurVersion = false;

    public KuroTinkerManager() {
    }

    public static void installTinker(ApplicationLike applicationLike) {
        if (isInstalled) {
            ShareTinkerLog.w(TAG, "install tinker, but has installed, ignore");
        } else {
            KuroTinkerManager.applicationLike = applicationLike;
            TinkerInstaller.install(applicationLike, new KuroTinkerLoadPatchCallback(applicationLike.getApplication()), new KuroTinkerApplyPatchCallback(applicationLike.getApplication()), new DefaultPatchListener(applicationLike.getApplication()), KuroTinkerResultService.class, new UpgradePatch());
            // Registering KuroOnPatchImpl here is what lets broadcast apply results reach native
            // code.
            KuroTinkerCallback.SetKuroTinkerCallback(new KuroOnPatchImpl());
            isInstalled = true;
        }
    }

    /**
     * Requires installTinker to have run, since only it stores applicationLike. The apply outcome
     * is reported through KuroTinkerApplyPatchCallback.
     */
    public static void loadPatch(String patchId) {
        TinkerInstaller.onReceiveUpgradePatch(applicationLike.getApplication().getApplicationContext(), patchId);
    }

    public static ApplicationLike getTinkerApplicationLike() {
        return applicationLike;
    }

    public static void cleanPatch() {
        Tinker.with(applicationLike.getApplication()).cleanPatch();
    }

    public static String getCurApplyingVersion() {
        return TinkerApplicationHelper.getCurrentVersion(applicationLike);
    }

    /**
     * Unlike getCurApplyingVersion, which asks Tinker on every call, this returns the version seen
     * on the first call for the rest of the process, even if a newer patch is applied later.
     */
    public static String getCurUsingVersion() {
        if (!isInitCurVersion) {
            initCurUsingVersion();
        }

        return curUsingVersion;
    }

    public static void initCurUsingVersion() {
        if (isInitCurVersion) {
        } else {
            curUsingVersion = TinkerApplicationHelper.getCurrentVersion(applicationLike);
            isInitCurVersion = true;
        }
    }

    public static void sampleInstallTinker(ApplicationLike applicationLike) {
        if (isInstalled) {
            ShareTinkerLog.w(TAG, "install tinker, but has installed, ignore");
        } else {
            // Uses the library's default setup. applicationLike is not stored and no result
            // listener is registered, so the methods that depend on them need installTinker
            // instead.
            TinkerInstaller.install(applicationLike);
            isInstalled = true;
        }
    }

    public static void setUpgradeRetryEnable(boolean enable) {
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enable);
    }

    private static native void chkLibCallback(int fid, int ret, String msg);
    private static native String getLibPath();

    private static void checkLibCallback(int fid, int ret, String msg) {
        KuroTinkerManager.chkLibCallback(fid, ret, msg);
    }

    /**
     * Result codes -1 (empty path), 1 (path under /data/app/) and -5 (exception before hashing)
     * are reported on the caller's thread. Codes 0 (hash match), -2 (no MD5), -3 (mismatch) and -4
     * (hashing exception) are reported from a new thread, so the native callback may arrive on
     * either.
     */
    public static void checkTinkerLoadedLib(final int fid, final String hashStr) {
        try {
            // strip removes surrounding whitespace before the empty and prefix checks.
            final String libPath = getLibPath().strip();
            if (libPath == null || libPath.equals("")) {
                ShareTinkerLog.i(TAG, "kr check result. ret:-1");
                checkLibCallback(fid, -1, "");
                return;
            }

            // libraries still under the installed app directory are not patched
            if (libPath.startsWith("/data/app/")) {
                ShareTinkerLog.i(TAG, "kr check result. ret:1");
                checkLibCallback(fid, 1, "");
                return;
            }

            // The library file's MD5 is computed on a new thread, so this method returns before
            // the result is known.
            Thread checkLibThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String md5 = SharePatchFileUtil.getMD5(new File(libPath));
                        if (md5 == null) {
                            ShareTinkerLog.i(TAG, "kr check result. ret:-2");
                            checkLibCallback(fid, -2, "");
                            return;
                        }

                        // Exact, case-sensitive string comparison, so a hash that differs only in
                        // letter case yields -3.
                        if (!md5.equals(hashStr)) {
                            ShareTinkerLog.i(TAG, "kr check result. ret:-3");
                            checkLibCallback(fid, -3, "");
                            return;
                        }

                        ShareTinkerLog.i(TAG, "kr check result. ret:0");
                        checkLibCallback(fid, 0, "");
                    } catch (Exception e) {
                        ShareTinkerLog.w(TAG, "kr tinker runnable check error. \r" + e.getMessage());
                        ShareTinkerLog.i(TAG, "kr check result. ret:-4");
                        checkLibCallback(fid, -4, e.getMessage());
                    }
                }
            });
            checkLibThread.start();
        } catch (Exception e) {
            ShareTinkerLog.w(TAG, "kr tinker check error. \r"+e.getMessage());
            ShareTinkerLog.i(TAG, "kr check result. ret:-5");
            checkLibCallback(fid, -5, e.getMessage());
        }
    }
}
