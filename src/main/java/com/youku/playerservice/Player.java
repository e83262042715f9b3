/*
 * Marked @Deprecated as a whole, this interface is the full control surface of the player. It
 * covers loading a PlayVideoInfo; start, pause, seek and stop; reading state and metrics; and
 * tuning rendering, subtitles, ads, preloading, screenshots and tracking. Behaviour can be steered
 * by adding Interceptor objects, each typed by the value it sees, and by adding listeners for play
 * events and statistics. Many members also carry their own @Deprecated mark.
 */
package com.youku.playerservice;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.youku.alixplayer.IMediaSource;
import com.youku.alixplayer.IPreloadListener;
import com.youku.alixplayer.Reporter;
import com.youku.alixplayer.model.Period;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.VideoSourceInfo;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.playerservice.player.PlayerVideoInfo;
import com.youku.playerservice.statistics.ITrack;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.uplayer.AudioCallback;
import com.youku.uplayer.OnCombineVideoListener;
import com.youku.uplayer.OnScreenShotFinishListener;

import java.util.List;
import java.util.Map;

/**
 * 播放器功能类
 *
 */
@Deprecated
public interface Player {
    /**
     * Playback state codes run from 0 to 17 with no gaps or repeats. They are plain ids, and the
     * paused variants are scattered (9, 12, 13, 14, 16), so a state check must test each code for
     * equality rather than a numeric range.
     */
    int STATE_IDLE = 0;
    int STATE_VIDEO_INFO_GETTING = 1;
    int STATE_VIDEO_INFO_SUCCESS = 2;
    int STATE_VIDEO_INFO_FAILED = 3;
    int STATE_PREPARING = 4;
    /**
     * Ad phases come as pairs of a playing code and a paused code: pre ad 5 and 13, mid ad 7 and
     * 14, post ad 15 and 16.
     */
    int STATE_PRE_AD = 5;
    int STATE_PLAYING = 6;
    int STATE_MID_AD = 7;
    int STATE_LOADING = 8;
    int STATE_PAUSED = 9;
    int STATE_RELEASED = 10;
    int STATE_STOPPED = 11;
    /**
     * This code is distinct from STATE_PAUSED (9), so a check that only looks for 9 will not count
     * this state as paused.
     */
    int STATE_BACK_PAUSED = 12;
    int STATE_PRE_AD_PAUSED = 13;
    int STATE_MID_AD_PAUSED = 14;
    int STATE_POST_AD = 15;
    int STATE_POST_AD_PAUSED = 16;
    int STATE_COMPLETE = 17;

    /**
     * 2d滤镜(拾取)
     */
    int FILTER_PICK = 13;

    /**
     * 6dof 滤镜
     */
    int FILTER_6DOF = 14;

    /**
     * New SdkVideoInfo to be played
     *
     * @param videoInfo
     */
    void playVideo(PlayVideoInfo videoInfo);


    /**
     * Destroy
     */
    void destroy();


    /**
     * Add pre player
     *
     * @param videoInfo
     */
    @Deprecated
    void addDataSource(PlayVideoInfo videoInfo);

    /**
     * The subtitle calls cover a default font path, an on/off switch, selection by name, a
     * subtitle font path and sizing, and all of them are deprecated.
     */
    @Deprecated
    void setDefaultFontFilePath(String path);

    @Deprecated
    void switchSubtitle(boolean on);

    /**
     * Overload of switchSubtitle that selects by a name string and returns an int, instead of
     * taking a boolean.
     */
    @Deprecated
    int switchSubtitle(String name);

    @Deprecated
    void setSubtitleFontPath(String mFontPath);

    /**
     * 设置字体高度
     *
     * @param eItem   字体单位Item
     * @param iHeight 字体高度
     */
    @Deprecated
    void setSubtitleSize(int eItem, int iHeight);

    /**
     * Single-argument form of setSubtitleSize, without the item unit that the two-argument
     * overload takes.
     */
    @Deprecated
    void setSubtitleSize(int height);

    /**
     * 拾取滤镜指定窗口的中心位置，坐标系为OpenGL坐标系，左下角为坐标'原点'
     */
    @Deprecated
    void setPickCenter(float x,boolean releasePick);

    /**
     * 拾取滤镜指定窗口的旋转角度，单位为度，顺时针,[0 - 360]
     */
    @Deprecated
    void setPickRotate(float angle,boolean releasePick);

    /**
     * 拾取滤镜在上层播放器检测左右滑动手势，并根据左右滑动的事件距离，自动设置正确的动画特效
     */
    @Deprecated
    void panGuesture(int state,float velocityX,float velocityY);

    /**
     * 拾取滤镜在上层播放器检测上下左右的3级缩放手势，并根据上下左右滑动的事件距离，自动设置正确的动画特效
     */
    @Deprecated
    void pinchForZoom(int state,float scale);

    /**
     * Unlike the pick-filter calls above, this is not deprecated. It takes a mode plus a rectangle
     * given as x, y, width and height floats, and is paired with the argument-free
     * hideZoomPickWind.
     */
    void showZoomPickWind(int mode, float x, float y, float width, float height);
    void hideZoomPickWind();

    /**
     * 释放
     */
    void release();


    /**
     * 播放流水线
     *
     * @param key      coreId, flow_id
     * @param extraStr extra
     */
    void setPlaybackParam(int key, String extraStr);

    /**
     * 帧大小
     */
    void changeVideoSize(int width, int height);

    /**
     * Zoom takes an int mode, a centre point as two doubles and a zoom value as a double.
     */
    void setZoom(int zoomMode, double centerX, double centerY, double zoomValue);

    /**
     * Filter mode ids include FILTER_PICK (13) and FILTER_6DOF (14) from above. Parameters travel
     * as a string-to-string map, and the call returns an int.
     */
    int setFilter(int filterMode, Map<String, String> param);

    void start();


    void stop();

    void pause();

    void replay();

    /**
     * Duration, position and seek targets are all plain ints. seekTo and accSeekTo both take a
     * single int named msec.
     */
    int getDuration();

    int getCurrentPosition();

    boolean realStarted();

    void seekTo(int msec);

    void accSeekTo(int msec);

    /**
     * Returns an int that is meant to be compared against the STATE_ constants above.
     */
    int getCurrentState();

    boolean isSeeking();

    /**
     * Two ad-skipping calls: one covers all ads, the other only the current pre ad.
     */
    void skipAllAd();

    void skipCurPreAd();

    boolean isPlaying();

    /**
     * There are two deprecated ways to add a PlayEventListener, and one undeprecated
     * removePlayEventListener to take it off.
     */
    @Deprecated
    void addPlayEventListener(PlayEventListener playEventListener);

    @Deprecated
    void addFirstPlayEventListener(PlayEventListener playEventListener);

    /**
     * Update playing SdkVideoInfo bitstream.
     * Depress:Use changeVideoQuality
     *
     * @param bitStream bitstream
     */
    @Deprecated
    void switchDataSource(int bitStream);

    /**
     * Takes the target stream as an int plus a boolean flag named l.
     */
    void changeVideoQuality(int bestStream, boolean l);

    /**
     * Deprecated overloads that switch using a whole PlaybackStream, one of them for live.
     */
    @Deprecated
    void switchDataSource(PlaybackStream playItem);

    @Deprecated
    void switchDataSourceForLive(PlaybackStream playItem);

    /**
     * Update playing SdkVideoInfo url,and use the current playing position.
     *
     * @param oldMsec position
     */
    @Deprecated
    void addAfterVideoUrl(final int oldMsec);

    /**
     * Interceptor registrations are each typed by the payload they receive. Void is used for
     * complete, pending start, start loading and start. PlayerMessage is used for errors and
     * network errors, a String-to-Object map for preload, PlayVideoInfo for requests and Integer
     * for seeks. Only the pending-start interceptor has a matching remove method.
     */
    void addCompleteInterceptor(Interceptor<Void> interceptor);

    void addErrorInterceptor(Interceptor<PlayerMessage> interceptor);

    void addNetworkErrorInterceptor(Interceptor<PlayerMessage> interceptor);

    void addPendingStartInterceptor(Interceptor<Void> interceptor);

    void removePendingStartInterceptor(Interceptor<Void> interceptor);

    void addPreloadInterceptor(Interceptor<Map<String, Object>> interceptor);

    void addRequestInterceptor(Interceptor<PlayVideoInfo> interceptor);

    void addSeekInterceptor(Interceptor<Integer> interceptor);

    void addStartLoadingInterceptor(Interceptor<Void> interceptor);

    void addStartInterceptor(Interceptor<Void> interceptor);

    @Deprecated
    void addRomveCoverListener(RemoveCoverListener listener);

    @Deprecated
    void setPlayerMode(int mode);

    /**
     * Super-resolution is set with an int level and read back as an int through
     * getVideoSuperResolutionType.
     */
    void setVideoSuperResolution(int level);

    int getVideoSuperResolutionType();

    @Deprecated
    void switchPlayerMode(int mode, int flag);

    /**
     * Mid-roll ad data can be given as a path string, as a Period, or as a URL through
     * setMidAdUrl.
     */
    @Deprecated
    void setMidADDataSource(String path);

    @Deprecated
    void setMidADDataSource(Period period);

    @Deprecated
    void setMidAdUrl(String url);

    @Deprecated
    void prepareMidAD();

    /**
     * Takes two int positions, an old one and a new one.
     */
    @Deprecated
    void playMidADConfirm(final int oldPosition, final int position);

    @Deprecated
    void playPostAd();

    @Deprecated
    void playBackupAD(String url, int position);

    /**
     * Two forms of post-ad setup. The newer one takes a vid instead of the last URL and adds a
     * useSaaS flag; both carry a double ad id and an int.
     */
    @Deprecated
    void addPostAdUrl(String lastUrl, double lastAdId, int i);

    @Deprecated
    void addPostAdUrlNew(String vid, double lastAdId, int i, boolean useSaaS);

    @Deprecated
    void preloadPlayerAndAddDataSource(String key);

    /**
     * Preloading works either by URL with a number of seconds, or by IMediaSource with an
     * IPreloadListener. getPreloadList returns a list of strings, and cancelPreloadVid and
     * cancelPreloadList drop entries.
     */
    @Deprecated
    void preloadDataSource(String url, int seconds);

    @Deprecated
    void preloadDataSource(IMediaSource playlist, IPreloadListener listener);

    @Deprecated
    void preload(final PlayVideoInfo item);

    /**
     * IllegalArgumentException is declared, though it is unchecked, so callers are warned it may
     * be thrown. The main sources and the other sources each come with their own Bundle of extras.
     */
    @Deprecated
    void setAdjectiveSource(List<String> sources,Bundle sourceExtras,List<String> otherSources,Bundle otherExtras) throws IllegalArgumentException;

    @Deprecated
    void cancelPreloadVid(String vid);

    @Deprecated
    void cancelPreloadList();

    List<String> getPreloadList();

    View getPlayerView();

    void removePlayEventListener(PlayEventListener listener);

    //////////////////Util////////////

    /**
     * 获取视频实际帧率
     */
    double getVideoFrameRate();

    @Deprecated
    void notifyGetVideoInfoFailed(PlayErrorInfo playErrorInfo);

    /**
     * The VideoInfoRequest.Factory is set and read through setRequestFactory and getRequestFactory
     * below.
     */
    VideoInfoRequest getVideoInfoRequest();

    void setLooperPlay(boolean looperPlay);

    boolean isFeedsMode();

    @Deprecated
    void setLiveBufferProperty(String key, String value);

    /**
     * 获取播放信息
     */
    @Deprecated
    PlayerVideoInfo getInfoProxy();

    /**
     * Gyroscope input is pitch, yaw, roll and fov as floats, and setGyroscopeActive toggles it
     * with a boolean.
     */
    @Deprecated
    void setGyroscope(float pitch, float yaw, float roll, float fov);

    /**
     * The six-dof angle is read here as a float. It is set through a string map with
     * setSixDofAngle, and its range is read with getSixDofAngleRange.
     */
    float querySixDofAngle();

    @Deprecated
    int setVideoVisionIndex(int V);

    @Deprecated
    void setInterfaceOrientation(int orientation);

    /**
     * setProperty and addProperty take int or Integer keys with string values. The generic
     * getProperty reads by a string key and returns whatever type the caller assigns to, so a
     * wrong type surfaces as a ClassCastException at the call site.
     */
    @Deprecated
    void setProperty(int key, String value);

    @Deprecated
    void addProperty(Integer key, String value);

    <T> T getProperty(String key);

    @Deprecated
    void removeSurfaceCallback(SurfaceView surfaceView);


    /**
     * Request and play timeouts are plain ints, and the signature states no unit.
     */
    @Deprecated
    void setRequestTimeout(int timeout);

    @Deprecated
    void setPlayTimeout(int timeout);

    /**
     * The DRM key and the DRM licence URI are both set as strings.
     */
    @Deprecated
    void setDrmKey(String key);

    @Deprecated
    void setDrmLicenseUri(String drmLicenseUri);


    @Deprecated
    void setEnableSEI(boolean enableSEI);

    @Deprecated
    void setVideoOrientation(int orientation);

    @Deprecated
    void setLaifengTSMode(int mode);

    void setBinocularMode(boolean on);

    void setVideoRendCutMode(int mode, float angleH, float angleV);

    /**
     * This error entry takes both an error code and a sub error code.
     */
    @Deprecated
    void onError(int errorCode, int subErrorCode);

    @Deprecated
    void doAction(String type, Bundle extras);

    /**
     * Tags map a string key to any Object, and getTag returns it uncast.
     */
    @Deprecated
    void setTag(String key, Object o);

    @Deprecated
    Object getTag(String key);

    @Deprecated
    void onAdInteract();

    @Deprecated
    void onComplete();

    /**
     * May return null, so check the result before using the tips text.
     */
    @Nullable
    String getCurrentClarityStartTips();

    /**
     * Tracking objects are reached through three pairs of calls: a deprecated ITrack setter and
     * getter, the PlayTimeTrack getter and setter, and setPlayerTrack/getPlayerTrack for an
     * IPlayerTrack.
     */
    @Deprecated
    void setTrack(ITrack i);

    @Deprecated
    ITrack getTrack();

    PlayTimeTrack getPlayTimeTrack();

    @Deprecated
    void setPlayTimeTrack(PlayTimeTrack playTimeTrack);

    void setMaxZoomScale(float maxZoomScale);

    float getCurrentZoomScale();

    void setRotationMatrix(int type, float[] data);

    @Deprecated
    View createPlayerView(@IntRange(from = 0, to = 3) int platform, @Nullable PlayerViewFactory playerViewFactory);

    @Deprecated
    void setRequestFactory(VideoInfoRequest.Factory requestFactory);

    @Deprecated
    VideoInfoRequest.Factory getRequestFactory();

    @Deprecated
    void addPlayStatisticListener(PlayStatisticListener listener);

    void removePlayStatisticListener(PlayStatisticListener listener);

    /**
     * The switch-data-source interceptor sees a PlaybackStream, and there is no matching remove
     * method.
     */
    void addSwitchDataSourceInterceptor(Interceptor<PlaybackStream> interceptor);

    /**
     * The current video can be read at two levels: the basic VideoSourceInfo here and the
     * SdkVideoInfo from getVideoInfo.
     */
    VideoSourceInfo getBasicVideoInfo();

    SdkVideoInfo getVideoInfo();

    @Deprecated
    void changeVideoInfo(SdkVideoInfo videoInfo);

    @Deprecated
    void errorRetryUps(PlayVideoInfo videoInfo);

    /**
     * 获取下载速度
     */
    @Deprecated
    int getDownloadSpeed(int downSpeedArray[]);

    /**
     * Volume is a float, read here and written with setVolume.
     */
    float getVolume();

    int getVideoWidth();

    int getVideoHeight();

    /**
     * Average bitrate and average key-frame size are both returned as doubles.
     */
    double getAvgVideoBitrate();

    double getAvgKeyFrameSize();

    @Deprecated
    List<String> getDefinition();

    int getVideoCode();

    int getAutoStreamType();

    void setVolume(float volume);

    /**
     * Surface handling covers both SurfaceView and TextureView targets. Among the texture-listener
     * calls, only setVideoSurfaceTextureListener is not deprecated.
     */
    @Deprecated
    void changeSurface(SurfaceView mSurfaceView);

    @Deprecated
    void addSurfaceCallback(SurfaceView surfaceView);

    /**
     * 恢复现场
     */
    @Deprecated
    void restore(PlayerContext2 playerVariableGroup);

    @Deprecated
    int getCurrentVideoPosition();

    /**
     * getVariableGroup returns a PlayerContext2, the same type that restore accepts.
     */
    PlayerContext2 getVariableGroup();

    @Deprecated
    Reporter getCurrentReporter();

    @Deprecated
    int getReleaseState();

    @Deprecated
    void setSurfaceTextureListener(TextureView mView);

    void setVideoSurfaceTextureListener(TextureView.SurfaceTextureListener listener);

    @Deprecated
    void setFakeSurfaceTextureListener(ISurfaceTextureEventListener listener);

    void setVideoRendMove(float angle,float angle2);

    void changeLanguage(String ietf6391,String ietf6392);
    /**
     * Speed is a double, both here and in setPlaySpeed.
     */
    double getPlaySpeed();

    int getCurrentVideoRealPts();

    /**
     * Voice is enabled with an int argument, and getVoiceStatus returns an int.
     */
    void enableVoice(int i);

    @Deprecated
    int getVoiceStatus();

    void setNightMode(int nightMode);

    /**
     * Three boolean reads for the extra channel: the user setting, whether it is enabled, and
     * whether its tips are enabled.
     */
    boolean getUserSettingExtraChannel();

    boolean getExtraChannelEnable();

    boolean getExtraChannelTipsEnable();

    int getAutoAbsGear();

    void backgroundPause();

    @Deprecated
    void setRenderVideo(boolean render);

    @Deprecated
    boolean isSystemRender();

    @Deprecated
    void resetPanoramic();

    float getSixDofAngleRange();

    @Deprecated
    void setEnhanceMode(boolean b, float f, float f1);

    void setPlaySpeed(double playSpeed);

    /**
     * Colour-blind mode takes an int type and an int value, and returns an int.
     */
    int setColorBlindType(int colorBlindType, int colorBlindValue);

    /**
     * Parameter strings are looked up by an int key. getPlayerInfoByKey and getGlobalInfoByKey
     * also take an int and return a string.
     */
    String getParameterString(int ijkmediaparamDnsAggressiveHit);

    String getPlayerInfoByKey(int index);

    @Deprecated
    int generateCacheFile(String filePath,String dstCodec);

    int getCurrentRenderMode();

    /**
     * The IDataSourceProcessor set here is the type that maps video info to a Playlist or a URL.
     */
    @Deprecated
    void setDataSourceProcessor(IDataSourceProcessor processor);
    @Deprecated
    IDataSourceProcessor getDataSourceProcessor();

    @Deprecated
    void setSEIInterval(long interval);
    /**
     * Single-frame capture takes an AssetManager, a source file, output sizes, a quality, a temp
     * file path and a seek type, and returns an int.
     */
    int screenShotOneFrame(AssetManager mgr, String player_file, int dy, int width, int height, String tmpfilepath, int nSeekType, int nOutWidth, int nOutHeight, int nQuality);

    /**
     * Multi-frame capture has three begin overloads and two end overloads. The richer end overload
     * takes a JPG quality, an original-capture flag, a quality, a maximum picture count and a
     * string map. Results reach the listener given to setOnScreenShotFinishListener.
     */
    @Deprecated
    int screenShotMultiFramesBegin(AssetManager mgr, String player_file, int ddot_st, int ddot_ed, int steps, String tmp_dirpath, int average_sampling, int nOutWidth, int nOutHeight,int nSeekType);

    int screenShotMultiFramesBegin(String player_file, int ddot_st, int ddot_ed, String tmp_dirpath, int nOutWidth, int nOutHeight, int nStepType);

    int screenShotMultiFramesBegin(String player_file, int ddot_st, int ddot_ed, Period period, int nOutWidth, int nOutHeight, int nStepType);

    int screenShotMultiFramesEnd();

    int screenShotMultiFramesEnd(int JPGQuality, int originalCapture, int nQuality, int reserved, int maxPictureCount,  Map<String, String> m);

    void setOnScreenShotFinishListener(OnScreenShotFinishListener listener);

    /**
     * Video combining takes a video directory, a start and stop time, an audio source, an output
     * path and size, and volume and audio settings. It is paired with combineVideoEnd, and
     * setOnCombineVideoListener takes the callback.
     */
    @Deprecated
    int combineVideoBegin(String video_dir, int start_time_ms, int stop_time_ms, String audio_src,  String videofpath, int out_width, int out_height, int coderate, int audio_volume, int bitrate, int samplerate, int achannel, int video_volume);

    @Deprecated
    int combineVideoEnd();

    void setOnCombineVideoListener(OnCombineVideoListener listener);

    @Deprecated
    void setTcConfigPath(String path);

    @Deprecated
    void setTcConfigParam(int flag);


    void setPlayerTrack(IPlayerTrack iPlayerTrack);

    IPlayerTrack getPlayerTrack();

    void setAudioEnhance(boolean isAudioEnhance);

    void setIsFeedsMode(boolean isFeedsMode);

    @Deprecated
    void setFMp4InHls(int flag);

    @Deprecated
    int setWaterMarkInfo(int markType, String path, int x, int y, float alpha, float angle, float scale);

    void setGyroscopeActive(boolean mSensorActive);

    /**
     * getPlayerConfig returns a PlayerConfig, the same type that build accepts.
     */
    @Deprecated
    void build(PlayerConfig mPlayerConfig);

    PlayerConfig getPlayerConfig();

    int setSixDofAngle(Map<String, String> param);

    void setScreenOnWhilePlaying(boolean screenOnWhilePlaying);

    void setPositionFrequency(int frequency);

    @Deprecated
    void setLiveSEIGettingMode(boolean liveSEIGettingMode);

    /**
     * A PlayerExternalInterceptor answers boolean checks for stop, release and destroy.
     */
    @Deprecated
    void setExternalInterceptor(PlayerExternalInterceptor externalInterceptor);

    /**
     * 音频流水线
     */
    @Deprecated
    int setAudioCallback(AudioCallback audioCallback);

    @Deprecated
    String getGlobalInfoByKey(int type);
    @Deprecated
    void setPursueVideoFrameType(int keyframe);

    /**
     * Returns a PlayVideoInfo, the same type used by playVideo, preload and the request
     * interceptors.
     */
    PlayVideoInfo getPlayVideoInfo();
}
