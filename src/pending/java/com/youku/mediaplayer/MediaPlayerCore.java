/*
 * Exposes a pluggable player backend through the platform MediaPlayer API and can add a subtitle
 * engine on top of it. The constructor picks one IMediaPlayer implementation from the player type.
 * Most public methods forward to that backend after a null check, and once release has cleared it
 * they return a fallback such as 0, false, an empty string or -1. Platform listeners are wrapped
 * in weakly-referencing adapters so that callbacks report this object rather than the backend,
 * while many backend-specific listeners pass straight through. When the subtitle flag read at
 * construction is on, the data-source methods and setPlaybackParam take subtitle keys out of the
 * settings, feed them to an AliSubtitleWrap, and forward only what remains; start, stop, reset,
 * release and the quality-change callback keep that wrapper in step with playback.
 */
package com.youku.mediaplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.media.MediaTimestamp;
import android.media.PlaybackParams;
import android.media.SyncParams;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.youku.alisubtitle.OnSubtitleListener;
import com.youku.alisubtitle.SubtitleData;
import com.youku.alisubtitle.subtitle.AliSubtitleCallback;
import com.youku.alisubtitle.subtitle.AliSubtitleConfig;
import com.youku.alisubtitle.subtitle.AliSubtitleWrap;
import com.youku.player.util.YoukuLog;
import com.youku.uplayer.AudioCallback;
import com.youku.uplayer.OnADCountListener;
import com.youku.uplayer.OnADPlayListener;
import com.youku.uplayer.OnBufferPercentUpdateListener;
import com.youku.uplayer.OnCdnSwitchListener;
import com.youku.uplayer.OnCombineVideoListener;
import com.youku.uplayer.OnConnectDelayListener;
import com.youku.uplayer.OnCoreMsgListener;
import com.youku.uplayer.OnCpuUsageListener;
import com.youku.uplayer.OnCurrentPositionUpdateListener;
import com.youku.uplayer.OnDropVideoFramesListener;
import com.youku.uplayer.OnFirstFrameListener;
import com.youku.uplayer.OnHttp302DelayListener;
import com.youku.uplayer.OnHwDecodeErrorListener;
import com.youku.uplayer.OnIsInitialListener;
import com.youku.uplayer.OnLoadingStatusListener;
import com.youku.uplayer.OnLoadingStatusListenerNoTrack;
import com.youku.uplayer.OnMidADPlayListener;
import com.youku.uplayer.OnNetworkErrorListener;
import com.youku.uplayer.OnNetworkSpeedListener;
import com.youku.uplayer.OnNetworkSpeedPerMinute;
import com.youku.uplayer.OnPlayerHostListener;
import com.youku.uplayer.OnPostADPlayListener;
import com.youku.uplayer.OnPreLoadPlayListener;
import com.youku.uplayer.OnQualityChangeListener;
import com.youku.uplayer.OnRealVideoCompletionListener;
import com.youku.uplayer.OnRealVideoStartListener;
import com.youku.uplayer.OnScreenShotFinishListener;
import com.youku.uplayer.OnSliceUpdateListener;
import com.youku.uplayer.OnTimeoutListener;
import com.youku.uplayer.OnVideoCurrentIndexUpdateListener;
import com.youku.uplayer.OnVideoIndexUpdateListener;
import com.youku.uplayer.OnVideoRealIpUpdateListener;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Extends MediaPlayer only to present its API. Playback goes through playerImpl, and platform
 * features the backend does not offer are overridden to throw UnsupportedOperationException
 * instead of reaching the inherited platform implementation.
 */
public class MediaPlayerCore extends MediaPlayer {
    /**
     * Chosen once in the constructor and set to null by release. Each method that forwards to it
     * checks for null first, so after release those calls do nothing and getters return their
     * fallback values.
     */
    private IMediaPlayer playerImpl = null;

    /**
     * Kept so initAliSubtitleWrap can give the same listener to a newly created subtitle wrapper.
     * setOnCoreMsgListener stores it only when a backend exists, and a wrapper that already exists
     * does not receive later changes.
     */
    private OnCoreMsgListener mOnCoreMsgListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnPreparedListener mOnPreparedListener;
    /**
     * Read by the subtitle callback at delivery time, so a listener set after initAliSubtitleWrap
     * still receives subtitle data. release clears it, so callbacks that arrive late are dropped.
     */
    private OnSubtitleListener mOnSubtitleListener;

    /**
     * Client-facing listeners as passed in. Each setter also builds an adapter around the value so
     * that backend callbacks reach it with this object as the player.
     */
    private OnBufferingUpdateListener bufferingUpdateListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnVideoSizeChangedListener videoSizeChangedListener;
    private OnInfoListener infoListener;
    private com.youku.uplayer.OnErrorListener uplayerErrorListener;
    /**
     * Shared by the backend and the subtitle wrapper. setPrivateOnInfoListener pushes it to both,
     * and initAliSubtitleWrap attaches it to a wrapper created later.
     */
    private com.youku.uplayer.OnInfoListener mPrivateOnInfoListener;

    /**
     * Created on demand by initAliSubtitleWrap, for example when a subtitle path arrives through
     * setDataSource(String, Object) or setPlaybackParam key 12. Under the flag, stop, reset and
     * release destroy it and set it to null. Subtitle calls check it for null because it can be
     * absent at any time.
     */
    private AliSubtitleWrap mAliSubtitleWrap;
    /**
     * Monitor held while initAliSubtitleWrap builds and wires a new subtitle wrapper.
     */
    private Object mInitLock = new Object();
    /**
     * Read once when the object is built. The subtitle branches in start, stop, reset, release,
     * the data-source methods, setPlaybackParam and the snapshot methods test it, so a later
     * config change does not affect an existing instance.
     */
    private boolean useNewArchAliSubtitle = AliSubtitleConfig.isNewArchEnabled();
    /**
     * Subtitle URL stored by switchDataSource and held until the quality-change success callback
     * passes it to beginSwitchSubtitle and resets it to empty. While it is empty, that callback
     * calls resumeAfterSwitch instead.
     */
    private String mSwitchSubtitleUrl = "";
    /**
     * Captured from settings maps by the data-source methods and applied to the subtitle wrapper
     * by setPlaybackParam key 12, but only when non-empty. Neither reset nor release clears them,
     * so a later subtitle start reuses the last values seen.
     */
    private String mLibPath = "";
    private String mDefaultFontPath = "";

    /**
     * Strong references to the current adapters. Each listener setter replaces its adapter, and
     * release clears all of them.
     */
    private CompletionListenerWrapper completionListenerWrapper;
    private PreparedListenerWrapper preparedListenerWrapper;
    private BufferingUpdateListenerWrapper bufferingUpdateListenerWrapper;
    private InfoListenerWrapper infoListenerWrapper;
    private ErrorListenerWrapper errorListenerWrapper;
    private VideoSizeChangedListenerWrapper videoSizeListenerWrapper;
    private SeekCompleteListenerWrapper seekCompleteWrapper;

    /**
     * ANDROID_PLAYER builds the platform-backed implementation, and IJK_PLAYER and EXO_PLAYER log
     * and throw UnsupportedOperationException. Any other type falls to the default branch, which
     * builds UPlayerMediaPlayerImpl with the context; only that branch uses the context.
     */
    public MediaPlayerCore(Context context, PlayerType playerType) {
        YoukuLog.d("MediaPlayerCore", "new MediaPlayerCore");
        switch (playerType) {
            case ANDROID_PLAYER:
                this.playerImpl = new AndroidMediaPlayerImpl();
                break;
            case IJK_PLAYER:
                YoukuLog.e("MediaPlayerCore", "Do not support IjkPlayer right now");
                throw new UnsupportedOperationException();
            case EXO_PLAYER:
                YoukuLog.e("MediaPlayerCore", "Do not support ExoPlayer right now");
                throw new UnsupportedOperationException();

            default:
                // The default branch covers every enum constant not matched above, so
                // UPlayerMediaPlayerImpl is the backend for every type except the three listed.
                this.playerImpl = new UPlayerMediaPlayerImpl(context);
                break;
        }
    }

    /**
     * Replaces any existing subtitle wrapper with a new one bound to this player. Subtitle data is
     * routed to whichever OnSubtitleListener is current when the data arrives. Core-message and
     * private-info listeners are attached only if they were set beforehand;
     * setPrivateOnInfoListener also updates an existing wrapper, but setOnCoreMsgListener does
     * not.
     */
    public void initAliSubtitleWrap() {
        YoukuLog.d("MediaPlayerCore", "enter initAliSubtitleWrap");

        synchronized (mInitLock) {
            mAliSubtitleWrap = new AliSubtitleWrap();
            // Passes this object as a MediaPlayer, so any MediaPlayer calls the wrapper makes on
            // it dispatch to the overrides here and reach the backend.
            mAliSubtitleWrap.setMediaPlayer((MediaPlayer) this);
            mAliSubtitleWrap.setSubtitleCallback(new AliSubtitleCallback() {
                @Override 
                public void onSubtitleData(SubtitleData subtitle) {
                    // Copies the field into a local so the null check and the call use the same
                    // reference, even if release clears the field in between.
                    OnSubtitleListener listener = mOnSubtitleListener;
                    if (listener != null) {
                        listener.onSubtitleUpdate(subtitle);
                    }
                }
            });

            // A null field is skipped rather than passed on, which leaves the new wrapper without
            // that listener until a setter provides one.
            if (mOnCoreMsgListener != null) {
                mAliSubtitleWrap.setOnCoreMsgListener(mOnCoreMsgListener);
            }
            if (mPrivateOnInfoListener != null) {
                mAliSubtitleWrap.setOnInfoListener(mPrivateOnInfoListener);
            }
        }
    }

    /**
     * The plain path form forwards directly and skips the subtitle-key handling done by
     * setDataSource(String, Object).
     */
    @Override
    public void setDataSource(String path)
            throws IOException, IllegalArgumentException, IllegalStateException, SecurityException {
        YoukuLog.d("MediaPlayerCore", "setDataSource");

        if (this.playerImpl != null) {
            this.playerImpl.setDataSource(path);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        YoukuLog.d("MediaPlayerCore", "setDisplay");

        if (this.playerImpl != null) {
            this.playerImpl.setDisplay(sh);
        }
    }

    @Override
    public void setSurface(Surface surface){
        YoukuLog.d("MediaPlayerCore", "setSurface");

        if (this.playerImpl != null) {
            this.playerImpl.setSurface(surface);
        }
    }

    @Override
    public void prepare() throws IOException, IllegalStateException {
        YoukuLog.d("MediaPlayerCore", "prepare");

        if (this.playerImpl != null) {
            this.playerImpl.prepare();
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        YoukuLog.d("MediaPlayerCore", "prepareAsync");

        if (this.playerImpl != null) {
            this.playerImpl.prepareAsync();
        }
    }

    @Override
    public void start() throws IllegalStateException {
        YoukuLog.d("MediaPlayerCore", "start");

        // The subtitle wrapper is started before the backend. With the flag off, or with no
        // wrapper yet, only the backend starts.
        if (useNewArchAliSubtitle && mAliSubtitleWrap != null) {
            mAliSubtitleWrap.start();
        }

        if (this.playerImpl != null) {
            this.playerImpl.start();
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        YoukuLog.d("MediaPlayerCore", "stop");

        // The backend stops first, then the subtitle wrapper is destroyed and dropped. A later
        // subtitle path through setDataSource(String, Object) or setPlaybackParam key 12 therefore
        // creates a fresh one through initAliSubtitleWrap.
        if (this.playerImpl != null) {
            this.playerImpl.stop();
        }

        if (useNewArchAliSubtitle && mAliSubtitleWrap != null) {
            mAliSubtitleWrap.destroy();
            mAliSubtitleWrap = null;
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        YoukuLog.d("MediaPlayerCore", "pause");

        // Only the backend is paused; this method makes no call on the subtitle wrapper.
        if (this.playerImpl != null) {
            this.playerImpl.pause();
        }
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        YoukuLog.d("MediaPlayerCore", "setWakeMode");

        if (this.playerImpl != null) {
            this.playerImpl.setWakeMode(context, mode);
        }
    }

    public void setScreenOnWhilePlaying(boolean onWhilePlaying) {
        if (this.playerImpl != null) {
            this.playerImpl.setScreenOnWhilePlaying(onWhilePlaying);
        }
    }

    /**
     * Returns 0 once release has cleared the backend; getVideoHeight, getCurrentPosition and
     * getDuration behave the same way.
     */
    public int getVideoWidth() {
        return this.playerImpl != null ? this.playerImpl.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return this.playerImpl != null ? this.playerImpl.getVideoHeight() : 0;
    }

    public boolean isPlaying() {
        // Returns false when no backend exists, so a released player never reports that it is
        // playing.
        return this.playerImpl != null ? this.playerImpl.isPlaying() : false;
    }

    public void seekTo(int msec) throws IllegalStateException {
        if (this.playerImpl != null) {
            // Uses the one-argument backend seek, while accSeekTo uses the two-argument form.
            this.playerImpl.seekTo(msec);
        }
    }

    public void accSeekTo(int msec) throws IllegalStateException {
        if (this.playerImpl != null) {
            // Passes 1 as the second argument of the backend seek; the position in milliseconds is
            // passed unchanged.
            this.playerImpl.seekTo(msec, 1);
        }
    }

    public int getCurrentPosition() {
        return this.playerImpl != null ? this.playerImpl.getCurrentPosition() : 0;
    }

    public int getCurrentPosition(int type) {
        // The type value is passed through unchanged, and the backend interprets it.
        return this.playerImpl != null ? this.playerImpl.getCurrentPosition(type) : 0;
    }

    public int getDuration() {
        return this.playerImpl != null ? this.playerImpl.getDuration() : 0;
    }

    /**
     * Releases the backend and, under the flag, destroys the subtitle wrapper. It then drops every
     * stored listener and adapter and finally nulls playerImpl. After this, playback calls and
     * listener setters on the instance do nothing, because no code creates a new backend.
     */
    public void release() {
        YoukuLog.d("MediaPlayerCore", "release");

        if (this.playerImpl != null) {
            this.playerImpl.release();
        }

        if (useNewArchAliSubtitle && mAliSubtitleWrap != null) {
            mAliSubtitleWrap.destroy();
            mAliSubtitleWrap = null;
        }

        mOnSubtitleListener = null;

        mOnPreparedListener = null;
        videoSizeChangedListener = null;
        seekCompleteWrapper = null;
        mOnCoreMsgListener = null;
        mOnCompletionListener = null;
        bufferingUpdateListener = null;
        infoListener = null;
        mOnErrorListener = null;
        uplayerErrorListener = null;
        seekCompleteListener = null;
        mPrivateOnInfoListener = null;
        preparedListenerWrapper = null;
        videoSizeListenerWrapper = null;
        completionListenerWrapper = null;
        bufferingUpdateListenerWrapper = null;
        infoListenerWrapper = null;
        errorListenerWrapper = null;

        // Cleared last so that the release and teardown calls above still reach the backend.
        this.playerImpl = null;
    }

    /**
     * Unlike release, this keeps the backend and the listeners, so the same instance can take a
     * new data source. Only the subtitle wrapper is torn down, and only under the flag.
     */
    public void reset() {
        YoukuLog.d("MediaPlayerCore", "reset");

        if (null != this.playerImpl) {
            this.playerImpl.reset();
        }

        if (useNewArchAliSubtitle && mAliSubtitleWrap != null) {
            mAliSubtitleWrap.destroy();
            mAliSubtitleWrap = null;
        }
    }

    public void setAudioStreamType(int streamType) {
        if (null != this.playerImpl) {
            this.playerImpl.setAudioStreamType(streamType);
        }
    }

    public void setLooping(boolean looping) {
        if (null != this.playerImpl) {
            this.playerImpl.setLooping(looping);
        }
    }

    public boolean isLooping() {
        return null != this.playerImpl ? this.playerImpl.isLooping() : false;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if (null != this.playerImpl) {
            this.playerImpl.setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * Stores the listener and, when a backend exists, wraps it in a new adapter so that onPrepared
     * reports this object. Without a backend the listener is only stored, and nothing registers it
     * later.
     */
    public void setOnPreparedListener(OnPreparedListener listener) {
        YoukuLog.d("MediaPlayerCore", "setOnPreparedListener");
        this.mOnPreparedListener = listener;
        if (null != this.playerImpl) {
            preparedListenerWrapper = new PreparedListenerWrapper(this, mOnPreparedListener);
            this.playerImpl.setOnPreparedListener(preparedListenerWrapper);
        }
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        YoukuLog.d("MediaPlayerCore", "setOnCompletionListener");
        this.mOnCompletionListener = listener;
        if (null != this.playerImpl) {
            // Same pattern as setOnPreparedListener. Passing null installs an adapter that drops
            // completion events rather than unregistering anything from the backend.
            completionListenerWrapper = new CompletionListenerWrapper(this, mOnCompletionListener);
            this.playerImpl.setOnCompletionListener(completionListenerWrapper);
        }
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        YoukuLog.d("MediaPlayerCore", "setOnBufferingUpdateListener");
        this.bufferingUpdateListener = listener;
        if (null != this.playerImpl) {
            // The adapter forwards the backend's progress value unchanged.
            bufferingUpdateListenerWrapper = new BufferingUpdateListenerWrapper(this,
                    bufferingUpdateListener);
            this.playerImpl.setOnBufferingUpdateListener(bufferingUpdateListenerWrapper);
        }
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        YoukuLog.d("MediaPlayerCore", "setOnSeekCompleteListener");
        this.seekCompleteListener = listener;
        if (null != this.playerImpl) {
            // A new adapter replaces the previous one on each call, so only the latest listener
            // receives seek completions.
            seekCompleteWrapper = new SeekCompleteListenerWrapper(this, seekCompleteListener);
            this.playerImpl.setOnSeekCompleteListener(seekCompleteWrapper);
        }
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        YoukuLog.d("MediaPlayerCore", "setOnVideoSizeChangeListener");
        this.videoSizeChangedListener = listener;
        if (null != this.playerImpl) {
            // The adapter logs the new width and height before calling the client, as long as the
            // player is still reachable.
            videoSizeListenerWrapper = new VideoSizeChangedListenerWrapper(this,
                    videoSizeChangedListener);
            this.playerImpl.setOnVideoSizeChangedListener(videoSizeListenerWrapper);
        }
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        YoukuLog.d("MediaPlayerCore", "setOnErrorListener");
        this.mOnErrorListener = listener;
        if (null != this.playerImpl) {
            // When the listener is null or the player has been collected, the adapter returns
            // false from onError.
            errorListenerWrapper = new ErrorListenerWrapper(this, mOnErrorListener);
            this.playerImpl.setOnErrorListener(errorListenerWrapper);
        }
    }

    /**
     * Registered directly with the backend, with no adapter and nothing stored on this object.
     */
    public void setOnErrorListener(com.youku.uplayer.OnErrorListener listener) {
        if (null != this.playerImpl) {
            this.playerImpl.setOnErrorListener(listener);
        }
    }

    public void setOnCoreMsgListener(OnCoreMsgListener listener) {
        // The field is updated only when a backend exists. After release the listener is neither
        // registered nor remembered for a later initAliSubtitleWrap.
        if (null != this.playerImpl) {
            this.playerImpl.setOnCoreMsgListener(listener);
            this.mOnCoreMsgListener = listener;
        }
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        YoukuLog.d("MediaPlayerCore", "setOnInfoListener");
        this.infoListener = listener;
        if (null != this.playerImpl) {
            // The adapter returns the client's onInfo result, or false when no client listener is
            // set.
            infoListenerWrapper = new InfoListenerWrapper(this, infoListener);
            this.playerImpl.setOnInfoListener(infoListenerWrapper);
        }
    }

    /**
     * This override and the others down to deselectTrack throw UnsupportedOperationException every
     * time they are called. Platform-only features therefore fail immediately instead of reaching
     * the inherited MediaPlayer implementation.
     */
    @Override
    public void setVideoScalingMode(int mode) {
        YoukuLog.d("MediaPlayerCore", "setVideoScalingMode");
        throw new UnsupportedOperationException("setVideoScalingMode");
    }

    /**
     * Only the two String path forms of setDataSource are supported; the Uri, descriptor and
     * MediaDataSource overloads all throw.
     */
    @Override
    public void setDataSource(Context context, Uri uri)
            throws IOException, IllegalArgumentException, IllegalStateException, SecurityException {
        throw new UnsupportedOperationException("setDataSource");

    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, IllegalStateException, SecurityException {
        throw new UnsupportedOperationException("setDataSource");
    }

    @Override
    public void setDataSource(AssetFileDescriptor afd)
            throws IOException, IllegalArgumentException, IllegalStateException {
        throw new UnsupportedOperationException("setDataSource");
    }

    @Override
    public void setDataSource(FileDescriptor fd)
            throws IOException, IllegalArgumentException, IllegalStateException {
        throw new UnsupportedOperationException("setDataSource");
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length)
            throws IOException, IllegalArgumentException, IllegalStateException {
        throw new UnsupportedOperationException("setDataSource");
    }

    @Override
    public void setDataSource(MediaDataSource dataSource)
            throws IllegalArgumentException, IllegalStateException {
        throw new UnsupportedOperationException("setDataSource");
    }

    @Override
    public void setNextMediaPlayer(MediaPlayer next) {
        // Chaining to a following player is not offered; callers get
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("setNextMediaPlayer");
    }

    @Override
    public void setPlaybackParams(PlaybackParams params) {
        throw new UnsupportedOperationException("setNextMediaPlayer");
    }

    @Override
    public PlaybackParams getPlaybackParams() {
        // The getters in this group throw too, so code that reads platform state from an arbitrary
        // MediaPlayer must not call them on this class.
        throw new UnsupportedOperationException("getPlaybackParams");
    }

    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {
        throw new UnsupportedOperationException("setOnTimedTextListener");
    }

    @Override
    public void setOnTimedMetaDataAvailableListener(OnTimedMetaDataAvailableListener listener) {
        throw new UnsupportedOperationException("setOnTimedMetaDataAvailableListener");
    }

    @Override
    public void setSyncParams(SyncParams params) {
        throw new UnsupportedOperationException("setSyncParams");
    }

    @Override
    public SyncParams getSyncParams() {
        throw new UnsupportedOperationException("getSyncParams");

    }

    @Override
    public MediaTimestamp getTimestamp() {
        throw new UnsupportedOperationException("getTimestamp");
    }

    @Override
    public void setAudioAttributes(AudioAttributes attr) throws IllegalArgumentException {
        throw new UnsupportedOperationException("setAudioAttributes");

    }

    @Override
    public void setAudioSessionId(int sessionId)
            throws IllegalArgumentException, IllegalStateException {
        throw new UnsupportedOperationException("setAudioSessionId");
    }

    @Override
    public int getAudioSessionId() {
        // Even the session id getter throws, so any code that asks a MediaPlayer for its session
        // id has to treat this class separately.
        throw new UnsupportedOperationException("getAudioSessionId");
    }

    @Override
    public void attachAuxEffect(int effectId) {
        throw new UnsupportedOperationException("attachAuxEffect");
    }

    @Override
    public void setAuxEffectSendLevel(float level) {
        throw new UnsupportedOperationException("setAuxEffectSendLevel");
    }

    @Override
    public TrackInfo[] getTrackInfo() throws IllegalStateException {
        // The track APIs throw. Subtitles reach clients only through OnSubtitleListener, fed by
        // the subtitle wrapper or the backend.
        throw new UnsupportedOperationException("getTrackInfo");
    }

    @Override
    public void addTimedTextSource(String path, String mimeType)
            throws IOException, IllegalArgumentException, IllegalStateException {
        // All four timed-text source overloads throw. External subtitles enter through the
        // data-source settings map or setPlaybackParam instead.
        throw new UnsupportedOperationException("addTimedTextSource");
    }

    @Override
    public void addTimedTextSource(Context context, Uri uri, String mimeType)
            throws IOException, IllegalArgumentException, IllegalStateException {
        throw new UnsupportedOperationException("addTimedTextSource");
    }

    @Override
    public void addTimedTextSource(FileDescriptor fd, String mimeType)
            throws IllegalArgumentException, IllegalStateException {
        throw new UnsupportedOperationException("addTimedTextSource");
    }

    @Override
    public void addTimedTextSource(FileDescriptor fd, long offset, long length, String mimeType)
            throws IllegalArgumentException, IllegalStateException {
        throw new UnsupportedOperationException("addTimedTextSource");
    }

    @Override
    public int getSelectedTrack(int trackType) throws IllegalStateException {
        throw new UnsupportedOperationException("getSelectedTrack");
    }

    @Override
    public void selectTrack(int index) throws IllegalStateException {
        throw new UnsupportedOperationException("selectTrack");
    }

    @Override
    public void deselectTrack(int index) throws IllegalStateException {
        throw new UnsupportedOperationException("deselectTrack");
    }

    @Override
    protected void finalize() {
        // Any Throwable from the superclass finalizer is logged instead of rethrown.
        try {
            super.finalize();
        } catch (Throwable t) {
            YoukuLog.e("MediaPlayerCore", "finalize: " + t);
        }
    }

    public void setHttpUserAgent(String userAgent) throws IOException, IllegalArgumentException,
            SecurityException, IllegalStateException {
        if (null != this.playerImpl) {
            this.playerImpl.setHttpUserAgent(userAgent);
        }
    }

    public void setUseHardwareDecode(boolean useHardwareDecode) {
        if (null != this.playerImpl) {
            this.playerImpl.setUseHardwareDecode(useHardwareDecode);
        }
    }

    public void setOnScreenShotFinishListener(OnScreenShotFinishListener listener) {
        if (null != this.playerImpl) {
            // This setter and the backend-specific listener setters that follow hand the listener
            // straight to the backend, with no adapter and no stored field. Callbacks therefore
            // receive whatever arguments the backend supplies, and calls after release are
            // ignored.
            this.playerImpl.setOnScreenShotFinishListener(listener);
        }
    }

    public void setOnCombineVideoListener(OnCombineVideoListener listener) {
        if (null != this.playerImpl) {
            this.playerImpl.setOnCombineVideoListener(listener);
        }
    }

    public void setOnADPlayListener(OnADPlayListener listener) {
        if (null != this.playerImpl) {
            this.playerImpl.setOnADPlayListener(listener);
        }
    }

    public void setOnPostADPlayListener(OnPostADPlayListener listener) {
        if (null != this.playerImpl) {
            this.playerImpl.setOnPostADPlayListener(listener);
        }
    }

    public void setOnPreLoadPlayListener(OnPreLoadPlayListener listener) {
        if (null != this.playerImpl) {
            this.playerImpl.setOnPreLoadPlayListener(listener);
        }
    }

    public void setOnMidADPlayListener(OnMidADPlayListener listener) {
        if (null != this.playerImpl) {
            this.playerImpl.setOnMidADPlayListener(listener);
        }
    }

    @Deprecated
    public void setOnNetworkErrorListener(OnNetworkErrorListener listener) {
        if (null != this.playerImpl) {
            this.playerImpl.setOnNetworkErrorListener(listener);
        }
    }

    public void setOnCurrentPositionUpdateListener(OnCurrentPositionUpdateListener mlist) {
        if (null != this.playerImpl) {
            this.playerImpl.setOnCurrentPositionUpdateListener(mlist);
        }
    }

    public void setOnLodingStatusListener(OnLoadingStatusListener mlist) {
        if (null != this.playerImpl) {
            this.playerImpl.setOnLodingStatusListener(mlist);
        }
    }

    public void setmOnLodingStatusListenerNoTrack(OnLoadingStatusListenerNoTrack mlist) {
        if (null != this.playerImpl) {
            this.playerImpl.setmOnLodingStatusListenerNoTrack(mlist);
        }
    }

    public void setOnADCountListener(OnADCountListener listener) {
        if (null != this.playerImpl) {
            this.playerImpl.setOnADCountListener(listener);
        }
    }

    public void setOnNetworkSpeedListener(OnNetworkSpeedListener listener) {
        if (null != this.playerImpl) {
            this.playerImpl.setOnNetworkSpeedListener(listener);
        }
    }

    public void setOnNetworkSpeedPerMinute(OnNetworkSpeedPerMinute listener) {
        if (null != this.playerImpl) {
            this.playerImpl.setOnNetworkSpeedPerMinute(listener);
        }
    }

    public void setOnBufferPercentUpdateListener(OnBufferPercentUpdateListener listener) {
        if (null != this.playerImpl) {
            this.playerImpl.setOnBufferPercentUpdateListener(listener);
        }
    }

    public void setOnIsInitialListener(OnIsInitialListener listener) {
        if (null != this.playerImpl) {
            this.playerImpl.setOnIsInitialListener(listener);
        }
    }
    public void setOnRealVideoStartListener(OnRealVideoStartListener listener) {
        if (null != this.playerImpl) {
            this.playerImpl.setOnRealVideoStartListener(listener);
        }

    }

    public void setOnFirstFrameListener(OnFirstFrameListener listener) {
        if (null != this.playerImpl) {
            this.playerImpl.setOnFirstFrameListener(listener);
        }

    }

    public void setOnVideoIndexUpdateListener(OnVideoIndexUpdateListener listener) {
        if (null != this.playerImpl) {
            this.playerImpl.setOnVideoIndexUpdateListener(listener);
        }

    }

    public void setOnVideoCurrentIndexUpdateListener(OnVideoCurrentIndexUpdateListener listener) {
        if (null != this.playerImpl) {
            this.playerImpl.setOnVideoCurrentIndexUpdateListener(listener);
        }

    }

    public void setOnCdnSwitchListener(OnCdnSwitchListener listener) {
        if (null != this.playerImpl) {
            this.playerImpl.setOnCdnSwitchListener(listener);
        }

    }

    public void setOnVideoRealIpUpdateListener(OnVideoRealIpUpdateListener listener) {
        if (null != this.playerImpl) {
            this.playerImpl.setOnVideoRealIpUpdateListener(listener);
        }

    }

    public void setmOnTimeoutListener(OnTimeoutListener listener) {
        if (null != this.playerImpl) {
            this.playerImpl.setmOnTimeoutListener(listener);
        }

    }

    public void setOnHwDecodeErrorListener(OnHwDecodeErrorListener listener) {
        if (null != this.playerImpl) {
            this.playerImpl.setOnHwDecodeErrorListener(listener);
        }
    }

    public void setOnConnectDelayListener(OnConnectDelayListener listener) {
        if (null != this.playerImpl) {
            this.playerImpl.setOnConnectDelayListener(listener);
        }
    }

    public void setOnHttp302DelayListener(OnHttp302DelayListener listener) {
        if (null != this.playerImpl) {
            this.playerImpl.setOnHttp302DelayListener(listener);
        }
    }

    public void setOnQualityChangeListener(OnQualityChangeListener listener)
    {
        // Besides passing the client listener through, this installs an internal quality-change
        // listener that keeps the subtitle wrapper in step with a stream switch started by
        // switchDataSource. That internal listener is installed on every call, even when the
        // client listener is null.
        if (null != this.playerImpl) {
            this.playerImpl.setOnQualityChangeListener(listener);
        }

        OnMyQualityChangeListener myQualityChangeListener = new OnMyQualityChangeListener()
        {
            @Override 
            public void onMYQualitySmoothChangeFail()
            {

            }

            @Override 
            public void onMyQualityChangeSuccess()
            {
                // A non-empty pending URL means switchDataSource carried a new subtitle path.
                // Example: switchDataSource with uplayer_subtitle_path=s2 stores s2; this success
                // callback then calls beginSwitchSubtitle(s2) and resets the URL to empty, so the
                // next switch without a subtitle path resumes instead of repeating s2.
                if (!TextUtils.isEmpty(mSwitchSubtitleUrl))
                {
                    // The pending URL is cleared only inside this check. If the flag is off or the
                    // wrapper is absent, the URL stays for the next successful switch.
                    if (useNewArchAliSubtitle && mAliSubtitleWrap != null)
                    {
                        YoukuLog.d("MediaPlayerCore",
                                "switchDataSource succeed, begin SwitchSubtitle: " + mSwitchSubtitleUrl);
                        //AliSubtitle switch and start
                        mAliSubtitleWrap.beginSwitchSubtitle(mSwitchSubtitleUrl);
                        mSwitchSubtitleUrl = "";
                    }
                } else
                {
                    if (useNewArchAliSubtitle && mAliSubtitleWrap != null)
                    {
                        // No pending subtitle: the current subtitle wrapper resumes after the
                        // switch.
                        mAliSubtitleWrap.resumeAfterSwitch();
                    }
                }
            }
        };

        if (null != this.playerImpl) {
            // Registered after the client listener. Without a backend neither listener is
            // registered.
            this.playerImpl.setOnMyQualityChangeListener(myQualityChangeListener);
        }
    }

    public void setOnDropVideoFramesListener(OnDropVideoFramesListener listener) {
        if (null != this.playerImpl) {
            this.playerImpl.setOnDropVideoFramesListener(listener);
        }
    }

    public void setOnCpuUsageListener(OnCpuUsageListener listener) {
        if (null != this.playerImpl) {
            this.playerImpl.setOnCpuUsageListener(listener);
        }
    }

    public void setOnRealVideoCompletionListener(OnRealVideoCompletionListener listener) {
        if (null != this.playerImpl) {
            this.playerImpl.setOnRealVideoCompletionListener(listener);
        }
    }

    public void setOnSliceUpdateListener(OnSliceUpdateListener listener) {
        if (null != this.playerImpl) {
            this.playerImpl.setOnSliceUpdateListener(listener);
        }
    }

    public void setLoopingMode(boolean isLoopingMode) {
        if (null != this.playerImpl) {
            this.playerImpl.setLoopingMode(isLoopingMode);
        }
    }

    public void setOnSubtitleListener(OnSubtitleListener listener) {
        // Unlike most setters here, the listener is stored even without a backend, because the
        // subtitle wrapper's callback reads the field directly.
        if (null != this.playerImpl) {
            this.playerImpl.setOnSubtitleListener(listener);
        }

        this.mOnSubtitleListener = listener;
    }

    public void setSurfaceHolder(SurfaceHolder sh) {
        if (null != this.playerImpl) {
            this.playerImpl.setSurfaceHolder(sh);
        }
    }

    public void releaseSurface() {
        if (null != this.playerImpl) {
            this.playerImpl.releaseSurface();
        }
    }

    public void setVideoOrientation(int ori) throws IllegalStateException {
        if (null != this.playerImpl) {
            this.playerImpl.setVideoOrientation(ori);
        }
    }

    public void changeVideoSize(int width, int height) throws IllegalStateException {
        if (null != this.playerImpl) {
            this.playerImpl.changeVideoSize(width, height);
        }
    }

    public void setPreparedFlag(boolean flag) {
        if (null != this.playerImpl) {
            this.playerImpl.setPreparedFlag(flag);
        }
    }

    public void setTimeout(int connTimeout, int readTimeout) {
        if (null != this.playerImpl) {
            this.playerImpl.setTimeout(connTimeout, readTimeout);
        }
    }

    public void addPostADUrl(String path, double position, int totalCount, boolean showSkipView)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (null != this.playerImpl) {
            this.playerImpl.addPostADUrl(path, position, totalCount, showSkipView);
        }
    }

    public void addDataSource(String path, Object settings)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // With the flag on and a wrapper already present, settings must be a Map<String, String>.
        // The lib and default-font paths are remembered for setPlaybackParam, and the subtitle
        // path keys and the ad list are removed before the map reaches the backend. The map is
        // edited in place, so the caller sees the removals. Otherwise the settings are forwarded
        // untouched.
        if (useNewArchAliSubtitle && mAliSubtitleWrap != null)
        {
            // An object that is not a Map throws ClassCastException here and nothing is forwarded.
            Map<String, String> finalSettings = (Map<String, String>) settings;
            if (finalSettings.containsKey("uplayer_subtitle_lib_path"))
            {
                mLibPath = finalSettings.get("uplayer_subtitle_lib_path");
                YoukuLog.d("MediaPlayerCore",
                        "AliSubtitle addDataSource subtitle lib path: " + mLibPath);
            }

            // The font path is only logged; it stays in the map and reaches the backend.
            if (finalSettings.containsKey("uplayer_subtitle_font_path"))
            {
                YoukuLog.d("MediaPlayerCore",
                        "AliSubtitle addDataSource subtitle font path: "
                                + finalSettings.get("uplayer_subtitle_font_path"));
            }

            if (finalSettings.containsKey("uplayer_subtitle_default_font"))
            {
                mDefaultFontPath = finalSettings.get("uplayer_subtitle_default_font");
                YoukuLog.d("MediaPlayerCore",
                        "AliSubtitle addDataSource subtitle default font path: " + mDefaultFontPath);
            }

            // Both subtitle path keys are dropped, so the backend never receives them. The second
            // key is removed only when the first is present, whereas setDataSource(String, Object)
            // removes it on its own.
            if (finalSettings.containsKey("uplayer_subtitle_path"))
            {
                String subtitleUrl = finalSettings.get("uplayer_subtitle_path");
                finalSettings.remove("uplayer_subtitle_path");
                YoukuLog.d("MediaPlayerCore",
                        "AliSubtitle addDataSource subtitle url: " + subtitleUrl);

                //AliSubtitle remove the second subtitle path
                if (finalSettings.containsKey("uplayer_subtitle_path2"))
                {
                    finalSettings.remove("uplayer_subtitle_path2");
                }
            }

            // The ad list key is removed whether or not its value is empty, but only a non-empty
            // value is passed to the subtitle wrapper.
            if (finalSettings.containsKey("uplayer_vdo_ad_list"))
            {
                String vdo_ad_list = finalSettings.get("uplayer_vdo_ad_list");
                finalSettings.remove("uplayer_vdo_ad_list");
                YoukuLog.d("MediaPlayerCore",
                        "AliSubtitle uplayer_vdo_ad_list: " + vdo_ad_list);
                //AliSubtitle config
                if (!TextUtils.isEmpty(vdo_ad_list) && mAliSubtitleWrap != null)
                {
                    mAliSubtitleWrap.setVdoAdList(vdo_ad_list);
                }
            }
        }

        if (null != this.playerImpl) {
            // Forwards the same settings object, including any removals made above.
            this.playerImpl.addDataSource(path, settings);
        }
    }

    public void setMidADDataSource(String url, Object middata)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (null != this.playerImpl) {
            this.playerImpl.setMidADDataSource(url, middata);
        }
    }

    public void prepareMidAD() throws IOException, IllegalStateException {
        if (null != this.playerImpl) {
            this.playerImpl.prepareMidAD();
        }
    }

    public int playBackupAD(String url, int index) throws IOException, IllegalStateException,
            IllegalArgumentException {
        // Returns 0 when no backend exists, otherwise the backend's own result.
        return null != this.playerImpl ? this.playerImpl.playBackupAD(url, index) : 0;
    }

    public void setRenderVideo(boolean isVideoNone) throws IllegalStateException {
        if (null != this.playerImpl) {
            this.playerImpl.setRenderVideo(isVideoNone);
        }
    }

    public void playMidADConfirm(int status, int type) throws IllegalStateException {
        if (null != this.playerImpl) {
            this.playerImpl.playMidADConfirm(status, type);
        }
    }

    public int switchDataSource(String url, Object settings)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Mirrors addDataSource but delays the subtitle change. A non-empty subtitle path is saved
        // in mSwitchSubtitleUrl and applied only by the success callback installed in
        // setOnQualityChangeListener. An empty path leaves any URL already pending in place.
        if (useNewArchAliSubtitle && mAliSubtitleWrap != null)
        {
            Map<String, String> finalSettings = (Map<String, String>) settings;
            if (finalSettings.containsKey("uplayer_subtitle_lib_path"))
            {
                mLibPath = finalSettings.get("uplayer_subtitle_lib_path");
                YoukuLog.d("MediaPlayerCore",
                        "AliSubtitle switchDataSource subtitle lib path: " + mLibPath);
            }

            if (finalSettings.containsKey("uplayer_subtitle_default_font"))
            {
                mDefaultFontPath = finalSettings.get("uplayer_subtitle_default_font");
                YoukuLog.d("MediaPlayerCore",
                        "AliSubtitle switchDataSource subtitle default font path: "
                                + mDefaultFontPath);
            }

            if (finalSettings.containsKey("uplayer_subtitle_path"))
            {
                String subtitleUrl = finalSettings.get("uplayer_subtitle_path");
                finalSettings.remove("uplayer_subtitle_path");
                YoukuLog.d("MediaPlayerCore",
                        "AliSubtitle switchDataSource subtitle url: " + subtitleUrl);

                //remembered until the quality change succeeds
                if (!TextUtils.isEmpty(subtitleUrl)) {
                    mSwitchSubtitleUrl = subtitleUrl;
                }

                //AliSubtitle remove the second subtitle path
                if (finalSettings.containsKey("uplayer_subtitle_path2"))
                {
                    finalSettings.remove("uplayer_subtitle_path2");
                }
            } else {
                // No subtitle path in the settings, so nothing is queued. The success callback
                // will resume the current subtitle unless an earlier URL is still pending.
                YoukuLog.d("MediaPlayerCore", "AliSubtitle switchDataSource no subtitle url[zreal or dolby]");
            }

            // Same ad-list handling as addDataSource: the key is always removed once present, and
            // the value reaches the wrapper only if it is non-empty.
            if (finalSettings.containsKey("uplayer_vdo_ad_list"))
            {
                String vdo_ad_list = finalSettings.get("uplayer_vdo_ad_list");
                finalSettings.remove("uplayer_vdo_ad_list");
                YoukuLog.d("MediaPlayerCore",
                        "AliSubtitle VDO_AD_LIST uplayer_vdo_ad_list: " + vdo_ad_list);
                //AliSubtitle config
                if (!TextUtils.isEmpty(vdo_ad_list) && mAliSubtitleWrap != null)
                {
                    mAliSubtitleWrap.setVdoAdList(vdo_ad_list);
                }
            }
        }

        // Returns the backend's result, or 0 when no backend exists.
        return null != this.playerImpl ? this.playerImpl.switchDataSource(url, settings) : 0;
    }

    public void skipAd(int position) throws IllegalStateException {
        if (null != this.playerImpl) {
            this.playerImpl.skipAd(position);
        }
    }

    public void setEnhanceMode(boolean enable, float percent, float vrType) {
        if (null != this.playerImpl) {
            this.playerImpl.setEnhanceMode(enable, percent, vrType);
        }
    }

    public float getVolume() {
        // Returns 0.0F when no backend exists rather than any stored volume.
        return null != this.playerImpl ? this.playerImpl.getVolume() : 0.0F;
    }

    public void setNightMode(int nightMode) {
        if (null != this.playerImpl) {
            this.playerImpl.setNightMode(nightMode);
        }
    }

    public int cropOneFrame(int width, String url, int position, int thumb_rate, int quality, 
            int typeId) {
        // Every argument passes through unchanged, and 0 is returned when no backend exists.
        return null != this.playerImpl ? this.playerImpl.cropOneFrame(width, url, position,
                thumb_rate, quality, typeId) : 0;
    }

    public void setAudioEnhance(boolean mostEnhance) {
        if (null != this.playerImpl) {
            this.playerImpl.setAudioEnhance(mostEnhance);
        }
    }

    public int getVideoCode() {
        return null != this.playerImpl ? this.playerImpl.getVideoCode() : 0;
    }

    public double getAvgKeyFrameSize() {
        // These statistics getters return 0.0 after release instead of throwing.
        return null != this.playerImpl ? this.playerImpl.getAvgKeyFrameSize() : 0.0D;
    }

    public double getAvgVideoBitrate() {
        return null != this.playerImpl ? this.playerImpl.getAvgVideoBitrate() : 0.0D;
    }

    public double getVideoFrameRate() {
        return null != this.playerImpl ? this.playerImpl.getVideoFrameRate() : 0.0D;
    }

    public void setPlayRate(int i) {
        // The int rate goes to the backend as is; setPlaySpeed is a separate call that takes a
        // double.
        if (null != this.playerImpl) {
            this.playerImpl.setPlayRate(i);
        }
    }

    public void setExtraInfo(String key, String value) {
        if (null != this.playerImpl) {
            this.playerImpl.setExtraInfo(key, value);
        }

    }

    public void audioMute(int mute) {
        if (null != this.playerImpl) {
            this.playerImpl.audioMute(mute);
        }
    }

    public void setGyroscopeActive(boolean active) {
        if (null != this.playerImpl) {
            this.playerImpl.setGyroscopeActive(active);
        }

    }

    public void setGyroscope(float x, float y, float z, float w) {
        if (null != this.playerImpl) {
            this.playerImpl.setGyroscope(x, y, z, w);
        }

    }

    public void panGuesture(int i, float x, float y) {
        if (null != this.playerImpl) {
            this.playerImpl.panGuesture(i, x, y);
        }
    }

    public void pinchForZoom(int i, float level) {
        if (null != this.playerImpl) {
            this.playerImpl.pinchForZoom(i, level);
        }
    }

    public void setInterfaceOrientation(int orientation) {
        if (null != this.playerImpl) {
            this.playerImpl.setInterfaceOrientation(orientation);
        }

    }

    public void resetPanoramic() {
        if (null != this.playerImpl) {
            this.playerImpl.resetPanoramic();
        }
    }

    public void switchPlayerMode(int mode, int angle) {
        if (null != this.playerImpl) {
            this.playerImpl.switchPlayerMode(mode, angle);
        }
    }

    public void setPlaySpeed(double speed) {
        if (null != this.playerImpl) {
            this.playerImpl.setPlaySpeed(speed);
        }
    }

    public int screenShotOneFrame(AssetManager am, String url, int on_waterMark_position,
            int widthScale, int heightScale, String snapshotUrl, int targetWidth, int targetHeight,
            int thumb_rate, int quality) {
        // All ten arguments, including the AssetManager, pass through unchanged, and 0 is returned
        // when no backend exists.
        return null != this.playerImpl ? this.playerImpl.screenShotOneFrame(am, url,
                on_waterMark_position, widthScale, heightScale, snapshotUrl, targetWidth,
                targetHeight, thumb_rate, quality) : 0;
    }

    public int screenShotMultiFramesBegin(String url, int on_waterMark_position, int thumb_rate,
            String screenshotUrl, long begin_cut_time, long end_cut_time, int duration) {
        if (null != this.playerImpl) {
            // Under the flag, sets the subtitle wrapper's snapshot flag to 1 before the backend
            // begins capturing. Without a backend the flag is not touched and 0 is returned.
            if (useNewArchAliSubtitle && mAliSubtitleWrap != null)
            {
                mAliSubtitleWrap.setSnapshotFlag(1);
            }

            return this.playerImpl.screenShotMultiFramesBegin(url, on_waterMark_position,
                    thumb_rate, screenshotUrl, begin_cut_time, end_cut_time, duration);
        }

        return 0;
    }

    public int screenShotMultiFramesEnd(int first_bbIndex, int bbIndexes, long begin_cut_time,
            long end_cut_time, int duration, Map<String, String> settings) {
        if (null != this.playerImpl) {
            if (useNewArchAliSubtitle && mAliSubtitleWrap != null)
            {
                // The flag goes back to 0 only when bbIndexes, begin_cut_time and end_cut_time are
                // all 0. Example: an end call with arguments (5, 0, 0, 0, ...) clears it, but (5,
                // 3, 0, 0, ...) leaves it at 1. The backend call is made in both cases.
                if (bbIndexes == 0 && begin_cut_time == 0 && end_cut_time == 0)
                {
                    mAliSubtitleWrap.setSnapshotFlag(0);
                }
            }

            return this.playerImpl.screenShotMultiFramesEnd(first_bbIndex, bbIndexes, begin_cut_time,
                    end_cut_time, duration, settings);
        }

        return 0;
    }

    /** combine multi videos */
    public int combineVideoBegin(String combine_url, int source_num, int source_type,
            String source_url, String combine_info, int output_type, int target_width, int target_height,
            int target_time_base_den, int target_choose_type, int mp3_type, int snapshotEnabled,
            int on_waterMark_position) {
        // All thirteen arguments pass through unchanged, and 0 is returned when no backend exists.
        return this.playerImpl != null ? this.playerImpl.combineVideoBegin(combine_url, source_num,
                source_type, source_url, combine_info, output_type, target_width, target_height,
                target_time_base_den, target_choose_type, mp3_type, snapshotEnabled,
                on_waterMark_position) : 0;
    }

    public int combineVideoEnd() {
        return this.playerImpl != null ? this.playerImpl.combineVideoEnd() : 0;
    }

    public String getPlayerInfoByKey(int key) {
        // Returns an empty string, not null, when no backend exists.
        return this.playerImpl != null ? this.playerImpl.getPlayerInfoByKey(key) : "";
    }

    public void setBinocularMode(boolean isBinocular) {
        if (null != this.playerImpl) {
            this.playerImpl.setBinocularMode(isBinocular);
        }

    }

    public void setRotationMatrix(int matrixType, float[] rotationMatrix){
        if (null != this.playerImpl) {
            this.playerImpl.setRotationMatrix(matrixType, rotationMatrix);
        }

    }

    public int setWaterMarkInfo(int pos, String watermarkUrl, int widthPercent, int heightPercent,
            float alpha, float alphaThreshold, float angle) {
        // The watermark settings go to the backend unchanged; the return is 0 when no backend
        // exists.
        return null != this.playerImpl ? this.playerImpl.setWaterMarkInfo(pos, watermarkUrl,
                widthPercent, heightPercent, alpha, alphaThreshold, angle) : 0;
    }

    public void closePreloadDataSource(int uid) {
        if (null != this.playerImpl) {
            this.playerImpl.closePreloadDataSource(uid);
        }
    }

    public int generateCacheFile(String in, String cachefile) {
        // Returns 0 when no backend exists, otherwise the backend's result for the given input and
        // cache file paths.
        return null != this.playerImpl ? this.playerImpl.generateCacheFile(in, cachefile) : 0;
    }

    public void setVideoRendCutMode(int mode, float angle, float borderSize) throws IllegalStateException {
        if (null != this.playerImpl) {
            this.playerImpl.setVideoRendCutMode(mode, angle, borderSize);
        }
    }

    public void setVideoRendMove(float percentX, float percentY) throws IllegalStateException {
        if (null != this.playerImpl) {
            this.playerImpl.setVideoRendMove(percentX, percentY);
        }
    }

    public void onAdInteract() {
        if (null != this.playerImpl) {
            this.playerImpl.onAdInteract();
        }
    }

    public int checkSource(String sourceUrl) throws IllegalArgumentException {
        // Returns 0 when no backend exists; any IllegalArgumentException comes from the backend.
        return null != this.playerImpl ? this.playerImpl.checkSource(sourceUrl) : 0;
    }

    public void playPostAD() {
        if (null != this.playerImpl) {
            this.playerImpl.playPostAD();
        }
    }

    public void setLiveSeiGettingMode(boolean isOpen) {
        if (null != this.playerImpl) {
            this.playerImpl.setLiveSeiGettingMode(isOpen);
        }
    }

    public void setLaifengTSMode(boolean isLaifengTS) {
        if (null != this.playerImpl) {
            this.playerImpl.setLaifengTSMode(isLaifengTS);
        }
    }

    public void setAdjectiveSource(String url, Object urls, String enDecodeKey, Object deviceInfo)
            throws IllegalArgumentException {
        if (null != this.playerImpl) {
            this.playerImpl.setAdjectiveSource(url, urls, enDecodeKey, deviceInfo);
        }
    }

    public void stopVideoSurface(Surface surface) {
        if (null != this.playerImpl) {
            this.playerImpl.stopVideoSurface(surface);
        }
    }

    /**
     * Set a playback param by key and value; subtitle keys are handled by AliSubtitle
     * when the new subtitle architecture is enabled.
     * @param key
     * @param value
     */
    public void setPlaybackParam(int key, String value) {
        // With the flag on, keys 12, 18, 29 and 14 are handled here and never reach the backend.
        // Any other key, or any key while the flag is off, is forwarded.
        if (useNewArchAliSubtitle)
        {
            // Creates the subtitle wrapper if needed, then reads the value as a subtitle URL with
            // an optional subtitlePath: prefix and an optional ;vdoad= ad-list suffix. An empty
            // value, or a wrapper that is still null, returns without starting anything.
            if (key == 12)
            {
                //AliSubtitle
                if (mAliSubtitleWrap == null)
                {
                    initAliSubtitleWrap();
                }

                YoukuLog.d("MediaPlayerCore", "AliSubtitle setPlaybackParam subtitle: " + value);

                if (!TextUtils.isEmpty(value) && mAliSubtitleWrap != null)
                {
                    // Example: subtitlePath:a.vtt;vdoad=L splits into [subtitlePath:a.vtt, L]. The
                    // prefix is stripped to give a.vtt, the stored lib and font paths are applied,
                    // and then the URL and ad list are set before start. If nothing follows
                    // ;vdoad=, split drops the trailing empty string, data[1] throws, and the
                    // catch only logs it, so the subtitle is not started.
                    if (value.contains(";vdoad="))
                    {
                        //value=subtitle+;vdoad=vdoad
                        String data[] = value.split(";vdoad=");

                        try
                        {
                            //remove subtitlePath:
                            String subtitlePath = data[0];
                            // The prefix is optional; text before the separator without it is used
                            // as the URL unchanged.
                            if (data[0].startsWith("subtitlePath:"))
                            {
                                subtitlePath = data[0].substring("subtitlePath:".length());
                            }

                            //vdo ad list
                            String vdoadStr = data[1];
                            YoukuLog.d("MediaPlayerCore",
                                    "AliSubtitle setPlaybackParam subtitle: " + subtitlePath
                                            + ", timeRangeStr: " + vdoadStr);

                            //AliSubtitle config
                            if (!TextUtils.isEmpty(mLibPath))
                            {
                                mAliSubtitleWrap.setLibPath(mLibPath);
                            }
                            if (!TextUtils.isEmpty(mDefaultFontPath))
                            {
                                mAliSubtitleWrap.setDefaultFontPath(mDefaultFontPath);
                            }

                            //AliSubtitle config
                            mAliSubtitleWrap.setSubtitleUrl(subtitlePath);
                            //AliSubtitle config
                            mAliSubtitleWrap.setVdoAdList(vdoadStr);

                            //AliSubtitle start
                            mAliSubtitleWrap.start();

                        } catch (ArrayIndexOutOfBoundsException e)
                        {
                            YoukuLog.e("MediaPlayerCore", "e: " + e);
                        } catch (Exception e)
                        {
                            YoukuLog.e("MediaPlayerCore", "e: " + e);
                        }

                        // Returns here so the plain-URL branch below never runs for a value
                        // containing the separator, even when parsing failed.
                        return;
                    }

                    //remove subtitlePath:
                    String subtitlePath = value;
                    // Plain form: subtitlePath:a.vtt and a.vtt both give a.vtt. The wrapper is
                    // configured in this order: lib path, default font, URL, then start.
                    if (value.startsWith("subtitlePath:"))
                    {
                        subtitlePath = value.substring("subtitlePath:".length());
                    }

                    //AliSubtitle config
                    if (!TextUtils.isEmpty(mLibPath))
                    {
                        mAliSubtitleWrap.setLibPath(mLibPath);
                    }
                    if (!TextUtils.isEmpty(mDefaultFontPath))
                    {
                        mAliSubtitleWrap.setDefaultFontPath(mDefaultFontPath);
                    }

                    YoukuLog.d("MediaPlayerCore",
                            "AliSubtitle setPlaybackParam url: " + subtitlePath);
                    //AliSubtitle config
                    mAliSubtitleWrap.setSubtitleUrl(subtitlePath);
                    //AliSubtitle start
                    mAliSubtitleWrap.start();
                }

                // Key 12 returns here even when nothing was started, so the backend never receives
                // it.
                return;
            } else if (key == 18)
            // TYPE_SUBTITLE_STYLE
            {
                YoukuLog.d("MediaPlayerCore",
                        "AliSubtitle setPlaybackParam subtitle TYPE_SUBTITLE_STYLE: " + value);
                // Example: fontSize=24 calls setFontSize(24). A value without that prefix is
                // ignored. A non-numeric size such as fontSize=big makes Integer.valueOf throw
                // NumberFormatException out of this method.
                if (value.startsWith("fontSize="))
                {
                    //set subtitle size to aliplayer
                    String font_size = value.substring("fontSize=".length());

                    if (mAliSubtitleWrap != null)
                    {
                        mAliSubtitleWrap.setFontSize(Integer.valueOf(font_size));
                    }
                }

                return;
            } else if (key == 29)
            // TYPE_TWO_SUBTITLE_STYLE 
            {
                YoukuLog.d("MediaPlayerCore",
                        "AliSubtitle setPlaybackParam subtitle TYPE_TWO_SUBTITLE_STYLE: " + value);

                // Example: firstSize=20,secondSize=16 gives 20 and 16 and calls
                // setTwoFontSizes(20, 16). If there is only one part, strs[1] throws and the catch
                // logs it; the second size stays empty, so nothing is applied.
                String[] strs = value.split(",");
                String font_size_first = "";
                String font_size_second = "";
                try
                {
                    if (strs[0].startsWith("firstSize="))
                    {
                        font_size_first = strs[0].substring("firstSize=".length());
                    }

                    if (strs[1].startsWith("secondSize="))
                    {
                        font_size_second = strs[1].substring("secondSize=".length());
                    }
                } catch (Exception e)
                {
                    YoukuLog.e("MediaPlayerCore", "TYPE_TWO_SUBTITLE_STYLE: " + e);
                }

                // Both sizes must be non-empty. Integer.valueOf runs outside the try, so
                // non-numeric text still throws NumberFormatException to the caller.
                if (!TextUtils.isEmpty(font_size_first) && !TextUtils.isEmpty(font_size_second))
                {
                    //set subtitle size to aliplayer
                    if (mAliSubtitleWrap != null)
                    {
                        mAliSubtitleWrap.setTwoFontSizes(Integer.valueOf(font_size_first),
                                Integer.valueOf(font_size_second));
                    }
                }

                return;
            } else if (key == 14)
            // TYPE_SUBTITLE_SWITCH
            {
                // Key 14 is only logged; it is neither applied to the subtitle wrapper nor
                // forwarded to the backend.
                YoukuLog.d("MediaPlayerCore",
                        "AliSubtitle setPlaybackParam TYPE_SUBTITLE_SWITCH: " + value);
                return;
            }
        }

        // Reached for keys not handled above, or for every key while the flag is off.
        if (null != this.playerImpl) {
            this.playerImpl.setPlaybackParam(key, value);
        }
    }

    public int GetDownloadSpeed(int[] Speed) {
        // The caller's array is passed to the backend unchanged; 0 is returned when no backend
        // exists.
        return null != this.playerImpl ? this.playerImpl.GetDownloadSpeed(Speed) : 0;
    }

    public int setVideoVisionIndex(int newVisionIndex) {
        return null != this.playerImpl ? this.playerImpl.setVideoVisionIndex(newVisionIndex) : 0;
    }

    public void setDataSource(String path, Object options)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Under the flag, options must be a Map<String, String>. A subtitle path creates the
        // wrapper if needed, applies the lib path and default font, and renames the key to
        // AttachedSubtitlePath so the backend receives the URL under that name. The second
        // subtitle path and the ad list are removed in every case, and the edited map is
        // forwarded.
        if (useNewArchAliSubtitle)
        {
            //find subtitle values
            Map<String, String> mPlayInfo = (Map<String, String>) options;

            if (mPlayInfo.containsKey("uplayer_subtitle_path"))
            {
                if (mAliSubtitleWrap == null)
                {
                    initAliSubtitleWrap();
                }

                // Read only inside the subtitle-path branch, so without a subtitle path mLibPath
                // keeps its previous value. The key itself stays in the map either way.
                if (mPlayInfo.containsKey("uplayer_subtitle_lib_path"))
                {
                    mLibPath = mPlayInfo.get("uplayer_subtitle_lib_path");
                    YoukuLog.d("MediaPlayerCore",
                            "AliSubtitle setDataSource subtitle lib path: " + mLibPath);

                    //AliSubtitle config
                    if (!TextUtils.isEmpty(mLibPath) && mAliSubtitleWrap != null)
                    {
                        mAliSubtitleWrap.setLibPath(mLibPath);
                    }
                }

                if (mPlayInfo.containsKey("uplayer_subtitle_font_path"))
                {
                    YoukuLog.d("MediaPlayerCore",
                            "AliSubtitle setDataSource subtitle font path: "
                                    + mPlayInfo.get("uplayer_subtitle_font_path"));
                }

                if (mPlayInfo.containsKey("uplayer_subtitle_default_font"))
                {
                    // Unlike the lib path, the default font is recorded in mDefaultFontPath only
                    // when a wrapper exists.
                    if (mAliSubtitleWrap != null)
                    {
                        mDefaultFontPath = mPlayInfo.get("uplayer_subtitle_default_font");

                        YoukuLog.d("MediaPlayerCore",
                                "AliSubtitle setDataSource subtitle default font path: "
                                        + mDefaultFontPath);

                        mAliSubtitleWrap.setDefaultFontPath(mDefaultFontPath);
                    }
                }

                // Example: {uplayer_subtitle_path=s.vtt} becomes {AttachedSubtitlePath=s.vtt}
                // before forwarding, and s.vtt is also given to the wrapper because it is
                // non-empty. The key is moved even when its value is empty.
                String url = mPlayInfo.get("uplayer_subtitle_path");
                mPlayInfo.remove("uplayer_subtitle_path");
                mPlayInfo.put("AttachedSubtitlePath", url);
                YoukuLog.d("MediaPlayerCore", "AliSubtitle setDataSource subtitle url: " + url);

                //AliSubtitle config
                if (!TextUtils.isEmpty(url) && mAliSubtitleWrap != null)
                {
                    mAliSubtitleWrap.setSubtitleUrl(url);
                }
            }

            // Removed even when no first subtitle path was given, unlike in addDataSource and
            // switchDataSource.
            if (mPlayInfo.containsKey("uplayer_subtitle_path2"))
            {
                mPlayInfo.remove("uplayer_subtitle_path2");
            }

            // The ad list is removed from the map whenever present, and only a non-empty value
            // reaches an existing wrapper.
            if (mPlayInfo.containsKey("uplayer_vdo_ad_list"))
            {
                String vdo_ad_list = mPlayInfo.get("uplayer_vdo_ad_list");
                mPlayInfo.remove("uplayer_vdo_ad_list");
                YoukuLog.d("MediaPlayerCore",
                        "AliSubtitle uplayer_vdo_ad_list: " + vdo_ad_list);
                //AliSubtitle config
                if (!TextUtils.isEmpty(vdo_ad_list) && mAliSubtitleWrap != null)
                {
                    mAliSubtitleWrap.setVdoAdList(vdo_ad_list);
                }
            }
        }

        if (null != this.playerImpl) {
            // The log line shows the settings map after the edits above.
            YoukuLog.d("MediaPlayerCore",
                    "setDataSource: path: " + path + ", param: " + options);
            this.playerImpl.setDataSource(path, options);
        }
    }

    public void setFilter(int filter, Object params) {
        if (null != this.playerImpl) {
            this.playerImpl.setFilter(filter, params);
        }
    }

    public int setVolume_2(float volume) {
        // Calls the backend's single-volume setter, which returns an int, and returns 0 when no
        // backend exists.
        return null != this.playerImpl ? this.playerImpl.setVolume(volume) : 0;
    }

    public void onSeekStart() {
        if (null != this.playerImpl) {
            this.playerImpl.onSeekStart();
        }
    }

    public int getCurrentRenderType() {
        // Returns -1, not 0, when no backend exists.
        return null != this.playerImpl ? this.playerImpl.getCurrentRenderType() : -1;
    }

    public void setPrivateOnInfoListener(com.youku.uplayer.OnInfoListener listener) {
        // Stored even without a backend and pushed to any existing subtitle wrapper, so the
        // wrapper and the backend share one info listener. A wrapper created later picks it up in
        // initAliSubtitleWrap.
        YoukuLog.d("MediaPlayerCore", "setPrivateOnInfoListener");
        this.mPrivateOnInfoListener = listener;
        if (null != this.playerImpl) {
            this.playerImpl.setOnPrivateInfoListener(this.mPrivateOnInfoListener);
        }
        if (mAliSubtitleWrap != null) {
            mAliSubtitleWrap.setOnInfoListener(this.mPrivateOnInfoListener);
        }
    }

    public int setColorBlindType(int type, int level) {
        return null != this.playerImpl ? this.playerImpl.setColorBlindType(type, level) : 0;
    }

    public int startDetectImage(int type, int time) {
        // Image detection start and stop forward their arguments and return 0 when no backend
        // exists.
        return null != this.playerImpl ? this.playerImpl.startDetectImage(type, time) : 0;
    }

    public int stopDetectImage() {
        return null != this.playerImpl ? this.playerImpl.stopDetectImage() : 0;
    }

    public int setTcConfigParam(int param) {
        return null != this.playerImpl ? this.playerImpl.setTcConfigParam(param) : 0;
    }

    public int setAudioInfo(int stereo, int channel) {
        return null != this.playerImpl ? this.playerImpl.setAudioInfo(stereo, channel) : 0;
    }
    public void setDomainStrategyAfterNetChangedM(Object domainStrategyAfterNetChangedM) {
        // Applies only when the backend is UPlayerMediaPlayerImpl; with the platform-backed
        // implementation the call is ignored.
        if (null != this.playerImpl && this.playerImpl instanceof UPlayerMediaPlayerImpl) {
            ((UPlayerMediaPlayerImpl) this.playerImpl)
                    .setDomainStrategyAfterNetChangedM(domainStrategyAfterNetChangedM);
        }
    }

    public void setOnPlayerHostListener(OnPlayerHostListener mOnPlayerHostListener) {
        // Same type check as setDomainStrategyAfterNetChangedM, so other backends ignore this
        // listener.
        if (null != this.playerImpl && this.playerImpl instanceof UPlayerMediaPlayerImpl) {
            ((UPlayerMediaPlayerImpl) this.playerImpl).setOnPlayerHostListener(mOnPlayerHostListener);
        }
    }

    public int setAudioCallback(AudioCallback callback) {
        // Returns -1 when no backend exists, otherwise the backend's result.
        return null == this.playerImpl ? -1 : this.playerImpl.setAudioCallback(callback);
    }
    
    public int switchSubtitleUrl(String enStr)
    {
        // Goes straight to the subtitle wrapper without checking the flag or the backend. It
        // returns -1 when no wrapper exists, for example before any subtitle path arrived or after
        // stop, reset or release under the flag.
        YoukuLog.d("MediaPlayerCore", "switchSubtitleUrl: " + enStr);
        //AliSubtitle config
        return (mAliSubtitleWrap != null) ? mAliSubtitleWrap.switchSubtitle(enStr)
                : -1;
    }

    /**
     * ----------------------common Listener------------------------
     */
    private static final class CompletionListenerWrapper
            implements IMediaPlayer.OnCompletionListener {
        /**
         * Holds the player through a weak reference, so the backend's reference to this adapter
         * does not keep the MediaPlayerCore reachable. Once the player is collected, completion
         * events are dropped.
         */
        private WeakReference<MediaPlayerCore> playerRef;
        private OnCompletionListener onCompletionListener;
        public CompletionListenerWrapper(MediaPlayerCore player, OnCompletionListener listener) {
            this.playerRef = new WeakReference<MediaPlayerCore>(player);
            this.onCompletionListener = listener;

        }

        @Override 
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            // The client listener receives this MediaPlayerCore, not the backend passed in, so it
            // sees the object it registered on.
            MediaPlayerCore player = this.playerRef.get();
            if (player != null) {
                YoukuLog.d("MediaPlayerCore", "onCompletion");
                if (null != this.onCompletionListener) {
                    this.onCompletionListener.onCompletion(player);
                }
            }
        }
    }

    private static final class PreparedListenerWrapper implements IMediaPlayer.OnPreparedListener {
        private WeakReference<MediaPlayerCore> playerRef;
        private OnPreparedListener onPreparedListener;

        public PreparedListenerWrapper(MediaPlayerCore player, OnPreparedListener listener) {
            this.playerRef = new WeakReference<MediaPlayerCore>(player);
            this.onPreparedListener = listener;
        }

        @Override 
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            // Unlike the other adapters, this one logs before checking the weak reference, so the
            // log line appears even after the player is collected.
            YoukuLog.d("MediaPlayerCore", "onPrepared");
            MediaPlayerCore player = this.playerRef.get();
            if (player != null && null != this.onPreparedListener) {
                this.onPreparedListener.onPrepared(player);
            }

        }
    }

    private static final class VideoSizeChangedListenerWrapper
            implements IMediaPlayer.OnVideoSizeChangedListener {
        private WeakReference<MediaPlayerCore> playerRef;
        private OnVideoSizeChangedListener onVideoSizeChangedListener;
        public VideoSizeChangedListenerWrapper(MediaPlayerCore player,
                OnVideoSizeChangedListener listener) {
            this.playerRef = new WeakReference<MediaPlayerCore>(player);
            this.onVideoSizeChangedListener = listener;

        }

        @Override 
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height) {
            MediaPlayerCore player = this.playerRef.get();
            if (player != null) {
                YoukuLog.d("MediaPlayerCore",
                        "onVideoSizeChanged width:" + width + ", height:" + height);
                if (null != this.onVideoSizeChangedListener) {
                    this.onVideoSizeChangedListener.onVideoSizeChanged(player, width, height);
                }
            }
        }
    }

    private static final class SeekCompleteListenerWrapper
            implements IMediaPlayer.OnSeekCompleteListener {
        private WeakReference<MediaPlayerCore> playerRef;
        private OnSeekCompleteListener onSeekCompleteListener;

        public SeekCompleteListenerWrapper(MediaPlayerCore player, OnSeekCompleteListener listener) {
            this.playerRef = new WeakReference<MediaPlayerCore>(player);
            this.onSeekCompleteListener = listener;
        }

        @Override 
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
            // Same weak-reference rule: if the player has been collected or no listener is set,
            // the seek completion is dropped.
            MediaPlayerCore player = this.playerRef.get();
            if (player != null) {
                YoukuLog.d("MediaPlayerCore", " onSeekComplete");
                if (null != this.onSeekCompleteListener) {
                    this.onSeekCompleteListener.onSeekComplete(player);
                }
            }

        }
    }

    private static final class BufferingUpdateListenerWrapper
            implements IMediaPlayer.OnBufferingUpdateListener {
        private WeakReference<MediaPlayerCore> playerRef;
        private OnBufferingUpdateListener onBufferingUpdateListener;

        public BufferingUpdateListenerWrapper(MediaPlayerCore player,
                OnBufferingUpdateListener listener) {
            this.playerRef = new WeakReference<MediaPlayerCore>(player);
            this.onBufferingUpdateListener = listener;
        }

        @Override 
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int bufferingProgress) {
            MediaPlayerCore player = this.playerRef.get();
            // Forwards the progress value as received, without logging, when both the player and
            // the listener are present.
            if (player != null && null != this.onBufferingUpdateListener) {
                this.onBufferingUpdateListener.onBufferingUpdate(player, bufferingProgress);
            }

        }
    }

    private static final class InfoListenerWrapper implements IMediaPlayer.OnInfoListener {
        private WeakReference<MediaPlayerCore> playerRef;
        private OnInfoListener onInfoListener;
        public InfoListenerWrapper(MediaPlayerCore player, OnInfoListener listener) {
            this.playerRef = new WeakReference<MediaPlayerCore>(player);
            this.onInfoListener = listener;
        }

        @Override 
        public boolean onInfo(IMediaPlayer iMediaPlayer, int arg1, int arg2) {
            // Returns false when the player is gone or no listener is set; otherwise it returns
            // the client's own result.
            MediaPlayerCore player = this.playerRef.get();
            if (player != null) {
                YoukuLog.d("MediaPlayerCore", "onInfo:[" + arg1 + "]extra:" + arg2);
                if (null != this.onInfoListener) {
                    return this.onInfoListener.onInfo(player, arg1, arg2);
                }
            }
            return false;
        }
    }

    private static final class ErrorListenerWrapper implements IMediaPlayer.OnErrorListener {
        private WeakReference<MediaPlayerCore> playerRef;
        private OnErrorListener onErrorListener;

        public ErrorListenerWrapper(MediaPlayerCore player, OnErrorListener listener) {
            this.playerRef = new WeakReference<MediaPlayerCore>(player);
            this.onErrorListener = listener;
        }

        @Override 
        public boolean onError(IMediaPlayer iMediaPlayer, int errorcode, int arg2) {
            // The error is logged only while the player is reachable. The return value follows the
            // same rule as the info adapter.
            MediaPlayerCore player = this.playerRef.get();
            if (player != null) {
                YoukuLog.e("MediaPlayerCore", "onError, error code:[" + errorcode + "]extra:" + arg2);
                if (null != this.onErrorListener) {
                    return this.onErrorListener.onError(player, errorcode, arg2);
                }
            }
            return false;
        }
    }

    /**
     * -----------------------------Listener-----------------------------
     * 
     */
    public interface OnMyQualityChangeListener
    {
        /**
         * The instance that setOnQualityChangeListener registers with the backend uses this
         * callback to start a pending subtitle switch or to resume the current subtitle.
         */
        void onMyQualityChangeSuccess();

        /**
         * The instance registered by setOnQualityChangeListener has an empty body for this
         * callback.
         */
        void onMYQualitySmoothChangeFail();
    }

}
