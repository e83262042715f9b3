package com.youku.player.plugins.subtitle;

/**
 * Why a subtitle effect video did not play; the value goes out as "errorCode" of the
 * on_subtitle_effect_video_error notification.
 */
public enum EffectErrorCode {
    OTHER(-1),
    OPR_ERROR(1),
    PIP_NOT_SUPPORT(2),
    NOT_SUBTITLE_VIDEO(3),
    SUBTITLE_NOT_ENABLE(4),
    LANG_NOT_MATCH(5),
    SUBTITLE_URL_NOT_MATCH(6),
    RENDER_ID_NULL(7),
    VIDEO_URL_IS_NULL(8),
    FILE_PATH_IS_NULL(9),
    FILE_NOT_EXISTS(10),
    DATA_ERROR(11);

    private final int value;

    EffectErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
