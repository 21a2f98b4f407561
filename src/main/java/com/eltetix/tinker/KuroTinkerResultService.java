/*
 * Result service passed to Tinker at install. Its empty override receives a PatchResult without
 * invoking the parent's handling.
 */
package com.eltetix.tinker;

import com.krgame.tk.lib.service.DefaultTinkerResultService;
import com.krgame.tk.lib.service.PatchResult;

public class KuroTinkerResultService extends DefaultTinkerResultService {
    public KuroTinkerResultService() {
    }

    @Override
    public void onPatchResult(PatchResult result) {
    }
}
