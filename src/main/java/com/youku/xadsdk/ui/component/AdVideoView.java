/*
 * Presents one of two ad video players as a single view, picking the player on every call through
 * enableAxpPlayer(), which is the constructor flag or PauseAdDao's setting. In non-AXP mode the
 * view owns a TextureView, wraps its SurfaceTexture in a Surface and hands that to an
 * AdMediaPlayer. In AXP mode initPlayer() adds the AdAXPMediaPlayer's own container view instead.
 * The expected call order is construct, initPlayer(), setOnPlayEventListener(), setVideoSource(),
 * then start(). Player events come back to this view, which passes them on to the outside listener
 * and, on start, shows the AXP video view.
 */
package com.youku.xadsdk.ui.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.oneadsdk.base.config.AdConfigManager;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.playerad.pause.PauseAdDao;
import com.youku.xadsdk.ui.AdAXPMediaPlayer;
import com.youku.xadsdk.ui.AdMediaPlayer;
import com.youku.ykadbiz.banner_video_card.PlayerUtils;

import java.util.Map;

public class AdVideoView extends FrameLayout implements AdMediaPlayer.OnPlayEventListener {
    private static final String TAG = "AdVideoView";
    private AdMediaPlayer mMediaPlayer;
    private AdAXPMediaPlayer mAXPMediaPlayer;
    private Context mContext;
    private TextureView mVideoView;
    /**
     * Wraps the TextureView's SurfaceTexture. It is created in onSurfaceTextureAvailable or lazily
     * in start(), and released when the texture is destroyed or in release().
     */
    private Surface mSurface;
    private String mVideoSource;
    private boolean mUseHardwareDecode = false;
    private AdMediaPlayer.OnPlayEventListener onPlayEventListener;
    private int videoGravity;

    /**
     * Set by start() when no Surface exists yet. onSurfaceTextureAvailable consumes it once, and
     * stop() and release() clear it so a late surface cannot restart stopped playback.
     */
    private boolean mAutoStartWhenSurfaceReady = false;
    private final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (DebugConfig.DEBUG) {
                LogUtils.d(TAG, "onSurfaceTextureAvailable: surface = " + surface + ", width = " + width
                               + ", height = " + height);
            }
            // A new Surface is made for each texture that becomes available; it is given to any
            // existing player so playback renders again after the texture is recreated.
            mSurface = new Surface(surface);
            if (null != mMediaPlayer) {
                mMediaPlayer.setSurface(mSurface);
            }
            if (mAutoStartWhenSurfaceReady) {
                if (null != mMediaPlayer) {
                    mMediaPlayer.start();
                }
                // One-shot: a later texture recreation must not start the player again.
                mAutoStartWhenSurfaceReady = false;
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (DebugConfig.DEBUG) {
                LogUtils.d(TAG, "onSurfaceTextureDestroyed: surface = " + surface);
            }
            // Returning true lets TextureView release the SurfaceTexture; the Surface wrapping it
            // is released here and a new one is made when a texture becomes available again.
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    /**
     * Set only by the constructors that take enableApxPlayer; the others leave it false, so the
     * mode then depends on PauseAdDao alone.
     */
    private boolean sEnableApxPlayer;

    public void setVideoGravity(int gravity) {
        this.videoGravity = gravity;
        if (mAXPMediaPlayer != null) {
            // Before initPlayer() the gravity is only stored; initPlayer() applies it when it
            // creates the AXP player.
            mAXPMediaPlayer.setGravity(gravity);
        }

    }

    /**
     * 是否使用 axp 播放器
     */
    public boolean enableAxpPlayer() {
        // AXP mode is chosen if either the instance flag or the PauseAdDao setting is true.
        return sEnableApxPlayer || PauseAdDao.enableAxpPlayer();
    }

    @TargetApi(21)
    public AdVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes,
                       boolean enableApxPlayer) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.sEnableApxPlayer = enableApxPlayer;
        init(context);
    }

    public AdVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                       boolean enableApxPlayer) {
        super(context, attrs, defStyleAttr);
        this.sEnableApxPlayer = enableApxPlayer;
        init(context);
    }

    public AdVideoView(Context context) {
        // Chains through the three-argument constructor down to the four-argument one with the
        // flag false.
        this(context, null, 0);
    }

    public AdVideoView(@NonNull Context context, boolean enableApxPlayer) {
        this(context, null, 0, enableApxPlayer);
    }

    public AdVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, false);
    }

    @TargetApi(21)
    public AdVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The flag is not set here, so it stays false.
        init(context);
    }

    private void init(@NonNull Context context) {
        mContext = context;
        // The TextureView is built only if AXP mode is off at construction time; AXP mode relies
        // on the container that initPlayer() adds.
        if (!enableAxpPlayer()) {
            mVideoView = new TextureView(context);
            addView(mVideoView);
            mVideoView.setSurfaceTextureListener(mSurfaceTextureListener);
        }
    }

    public void initPlayer() {
        initPlayer("32");
    }

    public void initPlayer(String downloader) {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "initPlayer:");
        }
        if (enableAxpPlayer()) {
            if (mAXPMediaPlayer == null) {
                mAXPMediaPlayer = new AdAXPMediaPlayer();
                mAXPMediaPlayer.setGravity(videoGravity);
            }
            mAXPMediaPlayer.initContext(mContext);
            // The isInited() check keeps repeated calls from adding the container twice. The video
            // view is hidden until onStart() shows it.
            if (!mAXPMediaPlayer.isInited()) {
                mAXPMediaPlayer.initPlayer(downloader);
                ViewGroup container = mAXPMediaPlayer.getPlayerContext().getPlayerContainerView();
                showVideoView(false);
                addView(container);
            }
        } else {
            // The downloader argument is unused in this branch. The Surface is attached later, by
            // start() or onSurfaceTextureAvailable.
            if (mMediaPlayer == null) {
                mMediaPlayer = new AdMediaPlayer(mContext);
            }
        }
    }

    public void showVideoView(boolean show) {
        // When this config flag is true the method does nothing, so initPlayer() no longer hides
        // the video view and onStart() no longer shows it.
        if (AdConfigManager.getInstance()
                .getConfig("one_ad_config", "fix_pause_ad_video", false)) {
            return;
        }
        View videoView = null;
        if (mAXPMediaPlayer != null && mAXPMediaPlayer.getPlayerContext() != null) {
            videoView = mAXPMediaPlayer.getPlayerContext().getVideoView();
        }
        // Does nothing before initPlayer(), or when the player context has no video view.
        if (videoView == null) {
            return;
        }
        videoView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setVideoSource(String source) {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "setVideoSource: source = " + source
                           + ", player = " + mMediaPlayer);
        }
        // Only stored here; start() passes it to the player.
        mVideoSource = source;
    }

    public void setUseHardwareDecode(boolean useHardwareDecode) {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "setVideoSource: useHardwareDecode = " + useHardwareDecode
                           + ", player = " + mMediaPlayer);
        }
        mUseHardwareDecode = useHardwareDecode;
        // Forwarded only to an existing AdMediaPlayer in non-AXP mode, so call this after
        // initPlayer().
        if (!enableAxpPlayer() && mMediaPlayer != null) {
            mMediaPlayer.setUseHardwareDecode(useHardwareDecode);
        }
    }

    public void setOnPlayEventListener(AdMediaPlayer.OnPlayEventListener listener) {
        // The player gets this view as its listener, which forwards to the stored one.
        // Registration happens only if the player exists, so call after initPlayer(). Later calls
        // can swap the outer listener without registering again.
        onPlayEventListener = listener;
        if (enableAxpPlayer()) {
            if (mAXPMediaPlayer != null) {
                mAXPMediaPlayer.setOnPlayEventListener(this);
            }
        } else {
            if (mMediaPlayer != null) {
                mMediaPlayer.setOnPlayEventListener(this);
            }
        }
    }

    @UiThread
    public void start() {
        if (DebugConfig.DEBUG) {
            LogUtils.i(TAG, "start: mSurface = " + mSurface + ", mVideoSource = " + mVideoSource);
        }
        // An empty or null source does nothing, and so does a missing player for the current
        // mode, so initPlayer() must come first.
        if (!TextUtils.isEmpty(mVideoSource)
                && (enableAxpPlayer() ? mAXPMediaPlayer != null : mMediaPlayer != null)) {
            if (enableAxpPlayer()) {
                mAXPMediaPlayer.setDataSource(mVideoSource);
            } else {
                mMediaPlayer.setDataSource(mVideoSource);
            }
            if (enableAxpPlayer()) {
                mAXPMediaPlayer.start();
            } else {
                // Covers a texture that is already available but has no Surface, e.g. after
                // release() cleared mSurface while the TextureView stayed attached, followed by
                // initPlayer() and start().
                if (mSurface == null && mVideoView != null && mVideoView.isAvailable()) {
                    mSurface = new Surface(mVideoView.getSurfaceTexture());
                }
                if (mSurface != null) {
                    mMediaPlayer.setSurface(mSurface);
                    mMediaPlayer.start();
                } else {
                    // No texture yet: onSurfaceTextureAvailable will attach the Surface and call
                    // start() for us.
                    mAutoStartWhenSurfaceReady = true;
                }
            }
        }
    }

    @UiThread
    public void pause() {
        if (enableAxpPlayer()) {
            // Does nothing in AXP mode until initPlayer() has run.
            if (mAXPMediaPlayer != null) {
                mAXPMediaPlayer.pause();
            }
        } else {
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
            }
        }
    }

    @UiThread
    public void resume() {
        if (enableAxpPlayer()) {
            if (mAXPMediaPlayer != null) {
                mAXPMediaPlayer.resume();
            }
        } else {
            if (mMediaPlayer != null) {
                mMediaPlayer.resume();
            }
        }
    }

    @UiThread
    public void stop() {
        // Cancels any pending auto-start so a surface arriving afterwards does not resume
        // playback.
        mAutoStartWhenSurfaceReady = false;
        if (enableAxpPlayer()) {
            if (mAXPMediaPlayer != null) {
                mAXPMediaPlayer.stop();
            }
        } else {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
            }
        }
    }

    @UiThread
    public void release() {
        mAutoStartWhenSurfaceReady = false;
        if (enableAxpPlayer()) {
            if (mAXPMediaPlayer != null) {
                mAXPMediaPlayer.release();
                // Cleared so the next initPlayer() builds a new player.
                mAXPMediaPlayer = null;
            }
        } else {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
        // Released in both modes; the next start() or texture callback makes a new one.
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    @UiThread
    public void replay() {
        if (enableAxpPlayer()) {
            if (mAXPMediaPlayer != null) {
                mAXPMediaPlayer.replay();
            }
        } else {
            if (mMediaPlayer != null) {
                mMediaPlayer.replay();
            }
        }

    }

    public void setMuted(boolean muted) {
        if (enableAxpPlayer()) {
            if (mAXPMediaPlayer != null) {
                mAXPMediaPlayer.setMuted(muted);
            }
        } else {
            if (mMediaPlayer != null) {
                mMediaPlayer.setMuted(muted);
            }
        }
    }

    public boolean isPlaying() {
        if (enableAxpPlayer()) {
            if (mAXPMediaPlayer != null) {
                return mAXPMediaPlayer.isPlaying();
            }
        } else {
            if (mMediaPlayer != null) {
                return mMediaPlayer.isPlaying();
            }
        }
        return false;
    }

    public void setAdType(int adType) {
        if (enableAxpPlayer()) {
            if (mAXPMediaPlayer != null) {
                mAXPMediaPlayer.setAdType(adType);
            }
        } else {
            if (mMediaPlayer != null) {
                mMediaPlayer.setAdType(adType);
            }
        }
    }

    public void setReqId(String reqId) {
        // Only the AXP player takes a request id; in non-AXP mode this is a no-op.
        if (enableAxpPlayer()) {
            if (mAXPMediaPlayer != null) {
                mAXPMediaPlayer.setReqId(reqId);
            }
        }
    }

    public void addStatExtras(Map<String, String> extras) {
        if (enableAxpPlayer()) {
            if (mAXPMediaPlayer != null) {
                // The same extras go to the AXP player as report params and to AdMediaPlayer as
                // track params.
                mAXPMediaPlayer.addReportParams(extras);
            }
        } else {
            if (mMediaPlayer != null) {
                mMediaPlayer.addTrackParams(extras);
            }
        }
    }

    public AdMediaPlayer getPlayer() {
        // Null in AXP mode, before initPlayer() and after release().
        return mMediaPlayer;
    }

    public AdAXPMediaPlayer getAXPPlayer() {
        return mAXPMediaPlayer;
    }

    public long getDuration() {
        if (enableAxpPlayer()) {
            if (mAXPMediaPlayer != null) {
                return mAXPMediaPlayer.getDuration();
            }
        } else {
            if (mMediaPlayer != null) {
                return mMediaPlayer.getDuration();
            }
        }
        // 0 when the current mode has no player.
        return 0;
    }

    public int getVideoWidth() {
        // Read from the AXP player whatever the mode, so in non-AXP mode or before initPlayer()
        // the width and height are 0.
        return mAXPMediaPlayer != null ? mAXPMediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mAXPMediaPlayer != null ? mAXPMediaPlayer.getVideoHeight() : 0;
    }

    public long getCurrentPosition() {
        if (enableAxpPlayer()) {
            if (mAXPMediaPlayer != null) {
                return mAXPMediaPlayer.getCurrentPosition();
            }
        } else {
            if (mMediaPlayer != null) {
                return mMediaPlayer.getCurrentPosition();
            }
        }
        // 0 when the current mode has no player.
        return 0;
    }

    /**
     * axp 淡入淡出音量
     */
    public void fadeVolumeChange(float startVolume, float endVolume, long duration) {
        // Runs whenever an AXP player with a context exists, without checking enableAxpPlayer().
        if (mAXPMediaPlayer != null && mAXPMediaPlayer.getPlayerContext() != null) {
            PlayerUtils.fadeVolumeChange(mAXPMediaPlayer.getPlayerContext(), startVolume, endVolume, duration);
        }
    }

    @Override
    public void onPrepared() {
        // With no outer listener set, player events are dropped.
        if (onPlayEventListener != null) {
            onPlayEventListener.onPrepared();
        }
    }

    @Override
    public void onStart() {
        // Reveals the AXP video view that initPlayer() hid, before the outer listener hears of the
        // start.
        showVideoView(true);
        if (onPlayEventListener != null) {
            onPlayEventListener.onStart();
        }
    }

    @Override
    public void onComplete() {
        if (onPlayEventListener != null) {
            onPlayEventListener.onComplete();
        }
    }

    @Override
    public void onError(int errorType, int errorCode) {
        if (onPlayEventListener != null) {
            onPlayEventListener.onError(errorType, errorCode);
        }
    }

    @Override
    public void onPositionChange(int position) {
        if (onPlayEventListener != null) {
            onPlayEventListener.onPositionChange(position);
        }
    }
}
