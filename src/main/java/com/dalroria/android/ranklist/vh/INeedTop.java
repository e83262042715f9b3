/*
 * Lets a host say whether ranked cards should show top-three marks.
 */
package com.dalroria.android.ranklist.vh;

public interface INeedTop {
    boolean needTop();
}
