/*
 * Single-method callback, no arguments, for a cleared-all-clients notification.
 */
package com.youku.multiscreen;

public interface OnClearAllClientListener {
    public void onCleared();
}
