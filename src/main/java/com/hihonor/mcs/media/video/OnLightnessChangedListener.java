package com.hihonor.mcs.media.video;

/**
 * Told each new screen lightness that the video engine service reports.
 */
public interface OnLightnessChangedListener {
    void onLightnessChanged(float newValue);
}
