package com.krgame.tk.lib.patch;

import android.content.Context;

import com.krgame.tk.lib.tinker.Tinker;
import com.krgame.tk.loader.shareutil.SharePatchFileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Stand-in for the patch library's patch applier. */
public class UpgradePatch {
    /**
     * Copies the patch, which must be a zip, into the app's files folder under its MD5, which becomes
     * the current version, and writes each of its lib/&lt;abi&gt;/&lt;name&gt; entries beside it.
     */
    public boolean tryPatch(Context context, File patch) {
        String md5 = SharePatchFileUtil.getMD5(patch);
        if (md5 == null) {
            return false;
        }
        Tinker tinker = Tinker.with(context);
        File dir = new File(tinker.patchDirectory(), md5);
        try (ZipFile zip = new ZipFile(patch)) {
            Files.createDirectories(dir.toPath());
            Files.copy(patch.toPath(), new File(dir, "patch.apk").toPath(), StandardCopyOption.REPLACE_EXISTING);
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                if (!entry.getName().matches("lib/[^/]+/[^/]+")) {
                    continue;
                }
                File lib = new File(dir, entry.getName());
                Files.createDirectories(lib.getParentFile().toPath());
                try (InputStream in = zip.getInputStream(entry)) {
                    Files.copy(in, lib.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            return false;
        }
        tinker.setCurrentVersion(md5);
        return true;
    }
}
