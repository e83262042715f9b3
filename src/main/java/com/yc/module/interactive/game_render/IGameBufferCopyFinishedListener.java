/*
 * Receives a copied frame holder, or null when no frame was produced.
 */
package com.yc.module.interactive.game_render;

import androidx.annotation.Nullable;

public interface IGameBufferCopyFinishedListener {
  void onGameBufferCopyFinished(@Nullable GameBufferHolder bufferHolder);
}
