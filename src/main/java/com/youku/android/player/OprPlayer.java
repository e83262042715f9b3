package com.youku.android.player;

import android.util.Log;
import android.view.Surface;

import androidx.annotation.Keep;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native OPR render engine: it keeps the listeners and the surface it is given,
 * renders nothing, and answers every request for a render surface or a filter with a failure, so
 * that callers take their fallback paths.
 */
@Keep
public class OprPlayer {

    private static final String TAG = "OPR_v3_OprPlayer";
    private static final int FAILED = -1;

    /** Notifications of the engine; the stand-in sends none. */
    public interface IOprPlayerListener {
        void onNotify(int notifyId, int msgType, int b, int c, int d);

        void onNotifyAll(int notifyId, String info);
    }

    private static final List<IOprPlayerListener> sListeners = new CopyOnWriteArrayList<>();

    private final List<OPRFrameCallback.OPRFrameCallbackListener> mFrameListeners = new CopyOnWriteArrayList<>();
    private OPRFrameCallback.OPRFrameCallbackListener mFrameCallbackListener;
    private Surface mSurface;
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    public static void registerListener(IOprPlayerListener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void unRegisterListener(IOprPlayerListener listener) {
        sListeners.remove(listener);
    }

    /** Fails: there is no engine to render into the surface. */
    public int initPlayer(Object config, Surface surface, int width, int height, int mode, int flags) {
        mSurface = surface;
        Log.w(TAG, "initPlayer: no render engine");
        return FAILED;
    }

    public void releasePlayer() {
        mSurface = null;
        mFrameListeners.clear();
        mFrameCallbackListener = null;
    }

    public void setSurface(Surface surface, int width, int height) {
        mSurface = surface;
        setSurfaceSize(width, height);
    }

    public void setSurfaceSize(int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    /** The decode surface of the engine; null, as there is none. */
    public OprSurfaceWrap getSurface() {
        return null;
    }

    public int addFilter(long filter) {
        return FAILED;
    }

    public void snapshot(String path, int width, int height) {
        Log.w(TAG, "snapshot: nothing rendered to " + path);
    }

    public void setFrameCallbackListener(OPRFrameCallback.OPRFrameCallbackListener listener) {
        mFrameCallbackListener = listener;
    }

    public void registerFrameListener(OPRFrameCallback.OPRFrameCallbackListener listener) {
        if (listener != null && !mFrameListeners.contains(listener)) {
            mFrameListeners.add(listener);
        }
    }

    public void unRegisterFrameListener(OPRFrameCallback.OPRFrameCallbackListener listener) {
        mFrameListeners.remove(listener);
    }

    /** Asks for (or stops) frame callbacks of a layer; no frames come from the stand-in. */
    public void registerFrameCallback(int engineId, int sceneId, int layerId, boolean enable) {
    }

    public void registerCB(int engineId, int sceneId, int layerId) {
    }

    /** The surface a fusion ad is decoded into; null, as there is none. */
    public Surface GetFusionadWrap(int engineId, int sceneId, int layerId) {
        return null;
    }

    public void SetFusionAdCoord(int engineId, int sceneId, int layerId, float left, float top, float right, float bottom) {
    }

    public void StopFusionAd(int engineId, int sceneId, int layerId) {
    }

    /** The surface an AR gift is decoded into; null, as there is none. */
    public Surface GetARSurfaceWrap(int engineId, int sceneId, int layerId, int width, int height) {
        return null;
    }

    public void initPixelAI(String libPath, String segmentDir, String moduleName) {
    }

    public void StopArGift(int engineId, int sceneId, int layerId) {
    }

    public void mixUpdate(int engineId, int sceneId, int layerId, String text) {
    }

    public void mixSlide(int engineId, int sceneId, int layerId, float diffX, float diffY, float dampX, float dampY, int lockFlag) {
    }

    public void mixClick(int engineId, int sceneId, int layerId, float x, float y) {
    }

    public void mixFillImage(int engineId, int sceneId, int layerId, String path, int width) {
    }

    public void mixChangeMode(int engineId, int sceneId, int layerId, int width, String info) {
    }

    public void mixUpdateScene(int engineId, int sceneId, int layerId, String data) {
    }
}
