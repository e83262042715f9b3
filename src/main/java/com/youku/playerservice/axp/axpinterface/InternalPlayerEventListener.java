package com.youku.playerservice.axp.axpinterface;

import java.util.Map;

/**
 * The events of one player: its play states, loading, quality and language changes, errors, ads,
 * screenshots, previews and the app going to the background.
 */
public interface InternalPlayerEventListener {

    /** The ad types, with the type codes of the ad events (1 pre, 3 mid, 4 post). */
    enum ADType {
        PRE_AD(1),
        PRE_VIPAD(2),
        MID_AD(3),
        POST_AD(4);

        private final int value;

        ADType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    void onRealVideoStart();

    void onPrepared();

    void onStart();

    void onPause();

    void onStop();

    void onRelease();

    void onComplete();

    void onQualityChangeFinish(boolean success, Object ext);

    void onLanguageChangeFinish(boolean success, Map<String, Object> map);

    void onError(int errorCode, String msg, Map<String, Object> ext);

    void onStartLoading();

    void onEndLoading();

    void onPositionChange(int progress);

    void onSeekFinish(boolean isSuccess, Map<String, String> playSoResultMap);

    void onVideoSizeChanged(int width, int height);

    void onAdStart(ADType adType, Map<String, Object> ext);

    void onAdEnd(ADType adType, Map<String, Object> ext);

    void onAdCountDown(int countDown);

    void onInfo(int what, int extra, int cost, Object ext);

    void onNotify(String name, Map<String, Object> map);

    void onScreenShotFinished();

    void onScreenShotProgress(int percent);

    void onScreenShotError(int errorCode);

    void onScreenShotVideoEncoderMode(int mode);

    void onPreviewChange(Object preview);

    void onPreviewEnd();

    default void onBackground() {
    }

    default void onForeground() {
    }
}
