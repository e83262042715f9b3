package com.youku.playerservice.axp.resize;

/**
 * Told the size the video surface takes after the view laid it out.
 */
public interface OnResizerListener {

    void onSizeChanged(int surfaceWidth, int surfaceHeight);
}
