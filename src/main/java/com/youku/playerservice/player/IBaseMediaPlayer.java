/*
 * Declares everything a media player implementation must provide: data sources and ad playback,
 * transport control, listeners, configuration, rendering and zoom, subtitles, screenshots and
 * video composition, and queries of playback state. Because it extends SurfaceHolder.Callback and
 * TextureView.SurfaceTextureListener, every implementation must also handle surface lifecycle
 * callbacks for both a SurfaceView and a TextureView. Results come back mostly as int codes,
 * primitives or strings looked up by an int key, and several operations have overloads that differ
 * only in how the source or options are given.
 */
package com.youku.playerservice.player;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.youku.alixplayer.IConfigCenter;
import com.youku.alixplayer.IMediaSource;
import com.youku.alixplayer.IPreloadListener;
import com.youku.alixplayer.Reporter;
import com.youku.alixplayer.model.Period;
import com.youku.alixplayer.model.Playlist;
import com.youku.playerservice.IDataSourceProcessor;
import com.youku.playerservice.OnPlayerAcquireHostListener;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.VideoSourceInfo;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.uplayer.AudioCallback;
import com.youku.uplayer.OnADCountListener;
import com.youku.uplayer.OnADPlayListener;
import com.youku.uplayer.OnCoreMsgListener;
import com.youku.uplayer.OnCurrentPositionUpdateListener;
import com.youku.uplayer.OnErrorListener;
import com.youku.uplayer.OnFirstFrameListener;
import com.youku.uplayer.OnInfoListener;
import com.youku.uplayer.OnLoadingStatusListener;
import com.youku.uplayer.OnLoadingStatusListenerNoTrack;
import com.youku.uplayer.OnMidADPlayListener;
import com.youku.uplayer.OnNetworkSpeedListener;
import com.youku.uplayer.OnPlayerHostListener;
import com.youku.uplayer.OnPlayerP2PListener;
import com.youku.uplayer.OnPostADPlayListener;
import com.youku.uplayer.OnQualityChangeListener;
import com.youku.uplayer.OnRealVideoCompletionListener;
import com.youku.uplayer.OnRealVideoStartListener;
import com.youku.uplayer.OnScreenShotFinishListener;

import java.util.List;
import java.util.Map;

public interface IBaseMediaPlayer extends SurfaceHolder.Callback, TextureView.SurfaceTextureListener {
    /**
     * Both builders return void, so any output they give the caller has to go into the map passed
     * in.
     */
    void buildHeader(Map<String, String> header, PlaybackStream stream);

    void buildDomain(Map<String, String> domain, PlaybackStream stream);

    void prepareMidAD();

    void playHandlerPost(Runnable runnable);

    /**
     * The mid-roll ad source can be given as a URL string or, in the overload below, as a Period.
     */
    void setMidADDataSource(String url);

    void setMidADDataSource(Period period);

    void playMidADConfirm(int type, int position);

    void playPostAD();

    void playBackupAD(String url, int type);

    void addPostAdUrl(String url, double value, int type, boolean flag);

    void addPeriod(Period period);

    /**
     * Preloading takes either a URL with an int type, or, in the overload below, an IMediaSource
     * together with an IPreloadListener.
     */
    void preloadDataSource(String url, int type);

    void preloadDataSource(IMediaSource source, IPreloadListener listener);

    /**
     * IllegalArgumentException is unchecked, so callers are not forced to catch it; each of the
     * two source lists comes with its own Bundle of extras.
     */
    void setAdjectiveSource(List<String> sources, Bundle sourceExtras, List<String> otherSources, Bundle otherExtras) throws IllegalArgumentException;

    /**
     * Five boolean flags; the overload below takes the same flags plus an int type.
     */
    void setDataSource(boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag, boolean fifthFlag);

    void setDataSource(boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag, boolean fifthFlag, int type);

    void skipAd(int type);

    void skipAllAd();

    void skipCurPreAd();

    void addDataSource(String url, Map<String, String> params);

    /**
     * Four switchDataSource overloads, by Playlist or by URL string, each taking either a params
     * map or a start position; live playlists use the separately named switchDataSourceForLive.
     */
    void switchDataSource(Playlist playlist, PlaybackStream stream, Map<String, String> params);

    void switchDataSource(Playlist playlist, int position, PlaybackStream stream);

    void switchDataSourceForLive(Playlist playlist, PlaybackStream stream);

    void switchDataSource(String url, PlaybackStream stream, Map<String, String> params);

    void switchDataSource(String url, int position, PlaybackStream stream);

    int getDuration();

    int getCurrentPosition();

    Reporter getCurrentReporter();

    boolean isPlaying();

    void seekTo(int position);

    /**
     * Adds an int mode to the one-argument seekTo above.
     */
    void seekTo(int position, int mode);

    /**
     * setProperty takes a primitive int key and addProperty a boxed Integer key, so only
     * addProperty compiles with a null key.
     */
    void setProperty(int key, String value);

    void addProperty(Integer key, String value);

    void setInfoProxy(PlayerVideoInfo infoProxy);

    IDataSourceProcessor getDataSourceProcessor();

    void setDataSourceProcessor(IDataSourceProcessor processor);

    void setPlayerMode(int mode);

    void switchPlayerMode(int mode, int param);

    void setCronetSoPath(String path);

    void setSubtitleSoPath(String path);

    void setTcConfigPath(String path);

    void setTcConfigParam(int param);

    void setPlaySpeed(double speed);

    void release();

    void stop();

    void start();

    void pause();

    void backgroundPause();

    boolean canSetNetworkState();

    /**
     * setDisplay takes a SurfaceHolder and setTextureView below takes a TextureView; both kinds of
     * target also reach an implementation through the callbacks it inherits.
     */
    void setDisplay(SurfaceHolder holder);

    void setVolume(float volume);

    boolean isInPlaybackState();

    void setScreenOnWhilePlaying(boolean screenOn);

    /**
     * Listener setters mix android.media.MediaPlayer callback types (buffering, completion,
     * prepared, video size, seek complete) with the player library's own types for every other
     * event, including info and error.
     */
    void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener);

    void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnPreparedListener(MediaPlayer.OnPreparedListener listener);

    void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener);

    void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener);

    void setOnRealVideoStartListener(OnRealVideoStartListener listener);

    void setOnRealVideoCompletionListener(OnRealVideoCompletionListener listener);

    void setOnADCountListener(OnADCountListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnPostADPlayListener(OnPostADPlayListener listener);

    void setOnADPlayListener(OnADPlayListener listener);

    void setOnMidADPlayListener(OnMidADPlayListener listener);

    void setOnPlayerP2PListener(OnPlayerP2PListener listener);

    void setOnScreenShotFinishListener(OnScreenShotFinishListener listener);

    void setOnNetworkSpeedListener(OnNetworkSpeedListener listener);

    void setOnPlayerHostListener(OnPlayerHostListener listener);

    void setOnPlayerAcquireHostListener(OnPlayerAcquireHostListener listener);

    void setOnFirstFrameListener(OnFirstFrameListener listener);

    void setOnCoreMsgListener(OnCoreMsgListener listener);

    void setAfterVideoUrl(String url, double value, int type);

    void setOnLoadingStatusListener(OnLoadingStatusListener listener);

    void setOnLoadingStatusListenerNoTrack(OnLoadingStatusListenerNoTrack listener);

    void setPlayTimeTrack(PlayTimeTrack track);

    void setOnQualityChangeListener(OnQualityChangeListener listener);

    void setConfigCenter(IConfigCenter configCenter);

    void setPlayerConfig(PlayerConfig config);

    void updateLocalConfig(String namespace, String key, String value);

    void setDrmLicenseUri(String uri);

    void setDrmKey(String key);

    void setBitmap(Map<String, String> params, Bitmap bitmap);

    /**
     * Both lookups map an int key to a String, the same shape as getParameterString below.
     */
    String getPlayerInfoByKey(int key);

    String getGlobalInfoByKey(int key);

    int getCurrentVideoPosition();

    int getCurrentVideoRealPts();

    float getCurrentZoomScale();

    double getAvgVideoBitrate();

    int getVideoWidth();

    int getVideoHeight();

    int getVideoCode();

    int getCurrentRenderType();

    double getVideoFrameRate();

    SdkVideoInfo getVideoInfo();

    void setSubtitleSize(int size);

    void setSubtitleSize(int size, int type);

    void switchSubtitle(boolean show);

    int switchSubtitleUrl(String url);

    void addSubtitle(String url);

    void setShowSubtitleForSwitchDataSource(boolean show);

    void setSubtitleFontPath(String path);

    void setLoopPlay(boolean loop);

    float getVolume();

    void setRenderVideo(boolean render);

    int getDownloadSpeed(int[] speeds);

    int setVideoVisionIndex(int index);

    VideoSourceInfo getBasicInfo();

    void hideZoomPickWind();

    void resetPanoramic();

    void showZoomPickWind(int mode, float x, float y, float width, float height);

    void setEnhanceMode(boolean enable, float saturationGain, float enhanceLevel);

    /**
     * Video size is also set by changeVideoSize and refreshed by updateWidthAndHeightFromNative,
     * which takes no arguments.
     */
    void updateWidthAndHeight(int width, int height);

    void setVideoRendCutMode(int mode, float x, float y);

    void setSEIInterval(long interval);

    void setVideoRendMove(float x, float y);

    void setPickCenter(float value, boolean flag);

    void setPickRotate(float value, boolean flag);

    void setEnableSEI(boolean enable);

    void setLiveSEIGettingMode(boolean enable);

    void setLiveBufferProperty(String key, String value);

    void panGuesture(int state, float x, float y);

    void setMaxZoomScale(float scale);

    void pinchForZoom(int state, float scale);

    void setBinocularMode(boolean enable);

    void setZoom(int mode, double x, double y, double scale);

    void setOnCurrentPositionUpdateListener(OnCurrentPositionUpdateListener listener);

    /**
     * Takes a separate SurfaceTextureListener even though this interface itself extends that type.
     */
    void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener);

    void setTextureView(TextureView textureView);

    void setNightMode(int mode);

    void setCommonParams(Map<String, String> params);

    void setAudioEnhance(boolean enable);

    void setGyroscope(float x, float y, float z, float w);

    void setAudioInfo(int first, int second);

    void setPositionFrequency(int frequency);

    void setGyroscopeActive(boolean active);

    void setLaifengTSMode(int mode);

    void changeVideoSize(int width, int height);

    void enableVoice(int enable);

    int getVoiceStatus();

    void setMidAdUrl(String url);

    void setVideoSuperResolution(int type);

    int getVideoSuperResolutionType();

    /**
     * screenShotOneFrame and the first screenShotMultiFramesBegin share one parameter list; two
     * more Begin overloads below take a Period or a URL instead of an AssetManager, and there are
     * two End overloads, one with no arguments.
     */
    int screenShotOneFrame(AssetManager assetManager, String outputPath, int width, int height, int format, String extraPath, int firstValue, int secondValue, int thirdValue, int fourthValue);

    int screenShotMultiFramesBegin(AssetManager assetManager, String outputPath, int width, int height, int format, String extraPath, int firstValue, int secondValue, int thirdValue, int fourthValue);

    int screenShotMultiFramesEnd();

    int screenShotMultiFramesEnd(int firstValue, int secondValue, int thirdValue, int fourthValue, int fifthValue, Map<String, String> params);

    int setWaterMarkInfo(int type, String path, int x, int y, float width, float height, float alpha);

    /**
     * Thirteen positional arguments, eight of them unnamed ints, so argument order must match the
     * implementation exactly; combineVideoEnd below takes no arguments.
     */
    int combineVideoBegin(String firstPath, int width, int height, String secondPath, String thirdPath, int firstValue, int secondValue, int thirdValue, int fourthValue, int fifthValue, int sixthValue, int seventhValue, int eighthValue);

    int combineVideoEnd();

    int setColorBlindType(int type, int level);

    int setFilter(int type, Map<String, String> params);

    void setDefaultFontFilePath(String path);

    void setInterfaceOrientation(int orientation);

    void setRotationMatrix(int type, float[] matrix);

    void getUrlOnly();

    void cleanTextureView();

    float querySixDofAngle();

    String getParameterString(int key);

    /**
     * Declared with Object, so any value compiles here; this interface does not fix which type an
     * implementation expects.
     */
    void setDomainStrategyAfterNetChangedM(Object strategy);

    double getAvgKeyFrameSize();

    /**
     * startDetectImage takes a type and an interval and returns an int; stopDetectImage takes
     * nothing.
     */
    int startDetectImage(int type, int interval);

    int stopDetectImage();

    void setVideoOrientation(int orientation);

    void setPursueVideoFrameType(int type);

    int generateCacheFile(String source, String target);

    /**
     * Returns an int result, unlike most setters here, which return void.
     */
    int setAudioCallback(AudioCallback callback);

    int screenShotMultiFramesBegin(String outputPath, int width, int height, Period period, int firstValue, int secondValue, int thirdValue);

    int screenShotMultiFramesBegin(String outputPath, int width, int height, String url, int firstValue, int secondValue, int thirdValue);

    void updateWidthAndHeightFromNative();

    void onAdInteract();

    void setPlaybackParam(int key, String value);

    boolean isFeedsMode();

    void setIsFeedsMode(boolean feedsMode);
}
