/*
 * Per-tick game update callback, given milliseconds since the previous tick.
 */
package com.yc.module.interactive.game.loop;

public interface IGameMainRunnable {
    void updateGameFrame(long deltaMs);
}
