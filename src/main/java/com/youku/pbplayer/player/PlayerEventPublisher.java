/*
 * Turns callbacks from the player, from page turning and from the host activity into Event objects
 * posted on the single EventBus given to the constructor. Each method builds a fresh Event with a
 * fixed kubus URI, attaches an optional payload (the model, a boxed number or boolean, or a
 * HashMap with string keys) and posts it at once. The bus is the only state, so events go out in
 * the same order the callbacks are made. The back and key methods also return the event's consumed
 * flag to the caller.
 */
package com.youku.pbplayer.player;

import android.view.KeyEvent;

import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.pbplayer.core.listener.PlayerEventListener;
import com.youku.pbplayer.core.listener.PlayerStatusListener;
import com.youku.pbplayer.core.listener.TurnPageListener;
import com.youku.pbplayer.player.api.ActivityLifeCycleListener;

import java.util.HashMap;

public class PlayerEventPublisher implements PlayerEventListener, PlayerStatusListener, TurnPageListener, ActivityLifeCycleListener {


    /**
     * Every method posts through this bus, so it must be non-null before the first callback; the
     * constructor stores it without checking.
     */
    private EventBus mEventBus;

    public PlayerEventPublisher(EventBus eventBus) {
        this.mEventBus = eventBus;
    }

    @Override
    public void onActivityCreate() {
        // The lifecycle events carry no data; subscribers can tell them apart only by their URI.
        Event event = new Event("kubus://activity/notification/on_activity_create");
        mEventBus.post(event);

    }

    @Override
    public void onActivityPause() {
        Event event = new Event("kubus://activity/notification/on_activity_pause");
        mEventBus.post(event);

    }

    @Override
    public void onActivityResume() {
        Event event = new Event("kubus://activity/notification/on_activity_resume");
        mEventBus.post(event);

    }

    @Override
    public void onActivityStart() {
        Event event = new Event("kubus://activity/notification/on_activity_start");
        mEventBus.post(event);

    }

    @Override
    public void onActivityStop() {
        Event event = new Event("kubus://activity/notification/on_activity_stop");
        mEventBus.post(event);

    }

    @Override
    public void onActivityDestroy() {
        Event event = new Event("kubus://activity/notification/on_activity_destroy");
        mEventBus.post(event);

    }

    @Override
    public boolean onBackPressed() {
        Event event = new Event("kubus://activity/notification/on_activity_back_press");
        mEventBus.post(event);
        // The flag is read as soon as post returns, so it shows only what subscribers set on the
        // event by then; the caller receives it as its own return value.
        return event.isConsumed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Event busEvent = new Event("kubus://activity/notification/on_activity_key_down");
        // The key code is stored under "key_code" as a boxed Integer, and the KeyEvent goes under
        // "key_event" exactly as it was passed, null included.
        HashMap<String, Object> data = new HashMap<>();
        data.put("key_code", keyCode);
        data.put("key_event", event);
        busEvent.data = data;
        mEventBus.post(busEvent);
        return busEvent.isConsumed();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // This has the same payload shape as the key-down event, so only the URI tells subscribers
        // which one they got.
        Event busEvent = new Event("kubus://activity/notification/on_activity_key_up");
        HashMap<String, Object> data = new HashMap<>();
        data.put("key_code", keyCode);
        data.put("key_event", event);
        busEvent.data = data;
        mEventBus.post(busEvent);
        return busEvent.isConsumed();

    }


    @Override
    public void onPictureInPictureModeChanged(boolean value) {

        Event busEvent = new Event("kubus://activity/notification/on_activity_picture_in_picture_mode_changed");
        // The flag is autoboxed under "value"; the multi-window event below uses the same key.
        HashMap<String, Object> data = new HashMap<>();
        data.put("value", value);
        busEvent.data = data;
        mEventBus.post(busEvent);
    }

    @Override
    public void onMultiWindowModeChanged(boolean value) {
        Event busEvent = new Event("kubus://activity/notification/on_activity_multi_window_mode_changed");
        HashMap<String, Object> data = new HashMap<>();
        data.put("value", value);
        busEvent.data = data;
        mEventBus.post(busEvent);
    }

    @Override
    public void onPreparing(PlayerModel model, int currentPageIndex) {
        Event event = new Event("kubus://pb_player/notification/on_player_preparing");
        // Unlike the other player events, the payload here is the model itself, and
        // currentPageIndex is not sent.
        event.data = model;
        mEventBus.post(event);
    }

    @Override
    public void onPrepared(PlayerModel model, boolean fromCache, boolean isOpenFirst) {
        Event event = new Event("kubus://pb_player/notification/on_player_prepared");
        // The "from_cache" key is always present, but "is_open_first" and "open_time" appear only
        // when isOpenFirst is true. A missing key therefore means not the first open, and the
        // model is not sent.
        HashMap<String, Object> data = new HashMap<>();
        data.put("from_cache", fromCache);
        if (isOpenFirst) {
            data.put("is_open_first", true);
            // This is the wall-clock time in milliseconds at the moment of posting, not a time
            // passed in by the caller.
            data.put("open_time", System.currentTimeMillis());
        }
        event.data = data;
        mEventBus.post(event);
    }

    @Override
    public void onPageLoaded(PlayerModel model, int pageIndex) {
        Event event = new Event("kubus://pb_player/notification/on_page_loaded");
        // Only the boxed page index is posted, and the model argument is dropped.
        event.data = pageIndex;
        mEventBus.post(event);
    }

    @Override
    public void onStarted(PlayerModel model, int currentPositionInPage) {
        Event event = new Event("kubus://pb_player/notification/on_player_started");
        // The started, paused and stopped events share this map shape: "object" holds the model
        // and "currentPosition" holds the position within the page.
        HashMap<String, Object> data = new HashMap<>();
        data.put("object", model);
        data.put("currentPosition", currentPositionInPage);
        event.data = data;
        mEventBus.post(event);
    }

    @Override
    public void onPaused(PlayerModel model, int currentPositionInPage) {

        Event event = new Event("kubus://pb_player/notification/on_player_paused");
        HashMap<String, Object> data = new HashMap<>();
        data.put("object", model);
        data.put("currentPosition", currentPositionInPage);
        event.data = data;
        mEventBus.post(event);
    }

    @Override
    public void onStopped(PlayerModel model, int currentPositionInPage) {
        Event event = new Event("kubus://pb_player/notification/on_player_stopped");
        HashMap<String, Object> data = new HashMap<>();
        data.put("object", model);
        data.put("currentPosition", currentPositionInPage);
        event.data = data;
        mEventBus.post(event);
    }

    @Override
    public void onReleased(PlayerModel model) {

        Event event = new Event("kubus://pb_player/notification/on_player_released");
        // The released model is posted as is, not wrapped in a map.
        event.data = model;
        mEventBus.post(event);
    }

    @Override
    public void onError(int code, String message) {
        Event event = new Event("kubus://pb_player/notification/on_player_error");
        // The numeric code travels as a boxed Integer in data, and the text goes in the separate
        // message field.
        event.data = code;
        event.message = message;
        mEventBus.post(event);
    }

    @Override
    public void noPreviousPage(boolean isAutoTurn) {
        Event event = new Event("kubus://pb_player/notification/on_no_previous_page");
        // All four page-turn outcome events use the key "auto_turn_page" to tell automatic turns
        // from other turns.
        HashMap<String, Object> data = new HashMap<>();
        data.put("auto_turn_page", isAutoTurn);
        event.data = data;
        mEventBus.post(event);
    }

    @Override
    public void noNextPage(boolean isAutoTurn) {
        Event event = new Event("kubus://pb_player/notification/on_no_next_page");
        HashMap<String, Object> data = new HashMap<>();
        data.put("auto_turn_page", isAutoTurn);
        event.data = data;
        mEventBus.post(event);
    }

    @Override
    public void turnedToPrevious(boolean isAutoTurn) {
        Event event = new Event("kubus://pb_player/notification/on_turned_to_previous");
        HashMap<String, Object> data = new HashMap<>();
        data.put("auto_turn_page", isAutoTurn);
        event.data = data;
        mEventBus.post(event);

    }

    @Override
    public void turnedToNext(boolean isAutoTurn) {
        Event event = new Event("kubus://pb_player/notification/on_turned_to_next");
        HashMap<String, Object> data = new HashMap<>();
        data.put("auto_turn_page", isAutoTurn);
        event.data = data;
        mEventBus.post(event);

    }

    @Override
    public void turnPageActionDetected(boolean isNext) {
        Event event = new Event("kubus://pb_player/notification/on_turn_page_action_detected");
        // A bare boxed Boolean is sent, true when the detected action is toward the next page.
        event.data = isNext;
        mEventBus.post(event);

    }

    @Override
    public void turnedToPage(int pageIndex) {
        Event event = new Event("kubus://pb_player/notification/on_turned_to_page");
        event.data = pageIndex;
        mEventBus.post(event);

    }

    @Override
    public void onChangeLanguage(String languageCode, String languageName) {
        Event event = new Event("kubus://pb_player/notification/on_change_language");
        // Both strings go in as passed; HashMap accepts null for either one.
        HashMap<String, Object> map = new HashMap<>();
        map.put("language_code", languageCode);
        map.put("language_name", languageName);
        event.data = map;
        mEventBus.post(event);
    }
}
