package com.krgame.tk.lib.library;

import android.content.Context;

import com.krgame.tk.lib.tinker.Tinker;
import com.krgame.tk.loader.shareutil.ShareTinkerLog;

import java.io.File;

/** Stand-in for the patch library's native-library loader; changing the app's library path is not rebuilt. */
public class TinkerLoadLibrary {
    /** True when the current patch has a lib/&lt;abi&gt; folder, which then is the one used. */
    public static boolean installNavitveLibraryABI(Context context, String abi) {
        Tinker tinker = Tinker.with(context);
        String version = tinker.getCurrentVersion();
        File libs = new File(tinker.patchDirectory(), version + "/lib/" + abi);
        boolean present = !version.isEmpty() && libs.isDirectory();
        ShareTinkerLog.i("Tinker.TinkerLoadLibrary", (present ? "use " : "no patch libs at ") + libs);
        return present;
    }
}
