package com.youku.playerservice.axp;

import android.view.Surface;

import com.youku.playerservice.axp.axpinterface.IPlayInfoRequest;
import com.youku.playerservice.axp.axpinterface.IPlayerService;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.axp.axpinterface.PlayerEventListener;
import com.youku.playerservice.axp.interceptor.Interceptor;
import com.youku.playerservice.axp.item.Quality;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.playerservice.axp.playinfo.request.LivePlayInfoRequest;
import com.youku.playerservice.axp.playinfo.request.NetworkPlayInfoRequest;
import com.youku.playerservice.playinfo.PlayInfo;
import com.youku.playerservice.playinfo.PlayInfoError;
import com.youku.playerservice.playinfo.PlayInfoHolder;
import com.youku.playerservice.playinfo.PlayInfoResponse;
import com.youku.vpm.IPlayerTrack;
import com.youku.vpm.ITrack;
import com.youku.vpm.OnPlayerTrackListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the player of the AXP engine, which is not part of this build. It keeps what it is
 * told (params, surface, speed, volume, mute, looping, properties) and asks for the play info of
 * each play; with no play info service and no decoder the play ends in the request's error, which
 * it reports to the listener. It renders nothing.
 */
public class PlayerController implements IPlayerService {
    private final AxpCore axpCore;
    private final List<Interceptor> interceptors = new CopyOnWriteArrayList<>();
    private final Map<String, Object> properties = new ConcurrentHashMap<>();
    private volatile PlayerEventListener listener;
    private volatile PlayParams playParams;
    private volatile Surface surface;
    private volatile boolean started;
    private volatile boolean paused;
    private volatile boolean finality;
    private volatile boolean looping;
    private volatile boolean muted;
    private volatile double playSpeed = 1.0;
    private volatile float volume = 1.0f;
    private volatile float zoomScale = 1.0f;
    private volatile float maxZoomScale = 1.0f;
    private volatile int videoWidth;
    private volatile int videoHeight;
    private final IPlayerTrack playerTrack = new IPlayerTrack() {
        private final List<OnPlayerTrackListener> trackListeners = new CopyOnWriteArrayList<>();

        @Override
        public ITrack getTrack() {
            return null;
        }

        @Override
        public void addPlayerTrackListener(OnPlayerTrackListener l) {
            trackListeners.add(l);
        }

        @Override
        public void removePlayerTrackListener(OnPlayerTrackListener l) {
            trackListeners.remove(l);
        }
    };

    public static PlayerController create(AxpCore axpCore) {
        return new PlayerController(axpCore);
    }

    private PlayerController(AxpCore axpCore) {
        this.axpCore = axpCore;
    }

    @Override
    public void playWithParams(PlayParams params) {
        this.playParams = params;
        started = false;
        paused = false;
        finality = false;
        PlayerEventListener l = listener;
        if (l != null) {
            l.onNewRequest();
        }
        requestWithParams(params, null);
    }

    @Override
    public void requestWithParams(PlayParams params, final IPlayInfoRequest.Callback callback) {
        if (params == null) {
            return;
        }
        IPlayInfoRequest request = params.getPlayType() == PlayDefinition.PlayType.LIVE
                ? new LivePlayInfoRequest(axpCore) : new NetworkPlayInfoRequest(axpCore);
        request.setRequestCallback(new IPlayInfoRequest.Callback() {
            @Override
            public void onFinished(PlayParams requestParams, List<PlayInfoResponse> responses) {
                if (callback != null) {
                    callback.onFinished(requestParams, responses);
                }
                PlayInfoResponse first = responses != null && !responses.isEmpty() ? responses.get(0) : null;
                PlayInfoError error = first != null ? first.getError() : null;
                if (error == null) {
                    error = new PlayInfoError();
                    error.setErrorCode(NetworkPlayInfoRequest.ERROR_NO_SERVICE);
                    error.setErrorMsg("no play info");
                }
                finality = true;
                PlayerEventListener l = listener;
                if (l != null) {
                    l.onPlayInfoResult(new PlayInfoHolder(error));
                    l.onError(error.getErrorCode(), error.getErrorMsg(), null);
                }
            }
        });
        request.request(params);
    }

    @Override
    public PlayParams getPlayParams() {
        return playParams;
    }

    /** No play info is ever made without the engine. */
    @Override
    public PlayInfo getPlayInfo() {
        return null;
    }

    /** The engine's statistics are not part of this build: no play has a track, so listeners are kept and never told. */
    @Override
    public IPlayerTrack getPlayerTrack() {
        return playerTrack;
    }

    @Override
    public void setPlayerEventListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void addInterceptor(Interceptor interceptor) {
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
    }

    /** The engine's actions are not part of this build; none gives a result. */
    @Override
    public Object doAction(String action, Map<String, Object> args) {
        return null;
    }

    @Override
    public void putProperty(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value != null) {
            properties.put(key, value);
        } else {
            properties.remove(key);
        }
    }

    /** A value put with putProperty; null when none is set. */
    public Object getProperty(String key) {
        return key == null ? null : properties.get(key);
    }

    @Override
    public void setPlaybackParam(int type, String value) {
        putProperty("playbackParam" + type, value);
    }

    @Override
    public void setDisplay(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void lazySetDisplay(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void start() {
        if (!finality) {
            started = true;
            paused = false;
        }
    }

    @Override
    public void pause() {
        if (started) {
            paused = true;
        }
    }

    @Override
    public void stop() {
        started = false;
        paused = false;
    }

    @Override
    public void release() {
        stop();
        finality = true;
        surface = null;
        PlayerEventListener l = listener;
        if (l != null) {
            l.onRelease();
        }
    }

    @Override
    public boolean isStarted() {
        return started && !paused;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isFinality() {
        return finality;
    }

    @Override
    public void seekTo(int position, int seekType) {
        properties.put("seekPosition", position);
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public double getPlaySpeed() {
        return playSpeed;
    }

    @Override
    public void setPlaySpeed(double speed) {
        if (speed > 0) {
            this.playSpeed = speed;
        }
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public void changeVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    @Override
    public void setPositionFrenquency(int frequency) {
        properties.put("positionFrequency", frequency);
    }

    @Override
    public void switchQuality(Quality quality) {
        PlayerEventListener l = listener;
        if (l != null) {
            l.onQualityChangeFinish(false, null);
        }
    }

    @Override
    public void switchLanguage(String langCode) {
        PlayerEventListener l = listener;
        if (l != null) {
            l.onLanguageChangeFinish(false, null);
        }
    }

    @Override
    public void switchTimeShifted(String name) {
        putProperty("timeShifted", name);
    }

    @Override
    public void switchSceneId(String sceneId) {
        putProperty("sceneId", sceneId);
    }

    @Override
    public void changeToMultiScene(String sceneId, Map<String, Object> data) {
        putProperty("sceneId", sceneId);
    }

    @Override
    public void skipAD(int type, boolean userClick) {
    }

    @Override
    public void setFilter(int type, Map params) {
        putProperty("filter" + type, params);
    }

    @Override
    public void setZoom(int zoomType, double ratio, double x, double y) {
        zoomScale = (float) Math.max(1.0, Math.min(ratio, maxZoomScale));
    }

    @Override
    public void setMaxZoomScale(float scale) {
        this.maxZoomScale = Math.max(1.0f, scale);
    }

    @Override
    public float getCurrentZoomScale() {
        return zoomScale;
    }

    @Override
    public void showZoomPickWind(int rgbaColor, float x, float y, float width, float height) {
    }

    @Override
    public void hideZoomPickWind() {
    }
}
