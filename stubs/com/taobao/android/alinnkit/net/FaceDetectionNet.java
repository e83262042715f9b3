// Stand-in for the on-device inference kit's face detection net (outside code, not served by any registry).
package com.taobao.android.alinnkit.net;

import android.content.Context;

import com.taobao.android.alinnkit.core.AliNNFlipType;
import com.taobao.android.alinnkit.entity.FaceDetectionReport;
import com.taobao.android.alinnkit.intf.NetPreparedListener;

/**
 * The native inference engine and its face models are not in this build: preparing a net fails
 * through the listener, so no net is ever handed out and no face is ever detected.
 */
public class FaceDetectionNet extends AliNNKitBaseNet {

    public enum FaceDetectMode {
        SCOPE_DETECT_MODE_VIDEO
    }

    public enum DetectParamType {
        FACE_PARAM_DETECT_INTERVAL
    }

    public static class FaceCreateConfig {
        public FaceDetectMode mode;
        public boolean supportFaceRecognition;
        public boolean supportFaceLiveness;
        public boolean supportSmile;
    }

    private FaceDetectionNet() {
    }

    public static void prepareFaceNet(Context context, FaceCreateConfig config, String authCode,
                                      NetPreparedListener listener) {
        if (listener != null) {
            listener.onFailed(new UnsupportedOperationException("face detection engine not available"));
        }
    }

    public FaceDetectionReport[] inference(byte[] nv21Data, int width, int height, int rotation, long detectFlags,
                                           int faceIndex, AliNNFlipType flipType, boolean video, Object extra) {
        return null;
    }

    public FaceDetectionReport transformDetectResult(int height, int width, FaceDetectionReport report, int rotation,
                                                     AliNNFlipType flipType) {
        return report;
    }

    public String inferenceFaceSmile(byte[] nv21Data, int width, int height, FaceDetectionReport report) {
        return null;
    }

    public void setSmileThreshold(float threshold) {
    }

    public void setParamThreshold(DetectParamType type, float value) {
    }

    @Override
    public void release() {
    }
}
