/*
 * Callback that FaceDetectionNetHolder uses to hand over a prepared face detection net.
 */
package com.yc.module.interactive.frame_action;

import com.taobao.android.alinnkit.net.FaceDetectionNet;

interface FaceDetectionNetDelegateListener {
    void onFaceDetectionNetDelegateReady(FaceDetectionNet net);
}
