package com.krgame.tk.lib.tinker;

import android.content.Context;

import com.krgame.tk.loader.shareutil.ShareTinkerLog;

import java.io.File;

/**
 * Stand-in for the patch library's core: an applied patch is a copy in files/tinker/ named by its
 * MD5, which is the current version. Loading patched code into the app is not rebuilt.
 */
public class Tinker {
    private final Context context;

    private Tinker(Context context) {
        this.context = context;
    }

    /**
     * Builds a new instance on every call and needs no prior install, unlike the library's with(),
     * which returns one shared instance and throws before install.
     */
    public static Tinker with(Context context) {
        return new Tinker(context.getApplicationContext());
    }

    public File patchDirectory() {
        return new File(context.getFilesDir(), "tinker");
    }

    public String getCurrentVersion() {
        return context.getSharedPreferences("tinker", Context.MODE_PRIVATE).getString("version", "");
    }

    public void setCurrentVersion(String version) {
        context.getSharedPreferences("tinker", Context.MODE_PRIVATE).edit().putString("version", version).commit();
    }

    public void cleanPatch() {
        ShareTinkerLog.w("Tinker.Tinker", "clean patch " + getCurrentVersion());
        delete(patchDirectory());
        setCurrentVersion("");
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            delete(child);
        }
        file.delete();
    }
}
