package com.krgame.tk.lib.patch;

import android.content.Context;

import com.krgame.tk.lib.tinker.Tinker;
import com.krgame.tk.loader.shareutil.SharePatchFileUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Stand-in for the patch library's patch applier. */
public class UpgradePatch {
    /** Copies the patch into the app's files folder under its MD5, which becomes the current version. */
    public boolean tryPatch(Context context, File patch) {
        String md5 = SharePatchFileUtil.getMD5(patch);
        if (md5 == null) {
            return false;
        }
        Tinker tinker = Tinker.with(context);
        File target = new File(tinker.patchDirectory(), md5 + "/patch.apk");
        try {
            Files.createDirectories(target.getParentFile().toPath());
            Files.copy(patch.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            return false;
        }
        tinker.setCurrentVersion(md5);
        return true;
    }
}
