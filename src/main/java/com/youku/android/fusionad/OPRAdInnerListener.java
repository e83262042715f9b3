/*
 * Receives each decoded frame; returning false makes the decoder sleep and offer it again.
 */
package com.youku.android.fusionad;

public interface OPRAdInnerListener {
    boolean CacheFrame(FrameInfo frameInfo);
}
