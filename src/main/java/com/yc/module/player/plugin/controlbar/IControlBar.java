/*
 * Callbacks the control bar view receives from its presenter for visibility, progress, playback
 * state and screen mode changes.
 */
package com.yc.module.player.plugin.controlbar;

public interface IControlBar {

    void showBar();

    void hideBar();

    void onCurrentPositionUpdate(int currentPosition, int percent);

    void onComplete();

    void onRealVideoStart();

    void onPause();

    void onStart();

    void onScreenModeChange();
}
