/*
 * Shared string keys: event type names for the CMS data-load and player-playing callbacks, plus
 * configuration tag names.
 */
package com.youku.onepage;

public interface OnePageConstants {

    interface EventType {
        /**
         * CMS 加载数据回调
         */
        String CMS_LOAD_DATA = "cms_load_data";

        /**
         * 插件播放回调
         */
        String ONE_PLAYER_PLAYING = "one_player_playing";
    }

    interface ConfigTag {
        String SERVICES = "services";
        String CONTAINER = "container";
    }
}
