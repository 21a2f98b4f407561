package com.krgame.tk.lib.service;

/** Stand-in for the patch library's patch result. */
public class PatchResult {
    public final boolean isSuccess;
    public final String rawPatchFilePath;
    public final long costTime;

    public PatchResult(boolean isSuccess, String rawPatchFilePath, long costTime) {
        this.isSuccess = isSuccess;
        this.rawPatchFilePath = rawPatchFilePath;
        this.costTime = costTime;
    }
}
