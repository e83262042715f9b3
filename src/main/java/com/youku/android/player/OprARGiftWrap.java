/*
 * A Surface over a SurfaceTexture that forwards the stored width, height and engine/scene/layer
 * ids to a native method each time the texture reports a new frame, unless the flag has been
 * cleared. On API 21 and later, frame callbacks run on a dedicated HandlerThread, whose looper
 * release quits. Below 21, the listener is registered without a handler. Width and height start at
 * 0 and change only through the setters, so set them before frames arrive.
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
 * OprARGiftWrap
 * OPR ARGift surface wrapper class
 */
@Keep
public class OprARGiftWrap extends Surface {

    private static final String             TAG = "OPR_v3_OprARGiftWrap";
    private int                             mEngineId = 0;
    private int                             mSceneId = -1;
    private int                             mLayerId = -1;
    private int                             mWidth = 0;
    private int                             mHeight = 0;
    /**
     * When false, each frame is logged and dropped instead of forwarded. SetOprSurfaceFlag changes
     * it.
     */
    private boolean                         mSurfaceFlag = true;
    /**
     * Stays null below API 21, so release then has no looper to quit.
     */
    private Handler                         mHandler;

    public OprARGiftWrap(SurfaceTexture surfaceTexture, int engineId, int sceneId, int layerId) {
        super(surfaceTexture);
        Log.d(TAG, "OprARGiftWrap constructor, engineId: " + engineId + ", sceneId: " + sceneId + ", layerId: " + layerId);
        mEngineId = engineId;
        mSceneId = sceneId;
        mLayerId = layerId;
        // The overload of setOnFrameAvailableListener that takes a Handler exists only from API
        // 21, which is why this branch starts its own thread.
        if (Build.VERSION.SDK_INT >= 21) {
            HandlerThread handlerThread = new HandlerThread("OPR_v3_OprARGiftWrap",
                    Process.THREAD_PRIORITY_DEFAULT);
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper());
            surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                    // The fields are read on every callback rather than captured, so setter calls
                    // made after construction affect the next frame.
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
        // The looper belongs to the thread started in the constructor. Quitting it ends that
        // thread, so no further frame callbacks are delivered through it.
        if (mHandler != null && Looper.getMainLooper() != mHandler.getLooper()) {
            mHandler.getLooper().quit();
        }
    }

    public native void nativeNotifyARGiftAvailable(int width, int height, int engineId, int sceneId, int layerId);

    /**
     * The arguments pass straight through, and the listeners always supply the current field
     * values.
     */
    public void notifyFrameAvailable(int width, int height, int engineId, int sceneId, int layerId) {
        nativeNotifyARGiftAvailable(width, height, engineId, sceneId, layerId);
    }
	
}
