/*
 * Bridges the camera pipeline's ModelProcessor to FrameProcessManager action detection.
 * setFrameData repackages each camera frame and posts it to the manager. The manager reports
 * through IFrameActionEventDelegate: jumps go to GameEventBus as event 10001, and face reports
 * become FaceLandmarks posted on MessageCenter as "face_result". release stops the manager.
 */
package com.yc.module.interactive.frame_action;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.fenvevo.android.msg.Message2;
import com.fenvevo.android.msg.MessageCenter;
import com.fenvevo.android.sticker.FaceLandmarks;
import com.fenvevo.android.processor.ModelProcessor;
import com.taobao.android.alinnkit.entity.FaceDetectionReport;
import com.yc.module.interactive.InteractiveGameRecorder;
import com.yc.module.interactive.game.event.GameEventBus;

/**
 * 把相机帧交给动作检测，并以 face_result 消息发出人脸结果
 */
public class FrameActionProcessor extends ModelProcessor {
    private static transient IpChange $ipChange;
    /**
     * Front-camera handling follows InteractiveGameRecorder.isBelowAndroidN, not the camera
     * actually in use.
     */
    private FrameProcessManager actionProcessor = new FrameProcessManager() {
        private static transient IpChange $ipChange;

        @Override
        protected boolean isFrontCamera() {
            if (AndroidInstantRuntime.support($ipChange, "26063")) {
                return (Boolean) $ipChange.ipc$dispatch("26063", new Object[]{this});
            }
            return InteractiveGameRecorder.isBelowAndroidN();
        }
    };

    public FrameActionProcessor(Context context) {
        // Wired in the constructor, so the delegate exists before any frame is posted.
        actionProcessor.init(context, new IFrameActionEventDelegate() {
            private static transient IpChange $ipChange;

            @Override
            public void postActionJump(boolean isJump) {
                if (AndroidInstantRuntime.support($ipChange, "26066")) {
                    $ipChange.ipc$dispatch("26066", new Object[]{this, isJump});
                    return;
                }
                // Subscribers must listen for event id 10001; the jump flag is the payload.
                GameEventBus.postEventDefault(10001, isJump);
            }

            @Override
            public void postDrawHeadPaster(FaceDetectionReport report) {
                if (AndroidInstantRuntime.support($ipChange, "26068")) {
                    $ipChange.ipc$dispatch("26068", new Object[]{this, report});
                    return;
                }
                // The path argument is not read by postFaceResult, so an empty string is enough.
                postFaceResult("", report);
            }
        });
    }

    @Override
    public void setFrameData(com.fenvevo.android.model.FrameData frameData) {
        if (AndroidInstantRuntime.support($ipChange, "26072")) {
            $ipChange.ipc$dispatch("26072", new Object[]{this, frameData});
            return;
        }
        // A new FrameData per frame. Its pixel array is the same array object as the source
        // frame's, not a copy.
        FrameData stickerFrame = new FrameData();
        stickerFrame.pixelData = frameData.pixels;
        stickerFrame.imageHeight = frameData.imageHeight;
        stickerFrame.imageWidth = frameData.imageWidth;
        stickerFrame.rotation = frameData.dataSize;
        // Frames are always marked as not mirrored.
        stickerFrame.mirrored = 0;
        actionProcessor.postFrame(stickerFrame);
    }

    public void postFaceResult(String path, Object faceDetectionReport) {
        if (AndroidInstantRuntime.support($ipChange, "26076")) {
            $ipChange.ipc$dispatch("26076", new Object[]{this, path, faceDetectionReport});
            return;
        }
        Message2 msg;

        // A null or non-FaceDetectionReport argument still posts "face_result", with a null
        // payload.
        if (faceDetectionReport != null && faceDetectionReport instanceof FaceDetectionReport) {
            FaceDetectionReport report = (FaceDetectionReport) faceDetectionReport;
            // Face width and height come from the rect: left 10, right 110, top 20, bottom 170
            // gives 100 by 150.
            FaceLandmarks landmarks = new FaceLandmarks(report.keyPoints, report.yaw, report.pitch, report.roll,
                    report.rect.right - report.rect.left, report.rect.bottom - report.rect.top);
            msg = new Message2("face_result", landmarks);
        } else {
            msg = new Message2("face_result", null);
        }

        MessageCenter.getInstance().post(msg);
    }

    @Override
    public void release() {
        if (AndroidInstantRuntime.support($ipChange, "26074")) {
            $ipChange.ipc$dispatch("26074", new Object[]{this});
            return;
        }
        // Only the manager is stopped; MessageCenter and GameEventBus need no cleanup here.
        actionProcessor.stop();
    }
}
