/*
 * Wraps MediaPlayerProxy to play one ad video onto a Surface. Callers configure it through chained
 * setters (listener, surface, data source, mute, ad type, track params, hardware decoding) and
 * then call start. start rejects a missing surface or source, replaces any previous proxy,
 * registers callbacks and prepares asynchronously, and playback begins once preparation finishes.
 * Each stage is reported to the listener and sent as an "xad_video_play" trace carrying the ad
 * type and the accumulated track params. pause, resume, replay, stop and release act on the
 * current proxy and log rather than throw on failure.
 */
package com.youku.xadsdk.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.nativeplayer.NativePlayerConfig;
import com.youku.uplayer.MediaPlayerProxy;
import com.youku.uplayer.OnPreparedListener;
import com.youku.uplayer.OnRealVideoStartListener;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.ut.UtTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告播放器
 * 支持设置播放视频地址
 */
public class AdMediaPlayer {

    private static final String TAG = "AdMediaPlayer";

    /**
     * May be null; every callback checks it before use.
     */
    private OnPlayEventListener mPlayEventListener;
    private String mDataSource;
    /** 播放是否静音, 默认不静音 */
    private boolean mMuted;
    private int mAdType;
    /**
     * Base arguments for every trace. Per-event keys are added to copies so they do not persist,
     * except "is_replay", which replay writes here directly.
     */
    private final Map<String, String> mTrackParams = new HashMap<>(16);
    private Surface mSurface;
    /**
     * Null until start succeeds in creating it; release sets it back to null.
     */
    private MediaPlayerProxy mPlayerProxy;
    /** 是否强制使用硬解播放 */
    private boolean mUseHardwareDecode = false;
    /**
     * Elapsed-realtime timestamp from start or replay; the prepared and start traces report
     * milliseconds since this point.
     */
    private long mStartTime;

    /**
     * 广告视频播放事件
     */
    public interface OnPlayEventListener {
        /**
         * 广告视频开始播放
         */
        void onStart();

        /**
         * 播放进度
         */
        void onPositionChange(int ms);

        /**
         * 广告视频播放完成
         */
        void onComplete();

        /**
         * 播放出错
         */
        void onError(int what, int extra);

        /**
         * 准备完成
         */
        void onPrepared();
    }

    private static void sendUtEvent(int adType, String state, Map<String, String> commitArguments){
        UtTracker.getInstance().sendTrace("xad_video_play", String.valueOf(adType), state, commitArguments);
    }

    public AdMediaPlayer(@NonNull Context context) {
        // Receives the application context rather than the caller's context.
        NativePlayerConfig.init("AdMediaPlayer", "AliXAdSDK;Android;1.0", context.getApplicationContext());
    }

    public AdMediaPlayer setOnPlayEventListener(OnPlayEventListener onPlayEventListener) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "setOnPlayEventListener: onPlayEventListener = "
                    + onPlayEventListener);
        }
        mPlayEventListener = onPlayEventListener;
        return this;
    }

    /**
     * The surface is always stored for the next start or replay, and it is also pushed to the
     * current proxy when one exists.
     */
    public AdMediaPlayer setSurface(Surface surface) {
        mSurface = surface;
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "setSurface: surface = " + mSurface + ", player = "
                    + mPlayerProxy);
        }
        if (mPlayerProxy != null) {
            try {
                mPlayerProxy.setTextureViewSurface(mSurface);
            } catch (Throwable throwable) {
                LogUtils.e(TAG, "setMuted: exception.", throwable);
            }
        }
        return this;
    }

    /**
     * Read only in start, so a change affects the next start; replay keeps the proxy's existing
     * setting.
     */
    public AdMediaPlayer setUseHardwareDecode(boolean useHardwareDecode) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "setUseHardwareDecode: useHardwareDecode = "
                    + useHardwareDecode);
        }
        mUseHardwareDecode = useHardwareDecode;
        return this;
    }

    /**
     * Only stored; it is used by the next start or replay.
     */
    public AdMediaPlayer setDataSource(String dataSource) {
        mDataSource = dataSource;
        return this;
    }

    public AdMediaPlayer setMuted(boolean muted) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "setMuted: muted = " + muted);
        }
        mMuted = muted;
        if (mPlayerProxy != null) {
            // Voice 0 silences the proxy and 1 enables sound; the flag is also reapplied on each
            // start and replay.
            int voice = muted ? 0 : 1;
            try {
                mPlayerProxy.enableVoice(voice);
            } catch (Throwable throwable) {
                LogUtils.e(TAG, "setMuted: exception.", throwable);
            }
        }
        return this;
    }

    public AdMediaPlayer setAdType(int adType) {
        mAdType = adType;
        return this;
    }

    /**
     * Merges into the shared params; a repeated key overwrites the earlier value and nothing is
     * ever removed.
     */
    public AdMediaPlayer addTrackParams(Map<String, String> params) {
        mTrackParams.putAll(params);
        return this;
    }

    /**
     * The listener hears the error first, then a "video_error" trace adds error_code and
     * error_extra to a copy of the track params.
     */
    private void notifyError(int what, int extra) {
        if (mPlayEventListener != null) {
            mPlayEventListener.onError(what, extra);
        }

        final Map<String, String> commitArguments = new HashMap<>(mTrackParams);
        commitArguments.put("error_code", String.valueOf(what));
        commitArguments.put("error_extra", String.valueOf(extra));
        sendUtEvent(mAdType, "video_error", commitArguments);
    }

    /**
     * 开始播放
     *
     * @return 是否开始准备播放
     */
    public boolean start() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "start: dataSource = " + mDataSource + ", mSurface = " + mSurface);
        }

        // Sent before validation, so failed starts are traced as well.
        sendUtEvent(mAdType, "start_play", mTrackParams);

        if (mSurface == null || TextUtils.isEmpty(mDataSource)) {
            // The surface is checked first: with both surface and source missing, extra is -1, and
            // it is -2 only when the source alone is empty.
            notifyError(-10000, mSurface == null ? -1 : -2);
            return false;
        }

        // 重复调用check
        try {
            // Returns false and keeps the current playback when it is already running; a proxy
            // that is prepared but paused is not playing, so it is replaced.
            if (mPlayerProxy != null && mPlayerProxy.isPlaying()) {
                LogUtils.d(TAG, "start skipped because it is already playing.");
                return false;
            }

            // Any earlier proxy is stopped and freed before the new one is built, so only one
            // proxy is ever held.
            release();
            mPlayerProxy = new MediaPlayerProxy();
            mPlayerProxy.setScreenOnWhilePlaying(true);
            // 音频流类型
            mPlayerProxy.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // 设置播放类型
            mPlayerProxy.switchPlayerMode(1, 0);
            mPlayerProxy.enableVoice(mMuted ? 0 : 1);
            //设置是否使用硬件解码
            mPlayerProxy.setHardwareDecode(mUseHardwareDecode);

            mStartTime = SystemClock.elapsedRealtime();

            // onPrepared is reported before mp.start. The trace time is the delay since start; for
            // example, a start at 1000 ms elapsed and preparation at 1350 ms gives "350".
            mPlayerProxy.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayerProxy mp) {
                    if (mPlayEventListener != null) {
                        mPlayEventListener.onPrepared();
                    }

                    LogUtils.d(TAG, "start: prepared.");

                    mp.start();

                    final Map<String, String> commitArguments = new HashMap<>(mTrackParams);
                    commitArguments.put("time", String.valueOf(SystemClock.elapsedRealtime() - mStartTime));

                    sendUtEvent(mAdType, "video_prepared", commitArguments);
                }
            });

            // onStart fires here, when real frames begin, rather than at mp.start in onPrepared.
            mPlayerProxy.setOnRealVideoStartListener(new OnRealVideoStartListener() {
                @Override
                public void onRealVideoStart() {
                    if (mPlayEventListener != null) {
                        mPlayEventListener.onStart();
                    }

                    LogUtils.d(TAG, "start: onRealVideoStart.");

                    final Map<String, String> commitArguments = new HashMap<>(mTrackParams);
                    commitArguments.put("time", String.valueOf(SystemClock.elapsedRealtime() - mStartTime));

                    sendUtEvent(mAdType, "video_start", commitArguments);
                }
            });

            mPlayerProxy.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mPlayEventListener != null) {
                        mPlayEventListener.onComplete();
                    }

                    LogUtils.d(TAG, "start: onComplete.");

                    sendUtEvent(mAdType, "video_complete", mTrackParams);
                }
            });

            mPlayerProxy.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtils.e(TAG, "start: onError.");
                    notifyError(what, extra);
                    return false;
                }
            });
            // True means preparation was requested, not that playback has begun; errors after this
            // point arrive through the error listener.
            mPlayerProxy.setDataSource(mDataSource);
            mPlayerProxy.setTextureViewSurface(mSurface);
            mPlayerProxy.prepareAsync();
            return true;
        } catch (Throwable throwable) {
            LogUtils.e(TAG, "start exception.", throwable);
            if (mPlayEventListener != null) {
                mPlayEventListener.onError(-9999, 0);
            }
        }
        return false;
    }

    /**
     * 获取播放时长
     */
    public long getDuration() {
        // Returns 0 when no proxy exists; otherwise it returns the proxy's value unchanged.
        return mPlayerProxy != null ? mPlayerProxy.getDuration() : 0;
    }

    /**
     * 获取当前播放位置时间
     */
    public long getCurrentPosition() {
        return mPlayerProxy != null ? mPlayerProxy.getCurrentPosition() : 0;
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "pause: mMediaPlayerProxy = " + mPlayerProxy);
        }
        if (mPlayerProxy != null) {
            try {
                mPlayerProxy.pause();
            } catch (Throwable throwable) {
                LogUtils.e(TAG, "pause exception.", throwable);
            }
        }
    }

    /**
     * 恢复播放
     */
    public void resume() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "resume: mMediaPlayerProxy = " + mPlayerProxy);
        }
        if (mPlayerProxy != null) {
            try {
                mPlayerProxy.start();
            } catch (Throwable throwable) {
                LogUtils.e(TAG, "resume exception.", throwable);
            }
        }
    }

    /**
     * Reuses the current proxy and its listeners, so onPrepared restarts playback. The
     * "video_replay" trace is sent even when no proxy exists.
     */
    public void replay() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "replay: mMediaPlayerProxy = " + mPlayerProxy);
        }

        sendUtEvent(mAdType, "video_replay", mTrackParams);

        if (mPlayerProxy != null) {
            try {
                mPlayerProxy.stop();
                mPlayerProxy.enableVoice(mMuted ? 0 : 1);
                mPlayerProxy.setDataSource(mDataSource);
                mPlayerProxy.setTextureViewSurface(mSurface);
                mPlayerProxy.prepareAsync();

                mStartTime = SystemClock.elapsedRealtime();
                // Stays in the shared params, so every later trace, including one from a fresh
                // start, carries is_replay=1.
                mTrackParams.put("is_replay", "1");
            } catch (Throwable throwable) {
                LogUtils.e(TAG, "replay exception.", throwable);
            }
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Stops only a playing proxy and keeps it, unlike release.
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "stop: mMediaPlayerProxy = " + mPlayerProxy);
        }
        if (mPlayerProxy != null) {
            try {
                if (mPlayerProxy.isPlaying()) {
                    mPlayerProxy.stop();
                }
            } catch (Throwable throwable) {
                LogUtils.e(TAG, "stop exception.", throwable);
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "release: mMediaPlayerProxy = " + mPlayerProxy);
        }
        // Stop and release run in separate try blocks, so a failing stop still lets the release
        // run. The field is cleared only if release does not throw.
        if (mPlayerProxy != null) {
            try {
                if (mPlayerProxy.isPlaying()) {
                    mPlayerProxy.stop();
                }
            } catch (Throwable throwable) {
                LogUtils.e(TAG, "release exception.", throwable);
            }
            try {
                mPlayerProxy.release();
                mPlayerProxy = null;
            } catch (Throwable throwable) {
                LogUtils.e(TAG, "release exception.", throwable);
            }
        }
    }

    /**
     * Reports false when no proxy exists or the query throws.
     */
    public boolean isPlaying() {
        if (mPlayerProxy != null) {
            try {
                return mPlayerProxy.isPlaying();
            } catch (Throwable throwable) {
                LogUtils.e(TAG, "isPlaying exception.", throwable);
            }
        }
        return false;
    }

    /**
     * 修改视频播放宽高
     */
    public void changeVideoSize(int left, int top) {
        // Unlike the other proxy calls, this one is not wrapped in a try block, so its exceptions
        // reach the caller.
        if (mPlayerProxy != null) {
            mPlayerProxy.changeVideoSize(left, top);
        }
    }
}
