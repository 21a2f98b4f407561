package com.krgame.tk.lib.tinker;

import com.krgame.tk.entry.ApplicationLike;

/** Stand-in for the patch library's helper. */
public class TinkerApplicationHelper {
    /** The MD5 of the current patch, "" when none. */
    public static String getCurrentVersion(ApplicationLike applicationLike) {
        return Tinker.with(applicationLike.getApplication()).getCurrentVersion();
    }
}
