/*
 * Implements IAlixPlayer by turning the playback calls into events on a PlayerStateMachine, which
 * is wired to one Aliplayer and one PlayerQueue at construction. Every state change it reports is
 * fanned out to all registered state listeners. setDataSource queues the source, makes the state
 * machine its update listener and starts its playlist; prepareAsync then answers a prepare that
 * reaches the engine with the error path. reset and release end the state and deinit the current
 * source. Listeners, parameters, strings, volume and local config values are kept in fields, and
 * most other calls have no effect.
 */
package com.youku.alixplayer;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.youku.alixplayer.instances.Aliplayer;
import com.youku.alixplayer.instances.PlayerQueue;
import com.youku.alixplayer.middleware.DefaultRenderMiddleware;
import com.youku.alixplayer.model.Period;
import com.youku.alixplayer.state.PlayerStateMachine;
import com.youku.uplayer.AudioCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native player engine. The state machine runs for real on the calls the app makes,
 * but no media is opened: a prepare that reaches the engine is answered with error 1002 through the
 * info listeners and the ON_ERROR event. Positions, durations and sizes read 0.
 */
public class AlixPlayer implements IAlixPlayer {

    /** The info code the app takes as an error while preparing; arg1 1 marks an exception. */
    private static final int ERROR_PREPARE = 1002;

    /**
     * The same engine instance is queued with every source passed to setDataSource.
     */
    private final Aliplayer mAliplayer = new Aliplayer();
    private final PlayerQueue mPlayerQueue = new PlayerQueue();
    /**
     * Holds the current state. Each playback call below becomes an event on it, and it decides
     * whether the state moves.
     */
    private final PlayerStateMachine mStateMachine = new PlayerStateMachine();
    /**
     * Copy-on-write lists let a listener be added while another thread, or a callback, is
     * iterating; each loop sees the list as it was when the loop began.
     */
    private final List<OnStateChangeListener> mStateListeners = new CopyOnWriteArrayList<>();
    private final List<OnAdEventListener> mAdListeners = new CopyOnWriteArrayList<>();
    private final List<OnSeekCompleteListener> mSeekListeners = new CopyOnWriteArrayList<>();
    private final List<OnQualityChangeListener> mQualityListeners = new CopyOnWriteArrayList<>();
    private final List<OnInfoListener> mInfoListeners = new CopyOnWriteArrayList<>();
    private final List<OnVideoSizeChangedListener> mSizeListeners = new CopyOnWriteArrayList<>();
    private final List<DefaultRenderMiddleware> mRenderMiddlewares = new CopyOnWriteArrayList<>();
    /**
     * Written by putString and setCommonParams; a later value for the same key overwrites an
     * earlier one.
     */
    private final Map<String, String> mStrings = new HashMap<>();
    /**
     * One map serves both setParameterString and setPlaybackParam, so getParameterString reads
     * values written by either.
     */
    private final Map<Integer, String> mParameters = new HashMap<>();
    private final Reporter mReporter = new Reporter();
    private final LocalConfigCenter mLocalConfigCenter = new LocalConfigCenter();
    private OnCurrentPositionChangeListener mPositionListener;
    private OnLocalConfigCenterListener mLocalConfigCenterListener;
    private Aliplayer.OnPlayerP2PListener mP2PListener;
    private Aliplayer.OnPlayerHostUpdateListener mHostUpdateListener;
    private IConfigCenter mConfigCenter;
    private IMediaSource mDataSource;
    private String mPlayerId;
    /**
     * Stored and returned as given; no range is enforced.
     */
    private float mVolume = 1.0f;

    public AlixPlayer(Context context) {
        // The engine and queue are given to the state machine first, before any event can reach
        // it.
        mStateMachine.setAliplayer(mAliplayer);
        mStateMachine.setPlayerQueue(mPlayerQueue);
        // Each change the machine reports is passed on to every listener added through
        // addOnPlayerStateListener, including those added after construction.
        mStateMachine.setStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onStateChange(State oldState, State newState) {
                for (OnStateChangeListener listener : mStateListeners) {
                    listener.onStateChange(oldState, newState);
                }
            }
        });
    }

    public void setOnLocalConfigCenterListener(OnLocalConfigCenterListener listener) {
        mLocalConfigCenterListener = listener;
    }

    public void setOnPlayerP2PListener(Aliplayer.OnPlayerP2PListener listener) {
        mP2PListener = listener;
    }

    public void setOnPlayerHostUpdateListener(Aliplayer.OnPlayerHostUpdateListener listener) {
        mHostUpdateListener = listener;
    }

    public void putString(String key, String value) {
        mStrings.put(key, value);
    }

    /**
     * Null is ignored; the entries merge into the same map as putString, overwriting equal keys.
     */
    public void setCommonParams(Map<String, String> params) {
        if (params != null) {
            mStrings.putAll(params);
        }
    }

    public void setBitmap(Map<String, String> options, Bitmap bitmap) {
    }

    @Override
    public void addOnPlayerStateListener(OnStateChangeListener listener) {
        // Duplicates are kept, so a listener added twice is called twice per change.
        mStateListeners.add(listener);
    }

    @Override
    public void addOnAdEventListener(OnAdEventListener listener) {
        mAdListeners.add(listener);
    }

    @Override
    public void addOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mSeekListeners.add(listener);
    }

    @Override
    public void addOnQualityChangeListener(OnQualityChangeListener listener) {
        mQualityListeners.add(listener);
    }

    @Override
    public void addOnInfoListener(OnInfoListener listener) {
        mInfoListeners.add(listener);
    }

    @Override
    public void addOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mSizeListeners.add(listener);
    }

    @Override
    public void setOnCurrentPostionChangeListener(OnCurrentPositionChangeListener listener) {
        // Only one position listener is held; a later call replaces it.
        mPositionListener = listener;
    }

    @Override
    public void setConfigCenter(IConfigCenter configCenter) {
        mConfigCenter = configCenter;
    }

    @Override
    public ILocalConfigCenter getLocalConfigCenter() {
        return mLocalConfigCenter;
    }

    @Override
    public Reporter getReporter() {
        return mReporter;
    }

    @Override
    public String getPlayerId() {
        return mPlayerId;
    }

    @Override
    public void setPlayerId(String playerId) {
        mPlayerId = playerId;
    }

    @Override
    public boolean isReuse() {
        return false;
    }

    @Override
    public State getCurrentState() {
        return mStateMachine.getCurrentState();
    }

    @Override
    public void setDataSource(IMediaSource source) {
        mDataSource = source;
        // The source is queued under its key and given the state machine as its update listener
        // before the SET_DATASOURCE event. preparePlaylist runs last, so any update it reports
        // finds the listener in place. An earlier source is not deinit here.
        mPlayerQueue.add(source.getSourceKey(), mAliplayer);
        source.setOnMediaSourceUpdatedListener(mStateMachine);
        mStateMachine.handleEvent(EventType.SET_DATASOURCE);
        source.preparePlaylist();
    }

    /**
     * Switches a live play to another stream's source in place: the old source is let go and the
     * state stays as it is.
     */
    public void switchLiveDataSource(IMediaSource source) {
        // Passing the current source again skips deinit, so it stays usable. The new source is not
        // queued and no event is sent, which leaves the state as it was.
        if (mDataSource != null && mDataSource != source) {
            mDataSource.deinit();
        }
        mDataSource = source;
        source.setOnMediaSourceUpdatedListener(mStateMachine);
    }

    @Override
    public void prepareAsync() {
        // The state machine may refuse PREPARE. The error follows only if it moves to
        // STATE_PREPARING, so preparing from another state is silent.
        mStateMachine.handleEvent(EventType.PREPARE);
        if (mStateMachine.getCurrentState() == State.STATE_PREPARING) {
            // The engine was asked to open the media, which this stand-in cannot do.
            for (OnInfoListener listener : mInfoListeners) {
                // Info listeners hear the error before ON_ERROR moves the state, so a listener
                // that reads getCurrentState still sees STATE_PREPARING.
                listener.onInfo(ERROR_PREPARE, 1, 0, "no native player engine");
            }
            mStateMachine.handleEvent(EventType.ON_ERROR);
        }
    }

    @Override
    public void start() {
        mStateMachine.handleEvent(EventType.START);
    }

    @Override
    public void pause() {
        mStateMachine.handleEvent(EventType.PAUSE);
    }

    @Override
    public void stop() {
        mStateMachine.handleEvent(EventType.STOP);
    }

    @Override
    public void reset() {
        // Unlike release, this sends STOP. The source is dropped so a later setDataSource starts
        // afresh; with no source, only the event is sent.
        mStateMachine.handleEvent(EventType.STOP);
        if (mDataSource != null) {
            mDataSource.deinit();
            mDataSource = null;
        }
    }

    @Override
    public void release() {
        // RELEASE reaches the state machine before the source is deinit; the registered listeners
        // are kept.
        mStateMachine.handleEvent(EventType.RELEASE);
        if (mDataSource != null) {
            mDataSource.deinit();
            mDataSource = null;
        }
    }

    @Override
    public void seekTo(int msec, int mode) {
    }

    @Override
    public long getCurrentPosition(Aliplayer.PositionType type) {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void changeVideoSize(int width, int height) {
    }

    @Override
    public void setDisplay(Surface surface) {
    }

    @Override
    public void setHolder(SurfaceHolder holder) {
    }

    @Override
    public void addPostAd(Period period) {
    }

    @Override
    public void setMidAd(Period period) {
    }

    @Override
    public void playMidAd(Period period) {
    }

    @Override
    public void skipAd(int trackIndex) {
    }

    @Override
    public void preloadDataSource(IMediaSource source, IPreloadListener listener) {
    }

    @Override
    public IMediaSource getHitPreloadMediaSource() {
        return null;
    }

    @Override
    public void cancelPreloadMediaSource(String vid) {
    }

    @Override
    public void cancelPreloadMediaSourceList() {
    }

    @Override
    public List<String> getPreloadList() {
        // A new empty list on each call, so callers may change it freely.
        return new ArrayList<>();
    }

    @Override
    public void setPreloadMaxSize(int maxSize) {
    }

    @Override
    public void addRenderMiddleware(DefaultRenderMiddleware middleware) {
        mRenderMiddlewares.add(middleware);
    }

    @Override
    public void removeRenderMiddleware(DefaultRenderMiddleware middleware) {
        // Removal matches by equals and drops only the first match, so a middleware added twice
        // needs two removes.
        mRenderMiddlewares.remove(middleware);
    }

    @Override
    public void setRenderVideo(boolean render) {
    }

    @Override
    public void enableVoice(int mode) {
    }

    @Override
    public float getVolume() {
        return mVolume;
    }

    @Override
    public void setVolume(float volume) {
        mVolume = volume;
    }

    @Override
    public void setPlaySpeed(double speed) {
    }

    @Override
    public int generateCacheFile(String localUrl, String outPath) {
        return -1;
    }

    @Override
    public double getAvgKeyFrameSize() {
        return 0;
    }

    @Override
    public double getAvgVideoBitrate() {
        return 0;
    }

    @Override
    public double getVideoFrameRate() {
        return 0;
    }

    @Override
    public int getCurrentRenderType() {
        return 0;
    }

    @Override
    public float getCurrentZoomScale() {
        return 1.0f;
    }

    @Override
    public int getDownloadSpeed(int[] isTimeout) {
        return 0;
    }

    @Override
    public String getGlobalInfoByKey(int key) {
        return null;
    }

    @Override
    public String getPlayerInfoByKey(int key) {
        return null;
    }

    @Override
    public String getParameterString(int key) {
        // Null for any key never set.
        return mParameters.get(key);
    }

    @Override
    public void setParameterString(int key, String value) {
        mParameters.put(key, value);
    }

    @Override
    public void setPlaybackParam(int key, String value) {
        // This shares keys with setParameterString: after setPlaybackParam(5, "a"),
        // getParameterString(5) returns "a".
        mParameters.put(key, value);
    }

    @Override
    public float querySixDofAngle() {
        return 0;
    }

    @Override
    public void panGuesture(int action, float moveX, float moveY) {
    }

    @Override
    public int screenShotOneFrame(AssetManager assetMgr, String filePath, int displayWidth, int displayHeight,
            int maxStoredWidth, String mimeType, int timestamp, int seekMode, int rotation, int thumbnail) {
        return -1;
    }

    @Override
    public int screenShotMultiFramesBegin(String cmd, int displayWidth, int displayHeight, Period period,
            int reqNum, int reqInterval, int maxCollectNum) {
        return -1;
    }

    @Override
    public int screenShotMultiFramesEnd(int displayWidth, int displayHeight, int maxStoredWidth, int mergeWidth,
            int mergeHeight, Map<String, String> screenshotInfo) {
        return -1;
    }

    @Override
    public void setAdjectiveSource(List<String> list, Bundle bundle, List<String> list2, Bundle bundle2) {
    }

    @Override
    public void setAudioCallback(AudioCallback callback) {
    }

    @Override
    public void setAudioEnhance(boolean enable) {
    }

    @Override
    public void setAudioInfo(int arg1, int arg2) {
    }

    @Override
    public void setBinocularMode(boolean binocular) {
    }

    @Override
    public void setColorBlindType(int typeId, int blindness) {
    }

    @Override
    public void setEnhanceMode(boolean enable, float saturationGain, float enhanceLevel) {
    }

    @Override
    public void setFilter(int type, Map<String, String> params) {
    }

    @Override
    public void setGyroscopeActive(boolean active) {
    }

    @Override
    public void setInterfaceOrientation(int orientation) {
    }

    @Override
    public void setIsLoopPlay(boolean loop) {
    }

    @Override
    public void setLaifengTSMode(int mode) {
    }

    @Override
    public void setLiveSEIGettingMode(boolean enable) {
    }

    @Override
    public void setNightMode(int mode) {
    }

    @Override
    public void setPickCenter(float value, boolean enable) {
    }

    @Override
    public void setPickRotate(float value, boolean enable) {
    }

    @Override
    public void setRotationMatrix(int what, float[] matrix) {
    }

    @Override
    public void setTcConfigParam(int param) {
    }

    @Override
    public void setVideoRendCutMode(int mode, float cutStart, float cutEnd) {
    }

    @Override
    public void setVideoRendMove(float deltaXPercent, float deltaYPercent) {
    }

    @Override
    public void setVideoSuperResolution(int type) {
    }

    @Override
    public int setVideoVisionIndex(int index) {
        return -1;
    }

    @Override
    public void setZoom(int mode, double scale, double centerX, double centerY) {
    }

    @Override
    public void setZoomPickWind(int mode, int index, float left, float top, float right, float bottom) {
    }

    @Override
    public void switchPlayerMode(int mode, int method) {
    }

    @Override
    public void switchSubtitle(boolean enable) {
    }

    /** Keeps the values the app hands the engine, by namespace and key. */
    private static class LocalConfigCenter implements ILocalConfigCenter {
        private final Map<String, String> mValues = new HashMap<>();

        @Override
        public void updateLocalConfig(String namespace, String key, String value) {
            // Namespace and key are joined with a slash, so namespace "a/b" with key "c" and
            // namespace "a" with key "b/c" share one entry.
            mValues.put(namespace + "/" + key, value);
        }
    }
}
