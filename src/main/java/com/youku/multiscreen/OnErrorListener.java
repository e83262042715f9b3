/*
 * Single-method callback that receives one integer error type code.
 */
package com.youku.multiscreen;

public interface OnErrorListener {
    public void onError(int errorType);
}
