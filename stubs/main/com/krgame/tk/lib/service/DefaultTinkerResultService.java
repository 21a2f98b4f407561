package com.krgame.tk.lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.krgame.tk.loader.shareutil.ShareTinkerLog;

/** Stand-in for the patch library's result service: it logs the result. */
public class DefaultTinkerResultService extends Service {
    public void onPatchResult(PatchResult result) {
        // Only logs, unlike the library, which on success also deletes the raw patch and may kill
        // the process.
        ShareTinkerLog.i("Tinker.DefaultTinkerResultService", "patch result " + result.isSuccess + " " + result.rawPatchFilePath);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
