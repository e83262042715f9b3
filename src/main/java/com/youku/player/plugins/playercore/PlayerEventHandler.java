/*
 * Turns player and gesture notifications on the context's event bus into player requests posted
 * back on the same bus. The constructor registers the instance, after which each annotated method
 * runs on the posting thread at priority 1. Seek stops become seek requests, and bitstream list
 * events become play-info requests. Double taps toggle between pause and start, and cut mode
 * changes become either full-screen-viewing or gravity requests. The only state is the playing
 * flag, which setPlaying must keep current for double taps to choose correctly.
 */
package com.youku.player.plugins.playercore;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;

import java.util.HashMap;
import java.util.Map;

public class PlayerEventHandler {

    private PlayerContext mPlayerContext;
    private boolean playing;


    public PlayerEventHandler(PlayerContext context) {
        this.mPlayerContext = context;
        // Without this registration none of the @Subscribe methods below would receive events.
        this.mPlayerContext.getEventBus().register(this);
    }


    @Subscribe(eventType = "kubus://player/notification/on_seek_stop", threadMode = ThreadMode.POSTING, priority = 1)
    public void ON_SEEK_STOP(Event event) {
        // In DLNA mode no seek request is posted from here.
        if (!ModeManager.isDlna(mPlayerContext)) {
            // The incoming map itself is filled in and forwarded, so afterwards the seek-stop
            // event's data also holds the time and acc keys; a missing progress is sent on as a
            // null time.
            Map<String, Object> map = (Map) event.data;
            Integer progress = (Integer) map.get("progress");
            Event event1 = new Event("kubus://player/request/seek");
            map.put("time", progress);
            map.put("acc", false);
            event1.data = map;
            mPlayerContext.getEventBus().post(event1);
        }
    }


    @Subscribe(eventType = {"kubus://player/notification/on_request_bitstream_list", "kubus://player/notification/on_retry_request_bitstream"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void request_bitstream_list(Event event) {
        // Both subscribed event types lead to the same request, and the data object is passed
        // through unchanged.
        Event event1 = new Event("kubus://player/request/request_playInfo");
        event1.data = event.data;
        mPlayerContext.getEventBus().post(event1);
    }


    @Subscribe(eventType = {"kubus://gesture/notification/on_gesture_double_tap"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void ON_GESTURE_DOUBLE_TAP(Event event) {
        // playing changes only through setPlaying and starts false, so the first double tap
        // requests start and later taps follow whatever state was last reported.
        if (playing) {
            Event event1 = new Event("kubus://player/request/pause");
            Map<String, Object> d = new HashMap<>();
            d.put("isUserPause", "1");
            event1.data = d;
            mPlayerContext.getEventBus().post(event1);
        } else {
            Event event1 = new Event("kubus://player/request/start");
            mPlayerContext.getEventBus().post(event1);
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/notify_change_video_cut_mode"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void changeVideoCutMode(Event event) {
        // Unboxing throws NullPointerException if the map has no value, and the cast fails if the
        // data is not a map.
        int value = (Integer) ((Map<String, Object>) event.data).get("value");
        // Only for playerSource "1" do values 0 and 4 become a full-screen-viewing switch, 0
        // closing it and 4 opening it; every other combination falls through to the gravity
        // mapping.
        if ("1".equals((String) mPlayerContext.get("playerSource")) && (value == 0 || value == 4)) {
            Map<String, Object> data = new HashMap<>();
            if (value == 0) {
                data.put("isOpen", false);
            } else if (value == 4) {
                data.put("isOpen", true);
            }

            Event event1 = new Event("kubus://player/request/set_full_screen_viewing");
            event1.data = data;
            mPlayerContext.getEventBus().post(event1);
        } else {
            // Translate the cut mode into a gravity value
            if (value == 0) {
                // The mapping is 0 stays 0, 5 becomes 3, 1 becomes 2, and anything else, for
                // example 2, or 4 from a source other than "1", becomes 1.
                value = 0;
            } else if (value == 5) {
                value = 3;
            } else {
                if (value == 1) {
                    value = 2;
                } else {
                    value = 1;
                }
            }
            Event event1 = new Event("kubus://player/request/set_gravity");
            // Unlike the full-screen branch, the payload here is a bare Integer, not a map.
            event1.data = value;
            mPlayerContext.getEventBus().post(event1);
        }
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * These events arrive on the posting thread at priority 1, but the body is empty, so they
     * cause no action here.
     */
    @Subscribe(eventType = {
            "kubus://player/notification/on_new_request",
            "kubus://player/notification/on_player_info",
            "kubus://player/request/real_video_view_width",
            "kubus://player/request/real_video_view_height",
            "kubus://player/notification/on_ad_play_start",
            "kubus://player/notification/on_pre_vipad_play_start",
            "kubus://player/notification/on_ad_play_end",
            "kubus://player/notification/on_pre_vipad_play_end",
            "kubus://player/notification/on_player_destroy",
            "kubus://player/notification/on_player_release",
            "kubus://player/notification/on_player_speed_change",
            "kubus://player/notification/on_player_seek_to",
            "kubus://player/notification/on_mid_ad_play_start",
            "kubus://player/notification/on_after_ad_play_start",
            "kubus://player/notification/on_post_vipad_play_start",
            "kubus://player/notification/on_quality_change_success",
            "kubus://player/request/getyouku_video_info",
            "kubus://player/notification/on_subtitle_update",
            "kubus://player/notification/on_subtitle_switch_changed",
            "kubus://flow/request/play_3g_tip_pengding_start"
    }, threadMode = ThreadMode.POSTING, priority = 1)
    public void handleEventMessage(Event event) {

    }

}
