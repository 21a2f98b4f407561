package com.epicgames.ue4.host;

import com.eltetix.tinker.KuroTinkerManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * Stand-in for the engine's native library: the library check's result is logged under UE4, and
 * the engine's library is the file libUE4.so in the app's files folder, where a run or test puts
 * it as an install would. A test may point it elsewhere with setLibPath.
 */
@Implements(KuroTinkerManager.class)
public class ShadowKuroTinkerManager {
    private static boolean custom;
    private static String libPath;

    public static File installedLib() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "libUE4.so");
    }

    /** The path the engine reports from now on; null stands for no path at all. */
    public static void setLibPath(String path) {
        custom = true;
        libPath = path;
    }

    public static void useInstalledLib() {
        custom = false;
    }

    @Implementation
    protected static String getLibPath() {
        return custom ? libPath : installedLib().getPath();
    }

    @Implementation
    protected static void chkLibCallback(int fid, int ret, String msg) {
        ShadowKrSdkActivity.ue4("chkLibCallback", fid, ret, msg);
    }
}
