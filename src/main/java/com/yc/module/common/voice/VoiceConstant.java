/*
 * String keys for the one routed voice address and for the two resource types the parser knows.
 */
package com.yc.module.common.voice;

public interface VoiceConstant {
    interface Domain {
        String Video = "Video";
    }

    interface intentGroup {
        String Media = "Media";
    }

    interface intent {
        String Play = "Play";
    }

    interface resType {
        String search = "search";
        String recommend_show = "recommend_show";
    }
}
