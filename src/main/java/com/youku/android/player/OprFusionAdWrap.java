/*
 * Wraps a SurfaceTexture in a Surface and, on every frame the texture reports, calls a native
 * fusion-ad notify method with the stored width, height and engine/scene/layer ids, unless the
 * flag is false. From API 21, the listener is bound to a private HandlerThread that release shuts
 * down. On older versions, it is set without a handler. Width and height remain 0 until SetWidth
 * and SetHeight are called.
 */
package com.youku.android.player;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.Keep;

/**
 * OprFusionAdWrap
 * OPR fusionad surface wrapper class
 */
@Keep
public class OprFusionAdWrap extends Surface {

    private static final String             TAG = "OPR_v3_OprFusionAdWrap";
    private int                             mEngineId = 0;
    private int                             mSceneId = -1;
    private int                             mLayerId = -1;
    private int                             mWidth = 0;
    private int                             mHeight = 0;
    /**
     * Cleared through SetOprSurfaceFlag. While false, frames only produce a warning log and never
     * reach native code.
     */
    private boolean                         mSurfaceFlag = true;
    /**
     * Set only in the API 21 branch, which lets release know whether a looper was created.
     */
    private Handler                         mHandler;

    public OprFusionAdWrap(SurfaceTexture surfaceTexture, int engineId, int sceneId, int layerId) {
        super(surfaceTexture);
        // Unlike the other fields, sceneId is stored but not logged here.
        Log.d(TAG, "OprFusionAdWrap constructor, engineId: " + engineId + ", layerId: " + layerId);
        mEngineId = engineId;
        mSceneId = sceneId;
        mLayerId = layerId;
        // The Handler-taking listener overload needs API 21, so older devices use the
        // single-argument form and get no dedicated thread.
        if (Build.VERSION.SDK_INT >= 21) {
            HandlerThread handlerThread = new HandlerThread("OPR_v3_OprFusionAdWrap",
                    Process.THREAD_PRIORITY_DEFAULT);
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper());
            surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                    // Because width, height and the flag are read at callback time, later setter
                    // calls apply from the next frame.
                    if (mSurfaceFlag) {
                        // Call notify function of the corresponding opr engineId
                        notifyFrameAvailable(mWidth, mHeight, mEngineId, mSceneId, mLayerId);
                    } else {
                        Log.w(TAG,"aliplayer not running, do not call notifyFrameAvailable");
                    }
                }
            }, mHandler);
        } else {
            surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                    if (mSurfaceFlag) {
                        notifyFrameAvailable(mWidth, mHeight, mEngineId, mSceneId, mLayerId);
                    } else {
                        Log.w(TAG,"aliplayer not running, do not call notifyFrameAvailable");
                    }
                }
            });
        }
    }

    public void SetWidth(int width) {
        mWidth = width;
    }

    public void SetHeight(int height) {
        mHeight = height;
    }

    public void SetOprSurfaceFlag(boolean flag) {
        mSurfaceFlag = flag;
    }

    @Override
    public void release() {
        super.release();
        // The looper here is the one started in the constructor and is never the main looper.
        // Quitting it stops the thread, and later frames are no longer delivered through it.
        if (mHandler != null && Looper.getMainLooper() != mHandler.getLooper()) {
            mHandler.getLooper().quit();
        }
    }

    public native void nativeNotifyFusionAdAvailable(int width, int height, int engineId, int sceneId, int layerId);

    /**
     * Forwards unchanged. The listener passes the current field values.
     */
    public void notifyFrameAvailable(int width, int height, int engineId, int sceneId, int layerId) {
        nativeNotifyFusionAdAvailable(width, height, engineId, sceneId, layerId);
    }
	
}
