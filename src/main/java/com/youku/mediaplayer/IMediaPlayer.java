package com.youku.mediaplayer;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.Surface;
import android.view.SurfaceHolder;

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

import java.io.IOException;
import java.util.Map;

/**
 * Contract for a media player. Methods that declare IllegalStateException may reject a call made
 * in a state the implementation does not accept, so callers should not assume any call order
 * succeeds.
 */
public interface IMediaPlayer {

    /**
     * Not the same type as com.youku.uplayer.OnErrorListener. Because setOnErrorListener is
     * overloaded on both, setOnErrorListener(null) is ambiguous and will not compile without a
     * cast.
     */
    public static interface OnErrorListener {
        /**
         * Called to indicate an error.
         *
         * @param mp    the IMediaPlayer the error pertains to
         * @param what  the type of error that has occurred
         * @param extra an extra code, specific to the error. Typically
         *              implementation dependent.
         * @return True if the method handled the error, false if it didn't.
         */
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    /**
     * Not the same type as com.youku.uplayer.OnInfoListener, which setOnPrivateInfoListener takes.
     * A class written for one cannot be passed to the other's setter.
     */
    public static interface OnInfoListener {
        /**
         * Called to indicate an info or a warning.
         *
         * @param mp    the IMediaPlayer the info pertains to.
         * @param what  the type of info or warning.
         * @param extra an extra code, specific to the info. Typically
         *              implementation dependent.
         * @return True if the method handled the info, false if it didn't.
         */
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    /**
     * Interface definition for a callback to be invoked when the media
     * source is ready for playback.
     */
    public static interface OnPreparedListener {
        /***
         * Called when the media file is ready for playback.
         *
         * @param mp the IMediaPlayer that is ready for playback
         */
        void onPrepared(IMediaPlayer mp);
    }

    /**
     * Interface definition of a callback to be invoked when playback of a media source has completed.
     */
    public static interface OnCompletionListener {
        /***
         * Called when the end of a media source has been reached during playback.
         *
         * @param mp the IMediaPlayer that reached the end of the file
         */
        void onCompletion(IMediaPlayer mp);
    }

    /**
     * Interface definition of a callback to be invoked when the video size changes.
     */
    public static interface OnVideoSizeChangedListener {
        /**
         * Called to indicate the video size
         *
         * @param mp     the IMediaPlayer associated with this callback
         * @param width  the width of the video
         * @param height the height of the video
         */
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
    }

    /**
     * Percent is documented as 0 to 100. OnBufferPercentUpdateListener is a separate type with its
     * own setter, setOnBufferPercentUpdateListener.
     */
    public static interface OnBufferingUpdateListener {
        /***
         * Called to update status in buffering a media stream.
         *
         * @param mp      the  IMediaPlayer the update pertains to
         * @param percent the percentage (0-100) of the content
         *                that has been buffered or played thus far
         */
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    /**
     * Interface definition of a callback to be invoked indicating
     * the completion of a seek operation.
     */
    public static interface OnSeekCompleteListener {
        /**
         * Called to indicate the completion of a seek operation.
         *
         * @param mp the    IMediaPlayer that issued the seek operation
         */
        void onSeekComplete(IMediaPlayer mp);
    }

    public void setOnADPlayListener(OnADPlayListener listener);

    public void setOnMidADPlayListener(OnMidADPlayListener listener);

    public void setOnPostADPlayListener(OnPostADPlayListener listener);

    public void setOnADCountListener(OnADCountListener listener);

    public void setOnQualityChangeListener(OnQualityChangeListener listener);

    public void setOnBufferPercentUpdateListener(OnBufferPercentUpdateListener listener);

    public void setOnLodingStatusListener(OnLoadingStatusListener listener);

    public void setOnRealVideoStartListener(OnRealVideoStartListener listener);

    public void setOnRealVideoCompletionListener(OnRealVideoCompletionListener listener);

    public void setOnVideoIndexUpdateListener(OnVideoIndexUpdateListener listener);

    public void setOnCurrentPositionUpdateListener(OnCurrentPositionUpdateListener listener);

    public void setOnCdnSwitchListener(OnCdnSwitchListener listener);

    public void setOnIsInitialListener(OnIsInitialListener listener);

    public void setOnVideoCurrentIndexUpdateListener(OnVideoCurrentIndexUpdateListener listener);

    public void setOnDropVideoFramesListener(OnDropVideoFramesListener listener);

    public void setOnVideoRealIpUpdateListener(OnVideoRealIpUpdateListener listener);

    public void setOnHwDecodeErrorListener(OnHwDecodeErrorListener listener);

    public void setOnHttp302DelayListener(OnHttp302DelayListener listener);

    public void setOnPreLoadPlayListener(OnPreLoadPlayListener listener);

    public void setOnCombineVideoListener(OnCombineVideoListener listener);

    public void setOnConnectDelayListener(OnConnectDelayListener listener);

    public void setOnCpuUsageListener(OnCpuUsageListener listener);

    public void setOnPreparedListener(OnPreparedListener listener);

    public void setOnCompletionListener(OnCompletionListener listener);

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    public void setOnInfoListener(OnInfoListener listener);

    /**
     * Takes com.youku.uplayer.OnInfoListener, while setOnInfoListener takes the nested
     * IMediaPlayer.OnInfoListener.
     */
    public void setOnPrivateInfoListener(com.youku.uplayer.OnInfoListener listener);

    /**
     * Deprecated. The non-deprecated overload below takes com.youku.uplayer.OnErrorListener
     * instead of the nested type.
     */
    @Deprecated
    public void setOnErrorListener(OnErrorListener listener);

    /**
     * Both overloads take a single listener, so a null argument must be cast to choose one.
     */
    public void setOnErrorListener(com.youku.uplayer.OnErrorListener listener);

    /**
     * Deprecated. No other setter here accepts OnNetworkErrorListener.
     */
    @Deprecated
    public void setOnNetworkErrorListener(OnNetworkErrorListener listener);

    public void setOnNetworkSpeedListener(OnNetworkSpeedListener listener);

    public void setOnNetworkSpeedPerMinute(OnNetworkSpeedPerMinute listener);

    public void setOnSliceUpdateListener(OnSliceUpdateListener listener);

    public void setOnFirstFrameListener(OnFirstFrameListener listener);

    public void setOnCoreMsgListener(OnCoreMsgListener listener);

    /**
     * Takes OnLoadingStatusListenerNoTrack, a different type from the one
     * setOnLodingStatusListener takes. The two setters are not interchangeable.
     */
    public void setmOnLodingStatusListenerNoTrack(OnLoadingStatusListenerNoTrack mOnLodingStatusListenerNoTrack);

    public void setmOnTimeoutListener(OnTimeoutListener listener);

    public void setOnScreenShotFinishListener(OnScreenShotFinishListener listener);

    /**
     * Sets the {@link android.view.SurfaceHolder} to use for displaying the video
     * portion of the media.
     * <p>
     * Either a surface holder or surface ({@link #setSurface(Surface)}) must be set
     * if a display or video sink is needed.
     *
     * @param sh the SurfaceHolder to use for video display
     */
    public void setDisplay(SurfaceHolder sh);

    /**
     * Alternative to setDisplay and setSurfaceHolder. Per the setDisplay doc, either a surface or
     * a surface holder is needed when video output is wanted.
     */
    public void setSurface(Surface surface);

    /**
     * Takes the same SurfaceHolder type as setDisplay.
     */
    public void setSurfaceHolder(SurfaceHolder sh);

    /**
     * Takes the specific Surface to act on, whereas releaseSurface takes no argument.
     */
    public void stopVideoSurface(Surface surface);

    public void releaseSurface();

    public void setAudioStreamType(int streamtype);

    public void setDataSource(String path) throws IOException,
            IllegalArgumentException, IllegalStateException,
            SecurityException;

    /**
     * The second argument is an untyped Object, so any mismatch with what the implementation
     * expects surfaces only at run time.
     */
    public void setDataSource(String path, Object pmOriginalParam)
            throws IOException, IllegalArgumentException,
            SecurityException, IllegalStateException;

    public void prepare() throws IllegalStateException;

    public void prepareAsync() throws IllegalStateException;

    public void start() throws IllegalStateException;

    public void stop() throws IllegalStateException;

    public void pause() throws IllegalStateException;

    public void setWakeMode(Context context, int mode);

    public void setScreenOnWhilePlaying(boolean screenOn);

    /**
     * Gets the width of the video.
     *
     * @return the width of the video. The IMediaPlayer will fire the
     * {@link OnVideoSizeChangedListener}
     * as soon as the width and height are known.
     */
    public int getVideoWidth();

    /**
     * Gets the height of the video.
     *
     * @return the height of the video. The IMediaPlayer will fire the
     * {@link OnVideoSizeChangedListener}
     * as soon as the width and height are known.
     */
    public int getVideoHeight();

    public double getAvgKeyFrameSize();

    public double getAvgVideoBitrate();

    public double getVideoFrameRate();

    /**
     * Checks whether the IMediaPlayer is playing.
     *
     * @return true if currently playing, false otherwise
     */
    public boolean isPlaying();

    public int getCurrentRenderType();

    /**
     * Gets the current playback position.
     *
     * @return the current position in milliseconds
     */
    public int getCurrentPosition();

    /**
     * Overload of getCurrentPosition(). The no-argument form is documented in milliseconds, and
     * this one's result also depends on mode.
     */
    public int getCurrentPosition(int mode);

    /**
     * Gets the duration of the file.
     *
     * @return the duration in milliseconds
     */
    public int getDuration();

    public int getVideoCode();

    /***
     * Sets whether the IMediaPlayer should loop playback.
     *
     * @param looping set true if this IMediaPlayer should start playback automatically when it completes playback
     */
    public void setLooping(boolean looping);

    /***
     * Checks whether the IMediaPlayer is set to loop playback.
     *
     * @return true if the IMediaPlayer is set to start playback automatically when it completes playback.
     */
    public boolean isLooping();

    /***
     * Sets the volume on this player.
     *
     * @param leftVolume  left volume scalar
     * @param rightVolume right volume scalar
     */
    public void setVolume(float leftVolume, float rightVolume);

    /**
     * Returns one value, while setVolume(float, float) sets left and right separately.
     */
    public float getVolume();

    /**
     * Releases resources associated with this IMediaPlayer object.
     */
    public void release();

    /***
     * Resets the IMediaPlayer to its uninitialized state.
     */
    public void reset();

    public void setAudioEnhance(boolean isOn);

    public void setBinocularMode(boolean isOn);

    public int setAudioInfo(int key, int param);

    public void setLaifengTSMode(boolean isOn);

    public int generateCacheFile(String url, String savefile);

    /**
     * Thirteen positional parameters, ten of them int, so swapped width, height or frame-rate
     * arguments still compile. combineVideoEnd takes no arguments.
     */
    public int combineVideoBegin(String path, int videoBitRate, int videoSamplingRate, String startPth, String endPath, int startWidth, int startHeight, int startFrameRate, int endWidth, int endHeight, int endFrameRate, int compressLevel, int noAudio);

    public int combineVideoEnd();

    /**
     * Sets the adjective data sources to be used.
     *
     * @throws IllegalArgumentException if a source is invalid
     */
    public void setAdjectiveSource(String opUrl, Object opDataSource, String antUrl, Object antDataSource) throws IllegalArgumentException;

    public void onSeekStart();

    public void onAdInteract();

    public int setColorBlindType(int type, int level);

    public void setEnhanceMode(boolean isOn, float brightness, float saturation);

    public void setNightMode(int mode);

    public void setPursueVideoFrameType(int type);

    /**
     * Single-value overload that returns an int. The two-channel setVolume returns nothing.
     */
    public int setVolume(float volume);

    public void setRenderVideo(boolean render) throws IllegalStateException;

    public void changeVideoSize(int width, int height) throws IllegalStateException;

    public void setPlayRate(int playRate);

    public void setPlaySpeed(double speed);

    public void setVideoRendMove(float x, float y) throws IllegalStateException;

    public void setVideoRendCutMode(int mode, float scale, float y) throws IllegalStateException;

    public void setVideoOrientation(int orientation) throws IllegalStateException;

    /**
     * The position is an int of milliseconds, so the furthest reachable point is Integer.MAX_VALUE
     * ms, which is 2,147,483,647 ms or about 24.8 days. getDuration and getCurrentPosition share
     * that int range.
     */
    public void seekTo(int msec) throws IllegalStateException;

    /**
     * Overload of seekTo(int) with an extra type argument. The int millisecond range is the same.
     */
    public void seekTo(int msec, int type) throws IllegalStateException;

    /**
     * Ten positional parameters, several of them int, so swapped coordinates or sizes still
     * compile.
     */
    public int screenShotOneFrame(AssetManager mgr, String path, int width, int height, int quality, String outPath, int x, int y, int type, int mode);

    /**
     * Argument order is type, path, x, y, width, height, which differs from screenShotOneFrame,
     * where width and height come before x and y.
     */
    public int cropOneFrame(int type, String path, int x, int y, int width, int height);

    public void setHttpUserAgent(String userAgent) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * Returns an int, unlike setDataSource, and declares the same four exceptions.
     */
    public int switchDataSource(String url, Object pmDataSource) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    public void setInterfaceOrientation(int orientation);

    public int setVideoVisionIndex(int visionIndex);

    public int GetDownloadSpeed(int[] speeds);

    public void panGuesture(int guesture, float dx, float dy);

    public void pinchForZoom(int zoom, float scale);

    public void setGyroscopeActive(boolean isOn);

    public void setGyroscope(float x, float y, float z, float w);

    public void setRotationMatrix(int type, float[] matrix);

    public int setTcConfigParam(int param);

    public void resetPanoramic();

    public void setFilter(int type, Object filter);

    public void closePreloadDataSource(int index);

    public int checkSource(String url) throws IllegalArgumentException;

    public void switchPlayerMode(int mode, int param);

    /**
     * Returns an int and declares IOException as well as the state and argument exceptions.
     */
    public int playBackupAD(String url, int type) throws IOException, IllegalStateException, IllegalArgumentException;

    public void audioMute(int mute);

    public void setPlaybackParam(int paramType, String value);

    public void setExtraInfo(String key, String value);

    public void setLoopingMode(boolean isOn);

    public void setUseHardwareDecode(boolean useHardware);

    public int startDetectImage(int type, int interval);

    public int stopDetectImage();

    public void setLiveSeiGettingMode(boolean isOn);

    /**
     * Position is int, while width, height and alpha are float.
     */
    public int setWaterMarkInfo(int type, String path, int x, int y, float width, float height, float alpha);

    public void setTimeout(int type, int timeout);

    public String getPlayerInfoByKey(int key);

    /**
     * The duration is a double, unlike the int millisecond positions elsewhere. isLast is passed
     * by the caller on each added URL.
     */
    public void addPostADUrl(String url, double duration, int index, boolean isLast) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    public void playPostAD();

    /**
     * Declares the same exceptions as setDataSource, so callers handle IOException here too.
     */
    public void addDataSource(String url, Object dataSource) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    public void setMidADDataSource(String url, Object dataSource) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    public void setPreparedFlag(boolean isPrepared);

    /**
     * Declares IOException as well as IllegalStateException.
     */
    public void prepareMidAD() throws IOException, IllegalStateException;

    public void playMidADConfirm(int type, int param) throws IllegalStateException;

    public void skipAd(int type) throws IllegalStateException;

    public int setAudioCallback(AudioCallback callback);

    /**
     * Times here are long, while seekTo and getCurrentPosition use int.
     */
    public int screenShotMultiFramesBegin(String path, int width, int height, String fName, long startTime, long time, int interval);

    /**
     * Also takes long times, plus a Map of string parameters.
     */
    public int screenShotMultiFramesEnd(int num, int mode, long time, long duration, int type, Map<String, String> params);

}
