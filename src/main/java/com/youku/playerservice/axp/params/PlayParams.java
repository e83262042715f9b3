package com.youku.playerservice.axp.params;

import com.youku.playerservice.axp.axpinterface.PlayDefinition;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The parameters of one play: where the request comes from (play type and scene), the play info
 * request's parameters, and a map of values the modules put on it for the statistics.
 */
public class PlayParams {
    private final PlayDefinition.PlayType playType;
    private final PlayDefinition.PlayScene playScene;
    private final PlayInfoParams playInfoParams;
    /** -1 while no start point was given; the history may then set one. */
    private volatile long startTime = -1;
    /** ConcurrentHashMap takes no null values, so putting null removes the key. */
    private final Map<String, Object> values = new ConcurrentHashMap<>();
    /** The stream of a URL play; null for other plays. */
    private StreamUrl streamUrl;

    public static PlayParams create(PlayDefinition.PlayType playType, PlayDefinition.PlayScene playScene,
                                    PlayInfoParams playInfoParams) {
        return new PlayParams(playType, playScene, playInfoParams);
    }

    /** A URL play: the stream's URL and format, no play info request params. */
    public static PlayParams create(StreamUrl streamUrl) {
        PlayParams params = new PlayParams(PlayDefinition.PlayType.URL, PlayDefinition.PlayScene.UNKNOWN, null);
        params.streamUrl = streamUrl;
        return params;
    }

    public PlayParams(PlayDefinition.PlayType playType, PlayDefinition.PlayScene playScene,
                      PlayInfoParams playInfoParams) {
        this.playType = playType;
        this.playScene = playScene;
        this.playInfoParams = playInfoParams;
    }

    public PlayDefinition.PlayType getPlayType() {
        return playType;
    }

    public PlayDefinition.PlayScene getPlayScene() {
        return playScene;
    }

    public PlayDefinition.PlayType getRequestSource() {
        return playType;
    }

    public PlayDefinition.PlayScene getRequestScene() {
        return playScene;
    }

    public PlayInfoParams getPlayInfoParams() {
        return playInfoParams;
    }

    public PlayInfoParams getParams() {
        return playInfoParams;
    }

    public StreamUrl getStreamUrl() {
        return streamUrl;
    }

    /** The preview server the play info request asks instead of the usual one. */
    public void setPreviewParams(com.youku.playerservice.axp.playinfo.request.mock.PreviewRequestParams previewParams) {
        if (playInfoParams != null) {
            playInfoParams.setPreviewParams(previewParams);
        }
    }

    public String getSessionId() {
        return playInfoParams != null ? playInfoParams.getSessionId() : null;
    }

    public String getVid() {
        return playInfoParams != null ? playInfoParams.getVideoId() : null;
    }

    /** The start position in ms; -1 when none was given. */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /** The audio type the play asks for; null when none was put. */
    public String getRequestAudioType() {
        return getString("requestAudioType", null);
    }

    public void put(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value != null) {
            values.put(key, value);
        } else {
            values.remove(key);
        }
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public Object get(String key) {
        return key == null ? null : values.get(key);
    }

    public Object get(String key, Object defaultValue) {
        Object value = get(key);
        return value != null ? value : defaultValue;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    /** A value put here wins; else the play info params' value of the key. */
    public String getString(String key, String defaultValue) {
        Object value = get(key);
        if (value == null && playInfoParams != null && key != null) {
            value = playInfoParams.getString(key);
        }
        return value != null ? String.valueOf(value) : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null ? "1".equals(value) || "true".equals(value) : defaultValue;
    }
}
