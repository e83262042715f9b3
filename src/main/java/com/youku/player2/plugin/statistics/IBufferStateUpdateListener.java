/*
 * Declares a single callback that receives a buffer state as a string.
 */
package com.youku.player2.plugin.statistics;

@Deprecated
public interface IBufferStateUpdateListener {
    void onBufferStateUpdate(String bufferState);
}
