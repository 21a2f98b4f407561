/*
 * Patch reporter that first lets the parent handle the result, then packs the apply outcome into a
 * JSON message. It broadcasts that message with the success flag to KuroTinkerPatchProcReceiver.
 */
package com.eltetix.tinker;

import android.content.Context;
import android.content.Intent;

import com.krgame.tk.lib.reporter.DefaultPatchReporter;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class KuroTinkerApplyPatchCallback extends DefaultPatchReporter {
    public KuroTinkerApplyPatchCallback(Context context) {
        super(context);
    }
    
    @Override
    public void onPatchResult(File patchFile, boolean success, long cost) {
        super.onPatchResult(patchFile, success, cost);
        JSONObject jsonObject = new JSONObject();
        try {
            // For a successful apply taking 120 ms the message is "Patch apply is success, cost:
            // 120 ms". If put threw, the broadcast would carry "{}".
            jsonObject.put("msg", "Patch apply is "+(success ? "success":"failed")+", cost: "+cost+" ms");
        } catch (JSONException e) {}

        Intent intent = new Intent(KuroTinkerPatchProcReceiver.ACTION_PATCH_RESULT);
        // Setting the class name makes the intent explicit, addressed only to that receiver in
        // this package.
        intent.setClassName(context.getPackageName(), KuroTinkerPatchProcReceiver.class.getName());
        intent.putExtra(KuroTinkerPatchProcReceiver.SUCCESS_KEY, success);
        intent.putExtra(KuroTinkerPatchProcReceiver.MSG_KEY, jsonObject.toString());
        context.sendBroadcast(intent);
    }
}
