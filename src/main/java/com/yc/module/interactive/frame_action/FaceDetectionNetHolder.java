/*
 * Builds and holds a face detection net for video frames. init turns on smile support and calls
 * prepareNet. prepareNet frees any earlier net, sets the remaining options and asks
 * FaceDetectionNet.prepareFaceNet to build a net with the game auth code. On success, the callback
 * stores the net, sets smile sensitivity and detection interval, and passes it to the delegate
 * listener. On failure it only prints the error.
 */
package com.yc.module.interactive.frame_action;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.AliNNKitBaseNet;
import com.taobao.android.alinnkit.net.FaceDetectionNet;
import com.yc.module.interactive.config.GameConfig;

public class FaceDetectionNetHolder {
    private static transient IpChange $ipChange;
    /**
     * Null until the success callback runs; replaced on each prepareNet.
     */
    private FaceDetectionNet faceNet;
    private FaceDetectionNetDelegateListener delegateListener;
    private Context mContext;
    /**
     * One config object shared by init and prepareNet. init sets smile support, prepareNet sets
     * mode and disables recognition and liveness.
     */
    private FaceDetectionNet.FaceCreateConfig mConfig = new FaceDetectionNet.FaceCreateConfig();

    public FaceDetectionNetHolder(Context context) {
        this.mContext = context;
    }

    public void setDelegateListener(FaceDetectionNetDelegateListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "26058")) {
            $ipChange.ipc$dispatch("26058", new Object[]{this, listener});
            return;
        }
        this.delegateListener = listener;
    }

    public void init() {
        if (AndroidInstantRuntime.support($ipChange, "26056")) {
            $ipChange.ipc$dispatch("26056", new Object[]{this});
            return;
        }
        //初始化人脸检测模型及配置
        mConfig.supportSmile = true;
        prepareNet();
    }

    private void prepareNet() {
        if (AndroidInstantRuntime.support($ipChange, "26057")) {
            $ipChange.ipc$dispatch("26057", new Object[]{this});
            return;
        }
        // Frees the previous net first, so calling init again does not leave two nets alive.
        if (faceNet != null) {
            faceNet.release();
            faceNet = null;
        }

        mConfig.mode = FaceDetectionNet.FaceDetectMode.SCOPE_DETECT_MODE_VIDEO;

        //不做人脸识别与活体检测
        mConfig.supportFaceRecognition = false;
        mConfig.supportFaceLiveness = false;

        // The net arrives later through this listener, not as a return value.
        FaceDetectionNet.prepareFaceNet(mContext, mConfig, GameConfig.getAuthCode(), new NetPreparedListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSucceeded(AliNNKitBaseNet aliNNKitBaseNet) {
                onNetReady((FaceDetectionNet) aliNNKitBaseNet);
            }

            @Override
            public void onFailed(Throwable throwable) {
                // On failure faceNet stays null and the delegate listener is never called.
                if (AndroidInstantRuntime.support($ipChange, "26051")) {
                    $ipChange.ipc$dispatch("26051", new Object[]{this, throwable});
                    return;
                }
                throwable.printStackTrace();
            }

            @Override
            public void onProgressUpdate(int progress) {
                if (AndroidInstantRuntime.support($ipChange, "26052")) {
                    $ipChange.ipc$dispatch("26052", new Object[]{this, progress});
                }
            }

            public void onNetReady(FaceDetectionNet net) {
                if (AndroidInstantRuntime.support($ipChange, "26054")) {
                    $ipChange.ipc$dispatch("26054", new Object[]{this, net});
                    return;
                }
                faceNet = net;
                //1、微笑灵敏度
                faceNet.setSmileThreshold(0.1f);
                //2、识别检测间隔
                faceNet.setParamThreshold(FaceDetectionNet.DetectParamType.FACE_PARAM_DETECT_INTERVAL, 5.0f);

                // The listener is read when the net is ready, so one set after init but before
                // then is still notified.
                if (delegateListener != null) {
                    delegateListener.onFaceDetectionNetDelegateReady(net);
                }
            }
        });
    }
}
