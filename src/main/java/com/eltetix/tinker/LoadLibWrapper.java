/*
 * Installs patched native libraries for the arm64-v8a ABI. KuroTinkerManager.installTinker must
 * have run first to supply the application.
 */
package com.eltetix.tinker;

import com.krgame.tk.lib.library.TinkerLoadLibrary;

public class LoadLibWrapper {
    public LoadLibWrapper() {
    }

    public static void installPatchLibsDir() {
        TinkerLoadLibrary.installNavitveLibraryABI(KuroTinkerManager.getTinkerApplicationLike().getApplication().getApplicationContext(), "arm64-v8a");
    }
}
