/*
 * Receives a source's texture frames and end-of-video signal, and tells the source whether to
 * render on screen or fill frames.
 */
package com.fenvevo.android.video;

import com.fenvevo.android.base.TextureFrame;
import com.fenvevo.android.processor.OutputProcessor;

public interface GraphicsSourceOutput extends OutputProcessor {
    boolean needRenderToScreen();

    boolean needFillFrame();

    void signalVideoEnd(long timestamp);

    void notifyTextureFrame(TextureFrame texture, long timestamp, boolean fillFrame);
}
