package com.yc.module.interactive.frame_action;

import com.taobao.android.alinnkit.entity.FaceDetectionReport;

/**
 * 游戏中，frame 帧回调事件
 */
public interface IFrameActionEventDelegate {
    /**
     * post jump frame action
     */
    void postActionJump(boolean isJump);

    /**
     * inform player to draw paster for head rotate
     *
     * @param report faceDetection report
     */
    void postDrawHeadPaster(FaceDetectionReport report);
}
