package com.youku.playerservice.axp.axpinterface;

import android.view.Surface;

import com.youku.playerservice.axp.interceptor.Interceptor;
import com.youku.playerservice.axp.item.Quality;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.playerservice.playinfo.PlayInfo;
import com.youku.vpm.IPlayerTrack;

import java.util.Map;

/**
 * The player of one play: plays a PlayParams, controls the play, and hands out its play info and
 * statistics track.
 */
public interface IPlayerService {

    void playWithParams(PlayParams playParams);

    /** Requests the play info again for the params; the callback may be null. */
    void requestWithParams(PlayParams playParams, IPlayInfoRequest.Callback callback);

    PlayParams getPlayParams();

    PlayInfo getPlayInfo();

    IPlayerTrack getPlayerTrack();

    void setPlayerEventListener(PlayerEventListener listener);

    void addInterceptor(Interceptor interceptor);

    /** Runs a named action of the player with its arguments; the result depends on the action. */
    Object doAction(String action, Map<String, Object> args);

    void putProperty(String key, Object value);

    /** A value put with putProperty; null when none is set. */
    Object getProperty(String key);

    void setPlaybackParam(int type, String value);

    void setDisplay(Surface surface);

    void lazySetDisplay(Surface surface);

    void start();

    void pause();

    void stop();

    void release();

    boolean isStarted();

    boolean isPaused();

    /** Whether the play has reached its last state (ended or failed). */
    boolean isFinality();

    void seekTo(int position, int seekType);

    void setLooping(boolean looping);

    double getPlaySpeed();

    void setPlaySpeed(double speed);

    void setVolume(float volume);

    float getVolume();

    void setMuted(boolean muted);

    boolean isMuted();

    int getVideoWidth();

    int getVideoHeight();

    void changeVideoSize(int width, int height);

    void setPositionFrenquency(int frequency);

    void switchQuality(Quality quality);

    void switchLanguage(String langCode);

    void switchTimeShifted(String name);

    void switchSceneId(String sceneId);

    void changeToMultiScene(String sceneId, Map<String, Object> data);

    void skipAD(int type, boolean userClick);

    void setFilter(int type, Map params);

    void setZoom(int zoomType, double ratio, double x, double y);

    void setMaxZoomScale(float scale);

    float getCurrentZoomScale();

    void showZoomPickWind(int rgbaColor, float x, float y, float width, float height);

    void hideZoomPickWind();
}
