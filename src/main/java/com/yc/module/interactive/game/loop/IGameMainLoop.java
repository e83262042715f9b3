/*
 * Contract for a game loop: start and stop it, give it the per-tick callback and a first-frame
 * listener, expose its shared texture holder, and choose where ticks run via the constants.
 */
package com.yc.module.interactive.game.loop;

import android.view.Choreographer;

import com.yc.module.interactive.game_render.GameBufferHolder;

public interface IGameMainLoop {
    int THREAD_TYPE_MAIN = 1;
    int THREAD_TYPE_GL = 2;
    int THREAD_TYPE_NEW_THREAD = 3;
    int THREAD_TYPE_GL_DIRECT = 4;

    IGameMainLoop setGameMainRunnable(IGameMainRunnable callback);

    void startGameLoop();

    void stopGameLoop();

    void setGameFrameAvailableListener(Runnable runnable);

    void setGameThreadType(int threadType);

    IGameMainLoop setOutFrameCallback(Choreographer.FrameCallback frameCallback);

    GameBufferHolder getGameBufferHolder();
}
