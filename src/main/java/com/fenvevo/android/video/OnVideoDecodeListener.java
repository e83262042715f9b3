/*
 * Callback for decoded video: one call per decoded timestamp, then one at the end.
 */
package com.fenvevo.android.video;

public interface OnVideoDecodeListener {
    void onVideoDecodeData(long timeUs);

    void onVideoDecodeFinish();
}
