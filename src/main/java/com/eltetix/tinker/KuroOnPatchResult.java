/*
 * Listener contract that receives a patch success flag and a message.
 */
package com.eltetix.tinker;

public interface KuroOnPatchResult {
    void onPatchResult(boolean result, String message);
}
