/*
 * Delivers the outcome of taking a video's first frame as a Bitmap, or signals that getting the
 * frame failed.
 */
package com.yc.module.upload.callback;

import android.graphics.Bitmap;

public interface VideoFrameCallBack {
    /**
     * 获取视频的某关键帧(第一帧)成功.
     *
     * @param frameBitmap 关键帧bitmap
     */
    void onGetFrameBitmapSuccess(Bitmap frameBitmap);

    /**
     * 获取视频的某关键帧(第一帧)失败.
     */
    void onGetFrameBitmapFail();
}
