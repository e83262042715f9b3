/*
 * Single callback, onAddFrame, with no arguments and no result.
 */
package com.yc.module.interactive.frame_action;

interface FrameProcessListener {
    void onAddFrame();
}
