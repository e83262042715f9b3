/*
 * Minimal lifecycle for an ad view: show it, adapt it to a screen mode change, release it.
 */
package com.youku.xadsdk.playerad.base;

/**
 * 所有View的接口。
 */
public interface IView {

    void show();

    void onScreenModeChange();

    void release();
}
