/*
 * Plays a video ad in step with a clock reported by an OprPlayer frame callback.
 * AddFusionAdResource stores the resource and splits the render id into engine, scene and layer
 * ids. It then registers a listener that writes the callback time into mCurrentRealPts and starts
 * a background loop that calls NotifyRenderIdPts until mState is STATE_RELEASED. Each tick moves
 * through the states: it prepares the extractor and codec near the start pts, starts an
 * AdVideoDecoder closer to it, and releases queued decoded frames once they are due. Output goes
 * either to a wrap supplied by the engine or, in surface mode, to a player built on the caller's
 * Surface. The loop thread, the decoder callback and caller threads share these fields, and the
 * private StopFusionAdResource and NotifyRenderIdPts are synchronized.
 */
package com.youku.android.fusionad;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

import com.youku.android.player.OPRFrameCallback;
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
 * States advance IDLE, INITILIZED, PREPARED, STARTED, RELEASED. Failures drop back to IDLE or
 * INITILIZED, and RELEASED ends the polling loop.
 */
@RequiresApi(18)
@Keep
public class OPRAlphaVideoPlayer implements IOPRFusionAdPresenter {
    private static final String TAG = "OPR_v3_OPRAlphaVideoPlayer";

    /** 视频渲染器状态 */
    private static final int STATE_IDLE = 1;
    /**
     * Set once the resource is registered and the loop is running; only in this state does a tick
     * try to open the extractor and codec.
     */
    private static final int STATE_INITILIZED = 2;
    /**
     * Set after the codec is configured and started; the next tick in the start window creates the
     * decoder task.
     */
    private static final int STATE_PREPARED = 3;
    /**
     * Set once the decoder task runs; the completion check and ScreenShot require it.
     */
    private static final int STATE_STARTED = 4;
    /**
     * Any tick that sees this value makes the polling loop exit.
     */
    private static final int STATE_RELEASED = 6;

    /** 非Surface模式下的解码Surface */
    private OprFusionAdWrap mDecodeSurface = null;

    /**
     * Until a listener is set, every tick returns at once, so no decoding happens without one.
     */
    private FusionAdListener mFusionAdListener = null;
    private AdResource mResource = null;
    /**
     * Taken from resource.duration and compared directly with the callback clock, which every
     * comparison treats as milliseconds.
     */
    private long mStartPts = 0;
    /**
     * Snapshot of mCurrentRealPts, so all checks within one tick see the same value.
     */
    private long mCurPts = 0;
    /**
     * Only the "fusionad_coord" entry is read, when decoding starts in non-surface mode.
     */
    private Map<String, String> mExtras;

    /** 视频引擎属性 */
    private int mEngineId = 0;
    /**
     * Stays 0 when the render id has two parts.
     */
    private int mSceneId = 0;
    private int mLayerId = 0;
    /**
     * Divides the frame interval in ShouldRender; 2.0 halves it.
     */
    private float mPlaySpeed = 1.0f;
    /**
     * Drives frame callbacks and, outside surface mode, the engine's fusion ad surface; surface
     * mode uses mRenderer.mOprPlayer for output.
     */
    private OprPlayer mOprPlayer = null;

    /** 视频解码器相关对象 */
    private MediaExtractor mExtractor = null;
    private MediaCodec mMediaCodec = null;
    private MediaFormat mMediaFormat = null;
    private AdVideoDecoder mDecodeTask = null;
    /**
     * Volatile because the polling loop and the decoder callback read it from other threads.
     */
    private volatile int mState = STATE_IDLE;
    /**
     * Holds at most 10 decoded frames; offer fails rather than blocks when it is full.
     */
    private volatile LinkedBlockingQueue<FrameInfo> mVideoFrameQueue = new LinkedBlockingQueue<>(10);

    private boolean mDebugFlag = false;
    private int mAdWidth = 0;
    private int mAdHeight = 0;
    /**
     * Track duration in ms, set by PrepareDecode; while it is 0, the end-of-window checks are
     * skipped.
     */
    private long mDurationMs = 0;
    /**
     * Elapsed-realtime when the decoder started; 0 disables the decode timeout check.
     */
    private long mStartTime = 0;
    /**
     * Turns true on the first released non-EOS frame; only then can out-of-window pts end playback
     * as completed.
     */
    private boolean mStartRender = false;
    /**
     * True only after the Surface overload of AddFusionAdResource; cleared on stop.
     */
    private boolean mbSurfaceMode = false;
    /**
     * Exists only for surface mode; created lazily by the Surface setters and dropped on stop.
     */
    OPRRendererModel mRenderer = null;
    private boolean mbEnableSurfaceUpdate = true;                   //是否开启surface重设逻辑
    private boolean mbEnableDecodeTimeoutCallback = true;           //解码超时时是否回调onResult
    /**
     * The default here is overwritten from remote config on each AddFusionAdResource.
     */
    private boolean mbDisableDecoderTimeoutCheck = true;            //是否关闭解码超时检查
    private boolean mbEnableScreenShot = true;                      //是否开启截图功能

    /**
     * render 保存视频渲染结构体
     */
    @Keep
    class OPRRendererModel {
        /**
         * Cleared on stop.
         */
        private boolean mInitilized = false;
        /**
         * Raised by UpdateSurface and cleared by checkSurfaceUpdate once the new surface has been
         * applied.
         */
        private boolean mSurfaceUpdated = false;
        private Surface mSurface = null;
        /**
         * Zero width or height means no size is known, so initPlayer's default sizing is left
         * alone.
         */
        private int surfaceWidth = 0;
        private int surfaceHeight = 0;
        private OprPlayer mOprPlayer = null;
        /**
         * Decoder output target obtained from this renderer's player.
         */
        private OprSurfaceWrap mDecodeSurface = null;
    }

    ////////////////////// 与视频引擎对齐逻辑变量 /////////////////////////
    private OPRFrameCallback.OPRFrameCallbackListener mFrameCallbackListener = null;
    /**
     * Written on the frame callback thread and read once per tick.
     */
    private long mCurrentRealPts = 0;
    /**
     * Time of the last tick, used to throttle NotifyRenderIdPts.
     */
    private long mLastTime = SystemClock.elapsedRealtime();

    public OPRAlphaVideoPlayer() {
        mState = STATE_IDLE;
    }

    @Override
    public void AddFusionAdResource(String renderId, Surface surface, AdResource resource) {
        Log.d(TAG, "AddFusionAdResource renderId: " + renderId + ", path: " + resource.path + ", surface: " + surface + ", startPts: "
                + resource.duration + ", fps: " + resource.kind);
        //check surface
        if (null == surface ||
                !(surface instanceof Surface)) {
            Log.e(TAG, "AddFusionAdResource surface: " + surface);
        }
        if (mRenderer == null) {
            mRenderer = new OPRRendererModel();
        }
        // In surface mode this surface becomes the output given to initPlayer during prepare.
        mRenderer.mSurface = surface;
        mbSurfaceMode = true;
        AddFusionAdResource(renderId, resource);
    }

    @Override
    public void UpdateSurface(Surface surface) {
        // The new surface is applied later on the loop thread, once a renderer player exists and
        // the surface is valid.
        Log.e(TAG, "UpdateSurface currentIsSurfaceMode: " + mbSurfaceMode + ", surface: " + surface);
        if (mbSurfaceMode && null != surface) {
            if (!(surface instanceof Surface)) {
            }
        }
        if (mRenderer == null) {
            mRenderer = new OPRRendererModel();
        }
        mRenderer.mSurface = surface;
        mRenderer.mSurfaceUpdated = true;
    }

    @Override
    public void SetSurfaceSize(int surfaceWidth, int surfaceHeight) {
        // The size is kept for prepare and later setSurface calls, and is also forwarded at once
        // if a player already exists.
        if (mRenderer != null) {
            mRenderer.surfaceWidth = surfaceWidth;
            mRenderer.surfaceHeight = surfaceHeight;
            if (null != mRenderer.mOprPlayer) {
                mRenderer.mOprPlayer.setSurfaceSize(surfaceWidth, surfaceHeight);
            }
        }
    }

    @Override
    public void AddFusionAdResource(String renderId, AdResource resource) {
        mResource = resource;
        // A kind of 0 or less becomes 25, which ShouldRender uses as frames per second.
        mResource.kind = mResource.kind <= 0 ? 25 : mResource.kind;
        mStartPts = resource.duration;
        mExtras = resource.extra;
        // The defaults leave the timeout callback on, the timeout check off and screenshots off
        // unless config says otherwise.
        mbEnableDecodeTimeoutCallback = ApsConfigUtils.getInstance().getConfig("ad_presenter_new", "enable_decoder_time_out_callback", "1").equals("1");
        mbDisableDecoderTimeoutCheck = ApsConfigUtils.getInstance().getConfig("ad_presenter_new_decoder", "disable_timeout_check", "1").equals("1");
        mbEnableScreenShot = ApsConfigUtils.getInstance().getConfig("media_attach_module_screen_shot", "enable", "0").equals("1");

        try {
            // "3_1_2" gives engine 3, scene 1, layer 2, and "3_2" gives engine 3, layer 2. Other
            // part counts leave the ids unchanged, and a parse failure returns before the loop
            // starts.
            String[] strings = renderId.split("_");
            if (strings.length == 3) {
                mEngineId = Integer.parseInt(strings[0]);
                mSceneId = Integer.parseInt(strings[1]);
                mLayerId = Integer.parseInt(strings[2]);
            } else if (strings.length == 2) {
                mEngineId = Integer.parseInt(strings[0]);
                mLayerId = Integer.parseInt(strings[1]);
            }
        } catch (Throwable ex) {
            Log.e(TAG, "render id error: " + renderId);
            ex.printStackTrace();
            return;
        }

        if (mOprPlayer == null) {
            mOprPlayer = new OprPlayer();
        }
        // 广告pts从OPR引擎的帧回调获取
        mOprPlayer.registerFrameCallback(mEngineId, mSceneId, mLayerId, true);

        if (null == mFrameCallbackListener) {
            mFrameCallbackListener = new OPRFrameCallback.OPRFrameCallbackListener() {
                @Override
                public void onFrameInfo(long cpuTimeNs, long IMGTimeNs) {
                    // The callback time divided by 1000 becomes the clock every tick compares
                    // against.
                    mCurrentRealPts = cpuTimeNs / 1000;
                }
            };
        }
        mOprPlayer.registerFrameListener(mFrameCallbackListener);

        // The loop is started before the state is set. Its first test only checks for RELEASED, so
        // it keeps running.
        StartChoreographerTask();
        mState = STATE_INITILIZED;
        Log.d(TAG, "leave AddFusionAdResource");
    }

    @Override
    public void StopFusionAdResource(String renderId, AdResource resource) {
        Log.d(TAG, "StopFusionAdResource mDecodeTask: " + mDecodeTask);
        StopFusionAdResource();
    }

    /**
     * Called from caller threads, from NotifyRenderIdPts (reentrantly) and from the decoder
     * callback. It leaves every field reset so the object can be reused.
     */
    private synchronized void StopFusionAdResource() {
        Log.e(TAG, "StopFusionAdResource mEngineId: " + mEngineId + ", mSceneId: " + mSceneId + ", mLayerId: " + mLayerId);

        // The ids are positive only if the render id was parsed, so an unparsed id skips
        // unregistering.
        if(mOprPlayer != null && mEngineId > 0 && mLayerId > 0){
            mOprPlayer.registerFrameCallback(mEngineId, mSceneId, mLayerId, false);
            mOprPlayer.unRegisterFrameListener(mFrameCallbackListener);
        }

        //remove view
        if (!mbSurfaceMode) {
            if (mOprPlayer != null && mEngineId > 0 && mLayerId > 0) {
                mOprPlayer.StopFusionAd(mEngineId, mSceneId, mLayerId);
            }
        }else {
            if(mRenderer != null){
                if(mRenderer.mOprPlayer != null) {
                    mRenderer.mOprPlayer.releasePlayer();
                }
                mRenderer.mSurface = null;
                mRenderer.mDecodeSurface = null;
                mRenderer.mInitilized = false;
            }
        }

        // A running decoder task was given the codec and extractor, so it is stopped. Without a
        // task, these are released here, which covers a prepared but unstarted ad.
        if (null != mDecodeTask) {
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
        // Queued frames are dropped and replaced by a new empty queue of the same capacity.
        if (null != mVideoFrameQueue) {
            mVideoFrameQueue.clear();
            mVideoFrameQueue = new LinkedBlockingQueue<>(10);
        }
        mRenderer = null;
        mbSurfaceMode = false;
        // The loop exits on its next check; a later AddFusionAdResource sets INITILIZED and starts
        // a new loop.
        mState = STATE_RELEASED;
    }

    @Override
    public void PauseFusionAd(String renderId) {
        Log.d(TAG, "PauseFusionAd mDecodeTask: " + mDecodeTask);
        // Does nothing before the decoder task starts.
        if (null != mDecodeTask) {
            mDecodeTask.pause();
        }
    }

    @Override
    public void ResumeFusionAd(String renderId) {
        Log.d(TAG, "ResumeFusionAd mDecodeTask: " + mDecodeTask);
        if (null != mDecodeTask) {
            mDecodeTask.resume();
        }
    }

    /**
     * Only drops references and does not stop decoding; with the listener gone, each later tick
     * returns early.
     */
    @Override
    public void ReleaseFusionAd(String renderId) {
        Log.d(TAG, "ReleaseFusionAd");
        mOprPlayer = null;
        mFusionAdListener = null;
    }

    @Override
    public void SetFusionAdListener(FusionAdListener listener) {
        Log.d(TAG, "SetFusionAdListener");
        mFusionAdListener = listener;
    }

    @Override
    public void SetPlaySpeed(float speed) {
        // Takes effect on the next ShouldRender call.
        mPlaySpeed = speed;
    }

    @Override
    public void SetDebugFlag(boolean flag) {
        Log.e(TAG, "Only need to call SetDebugFlag in demo");
        mDebugFlag = flag;
        // Only true is forwarded to a running task; a task created later gets the stored flag in
        // StartAdDecoderTask.
        if (null != mDecodeTask && flag) {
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

        if (!(path instanceof String) ||
                path.isEmpty() ||
                width <= 0 ||
                height <= 0) {
            Log.d(TAG, "ScreenShot invalid params");
            return false;
        }

        // Screenshots come from the renderer player, so they only work in surface mode while
        // playing.
        if (!(mbSurfaceMode && mRenderer != null && mState == STATE_STARTED)) {
            Log.d(TAG, "ScreenShot invalid state " + "isSurfaceMode: " + mbSurfaceMode + " state:" + mState);
            return false;
        }

        Log.d(TAG, "ScreenShot start");
        mRenderer.mOprPlayer.snapshot(path, width, height);
        Log.d(TAG, "ScreenShot done");
        return true;
    }

    /**
     * 视频Seek接口
     * @param timeUs    seek时间
     */
    public void SeekTo(long timeUs) {
        // Does nothing until the decoder task exists; the time is passed through unchanged.
        if (null != mDecodeTask) {
            mDecodeTask.SeekTo(timeUs);
        }
    }

    /**
     * 打印OPR扩展信息
     * @param extras    OPR扩展信息
     */
    public void SetOPRExtraParams(Map<String, String> extras) {
        // Only logs the two entries; nothing is stored.
        if (null != extras && extras.size() > 0) {
            String adPoints = extras.containsKey("adPointListStr") ? extras.get("adPointListStr") : "";
            String offset = extras.containsKey("ptsOffset") ? extras.get("ptsOffset") : "";
            Log.d(TAG, "adPointListStr: " + adPoints + ", ptsOffset: " + offset);
        }
    }

    private void CreateVideoEngine() {
        if (mOprPlayer == null) {
            mOprPlayer = new OprPlayer();
        }
        // Assumes mRenderer is set, since its surface is read without a check.
        mOprPlayer.initPlayer(null, mRenderer.mSurface, 1, 1, 1, 0);
    }

    //开启Choreographer监听任务
    private void StartChoreographerTask() {
        Log.d(TAG, "enter StartChoreographerTask");
        // The group is initialised before each submit, and the task runs on it until release.
        TaskManager.initTaskGroup("OPR", 2);
        TaskManager.runTask("OPR", "OPRPresenterTask", TaskType.CPU, Priority.IMMEDIATE, new Runnable() {
            @Override
            public void run() {
                // Wakes every 2 ms and ticks once at least 1000 / 120 = 8 ms (integer division)
                // have passed. For example, mLastTime 1000 and a current time of 1008 gives a
                // tick.
                while (mState != STATE_RELEASED) {
                    long currentTime = SystemClock.elapsedRealtime();
                    if ((currentTime - mLastTime) >= 1000 / 120) {
                        //检查任务
                        NotifyRenderIdPts();
                        mLastTime = currentTime;
                    }
                    try{
                        // An interrupt is only printed and the loop keeps running.
                        Thread.sleep(2);
                    }catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
        Log.d(TAG, "leave StartChoreographerTask");
    }

    //任务循环
    private void RunNotifyPtsTask() {
        // Runs a single tick on the same task group, unlike the repeating loop.
        TaskManager.initTaskGroup("OPR", 2);
        TaskManager.runTask("OPR", "OPRPresenterTask", TaskType.CPU, Priority.IMMEDIATE, new Runnable() {
            @Override
            public void run() {
                NotifyRenderIdPts();
            }
        });
    }

    /**
     * One tick: checks for errors and completion, advances the state, applies surface changes and
     * releases one due frame.
     */
    private synchronized void NotifyRenderIdPts() {
        if (null == mFusionAdListener) {
            Log.e(TAG, "NotifyRenderIdPts mFusionAdListener is null, error");
            return;
        }

        mCurPts = mCurrentRealPts;
        // A negative clock is reported as an unknown error and stops the ad.
        if (mCurPts < 0) {
            mFusionAdListener.onError(mResource.path, OPRFusionAdResult.OPR_AD_VIDEO_UNKNOWN_ERROR.getValue(), "mCurrentRealPts error: " + mCurrentRealPts);
            Log.e(TAG, "mCurrentRealPts error: " + mCurPts);
            //停止广告播放
            if (mState != STATE_RELEASED) {
                StopFusionAdResource();
            }
            return;
        }

        //处理已经渲染并结束播放的场景：
        // pts小于开始pts，或pts超过开始pts加时长
        if (mStartRender &&
                (mState == STATE_STARTED) &&
                ( (mCurPts > 0 && mCurPts < mStartPts) ||
                        (mDurationMs > 0 && mCurPts > (mStartPts + mDurationMs)) )) {
            Log.e(TAG, "AlphaVideoPlayer decoding completed, just stop");
            mDecodeTask.stop();
            mState = STATE_RELEASED;
            mFusionAdListener.onResult(mResource.path, OPRFusionAdResult.OPR_AD_VIDEO_COMPLETED, "fusion ad completed");
            // StopFusionAdResource also unregisters callbacks and releases the player;
            // mStartRender is reset afterwards.
            StopFusionAdResource();
            mStartRender = false;
            return;
        }

        //pts超过时长500ms以上时释放解码器
        if (mDurationMs > 0 && mCurPts > (mStartPts + mDurationMs + 500)) {
            Log.e(TAG, "AlphaVideoPlayer decoding completed, just stop");
            if (null != mDecodeTask) {
                mDecodeTask.stop();
            }
            mState = STATE_RELEASED;
            StopFusionAdResource();
            mStartRender = false;
            return;
        }

        // Prepares when the clock is within 1500 either side of the start. With start 10000, pts
        // 8500 to 11500 qualifies.
        if (mState == STATE_INITILIZED &&
                (mStartPts >= mCurPts - 1500 && (mStartPts - mCurPts) <= 1500)) {
            try {
                Log.d(TAG, "NotifyRenderIdPts PrepareDecode");
                if (mOprPlayer == null) {
                    mOprPlayer = new OprPlayer();
                }
                // The extractor must run first because PrepareDecode reads mMediaFormat and the
                // size it sets.
                if (!mbSurfaceMode) {
                    mDecodeSurface = (OprFusionAdWrap) mOprPlayer.GetFusionadWrap(mEngineId, mSceneId, mLayerId);
                    if (null == mDecodeSurface) {
                        mState = STATE_IDLE;
                        mFusionAdListener.onResult(mResource.path, OPRFusionAdResult.OPR_AD_VIDEO_DEMUX_ERROR, "PrepareDecode failed");
                        Log.e(TAG, "err: get not get opr fusion ad surface");
                        return;
                    }
                    PrepareExtractor();
                    PrepareDecode(mDecodeSurface);
                    // The wrap gets the half-width size computed by PrepareExtractor.
                    mDecodeSurface.SetWidth(mAdWidth);
                    mDecodeSurface.SetHeight(mAdHeight);
                } else {
                    if (mRenderer == null) {
                        mState = STATE_IDLE;
                        mFusionAdListener.onResult(mResource.path, OPRFusionAdResult.OPR_AD_VIDEO_DEMUX_ERROR, "PrepareDecode failed");
                        Log.e(TAG, "err: surface mode mRenderer empty!");
                        return;
                    }
                    if (mRenderer.mOprPlayer == null) {
                        mRenderer.mOprPlayer = new OprPlayer();
                    }
                    PrepareExtractor();
                    // A nonzero return is treated as failure, leaving the state IDLE so no further
                    // prepare happens.
                    if (0 != mRenderer.mOprPlayer.initPlayer(null, mRenderer.mSurface, mAdWidth, mAdHeight, 1, 0)) {
                        mState = STATE_IDLE;
                        mFusionAdListener.onResult(mResource.path, OPRFusionAdResult.OPR_AD_VIDEO_DEMUX_ERROR, "PrepareDecode failed");
                        Log.e(TAG, "err: surface mode create player failed!");
                        return;
                    }
                    // The filter flag is passed as is; a nonzero result aborts prepare.
                    if (0 != mRenderer.mOprPlayer.addFilter(0x1000000)) {
                        mState = STATE_IDLE;
                        mFusionAdListener.onResult(mResource.path, OPRFusionAdResult.OPR_AD_VIDEO_DEMUX_ERROR, "PrepareDecode failed");
                        Log.e(TAG, "err: surface mode add alpha filter failed!");
                        return;
                    }
                    // The stored surface size is applied only when both sides are known.
                    if (mRenderer.surfaceWidth > 0 && mRenderer.surfaceHeight > 0) {
                        mRenderer.mOprPlayer.setSurfaceSize(mRenderer.surfaceWidth, mRenderer.surfaceHeight);
                    }
                    mRenderer.mDecodeSurface = (OprSurfaceWrap) mRenderer.mOprPlayer.getSurface();
                    if (null == mRenderer.mDecodeSurface) {
                        mState = STATE_IDLE;
                        mFusionAdListener.onResult(mResource.path, OPRFusionAdResult.OPR_AD_VIDEO_DEMUX_ERROR, "PrepareDecode failed");
                        Log.e(TAG, "err: surface mode no decode surface");
                        return;
                    }
                    PrepareDecode(mRenderer.mDecodeSurface);
                    mRenderer.mDecodeSurface.SetWidth(mAdWidth);
                    mRenderer.mDecodeSurface.SetHeight(mAdHeight);
                }
                mState = STATE_PREPARED;
            } catch (Throwable e) {
                releaseCodecAndExtractor();
                mState = STATE_INITILIZED;
                mFusionAdListener.onResult(mResource.path, OPRFusionAdResult.OPR_AD_VIDEO_DEMUX_ERROR, "PrepareDecode failed");
                Log.e(TAG, "err: " + e.toString());
                return;
            }
        }

        // The decoder starts at most 600 before the start pts or at any point after it. With start
        // 10000, both pts 9400 and 20000 qualify.
        if (mState == STATE_PREPARED && (mStartPts - mCurPts) <= 600) {
            Log.d(TAG, "NotifyRenderIdPts StartThread");

            try {
                if (!mbSurfaceMode && null != mExtras) {
                    // The value is four "_"-separated floats; a malformed value is only printed,
                    // and decoding still starts.
                    String infoStr = mExtras.get("fusionad_coord");
                    if (!TextUtils.isEmpty(infoStr)) {
                        String[] arr = infoStr.split("_");
                        mOprPlayer.SetFusionAdCoord(mEngineId, mSceneId, mLayerId,
                                Float.valueOf(arr[0]), Float.valueOf(arr[1]), Float.valueOf(arr[2]), Float.valueOf(arr[3]));
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            try {
                // StartAdDecoderTask itself sets STARTED, reports SUCCESS and records mStartTime.
                StartAdDecoderTask();
                mState = STATE_STARTED;
            } catch (Throwable e) {
                mFusionAdListener.onResult(mResource.path, OPRFusionAdResult.OPR_AD_VIDEO_DECODE_ERR, "Start decoder thread failed");
                // Back to INITILIZED, so a later tick within the window prepares a new codec.
                mState = STATE_INITILIZED;
                Log.e(TAG, "err: " + Log.getStackTraceString(e));
            }
        }

        // Runs on every tick, whatever the state.
        checkSurfaceUpdate();

        FrameInfo frameInfo = ShouldRender();
        if (frameInfo != null) {
            if (!frameInfo.eos) {
                if (!mStartRender) {
                    mStartRender = true;
                }
                // Rendering the buffer sends the frame to the surface given to the codec.
                mDecodeTask.releaseBuffer(frameInfo.bufferIndex, true, frameInfo.presentationTimeMs);
            }else {
                //停止广告播放
                mDecodeTask.stop();
                mState = STATE_RELEASED;
                mFusionAdListener.onResult(mResource.path, OPRFusionAdResult.OPR_AD_VIDEO_COMPLETED, "fusion ad completed");
                mStartRender = false;
            }
        }
    }

    private void checkSurfaceUpdate() {
        // The flag stays set while the surface is null or invalid, so the update is retried each
        // tick.
        if (mbEnableSurfaceUpdate && mRenderer != null && mRenderer.mSurfaceUpdated && mRenderer.mOprPlayer != null) {
            if (mRenderer.mSurface != null && mRenderer.mSurface.isValid()) {
                mRenderer.mSurfaceUpdated = false;
                mRenderer.mOprPlayer.setSurface(mRenderer.mSurface, mRenderer.surfaceWidth, mRenderer.surfaceHeight);
            }
        }
    }

    /**
     * 判断当前帧是否能渲染
     */
    private FrameInfo ShouldRender() {
        // Frames are handed out only while the clock is inside [start, start + duration], or from
        // start onward when the duration is unknown.
        if (mCurPts >= mStartPts &&
                (mDurationMs <= 0 || mCurPts <= (mStartPts + mDurationMs))) {
            // render start
            // 每帧间隔(ms)，有小数时向上取整
            float f = 1f * 1000 / (mPlaySpeed * mResource.kind);
            String s = String.valueOf(f);
            long oneTick = (long) f;
            if (!s.endsWith(".0")) {
                oneTick += 1;
            }
            long diff = 0;
            long pts = -1;

            // Only the head frame is examined, so at most one frame is released per tick; a late
            // frame has a negative diff and is taken at once.
            FrameInfo frameInfo = mVideoFrameQueue.peek();
            int index = -1;
            if (frameInfo != null) {
                pts = frameInfo.presentationTimeMs;
                // diff is how far the frame's absolute time lies ahead of the clock. With start
                // 10000, frame pts 400 and clock 10360, diff is 40.
                diff = (mStartPts + frameInfo.presentationTimeMs - mCurPts);
                index = frameInfo.bufferIndex;
                // For intervals of 30 or more, a frame exactly one interval ahead is already due
                // (diff 40, oneTick 40). Shorter intervals need diff strictly below oneTick.
                if (oneTick >= 30) {
                    if (diff > oneTick) {
                        frameInfo = null;
                    } else {
                        mVideoFrameQueue.poll();
                    }
                } else {
                    if (diff >= oneTick) {
                        frameInfo = null;
                    } else {
                        mVideoFrameQueue.poll();
                    }
                }
            }
            if (index >= 0 && frameInfo != null && !frameInfo.eos) {
                Log.d(TAG, "ShouldRender index: " + index + ", pts: " + pts + ", mStartPts: " + mStartPts +
                        ", mCurPts: " + mCurPts + ", diff: " + diff + ", oneTick: " + oneTick +
                        ", mVideoFrameQueue.size: " + ((mVideoFrameQueue != null) ? mVideoFrameQueue.size() : 0)
                        + ", releaseOutputBuffer to render");
            }
            // An EOS frame is returned too, once due, so the caller can end playback.
            return frameInfo;
        }
        return null;
    }

    private void PrepareExtractor() throws IOException {
        Log.d(TAG, "PrepareExtractor, mPath: " + mResource.path);
        // A missing video track throws, and NotifyRenderIdPts turns this into DEMUX_ERROR.
        mExtractor = MediaExtractorUtils.openExtractor(mResource.path);
        int track = MediaExtractorUtils.selectVideoTrack(mExtractor);
        if (track == -1) {
            throw new UnsupportedOperationException();
        }
        mMediaFormat = mExtractor.getTrackFormat(track);
        // The ad uses half the encoded width and the full height: 1440x1280 gives 720x1280.
        mAdWidth = mMediaFormat.getInteger(MediaFormat.KEY_WIDTH) / 2;
        mAdHeight = mMediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
    }

    private void PrepareDecode(Surface surface) throws IOException {
        Log.d(TAG, "PrepareDecode surface: " + surface + ", mPath: " + mResource.path);
        mMediaCodec = MediaCodec.createDecoderByType(MediaExtractorUtils.getMimeType(mMediaFormat));
        // The track duration in microseconds becomes milliseconds: 15,000,000 gives 15000.
        mDurationMs = mMediaFormat.getLong(MediaFormat.KEY_DURATION) / 1000;
        // Decoded output goes straight to the given surface rather than to byte buffers.
        mMediaCodec.configure(mMediaFormat, surface, null, 0);
        Log.d(TAG, "prepare() - MediaCodec: " + mMediaCodec.getName());
        mMediaCodec.start();

        mState = STATE_PREPARED;
    }

    /**
     * Each field is nulled after release, so repeated calls do nothing.
     */
    private void releaseCodecAndExtractor() {
        if (null != mMediaCodec) {
            mMediaCodec.release();
            mMediaCodec = null;
        }
        if (null != mExtractor) {
            mExtractor.release();
            mExtractor = null;
        }
    }

    private void StartAdDecoderTask() {
        Log.d(TAG, "StartAdDecoderTask mState: " + mState);
        // The decoder task takes over the extractor and codec prepared earlier.
        mDecodeTask = new AdVideoDecoder(mExtractor, mMediaCodec);
        if (mDebugFlag) {
            mDecodeTask.SetDebugFlag(mDebugFlag);
        }
        mDecodeTask.setInnerListener(new OPRAdInnerListener() {
            @Override
            public boolean CacheFrame(FrameInfo data) {
                // Only when the check is enabled: with duration 15000 and a start at 100000, a
                // frame arriving after 115800 stops the ad.
                if (!mbDisableDecoderTimeoutCheck &&
                        mDurationMs > 0 &&
                        mStartTime > 0 &&
                        (SystemClock.elapsedRealtime() - mStartTime - mDurationMs) > 800) {
                    //超过时长不缓存帧
                    Log.e(TAG, "CacheFrame timeout, just break, mDurationMs: " + mDurationMs);
                    // Runs on the decoder's thread and takes this object's lock to stop
                    // everything.
                    StopFusionAdResource();
                    if (mbEnableDecodeTimeoutCallback) {
                        try {
                            mFusionAdListener.onResult(mResource.path, OPRFusionAdResult.OPR_AD_VIDEO_DECODE_ERR, "CacheFrame failed, out of time!");
                            mState = STATE_RELEASED;
                        } catch (Throwable e) {
                            mState = STATE_RELEASED;
                            Log.e(TAG, "err: " + Log.getStackTraceString(e));
                        }
                    }
                    // The timed-out frame is not queued.
                    return true;
                }
                // Read once into a local because stop replaces the field and may do so
                // concurrently.
                LinkedBlockingQueue<FrameInfo> queue = mVideoFrameQueue;
                if (null == queue) {
                    return true;
                }
                // offer does not block; false comes back to the decoder when 10 frames are already
                // queued.
                boolean ret = queue.offer(data);
                Log.d(TAG, "CacheFrame index: " + data.bufferIndex + ", pts: " + data.presentationTimeMs + ", eos: " + data.eos +
                        ", mVideoFrameQueue.size: " + queue.size()
                        + ", ret: " + ret);
                return ret;
            }
        });
        mDecodeTask.start();
        mState = STATE_STARTED;
        // SUCCESS is reported before mStartTime is set, and the timeout check ignores a zero
        // mStartTime.
        mFusionAdListener.onResult(mResource.path, OPRFusionAdResult.OPR_AD_VIDEO_SUCCESS, "start decode succeed");
        mStartTime = SystemClock.elapsedRealtime();
    }
}
