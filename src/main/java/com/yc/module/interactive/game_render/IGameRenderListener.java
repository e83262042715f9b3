/*
 * Callbacks for a render's surface being created, resized and destroyed.
 */
package com.yc.module.interactive.game_render;

public interface IGameRenderListener {

  void surfaceCreated(GameRender render);

  void surfaceChanged(GameRender render, int w, int h);

  void surfaceDestroyed(GameRender render);
}
