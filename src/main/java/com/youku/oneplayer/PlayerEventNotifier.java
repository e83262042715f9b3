/*
 * Translates player and activity lifecycle callbacks into kubus events on the supplied EventBus;
 * most are posted at once on the calling thread, with a HashMap payload under short keys. Only
 * buffering and position updates can be moved to a background Handler, and only when the
 * constructor's ioPost flag is set; that Handler runs on the shared looper from
 * EventLooperProvider or on a private HandlerThread, chosen by a config value. onPlayerDestroy
 * tears the Handler down, after which those two updates are posted inline again. Several callbacks
 * are empty, and onBackPressed and onKeyDown report whether a subscriber consumed their event.
 */
package com.youku.oneplayer;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.KeyEvent;

import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.middlewareservice.provider.config.ConfigProvider;
import com.youku.oneplayer.api.ActivityLifeCycleListener;
import com.youku.playerservice.PlayEventRelay;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.PlayErrorInfo;

import java.util.HashMap;
import java.util.Map;

public class PlayerEventNotifier extends PlayEventRelay implements ActivityLifeCycleListener {

    private EventBusHolder eventDispatcher;
    /**
     * Non-null only when ioPost was true, and only until onPlayerDestroy; whether it is set
     * decides if buffering and position events are queued or posted inline.
     */
    private Handler mHandler;
    /**
     * Set only when this instance made its own thread; it stays null on the shared looper path, so
     * onPlayerDestroy never quits the shared thread.
     */
    HandlerThread mHandlerThread;
    private EventBus mEventBus;

    /**
     * With ioPost false no Handler is created and every event is posted on the thread that invoked
     * the callback.
     */
    public PlayerEventNotifier(EventBus eventBus, boolean ioPost) {
        mEventBus = eventBus;
        eventDispatcher = new EventBusHolder(mEventBus);
        if (ioPost) {
            Looper looper;
            // The default is 1, so when the key is absent the shared looper is used; any other
            // value, such as 0, starts a dedicated EventPoster-thread for this notifier alone.
            int value = ConfigProvider.getConfig("new_one_player_config", "event_poster_thread_opt", 1);
            if (value == 1) {
                looper = EventLooperProvider.getSharedLooper();
            } else {
                mHandlerThread = new HandlerThread("EventPoster-thread");
                mHandlerThread.start();
                looper = mHandlerThread.getLooper();
            }
            mHandler = new Handler(looper);
        }
    }

    @Override
    public void onStart() {
        mEventBus.post(new Event("kubus://player/notification/on_player_start"));
    }

    @Override
    public void onRePlay() {
        mEventBus.post(new Event("kubus://player/notification/on_player_replay"));
    }

    @Override
    public void onPause() {
        mEventBus.post(new Event("kubus://player/notification/on_player_pause"));
    }

    @Override
    public void onRelease() {
        mEventBus.post(new Event("kubus://player/notification/on_player_release"));
    }

    @Override
    public void onSeekTo() {
        mEventBus.post(new Event("kubus://player/notification/on_player_seek_to"));
    }

    @Override
    public void onPlayerDestroy(){
        // The destroy event is posted before the Handler is torn down;
        // removeCallbacksAndMessages(null) then drops any buffering or position posts still
        // queued.
        mEventBus.post(new Event("kubus://player/notification/on_player_destroy"));
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            if (mHandlerThread != null) {
                // quitSafely exists only from API 18, so older devices fall back to quit.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                    mHandlerThread.quitSafely();
                else
                    mHandlerThread.quit();
                // Clearing both references makes later buffering and position updates take the
                // inline branch instead of posting to a stopped looper.
                mHandlerThread = null;
            }
            mHandler = null;
        }
    }

    @Override
    public void onCpuUsage(int cpuUsage) {

    }

    @Override
    public void onChangeLanguage(String languageCode, String languageName) {
        Event event = new Event("kubus://player/notification/on_change_language");
        Map<String, String> param = new HashMap<>();
        param.put("language_code", languageCode);
        param.put("language_name", languageName);

        event.data = param;
        mEventBus.post(event);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, final int percent) {
        Runnable t = new Runnable() {
            @Override
            public void run() {
                Event event = new Event("kubus://player/notification/on_buffering_change");
                Map<String, Integer> param = new HashMap<>();
                param.put("percent", percent);
                event.data = param;
                mEventBus.post(event);
            }
        };
        if (mHandler != null) {
            mHandler.post(t);
        } else {
            t.run();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Event event = new Event("kubus://player/notification/on_player_completion");
        Map<String, Object> param = new HashMap<>();
        event.data = mp;
        mEventBus.post(event);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Event event = new Event("kubus://player/notification/on_player_error");
        Map<String, Integer> param = new HashMap<>();
        param.put("what", what);
        param.put("extra", extra);
        event.data = param;
        mEventBus.post(event);
        return true;
    }

    @Override
    public void onError(MediaPlayer mp, int showToastSign, int position, int errorCode, Object playErrorMsg) {
        Event event = new Event("kubus://player/notification/on_error");
        Map<String, Object> param = new HashMap<>();
        param.put("object" , playErrorMsg);
        param.put("what" , showToastSign);
        param.put("extra" , position);
        param.put("msg" , errorCode);
        event.data = param;
        mEventBus.post(event);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Subscribers receive an empty map, never a null data field.
        Event event = new Event("kubus://player/notification/on_player_prepared");
        event.data = new HashMap();
        mEventBus.post(event);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Event event = new Event("kubus://player/notification/on_player_seek_complete");
        Map<String, Object> param = new HashMap<>();
        event.data = mp;
        mEventBus.post(event);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Event event = new Event("kubus://player/notification/on_video_size_change");
        Map<String, Integer> param = new HashMap<>();
        param.put("width", width);
        param.put("height", height);
        event.data = param;
        mEventBus.post(event);
    }

    @Override
    public void onPreparing() {
        Event event = new Event("kubus://player/notification/on_player_preparing");
        mEventBus.post(event);
    }

    @Override
    public void onQualityChangeSuccess() {
        Event event = new Event("kubus://player/notification/on_quality_change_success");
        mEventBus.post(event);
    }

    @Override
    public void onQualitySmoothChangeFail() {
        Event event = new Event("kubus://player/notification/on_quality_smooth_change_fail");
        mEventBus.post(event);
    }

    @Override
    public boolean onStartPlayMidAD(int midADType) {
        Event event = new Event("kubus://player/notification/on_mid_ad_play_start");
        Map<String, Integer> param = new HashMap<>();
        param.put("index", midADType);
        event.data = param;
        mEventBus.post(event);
        return false;
    }

    @Override
    public boolean onEndPlayMidAD(int midADType) {
        Event event = new Event("kubus://player/notification/on_mid_ad_play_end");
        Map<String, Integer> param = new HashMap<>();
        param.put("index", midADType);
        event.data = param;
        mEventBus.post(event);
        return false;
    }

    @Override
    public void onLoadingMidADStart() {
        Event event = new Event("kubus://player/notification/on_mid_ad_loading_start");
        mEventBus.post(event);
    }

    @Override
    public void onRealVideoStart() {
        mEventBus.post(new Event("kubus://player/notification/on_real_video_start"));
    }

    @Override
    public void onStartLoading() {
        Event event = new Event("kubus://player/notification/on_loading_start");
        mEventBus.post(event);
    }

    @Override
    public void onStartLoading(Object playErrorMsg) {

    }

    @Override
    public void onEndLoading(Object playErrorMsg) {
        Event event = new Event("kubus://player/notification/on_loading_end");
        mEventBus.post(event);
    }

    @Override
    public void onCountUpdate(int count) {
        Event event = new Event("kubus://player/notification/on_ad_count_change");
        Map<String, Integer> param = new HashMap<>();
        param.put("count", count);
        event.data = param;
        mEventBus.post(event);
    }

    @Override
    public boolean onStartPlayAD(int type) {
        Event event = new Event("kubus://player/notification/on_ad_play_start");
        Map<String, Integer> param = new HashMap<>();
        param.put("index", type);
        event.data = param;
        mEventBus.post(event);
        return false;
    }

    @Override
    public boolean onEndPlayAD(int type) {
        Event event = new Event("kubus://player/notification/on_ad_play_end");
        Map<String, Integer> param = new HashMap<>();
        param.put("index", type);
        event.data = param;
        mEventBus.post(event);
        return false;
    }

    @Override
    public void onCurrentPositionUpdate(int currentPosition, int buffer) {
        final int position = currentPosition;
        final int bufferValue = buffer;
        Runnable t = new Runnable() {
            @Override
            public void run() {
                Event event = new Event("kubus://player/notification/on_current_position_change");
                Map<String, Integer> param = new HashMap<>();
                param.put("currentPosition", position);
                param.put("buffer", bufferValue);
                event.data = param;
                mEventBus.post(event);
            }
        };
        if (mHandler != null) {
            mHandler.post(t);
        } else {
            t.run();
        }
    }

    @Override
    public void onVideoConnectDelay(int time) {
        Event event = new Event("kubus://player/notification/on_video_connect_delay");
        Map<String, Integer> param = new HashMap<>();
        param.put("time", time);
        event.data = param;
        mEventBus.post(event);
    }

    @Override
    public void onAdConnectDelay(int time) {
        Event event = new Event("kubus://player/notification/on_ad_connect_delay");
        Map<String, Integer> param = new HashMap<>();
        param.put("time", time);
        event.data = param;
        mEventBus.post(event);
    }

    @Override
    public void onVideo302Delay(int time) {
        Event event = new Event("kubus://player/notification/on_video302_delay");
        Map<String, Integer> param = new HashMap<>();
        param.put("time", time);
        event.data = param;
        mEventBus.post(event);
    }

    @Override
    public void onAd302Delay(int time) {
        Event event = new Event("kubus://player/notification/on_ad302_delay");
        Map<String, Integer> param = new HashMap<>();
        param.put("time", time);
        event.data = param;
        mEventBus.post(event);
    }

    @Override
    public void onDropVideoFrames(int count) {
        Event event = new Event("kubus://player/notification/on_drop_video_frames");
        Map<String, Integer> param = new HashMap<>();
        param.put("index", count);
        event.data = param;
        mEventBus.post(event);
    }

    @Override
    public void onInfo(int what, int arg1, int arg2, Object info, long realTracePosition) {
        Event event = null;
        // For the four VIP ad codes only arg1 is sent, under index; for example what 3012 with
        // arg1 2 posts on_pre_vipad_play_end with {index=2}. Every other what value falls through
        // to on_player_info with all five arguments.
        Map<String, Object> param = new HashMap<>();

        // 3011/3012: VIP ad before the video, 3015/3016: VIP ad after the video
        if (what == 3011) {
            event = new Event("kubus://player/notification/on_pre_vipad_play_start");
            param.put("index", arg1);
        } else if (what == 3012) {
            event = new Event("kubus://player/notification/on_pre_vipad_play_end");
            param.put("index", arg1);
        } else if (what == 3015) {
            event = new Event("kubus://player/notification/on_post_vipad_play_start");
            param.put("index", arg1);
        } else if (what == 3016) {
            event = new Event("kubus://player/notification/on_post_vipad_play_end");
            param.put("index", arg1);
        } else {
            event = new Event("kubus://player/notification/on_player_info");
            param.put("what", what);
            param.put("arg1", arg1);
            param.put("arg2", arg2);
            param.put("object", info);
            // realTracePosition is boxed as a Long, so subscribers reading value must not cast it
            // to Integer.
            param.put("value", realTracePosition);
        }
        event.data = param;
        mEventBus.post(event);
    }

    @Override
    public void onChangeVideoQuality(int mode, int fromQuality, int toQuality) {
        Event event = new Event("kubus://player/notification/on_change_quality");
        Map<String, Integer> param = new HashMap<>();
        param.put("quality_mode", mode);
        param.put("from_quality", fromQuality);
        param.put("to_quality", toQuality);
        event.data = param;
        mEventBus.post(event);
    }

    @Override
    public void onActivityCreate() {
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
    public void onNoTrackStartLoading() {
        Event event = new Event("kubus://player/notification/on_loading_start");
        mEventBus.post(event);
    }

    @Override
    public void onNoTrackEndLoading() {
        Event event = new Event("kubus://player/notification/on_loading_end");
        mEventBus.post(event);
    }

    @Override
    public void onRealVideoCompletion() {
    }

    @Override
    public void onReceivePlayByPreload(String s) {
    }

    @Override
    public boolean onBackPressed() {
        Event event = new Event("kubus://activity/notification/on_activity_back_press");
        mEventBus.post(event);
        return event.isConsumed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Event event2 = new Event("kubus://activity/notification/on_activity_key_down");
        Map<String, Object> param = new HashMap<>();
        param.put("key_code", keyCode);
        param.put("key_event", event);
        event2.data = param;
        mEventBus.post(event2);
        return event2.isConsumed();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        Event event2 = new Event("kubus://activity/notification/on_activity_picture_in_picture_mode_changed");
        Map<String, Object> param = new HashMap<>();
        param.put("value", isInPictureInPictureMode);
        event2.data = param;
        mEventBus.post(event2);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        Event event2 = new Event("kubus://activity/notification/on_activity_multi_window_mode_changed");
        Map<String, Object> param = new HashMap<>();
        param.put("value", isInMultiWindowMode);
        event2.data = param;
        mEventBus.post(event2);
    }

    @Override
    public void onNewRequest(PlayVideoInfo playVideoInfo) {
        Event event = new Event("kubus://player/notification/on_new_request");
        Map<String, PlayVideoInfo> param = new HashMap<>();
        param.put("play_video_info", playVideoInfo);
        event.data = param;
        mEventBus.postSticky(event);
    }

    @Override
    public void onCdnSwitch() {

    }

    @Override
    public void onGetVideoInfoSuccess(SdkVideoInfo videoInfo) {
        Event event = new Event("kubus://player/notification/on_get_video_info_success");
        Map<String, SdkVideoInfo> param = new HashMap<>();
        param.put("video_url_info", videoInfo);
        event.data = param;
        mEventBus.post(event);
    }

    @Override
    public void onGetVideoInfoFailed(PlayErrorInfo errorInfo) {
        Event event = new Event("kubus://player/notification/on_get_video_info_failed");
        Map<String, PlayErrorInfo> param = new HashMap<>();
        param.put("go_play_exception", errorInfo);
        event.data = param;
        mEventBus.post(event);
    }

    @Override
    public void onTimeOut() {
    }

    @Override
    public void onSpeedUpdate(int speed) {
        Event event = new Event("kubus://player/notification/on_player_speed_change");
        Map<String, Integer> param = new HashMap<>();
        param.put("count", speed);
        event.data = param;
        mEventBus.post(event);
    }

    @Override
    public boolean onStartPlayPostAD(int index) {
        Event event = new Event("kubus://player/notification/on_after_ad_play_start");
        Map<String, Integer> param = new HashMap<>();
        param.put("index", index);
        event.data = param;
        mEventBus.post(event);
        return false;
    }

    @Override
    public boolean onEndPlayPostAD(int index) {
        Event event = new Event("kubus://player/notification/on_after_ad_play_end");
        Map<String, Integer> param = new HashMap<>();
        param.put("index", index);
        event.data = param;
        mEventBus.post(event);
        return false;
    }

    @Override
    public void onIsInitial(int isPreloadInit) {

    }

    @Override
    public void onVideoRealIpUpdate(int isMain, int realIp) {

    }

    @Override
    public void onNotifyChangeVideoQuality() {
        Event event = new Event("kubus://player/notification/on_notify_change_video_quality");
        mEventBus.post(event);
    }

    @Override
    public void onVideoSliceStart(int type, int position) {
        Event event = new Event("kubus://player/notification/on_video_slice_start");
        Map<String, Integer> param = new HashMap<>();
        param.put("index", type);
        param.put("currentPosition", position);
        event.data = param;
        mEventBus.post(event);
    }

    @Override
    public void onVideoSliceEnd(int type, int position) {
        Event event = new Event("kubus://player/notification/on_video_slice_end");
        Map<String, Integer> param = new HashMap<>();
        param.put("index", type);
        param.put("currentPosition", position);
        event.data = param;
        mEventBus.post(event);
    }

    @Override
    public void onVideoCurrentIndexUpdate(int index) {

    }

    @Override
    public void onCombineProgress(int progress) {

    }

    @Override
    public void onCombineVideoFinish() {

    }

    @Override
    public void onCombineError(int error) {

    }

    @Override
    public void onPreviewChange(Object object) {

    }

    @Override
    public void onPreviewEnd() {

    }

    @Override
    public void onScreenShotFinished() {
        Event event = new Event("kubus://player/notification/on_screenshot_finished");
        mEventBus.post(event);
    }

    @Override
    public void onScreenShotProgress(int progress) {
        Event event = new Event("kubus://player/notification/on_screenshot_progress_update");
        Map<String, Integer> param = new HashMap<>();
        param.put("progress", progress);
        event.data = param;
        mEventBus.post(event);
    }

    @Override
    public void onScreenShotError(int error) {
        Event event = new Event("kubus://player/notification/on_screenshot_error");
        Map<String, Integer> param = new HashMap<>();
        param.put("what", error);
        event.data = param;
        mEventBus.post(event);

    }
    
    @Override
    public void onVideoIndexUpdate(int mainIndex, int nextIndex) {

    }
}
