/*
 * Holds a fixed whitelist of event type strings, built once in a static initializer, and answers
 * whether a given event's type appears in it. Matching uses List.contains, so it is an exact,
 * case-sensitive comparison of the whole string, prefix included. A null event or one with an
 * empty type is rejected before the lookup.
 */
package com.youku.oneplayer;

import android.text.TextUtils;

import com.youku.kubus.Event;

import java.util.ArrayList;
import java.util.List;

public class PlayerEventFilter {

    /**
     * Filled only by the static block below and not changed afterwards; class initialization
     * finishes before any caller can read it, so later concurrent reads see all 41 entries, and
     * each lookup scans them linearly.
     */
    private static final List<String> eventTypes = new ArrayList<>();

    static {
        // Spelling must match the posted type exactly. PlayerEventNotifier posts
        // on_player_completion, on_video_size_change and on_current_position_change, while
        // PlayerEventReporter posts on_player_complete, on_video_size_changed and
        // on_player_position_change, so both spellings are listed below.
        eventTypes.add("kubus://player/notification/on_new_request");
        eventTypes.add("kubus://player/notification/on_new_track");
        eventTypes.add("kubus://player/notification/on_monitor_point");
        eventTypes.add("kubus://player/notification/on_request_playInfo_result");
        eventTypes.add("kubus://player/notification/on_request_playInfo_other_result");
        eventTypes.add("kubus://player/notification/on_real_video_start");
        eventTypes.add("kubus://player/notification/on_player_pause");
        eventTypes.add("kubus://player/notification/on_player_start");
        eventTypes.add("kubus://player/notification/on_player_prepared");
        eventTypes.add("kubus://player/notification/on_player_release");
        eventTypes.add("kubus://player/notification/on_player_complete");
        eventTypes.add("kubus://player/notification/on_player_completion");
        eventTypes.add("kubus://player/notification/on_video_quality_change_start");
        eventTypes.add("kubus://player/notification/on_video_quality_change_success");
        eventTypes.add("kubus://player/notification/on_video_quality_change_failed");
        eventTypes.add("kubus://player/notification/on_player_error");
        eventTypes.add("kubus://player/notification/on_loading_start");
        eventTypes.add("kubus://player/notification/on_loading_end");
        eventTypes.add("kubus://player/notification/on_player_position_change");
        eventTypes.add("kubus://player/notification/on_video_size_changed");
        eventTypes.add("kubus://player/notification/on_current_position_change");
        eventTypes.add("kubus://player/notification/on_video_size_change");
        eventTypes.add("kubus://player/notification/on_info");
        eventTypes.add("kubus://player/notification/on_ad_start");
        eventTypes.add("kubus://player/notification/on_ad_end");
        eventTypes.add("kubus://player/notification/on_ad_count_down");
        eventTypes.add("kubus://player/notification/on_interact_sei_notify");
        eventTypes.add("kubus://player/notification/on_pick_sei_notify");
        eventTypes.add("kubus://player/notification/on_abr_switch_finished");
        // This and the screenshot and tiny-window entries below use the request path segment
        // instead of notification; since the whole string is compared, an event of the same name
        // posted under notification does not match these entries.
        eventTypes.add("kubus://player/request/on_audio_enhance_open_result");
        eventTypes.add("kubus://player/notification/on_request_playInfo_result_alone");
        eventTypes.add("kubus://player/request/on_show_tinywindow_result");
        eventTypes.add("kubus://player/request/on_tinywindow_exit");
        eventTypes.add("kubus://player/request/on_screenshot_finished");
        eventTypes.add("kubus://player/request/on_screenshot_progress");
        eventTypes.add("kubus://player/request/on_screenshot_error");
        eventTypes.add("kubus://player/request/on_screenshot_preview_change");
        eventTypes.add("kubus://player/request/on_screenshot_preview_end");
        eventTypes.add("kubus://player/request/on_screenshot_video_encoder_mode");
        eventTypes.add("kubus://player/notification/on_player_stop");
        eventTypes.add("kubus://player/notification/on_player_seek_complete");
    }

    public static boolean isWhitelistedEvent(Event event) {
        // TextUtils.isEmpty treats both a null and an empty type as empty, so neither reaches the
        // list lookup.
        if (event == null || TextUtils.isEmpty(event.type)) {
            return false;
        }
        return eventTypes.contains(event.type);
    }
}
