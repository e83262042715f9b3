/*
 * Comparison contract whose boolean result is named by the SAME and UPDATED constants.
 */
package com.youku.arch;

public interface Diff <D> {
    boolean SAME = false;
    boolean UPDATED = true;
    /**
     * 比较是否相等.
     */
    boolean diff(D d);
}
