/*
 * Declares the calls an app makes on one native player and the states it reads back through
 * getCurrentState and OnStateChangeListener. Its setDataSource, prepareAsync, start, pause, stop
 * and release share names with the SET_DATASOURCE, PREPARE, START, PAUSE, STOP and RELEASE events
 * of EventType. AlixPlayerPool makes each player, sets its id at once, stops it when it is
 * returned and releases it when it is removed. The rest are listener, preload, render, audio and
 * screenshot calls keyed by ints or strings.
 */
package com.youku.alixplayer;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.youku.alixplayer.instances.Aliplayer;
import com.youku.alixplayer.middleware.DefaultRenderMiddleware;
import com.youku.alixplayer.model.Period;
import com.youku.uplayer.AudioCallback;

import java.util.List;
import java.util.Map;

/**
 * The app's side of the native player engine: the calls it makes on a player and the states it reads back.
 */
public interface IAlixPlayer {

    /**
     * Each class of the state package answers one value from getState, such as IdleState with
     * STATE_IDLE and PreparedState with STATE_PREPARED; OnStateChangeListener gets the left and
     * the entered value on each change.
     */
    enum State {
        STATE_UNKNOWN,
        STATE_IDLE,
        STATE_INITIALIZED,
        STATE_SOURCE_GETTING,
        STATE_SOURCE_READY,
        STATE_SOURCE_FAILED,
        STATE_PREPARING,
        STATE_PREPARED,
        STATE_STARTING,
        STATE_CONNECT_START,
        STATE_CONNECT_SETUP,
        STATE_DECODING,
        STATE_PLAYING,
        STATE_PAUSED,
        /**
         * Pre, mid and post ads each have a plain, a started and a paused value; on entering
         * STATE_MID_AD_PAUSED its state class pauses the player, and post ads also reach
         * STATE_POST_AD_COMPLETED.
         */
        STATE_PRE_AD,
        STATE_PRE_AD_STARTED,
        STATE_PRE_AD_PAUSED,
        STATE_MID_AD,
        STATE_MID_AD_STARTED,
        STATE_MID_AD_PAUSED,
        STATE_POST_AD,
        STATE_POST_AD_STARTED,
        STATE_POST_AD_PAUSED,
        STATE_POST_AD_COMPLETED,
        STATE_PRE_VIP_STARTED,
        STATE_PRE_VIP_PAUSED,
        STATE_OTHER_VIDEO_STARTED,
        STATE_OTHER_VIDEO_PAUSED,
        STATE_VIDEO_STARTED,
        STATE_VIDEO_PAUSED,
        STATE_VIDEO_COMPLETED,
        STATE_COMPLETE,
        STATE_STOPPED,
        STATE_DISCONNECT,
        STATE_RELEASED,
        STATE_ERROR
    }

    /**
     * Listeners of state, ads, seeks, quality, info and video size have add methods, while the
     * position listener has a set method.
     */
    void addOnPlayerStateListener(OnStateChangeListener listener);

    void addOnAdEventListener(OnAdEventListener listener);

    void addOnSeekCompleteListener(OnSeekCompleteListener listener);

    void addOnQualityChangeListener(OnQualityChangeListener listener);

    void addOnInfoListener(OnInfoListener listener);

    void addOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnCurrentPostionChangeListener(OnCurrentPositionChangeListener listener);

    void setConfigCenter(IConfigCenter configCenter);

    ILocalConfigCenter getLocalConfigCenter();

    Reporter getReporter();

    String getPlayerId();

    /**
     * AlixPlayerPool calls this right after making a player and keys its map by the id it was
     * given, so a later change here does not move the player in the pool.
     */
    void setPlayerId(String playerId);

    boolean isReuse();

    State getCurrentState();

    /**
     * A BasePlaylistSource reports to the listener set on it, through onPlaylistPrepared with
     * itself and the playlist, or through onPlaylistFailed with no arguments.
     */
    void setDataSource(IMediaSource source);

    void prepareAsync();

    void start();

    void pause();

    /**
     * AlixPlayerPool.returnPlayer calls this and keeps the player under its id, so the next
     * acquire of that id hands the stopped player out again.
     */
    void stop();

    void reset();

    /**
     * AlixPlayerPool calls this after taking the player out of its map, in both removePlayerById
     * and releasePlayer.
     */
    void release();

    /**
     * An int of milliseconds tops out at Integer.MAX_VALUE, 2147483647 ms, about 24.8 days.
     */
    void seekTo(int msec, int mode);

    long getCurrentPosition(Aliplayer.PositionType type);

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    void changeVideoSize(int width, int height);

    void setDisplay(Surface surface);

    void setHolder(SurfaceHolder holder);

    void addPostAd(Period period);

    void setMidAd(Period period);

    void playMidAd(Period period);

    void skipAd(int trackIndex);

    void preloadDataSource(IMediaSource source, IPreloadListener listener);

    IMediaSource getHitPreloadMediaSource();

    void cancelPreloadMediaSource(String vid);

    void cancelPreloadMediaSourceList();

    List<String> getPreloadList();

    void setPreloadMaxSize(int maxSize);

    /**
     * DefaultRenderMiddleware.processData returns false for each frame, and
     * ExtendedRenderMiddleware adds an overload that also takes a RenderExt.
     */
    void addRenderMiddleware(DefaultRenderMiddleware middleware);

    void removeRenderMiddleware(DefaultRenderMiddleware middleware);

    void setRenderVideo(boolean render);

    void enableVoice(int mode);

    float getVolume();

    void setVolume(float volume);

    void setPlaySpeed(double speed);

    int generateCacheFile(String localUrl, String outPath);

    double getAvgKeyFrameSize();

    double getAvgVideoBitrate();

    double getVideoFrameRate();

    int getCurrentRenderType();

    float getCurrentZoomScale();

    int getDownloadSpeed(int[] isTimeout);

    String getGlobalInfoByKey(int key);

    String getPlayerInfoByKey(int key);

    String getParameterString(int key);

    void setParameterString(int key, String value);

    void setPlaybackParam(int key, String value);

    float querySixDofAngle();

    void panGuesture(int action, float moveX, float moveY);

    int screenShotOneFrame(AssetManager assetMgr, String filePath, int displayWidth, int displayHeight,
            int maxStoredWidth, String mimeType, int timestamp, int seekMode, int rotation, int thumbnail);

    int screenShotMultiFramesBegin(String cmd, int displayWidth, int displayHeight, Period period,
            int reqNum, int reqInterval, int maxCollectNum);

    int screenShotMultiFramesEnd(int displayWidth, int displayHeight, int maxStoredWidth, int mergeWidth,
            int mergeHeight, Map<String, String> screenshotInfo);

    void setAdjectiveSource(List<String> list, Bundle bundle, List<String> list2, Bundle bundle2);

    void setAudioCallback(AudioCallback callback);

    void setAudioEnhance(boolean enable);

    void setAudioInfo(int arg1, int arg2);

    void setBinocularMode(boolean binocular);

    void setColorBlindType(int typeId, int blindness);

    void setEnhanceMode(boolean enable, float saturationGain, float enhanceLevel);

    void setFilter(int type, Map<String, String> params);

    void setGyroscopeActive(boolean active);

    void setInterfaceOrientation(int orientation);

    void setIsLoopPlay(boolean loop);

    void setLaifengTSMode(int mode);

    void setLiveSEIGettingMode(boolean enable);

    void setNightMode(int mode);

    void setPickCenter(float value, boolean enable);

    void setPickRotate(float value, boolean enable);

    void setRotationMatrix(int what, float[] matrix);

    void setTcConfigParam(int param);

    void setVideoRendCutMode(int mode, float cutStart, float cutEnd);

    void setVideoRendMove(float deltaXPercent, float deltaYPercent);

    void setVideoSuperResolution(int type);

    int setVideoVisionIndex(int index);

    void setZoom(int mode, double scale, double centerX, double centerY);

    void setZoomPickWind(int mode, int index, float left, float top, float right, float bottom);

    void switchPlayerMode(int mode, int method);

    void switchSubtitle(boolean enable);
}
