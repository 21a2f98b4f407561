package com.krgame.tk.lib.tinker;

import android.content.Context;
import android.os.SystemClock;

import com.krgame.tk.entry.ApplicationLike;
import com.krgame.tk.lib.listener.DefaultPatchListener;
import com.krgame.tk.lib.patch.UpgradePatch;
import com.krgame.tk.lib.reporter.DefaultLoadReporter;
import com.krgame.tk.lib.reporter.DefaultPatchReporter;
import com.krgame.tk.lib.service.DefaultTinkerResultService;
import com.krgame.tk.lib.service.PatchResult;
import com.krgame.tk.loader.shareutil.ShareTinkerLog;

import java.io.File;

/**
 * Stand-in for the patch library's entry: it keeps the patch parts that install is given and
 * applies a received patch in this process, then reports to the patch reporter and the result
 * service.
 */
public class TinkerInstaller {
    private static final String TAG = "Tinker.TinkerInstaller";
    private static DefaultPatchReporter patchReporter;
    private static DefaultPatchListener patchListener;
    private static Class<? extends DefaultTinkerResultService> resultService;
    private static UpgradePatch upgradePatch;

    public static void install(ApplicationLike applicationLike) {
        Context context = applicationLike.getApplication();
        install(applicationLike, new DefaultLoadReporter(context), new DefaultPatchReporter(context),
                new DefaultPatchListener(context), DefaultTinkerResultService.class, new UpgradePatch());
    }

    /**
     * Unlike the patch library, this stub ignores loadReporter and loads nothing; it only keeps
     * the other parts for onReceiveUpgradePatch.
     */
    public static void install(ApplicationLike applicationLike, DefaultLoadReporter loadReporter,
                               DefaultPatchReporter patchReporter, DefaultPatchListener patchListener,
                               Class<? extends DefaultTinkerResultService> resultService, UpgradePatch upgradePatch) {
        ShareTinkerLog.i(TAG, "install, current version: " + TinkerApplicationHelper.getCurrentVersion(applicationLike));
        TinkerInstaller.patchReporter = patchReporter;
        TinkerInstaller.patchListener = patchListener;
        TinkerInstaller.resultService = resultService;
        TinkerInstaller.upgradePatch = upgradePatch;
    }

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        long start = SystemClock.elapsedRealtime();
        File patch = new File(patchLocation);
        int check = patchListener.onPatchReceived(patchLocation);
        // Patching runs synchronously on the caller's thread here, not in the library's separate
        // patch service process.
        boolean success = check == 0 && upgradePatch.tryPatch(context, patch);
        long cost = SystemClock.elapsedRealtime() - start;
        ShareTinkerLog.i(TAG, "patch " + patchLocation + " check: " + check + " success: " + success);
        patchReporter.onPatchResult(patch, success, cost);
        try {
            resultService.newInstance().onPatchResult(new PatchResult(success, patchLocation, cost));
        } catch (ReflectiveOperationException e) {
            ShareTinkerLog.w(TAG, "result service: " + e);
        }
    }
}
