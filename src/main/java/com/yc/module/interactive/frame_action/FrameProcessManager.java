/*
 * Runs face detection and smile recognition on camera frames on one background thread and tells a
 * delegate when a smile starts. init starts loading the detection net and creates the worker
 * thread. postFrame then hands frames to the worker, where processFrame records each smile result
 * in a history buffer and updateSmileState turns that history into a smiling state. The net
 * arrives through a loader listener, and stop releases it on the worker before the thread quits.
 */
package com.yc.module.interactive.frame_action;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.taobao.android.alinnkit.core.AliNNFlipType;
import com.taobao.android.alinnkit.entity.FaceDetectionReport;
import com.taobao.android.alinnkit.net.FaceDetectionNet;

public class FrameProcessManager {

    private volatile Handler mHandler;
    private HandlerThread mThread;
    private volatile FaceDetectionNet faceNet;
    private volatile boolean hasInit = false;
    FaceDetectionNetHolder netLoader;
    private volatile boolean processing;
    private IFrameActionEventDelegate delegate;



    BooleanRingBuffer history = new BooleanRingBuffer(1);

    long detectFlags = 4080L;
    private boolean smiling = false;
    /**
     * Number of upcoming face frames whose smile result is not recorded; it is set to 3 on each
     * smile onset.
     */
    private int skipFrames;
    int rotation = 0;

    /**
     * Frames whose byte count is not width × height × 3 / 2 are only logged; for 640×480 the
     * expected length is 460800.
     */
    private void processFrame(FrameData frameData) {
        if (frameData.pixelData != null && frameData.pixelData.length == frameData.imageWidth * frameData.imageHeight * 3 / 2) {
            FaceDetectionReport[] reports = faceNet.inference(frameData.pixelData, frameData.imageWidth, frameData.imageHeight, frameData.rotation, detectFlags, 0, AliNNFlipType.FLIP_NONE, true, null);
            // With no face, the delegate is told to draw no paster and the history stays
            // unchanged.
            if (reports == null || reports.length == 0) {
                if (delegate != null) {
                    delegate.postDrawHeadPaster(null);
                }
                return;
            }
            // Only the first detected face is used; during the skip window its smile result is
            // discarded and the counter counts down instead.
            FaceDetectionReport faceDetectionReport = reports[0];
            if (skipFrames < 1) {
                history.push(isSmiling(faceDetectionReport, frameData));
            } else {
                skipFrames--;
            }
        } else {
            if(frameData.pixelData==null){
                Log.e("FrameProcessManager", "nv21Data 数据不合法 null nv21Data " + frameData);
            }else {
                Log.e("FrameProcessManager", "nv21Data 数据不合法 " + frameData.pixelData.length + frameData.pixelData.length + " width:" + frameData.imageWidth + " height:" + frameData.imageHeight);
            }
        }

    }

    public boolean isSmiling(@NonNull FaceDetectionReport faceDetectionReport, FrameData frame) {

        return detectSmile(faceDetectionReport, frame);
    }

    private boolean detectSmile(FaceDetectionReport faceDetectionReport, FrameData frame) {
        int h = frame.imageHeight;
        int w = frame.imageWidth;
        // Width and height are swapped for the transforms when the rotation field, not the frame's
        // own rotation, is 90 or 270.
        if (rotation == 90 || rotation == 270) {
            h = frame.imageWidth;
            w = frame.imageHeight;
        }
        // isFrontCamera returns false here, so unless a subclass overrides it each face is also
        // sent to the delegate for drawing, transformed with a Y flip.
        if (!isFrontCamera()) {
            if (delegate != null) {
                FaceDetectionReport debugReport = faceNet.transformDetectResult(h, w, faceDetectionReport, frame.mirrored, AliNNFlipType.FLIP_Y);
                delegate.postDrawHeadPaster(debugReport);
            }
        }


        FaceDetectionReport transFormReport = faceNet.transformDetectResult(h, w, faceDetectionReport, frame.rotation, AliNNFlipType.FLIP_NONE);
        String actionExpressString = faceNet.inferenceFaceSmile(frame.pixelData, frame.imageWidth, frame.imageHeight, transFormReport);
        if (TextUtils.isEmpty(actionExpressString)) {
            return false;
        }
        // A result counts as a smile only if it splits into exactly two parts on underscore and
        // the first part parses to 1; for example "1_x" gives true, while empty or other shapes
        // give false.
        String[] s = actionExpressString.split("_");
        if (s.length == 2) {
            int result = Integer.parseInt(s[0]);
            return result == 1;
        }
        return false;
    }


    public void updateSmileState() {
        if (history.isFull()) {
            int smileCount = 0;
            int max = 0;
            int count = 0;
            // With i starting at 0 and stepping down while above -1, the loop visits only index 0,
            // so smileCount and max both become 1 exactly when that entry is true.
            for (int i = 0; i > -1; i--) {
                if (history.get(i)) {
                    smileCount++;
                    count++;
                    max = max < count ? count : max;
                } else {
                    count = 0;
                }
            }
            boolean curSmiling = smileCount >= 1 || max >= 1;
            if (smiling != curSmiling) {
                smiling = curSmiling;
                if (smiling) {
                    // After a smile onset the next three face frames skip recording, so the
                    // history does not change right after the jump fires.
                    skipFrames = 3;
                    if (delegate != null) {
                        delegate.postActionJump(true);
                    }
                }

            }

        }
    }


    public void postFrame(@NonNull FrameData frame) {
        if(mHandler==null||mThread==null){
            return;// destroy
        }
        // Frames that arrive while another is being handled are dropped, not queued; the flag is
        // raised only once the runnable starts, and the 6 ms sleep keeps it raised a little
        // longer.
        if (!processing) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    processing = true;
                    handleFrame(frame);
                    try {
                        Thread.sleep(6);
                    } catch (Exception ignored) {
                    }
                    processing = false;
                }
            });
        }
    }

    private void handleFrame(@NonNull FrameData frame) {

        if (faceNet == null) {
            return;
        }
        processFrame(frame);
        updateSmileState();

    }

    public void init(Context context, IFrameActionEventDelegate delegate) {
        if (hasInit) return;
        hasInit = true;
        this.delegate = delegate;
        netLoader = new FaceDetectionNetHolder(context);
        final FaceDetectionNetHolder loader = netLoader;
        netLoader.setDelegateListener(new FaceDetectionNetDelegateListener() {
            @Override
            public void onFaceDetectionNetDelegateReady(FaceDetectionNet net) {
                // A net that arrives after stop, or for a loader replaced by a later init, is
                // released instead of being adopted.
                if (!hasInit || netLoader != loader) {
                    releaseNet(net);
                    return;
                }
                faceNet = net;
            }
        });

        // 网络模型初始化
        netLoader.init();
        ensureThread();
    }

    public void ensureThread() {
        if (mThread == null) {
            mThread = new HandlerThread("ai_process_thread", Process.THREAD_PRIORITY_DEFAULT);
            mThread.start();
            mHandler = new Handler(mThread.getLooper());
        }
    }

    public void stop() {
        // Captured first so the release below acts on the net held now, even if a later init
        // installs another.
        final FaceDetectionNet net = faceNet;
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
            // The net is cleared and released on the worker thread after any running frame
            // finishes.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Clears the field only if no newer net replaced it in the meantime.
                    if (faceNet == net) {
                        faceNet = null;
                    }
                    releaseNet(net);
                }
            });
        } else {
            faceNet = null;
            releaseNet(net);
        }
        if(mThread!=null){
            // quitSafely still runs messages already due, so the posted release executes before
            // the looper ends.
            mThread.quitSafely();
        }

        mHandler=null;
        mThread= null;
        hasInit = false;
    }

    private static void releaseNet(FaceDetectionNet net) {
        try {
            if (net!=null){
                net.release();
            }
        }catch (Exception e){
            //防止销毁的时候 异常  永远不要影响主流程
        }
    }

    protected boolean isFrontCamera(){
        return false;
    }
}
