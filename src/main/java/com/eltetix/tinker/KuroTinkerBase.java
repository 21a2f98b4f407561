/*
 * Abstract class with no members beyond a no-argument constructor.
 */
package com.eltetix.tinker;

public abstract class KuroTinkerBase  {
    public KuroTinkerBase() {
    }
}
