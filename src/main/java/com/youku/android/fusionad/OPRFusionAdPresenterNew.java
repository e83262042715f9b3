/*
 * Plays a fusion ad video in step with a host video's playback position. It decodes the ad file
 * with MediaCodec into a surface supplied by an OprPlayer, either a fusion-ad layer of an existing
 * engine or a separate player drawing to a caller's Surface. A polling task started by
 * AddFusionAdResource repeatedly calls NotifyRenderIdPts. That method reads the host position from
 * the listener and moves mState from 2 (resource added) to 3 (prepared) to 4 (decoding) to 6
 * (stopped). A decoder thread fills mVideoFrameQueue, and the polling thread releases each queued
 * frame once the host position reaches it.
 */
package com.youku.android.fusionad;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

import com.youku.android.player.OprFusionAdWrap;
import com.youku.android.player.OprPlayer;
import com.youku.android.player.OprSurfaceWrap;
import com.youku.android.utils.ApsConfigUtils;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.middlewareservice.provider.task.TaskType;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Lifecycle: AddFusionAdResource first, then the polling task drives everything until
 * StopFusionAdResource or completion sets mState to 6, which also ends the polling loop.
 * NotifyRenderIdPts and StopFusionAdResource are synchronized on this instance, so a tick and a
 * stop never interleave.
 */
@Keep
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class OPRFusionAdPresenterNew implements IOPRFusionAdPresenter {

    private static final String TAG = "OPR_v3_AdPresenter";
    /**
     * Fusion-ad layer wrap used as the decoder's output surface in layer mode; it is obtained from
     * mOprPlayer for the engine, scene and layer ids.
     */
    private OprFusionAdWrap mDecodeSurface = null;
    private FusionAdListener mFusionAdListener = null;
    private AdResource mResource = null;

    /**
     * Host position, in the listener's time units, at which the ad starts; it is taken from
     * resource.duration and is compared in milliseconds against mCurPts.
     */
    private long mStartPts = 0;
    /**
     * Latest host position returned by the listener's getDelay on each tick; a negative value is
     * treated as an error.
     */
    private long mCurPts = 0;
    private int mEngineId = 0;
    private int mSceneId = 0;
    private int mLayerId = 0;
    private float mPlaySpeed = 1f;

    private Map<String, String> mExtras;

    private OprPlayer mOprPlayer = null;
    private MediaExtractor mExtractor = null;
    private MediaCodec mMediaCodec = null;
    private MediaFormat mMediaFormat = null;

    private AdVideoDecoder mDecodeTask = null;

    private int mState = 1; // 1: idle, 2: attached & ready, 3: decode ready, 4: decoding, 6: stopped

    /**
     * Bounded to 10 frames. The decoder thread offers into it through CacheFrame and the polling
     * thread peeks and polls it in ShouldRender. It is replaced, not just cleared, on stop.
     */
    private LinkedBlockingQueue<FrameInfo> mVideoFrameQueue = new LinkedBlockingQueue<>(10);
    private boolean mDebugFlag = false;

    private int mAdWidth = 0;
    private int mAdHeight = 0;

    /**
     * Ad length in milliseconds from the track's KEY_DURATION; while it is 0 the render window has
     * no upper bound.
     */
    private long mDurationMs = 0;
    /**
     * Elapsed-realtime moment the decoder thread was started; the decode timeout check in
     * CacheFrame measures from it.
     */
    private long mStartTime = 0;
    /**
     * Set by the first non-EOS frame released; the out-of-window completion check in
     * NotifyRenderIdPts only applies after that.
     */
    private boolean mStartRender = false;
    /**
     * True when the ad is drawn through mRenderer's own player on a caller Surface instead of into
     * an engine's fusion-ad layer.
     */
    private boolean mbSurfaceMode = false;

    // for glsurface view mode
    OPRRendererModel mRenderer = null;
    private boolean mbEnableSurfaceUpdate = true;
    private boolean mbEnableDecodeTimeoutCallback = true;
    /**
     * Defaults to true, so the CacheFrame timeout is skipped unless config sets
     * disable_timeout_check to something other than "1".
     */
    private boolean mbDisableDecoderTimeoutCheck = true;

    @Keep
    class OPRRendererModel {
        private boolean mInitilized = false;
        /**
         * Set by UpdateSurface and cleared by checkSurfaceUpdate once the new Surface has been
         * passed to the player.
         */
        private boolean mSurfaceUpdated = false;
        private Surface mSurface = null;
        private int surfaceWidth = 0;
        private int surfaceHeight = 0;

        private OprPlayer mOprPlayer = null;
        private OprSurfaceWrap mDecodeSurface = null;
    }
    /**
     * Overwritten from config in AddFusionAdResource, where the default is "0", so screenshots
     * stay off unless config enables them.
     */
    private boolean mbEnableScreenShot = true;

    public OPRFusionAdPresenterNew() {
        mState = 1;
    }

    @Override
    public void AddFusionAdResource(String renderId, Surface surface, AdResource resource) {

        // Surface-mode entry; with a null surface nothing happens at all, and the resource is not
        // added.
        if (surface != null && surface instanceof Surface) {
            if (mRenderer == null) {
                mRenderer = new OPRRendererModel();
            }
            mRenderer.mSurface = surface;
            mbSurfaceMode = true;
            AddFusionAdResource(renderId, resource);
        }
    }

    @Override
    public void UpdateSurface(Surface surface) {
        // A replacement is only recorded, not applied; checkSurfaceUpdate hands it to the player
        // on the next polling tick.
        if (mbSurfaceMode && surface != null && surface instanceof Surface) {
            if (mRenderer == null) {
                Log.d(TAG, "UpdateSurface invalid renderer");
                return;
            }
            mRenderer.mSurface = surface;
            mRenderer.mSurfaceUpdated = true;
        } else {
            Log.d(TAG, "UpdateSurface currentIsSurfaceMode: " + mbSurfaceMode);
        }
    }

    @Override
    public void SetSurfaceSize(int width, int height) {
        // The size is stored even before the player exists, because preparation and
        // checkSurfaceUpdate read it later.
        if (mRenderer != null) {
            mRenderer.surfaceWidth = width;
            mRenderer.surfaceHeight = height;
            if (mRenderer.mOprPlayer != null) {
                mRenderer.mOprPlayer.setSurfaceSize(width, height);
            }
        }
    }

    @Override
    public void AddFusionAdResource(String renderId, AdResource resource) {
        Log.d(TAG, "AddFusionAdResource renderId: " + renderId +", path: " + resource.path + ", startPts: " + resource.duration + ", fps: " + resource.kind);

        mResource = resource;
        // Kind is used as frames per second; zero or negative falls back to 25, which keeps the
        // frame-duration division in ShouldRender away from zero.
        mResource.kind = mResource.kind <= 0 ? 25 : mResource.kind; // default to 25 fps
        mStartPts = resource.duration;
        mExtras = resource.extra;

        // All three switches are read once per resource from remote config, each as an exact "1"
        // string match.
        mbEnableDecodeTimeoutCallback = ApsConfigUtils.getInstance().getConfig("ad_presenter_new", "enable_decoder_time_out_callback", "1").equals("1");
        mbDisableDecoderTimeoutCheck = ApsConfigUtils.getInstance().getConfig("ad_presenter_new_decoder", "disable_timeout_check", "1").equals("1");
        mbEnableScreenShot = ApsConfigUtils.getInstance().getConfig("media_attach_module_screen_shot", "enable", "0").equals("1");

        try {
            // Accepts "engine_scene_layer" or "engine_layer", e.g. "3_1_7" gives engine 3, scene
            // 1, layer 7. In the two-part form the scene id keeps its earlier value, 0 for a new
            // instance. Other part counts leave all ids unchanged.
            String[] halves = renderId.split("_");
            if (halves.length == 3) {
                mEngineId = Integer.parseInt(halves[0]);
                mSceneId = Integer.parseInt(halves[1]);
                mLayerId = Integer.parseInt(halves[2]);
            } else if (halves.length == 2) {
                mEngineId = Integer.parseInt(halves[0]);
                mLayerId = Integer.parseInt(halves[1]);
            }
        } catch (Throwable e) {
            Log.e(TAG, "render id error: " + renderId);
            e.printStackTrace();
            // On a malformed id the polling task is never started and mState stays unchanged, so
            // nothing further happens for this resource.
            return;
        }

        // The polling loop runs while mState is not 6; it must start before mState becomes 2 only
        // in order, not in time, since the loop checks mState == 2 on each tick.
        StartChoreographerTask();

        mState = 2;
        Log.d(TAG, "leave AddFusionAdResource");
    }

    @Override
    public void StopFusionAdResource(String renderId, AdResource resource) {
        Log.d(TAG, "StopFusionAdResource mDecodeTask: " + mDecodeTask);
        StopFusionAdResource();
    }

    private synchronized void StopFusionAdResource() {
        Log.e(TAG, "StopFusionAdResource mEngineId: " + mEngineId + ", mSceneId: " + mSceneId + ", mLayerId: " + mLayerId);
        // Layer mode only tells the engine to stop when both ids are positive, i.e. a render id
        // was parsed with nonzero parts.
        if (!mbSurfaceMode) {
            if (mOprPlayer != null && mEngineId > 0 && mLayerId > 0) {
                mOprPlayer.StopFusionAd(mEngineId, mSceneId, mLayerId);
            }
        } else {
            if (mRenderer != null) {
                if (mRenderer.mOprPlayer != null) {
                    mRenderer.mOprPlayer.releasePlayer();
                }
                mRenderer.mSurface = null;
                mRenderer.mDecodeSurface = null;
                mRenderer.mInitilized = false;
            }
        }

        // Once a decoder thread exists it owns the codec and extractor and is asked to stop
        // itself. Before that the codec and extractor are released here directly.
        if (mDecodeTask != null) {
            mDecodeTask.stop();
        } else {
            releaseCodecAndExtractor();
        }

        mStartTime = 0;
        mDurationMs = 0;
        mOprPlayer = null;
        mExtractor = null;
        mDecodeTask = null;
        mMediaCodec = null;
        mMediaFormat = null;
        if (mVideoFrameQueue != null) {
            mVideoFrameQueue.clear();
            // A fresh queue lets a later resource start empty; frames still referenced by a
            // stopping decoder land in the old queue.
            mVideoFrameQueue = new LinkedBlockingQueue<>(10);
        }

        mRenderer = null;
        mbSurfaceMode = false;
        // State 6 makes the polling loop exit and blocks all further preparation steps in
        // NotifyRenderIdPts.
        mState = 6;
    }

    private void releaseCodecAndExtractor() {
        if (mMediaCodec != null) {
            mMediaCodec.release();
            mMediaCodec = null;
        }
        if (mExtractor != null) {
            mExtractor.release();
            mExtractor = null;
        }
    }

    @Override
    public void PauseFusionAd(String renderId) {
        Log.d(TAG, "PauseFusionAd mDecodeTask: " + mDecodeTask);
        if (mDecodeTask != null) {
            mDecodeTask.pause();
        }
    }

    @Override
    public void ResumeFusionAd(String renderId) {
        Log.d(TAG, "ResumeFusionAd mDecodeTask: " + mDecodeTask);
        if (mDecodeTask != null) {
            mDecodeTask.resume();
        }
    }

    @Override
    public void ReleaseFusionAd(String renderId){
        Log.d(TAG, "ReleaseFusionAd");
        // Dropping the listener makes every later NotifyRenderIdPts return at once; the polling
        // loop itself keeps running until mState is 6.
        mOprPlayer = null;
        mFusionAdListener = null;
    }

    @Override
    public void SetFusionAdListener(FusionAdListener listener){
        Log.d(TAG, "SetFusionAdListener");
        mFusionAdListener = listener;
    }

    @Override
    public void SetPlaySpeed(float speed) {
        // Affects only the frame-timing tolerance in ShouldRender, not the decoder.
        mPlaySpeed = speed;
    }

    @Override
    public void SetDebugFlag(boolean flag) {
        Log.e(TAG, "Only need to call SetDebugFlag in demo");
        mDebugFlag = flag;
        if (mDecodeTask != null && flag) {
            mDecodeTask.SetDebugFlag(flag);
        }
    }

    @Override
    public boolean ScreenShot(String path, int width, int height) {
        Log.d(TAG, "ScreenShot path: " + path + " size:(" + width + ", " + height + ")");
        if (!mbEnableScreenShot) {
            Log.d(TAG, "ScreenShot not enable");
            return false;
        }

        // Requires config to allow it, a non-empty path, positive size, surface mode and an
        // actively decoding ad (state 4).
        if (path instanceof String && !path.isEmpty() && width > 0 && height > 0) {
            if (mbSurfaceMode && mRenderer != null && mState == 4) {
                Log.d(TAG, "ScreenShot start");
                mRenderer.mOprPlayer.snapshot(path, width, height);
                Log.d(TAG, "ScreenShot done");
                return true;
            } else {
                Log.d(TAG, "ScreenShot invalid state isSurfaceMode: " + mbSurfaceMode + " state:" + mState);
            }
        } else {
            Log.d(TAG, "ScreenShot invalid params");
        }
        return false;
    }

    public void SeekTo(long pts) {
        if (mDecodeTask != null) {
            mDecodeTask.SeekTo(pts);
        }
    }

    /**
     * Needs mRenderer to be set, since it passes mRenderer.mSurface to the player.
     */
    private void CreateVideoEngine() {
        if (mOprPlayer == null) {
            mOprPlayer = new OprPlayer();
        }
        mOprPlayer.initPlayer(null, mRenderer.mSurface, 1, 1, 1, 0);
    }

    /**
     * Time of the last NotifyRenderIdPts call from the polling loop; it spaces calls at least 8 ms
     * apart.
     */
    private long mLastTime = SystemClock.elapsedRealtime();

    private void StartChoreographerTask() {
        Log.d(TAG, "enter StartChoreographerTask");
        TaskManager.initTaskGroup("OPR", 2);
        TaskManager.runTask("OPR", "OPRPresenterTask", TaskType.CPU, Priority.IMMEDIATE, new Runnable() {
            @Override
            public void run() {
                // Busy-polls every 2 ms and runs a tick once 8 ms or more have passed. The mState
                // read is not synchronized, so the loop may run one extra tick after a stop.
                while (mState != 6) {
                    long currentTime = SystemClock.elapsedRealtime();
                    if ((currentTime - mLastTime) >= 8) {
                        NotifyRenderIdPts();
                        mLastTime = currentTime;

                    }
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        Log.d(TAG, "leave StartChoreographerTask");

    }

    /**
     * Runs a single tick on the same task group instead of the continuous loop.
     */
    private void RunNotifyPtsTask() {
        TaskManager.initTaskGroup("OPR", 2);
        TaskManager.runTask("OPR", "OPRPresenterTask", TaskType.CPU, Priority.IMMEDIATE, new Runnable() {
            @Override
            public void run() {
                NotifyRenderIdPts();
            }
        });
    }

    private synchronized void NotifyRenderIdPts() {
        if (mFusionAdListener == null) {
            return;
        }
        // 0.判断当前广告资源已不可用需要停止
        mCurPts = mFusionAdListener.getDelay();
        if (mCurPts < 0) {
            mFusionAdListener.onResult(mResource.path,OPRFusionAdResult.OPR_AD_VIDEO_UNKNOWN_ERROR, "GetCurrentVideoRealPts failed");
            Log.e(TAG, "GetCurrentVideoRealPts failed: " + mCurPts);
            if (mState != 6) {
                StopFusionAdResource();
            }
            return;
        }

        // After rendering has begun, a host position before the start or past start plus duration
        // ends the ad. For example, with start 10000 and duration 15000, positions 9999 or 25001
        // both complete it.
        if (mStartRender && mState == 4 && (mCurPts < mStartPts || (mDurationMs > 0 && mCurPts > (mStartPts + mDurationMs)))) {
            mDecodeTask.stop(); // stop解码线程
            mState = 6;
            mFusionAdListener.onResult(mResource.path, OPRFusionAdResult.OPR_AD_VIDEO_COMPLETED, "fusion ad completed");
            mStartRender = false;
            return;
        }

        // 1.判断是否需要准备底层播放资源
        if (mState == 2 && mStartPts > mCurPts && (mStartPts - mCurPts) <= 1500) { // 1500: 准备阶段
            try {

                Log.d(TAG, "NotifyRenderIdPts PrepareDecode");

                if (mOprPlayer == null) {
                    mOprPlayer = new OprPlayer();
                }

                if (!mbSurfaceMode) {
                    // 获取融合广告解码用的 FusionAdWrap
                    // MediaCodec <= surface <= FusionadWrap' s surfaceCodec
                    // MediaCodec codec --> configure(surface: FusionadWrap' s surfaceCodec)
                    mDecodeSurface = (OprFusionAdWrap) mOprPlayer.GetFusionadWrap(mEngineId, mSceneId, mLayerId);
                    if (mDecodeSurface == null) {
                        // Failures inside the try that return early set state 1, which stops any
                        // retry since preparation only runs in state 2.
                        mState = 1;
                        mFusionAdListener.onResult(mResource.path, OPRFusionAdResult.OPR_AD_VIDEO_DEMUX_ERROR, "PrepareDecode failed");
                        Log.e(TAG, "err: get not get opr fusion ad surface");
                        return;
                    }

                    // The extractor must come first: it sets mMediaFormat and the ad size that
                    // PrepareDecode and SetWidth/SetHeight use.
                    PrepareExtractor();
                    PrepareDecode(mDecodeSurface);

                    // 填充融合广告的宽高
                    mDecodeSurface.SetWidth(mAdWidth);
                    mDecodeSurface.SetHeight(mAdHeight);
                } else {
                    if (mRenderer == null) {
                        mState = 1;
                        mFusionAdListener.onResult(mResource.path, OPRFusionAdResult.OPR_AD_VIDEO_DEMUX_ERROR, "PrepareDecode failed");
                        Log.e(TAG, "err: surface mode mRenderer empty!");
                        return;
                    }

                    if (mRenderer.mOprPlayer == null) {
                        mRenderer.mOprPlayer = new OprPlayer();
                    }

                    PrepareExtractor();
                    // The dedicated player is created at the ad's size, half the track width by
                    // the full height.
                    int ret = mRenderer.mOprPlayer.initPlayer(null, mRenderer.mSurface, mAdWidth, mAdHeight, 1, 0);
                    if (ret != 0) {
                        mState = 1;
                        mFusionAdListener.onResult(mResource.path, OPRFusionAdResult.OPR_AD_VIDEO_DEMUX_ERROR, "PrepareDecode failed");
                        Log.e(TAG, "err: surface mode create player failed!");
                        return;
                    }

                    ret = mRenderer.mOprPlayer.addFilter(0x01000000L);
                    if (ret != 0) {
                        mState = 1;
                        mFusionAdListener.onResult(mResource.path, OPRFusionAdResult.OPR_AD_VIDEO_DEMUX_ERROR, "PrepareDecode failed");
                        Log.e(TAG, "err: surface mode add alpha filter failed!");
                        return;
                    }

                    // A size reported earlier through SetSurfaceSize is applied now that the
                    // player exists.
                    if (mRenderer.surfaceWidth > 0 && mRenderer.surfaceHeight > 0) {
                        mRenderer.mOprPlayer.setSurfaceSize(mRenderer.surfaceWidth, mRenderer.surfaceHeight);
                    }
                    mRenderer.mDecodeSurface = (OprSurfaceWrap) mRenderer.mOprPlayer.getSurface();
                    if (mRenderer.mDecodeSurface == null) {
                        mState = 1;
                        mFusionAdListener.onResult(mResource.path, OPRFusionAdResult.OPR_AD_VIDEO_DEMUX_ERROR, "PrepareDecode failed");
                        Log.e(TAG, "err: surface mode no decode surface");
                        return;
                    }

                    PrepareDecode(mRenderer.mDecodeSurface);
                    // 填充融合广告的宽高
                    mRenderer.mDecodeSurface.SetWidth(mAdWidth);
                    mRenderer.mDecodeSurface.SetHeight(mAdHeight);
                }

                // PrepareDecode already sets state 3; it is set again here after the size has been
                // filled in.
                mState = 3;
            } catch (Throwable e) {
                // Exceptions drop back to state 2, so the next tick retries preparation while the
                // host is still inside the 1500 window.
                releaseCodecAndExtractor();
                mState = 2;
                mFusionAdListener.onResult(mResource.path, OPRFusionAdResult.OPR_AD_VIDEO_DEMUX_ERROR, "PrepareDecode failed");
                Log.e(TAG,"err: " + e.toString());
                return;
            }
        }

        // 2.判断是否需要启动解码线程
        if (mState == 3 && (mStartPts - mCurPts) <= 600) { // 600: 提前0.6秒启动解码线程
            Log.d(TAG, "NotifyRenderIdPts StartThread");
            try {
                if (!mbSurfaceMode && mExtras != null) {
                    // Expected as four underscore-separated floats, e.g. "0.1_0.2_0.5_0.5". Any
                    // parse or index error is printed and ignored, and decoding still starts.
                    String coord = mExtras.get("fusionad_coord");
                    if (!TextUtils.isEmpty(coord)) {
                        String[] halves = coord.split("_");
                        mOprPlayer.SetFusionAdCoord(mEngineId, mSceneId, mLayerId,
                                Float.valueOf(halves[0]), Float.valueOf(halves[1]), Float.valueOf(halves[2]), Float.valueOf(halves[3]));
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            try {
                StartAdDecoderTask();
                // StartAdDecoderTask already moves to state 4; if it throws, state 2 lets
                // preparation and startup be attempted again.
                mState = 4;
            } catch (Throwable e) {
                mFusionAdListener.onResult(mResource.path, OPRFusionAdResult.OPR_AD_VIDEO_DECODE_ERR, "Start decoder thread failed");
                mState = 2;
                Log.e(TAG, "err: " + Log.getStackTraceString(e));
            }
        }

        // 3.判断是是否需要将由解码线程解码成功放入队列中的数据在合适的Pts释放出来到画布上进行显示
        checkSurfaceUpdate();
        FrameInfo frame = ShouldRender();
        if (frame != null) {
            if (!frame.eos) {
                if (!mStartRender) {
                    mStartRender = true;
                }
                // Releasing with true renders this decoded buffer to the decoder's output surface.
                mDecodeTask.releaseBuffer(frame.bufferIndex, true, frame.presentationTimeMs);
            } else {
                // An end-of-stream frame from the decoder means the whole file was shown, so the
                // ad completes here.
                mDecodeTask.stop(); // stop解码线程
                // 融合广告播放完成
                mState = 6;
                mFusionAdListener.onResult(mResource.path, OPRFusionAdResult.OPR_AD_VIDEO_COMPLETED, "fusion ad completed");
                mStartRender = false;
            }
        }
    }


    // ***************************************************************
    // ****************              Render             *************
    // ***************************************************************

    private void checkSurfaceUpdate() {
        // Only when the new Surface is valid is the flag cleared; otherwise the swap is retried on
        // each tick.
        if (mbEnableSurfaceUpdate && mRenderer != null && mRenderer.mSurfaceUpdated) {
            if (mRenderer.mOprPlayer != null && mRenderer.mSurface.isValid()) {
                mRenderer.mSurfaceUpdated = false;
                mRenderer.mOprPlayer.setSurface(mRenderer.mSurface, mRenderer.surfaceWidth, mRenderer.surfaceHeight);
            }
        }
    }

    // 三方解码的消息队列，需要结合目标时间的Pts和当前帧时率来决定是否需要送到底层合成
    private FrameInfo ShouldRender() {
        // Frames are released only while the host position lies inside [start, start + duration],
        // with no upper bound when duration is unknown.
        if (mCurPts >= mStartPts
                && (mDurationMs <= 0 || mCurPts <= (mStartPts + mDurationMs))) {
            // Frame length at the current speed, rounded up to whole ms by checking the float's
            // text form. For example, 25 fps at 1x gives "40.0", so the tick is 40. 30 fps gives
            // 33.333332, so the tick is 34. 25 fps at 2x gives 20.
            float frameDurationMs = 1000f / (mResource.kind * mPlaySpeed);
            String frameDurationStr = String.valueOf(frameDurationMs);
            long oneTick = (long)frameDurationMs;
            if (!frameDurationStr.endsWith(".0")) {
                oneTick += 1; // round up
            }

            FrameInfo frame = mVideoFrameQueue.peek();
            int bufferIndex = -1;
            long pts = 0;
            long diff = 0;
            if (frame != null) {
                pts = frame.presentationTimeMs;
                // Diff is how far in the future the head frame is due. For example, with start
                // 10000, frame pts 80 and host 10000, diff is 80. That exceeds a 40 tick, so the
                // frame waits; at pts 40 it would be released.
                diff = (mStartPts + pts) - mCurPts;
                bufferIndex = frame.bufferIndex;

                // frame is not due yet: leave it in the queue
                if ((oneTick >= 30 && diff > oneTick)
                        || (oneTick < 30 && diff >= oneTick)) {
                    frame = null;
                } else {
                    // Only the head is examined each tick, so at most one frame is released per
                    // call; frames already late are released in order.
                    mVideoFrameQueue.poll();
                }
            }

            if (bufferIndex >= 0 && frame != null && !frame.eos) {
                Log.d(TAG, "ShouldRender index: " + bufferIndex + ", pts: " + pts + ", mStartPts: " + mStartPts + ", mCurPts: " + mCurPts + ", diff: " + diff + ", oneTick: " + oneTick + ", mVideoFrameQueue.size: " + (mVideoFrameQueue != null ? mVideoFrameQueue.size() : 0) + ", releaseOutputBuffer to render");
            }
            return frame;
        }
        return null;
    }

    // ***************************************************************
    // ****************            AdVideoDecoderTask       *************
    // ***************************************************************

    private void PrepareExtractor() throws IOException  {
        // 设置MediaExtractor数据源
        Log.d(TAG, "PrepareExtractor, mPath: " + mResource.path);
        mExtractor = MediaExtractorUtils.openExtractor(mResource.path);
        int trackIndex = MediaExtractorUtils.selectVideoTrack(mExtractor);
        // No video track raises an exception, which the caller's catch turns into a demux error
        // and a retry from state 2.
        if (trackIndex == -1) {
            // video track not found
            throw new UnsupportedOperationException();
        }

        mMediaFormat = mExtractor.getTrackFormat(trackIndex);
        // The ad's display width is half the track's coded width and its height is the full
        // height; e.g. 1440x720 gives 720x720.
        mAdWidth = mMediaFormat.getInteger(MediaFormat.KEY_WIDTH)/2;
        mAdHeight = mMediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
    }

    private void PrepareDecode(Surface surface) throws IOException {
        // 设置MediaCodec
        Log.d(TAG, "PrepareDecode surface: " + surface + ", mPath: " + mResource.path);

        // 创建MediaCodec
        mMediaCodec = MediaCodec.createDecoderByType(MediaExtractorUtils.getMimeType(mMediaFormat));
        // KEY_DURATION is in microseconds; 15000000 becomes 15000 ms.
        mDurationMs = mMediaFormat.getLong(MediaFormat.KEY_DURATION) / 1000;

        // Decoding goes straight to the given surface, so decoded frames reach the screen only
        // when their output buffer is released with render set.
        mMediaCodec.configure(mMediaFormat, surface, null, 0);
        Log.d(TAG, "prepare() - MediaCodec: " + mMediaCodec.getName());
        mMediaCodec.start();
        mState = 3;
    }

    private void StartAdDecoderTask() {
        Log.d(TAG, "StartAdDecoderTask mState: " + mState);
        // The decoder thread takes over the extractor and codec; from here StopFusionAdResource
        // stops it instead of releasing them itself.
        mDecodeTask = new AdVideoDecoder(mExtractor, mMediaCodec); // 传递解码所需的MediaExtractor、MediaCodec
        mDecodeTask.setInnerListener(new OPRAdInnerListener() {
            @Override
            public boolean CacheFrame(FrameInfo frame) { // 解码后将解码完的帧放入队列中
                if (!mbDisableDecoderTimeoutCheck) {
                    // When enabled, if decoding is still producing frames more than 800 ms past
                    // the ad's duration since start, the ad is reported as a decode error and
                    // stopped. For example, with duration 15000 this triggers after 15801 ms of
                    // wall time.
                    if (mDurationMs > 0 && mStartTime > 0 && (SystemClock.elapsedRealtime() - mStartTime - mDurationMs) > 800) {
                        Log.e(TAG, "CacheFrame timeout, just break, mDurationMs: " + mDurationMs);
                        if (mbEnableDecodeTimeoutCallback) {
                            try {
                                mFusionAdListener.onResult(mResource.path, OPRFusionAdResult.OPR_AD_VIDEO_DECODE_ERR, "CacheFrame failed, out of time!");
                                mState = 2;
                            } catch (Throwable e) {
                                mState = 2;
                                Log.e(TAG, "err: " + Log.getStackTraceString(e));
                            }
                        }
                        StopFusionAdResource();
                        // True tells the decoder the frame was taken even though it was dropped
                        // during the stop.
                        return true;
                    }
                }

                // A non-blocking offer returns false when 10 frames are already waiting, and that
                // result is passed back to the decoder.
                boolean ret = mVideoFrameQueue.offer(frame);
                Log.d(TAG, "CacheFrame index: " + frame.bufferIndex + ", pts: " + frame.presentationTimeMs + ", eos: " + frame.eos +
                        ", mVideoFrameQueue.size: " + mVideoFrameQueue.size() + ", ret: " + ret);
                return ret;
            }
        });
        mDecodeTask.start(); // 启动解码线程

        mState = 4;
        mFusionAdListener.onResult(mResource.path, OPRFusionAdResult.OPR_AD_VIDEO_SUCCESS, "start decode succeed");
        // The timeout in CacheFrame measures from here.
        mStartTime = SystemClock.elapsedRealtime();
    }
}
