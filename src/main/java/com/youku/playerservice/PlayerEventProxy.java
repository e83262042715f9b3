/*
 * Receives player notifications from the event bus through its subscribed methods and relays each
 * one in up to three ways. It calls the play event, play statistic or screenshot listeners
 * supplied by listeners, republishes events onto the player context's bus, and turns the wake
 * controller on or off. Handlers for video info results first run prepareVideoInfo, which rebuilds
 * the play and SDK video info held by playerInfo, so listeners and the request callback read
 * converted data. mPlayerContext is set after construction through setPlayerContext, and most
 * forwards drop the event while it is null. The real video start handler and the failed info
 * result path go through mMainHandler so their listener calls run on the main thread.
 */
package com.youku.playerservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.videoinfo.BaseVideoInfo;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.PlayErrorInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Forwards player events to the registered listeners and to the player context event bus.
 */
public class PlayerEventProxy extends PlayStatisticAdapter {
    /**
     * Used only by prepareVideoInfo, which passes it to the SDK info conversion.
     */
    private Context mContext;
    /**
     * Shared holder of the OP, play, SDK and basic video info; prepareVideoInfo rewrites its
     * contents and most handlers read from it.
     */
    private VideoInfoManager playerInfo;
    @Nullable
    private PlayerContext mPlayerContext;
    /**
     * May be null; every use is null-checked, and it is switched on for start events and off for
     * pause, release, completion and error.
     */
    private EventPlayerProxy wakeController;
    /**
     * Supplies the listener collections, which are fetched again on every event.
     */
    private PlayerContext2 listeners;
    /**
     * Used to move listener calls and the sticky video info post onto the main thread from
     * handlers that may run elsewhere.
     */
    private final Handler mMainHandler;
    /**
     * May be null; when present it is cast to VideoInfoRequestImpl to report the play info result.
     */
    private VideoInfoRequest videoInfoRequest;

    /**
     * The handler is bound to the main looper whatever thread builds this object, and
     * mPlayerContext stays null until setPlayerContext is called.
     */
    public PlayerEventProxy(Context context, EventPlayerProxy wakeController, @NonNull final VideoInfoManager playerInfo,
                            PlayerContext2 listeners, VideoInfoRequest videoInfoRequest) {
        mContext = context;
        this.playerInfo = playerInfo;
        this.wakeController = wakeController;
        this.listeners = listeners;
        this.videoInfoRequest = videoInfoRequest;
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Event data is ignored and listeners are called with no arguments.
     */
    @Subscribe(eventType = "kubus://player/notification/on_loading_start", threadMode = ThreadMode.MAIN)
    public void onStartLoading(Event event) {
        for (PlayEventListener playEventListener : listeners.getPlayEventListeners()) {
            playEventListener.onStartLoading();
        }
    }

    /**
     * Event data is ignored and listeners always get null as the argument.
     */
    @Subscribe(eventType = "kubus://player/notification/on_loading_end", threadMode = ThreadMode.MAIN)
    public void onEndLoading(Event event) {
        for (PlayEventListener playEventListener : listeners.getPlayEventListeners()) {
            playEventListener.onEndLoading(null);
        }
    }

    /**
     * Runs on a background thread, so the conversion in prepareVideoInfo stays off the main
     * thread; the wake state and listener calls are then posted to the main thread and run after
     * the conversion has finished.
     */
    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", threadMode = ThreadMode.BACKGROUND)
    public void onRealVideoStart(Event event) {
        prepareVideoInfo();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (wakeController != null) {
                    wakeController.stayAwake(true);
                }
                for (PlayEventListener listener : listeners.getPlayEventListeners()) {
                    listener.onRealVideoStart();
                }
            }
        });
    }

    @Subscribe(eventType = "kubus://player/notification/on_audio_mode_switch_finished", threadMode = ThreadMode.MAIN)
    public void onAudioModeSwitchFinished(Event event) {
        // Reconverts video info after the audio mode switch, then republishes the received event
        // object itself rather than a copy.
        prepareVideoInfo();
        if (wakeController != null) {
            wakeController.stayAwake(true);
        }
        if (mPlayerContext != null && mPlayerContext.getEventBus() != null) {
            mPlayerContext.getEventBus().post(event);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_ad_start", threadMode = ThreadMode.MAIN)
    public void onADStart(Event event) {
        // Data must be a map holding both type and index; a missing key unboxes null and throws
        // NullPointerException before any listener is called.
        Map<String, Integer> adInfo = (Map<String, Integer>) event.data;
        int type = adInfo.get("type");
        int index = adInfo.get("index");
        // Type 1, 3 and 4 call the start, mid and post ad callbacks with the index; 5 is forwarded
        // unchanged; 0 becomes a new ad play start event with data holding only the index, e.g.
        // index 2 gives {index=2}; any other type is dropped.
        if (type == 1) {
            for (PlayEventListener playEventListener : listeners.getPlayEventListeners()) {
                playEventListener.onStartPlayAD(index);
            }
        } else if (type == 3) {
            for (PlayEventListener playEventListener : listeners.getPlayEventListeners()) {
                playEventListener.onStartPlayMidAD(index);
            }
        } else if (type == 4) {
            for (PlayEventListener playEventListener : listeners.getPlayEventListeners()) {
                playEventListener.onStartPlayPostAD(index);
            }
        } else if (type == 5) {
            postEventToBus(event);
        } else if (type == 0) {
            Event playStartEvent = new Event("kubus://player/notification/on_ad_play_start");
            Map<String, Object> data = new HashMap<>();
            data.put("index", index);
            playStartEvent.data = data;
            postEventToBus(playStartEvent);
        }
    }


    @Subscribe(eventType = "kubus://player/notification/on_ad_end", threadMode = ThreadMode.MAIN)
    public void onADEnd(Event event) {
        // Same map rule as onADStart, but here type 1, 2 and 3 select the end, mid and post
        // callbacks, 5 is forwarded, and any other type, 0 included, is dropped.
        Map<String, Integer> adInfo = (Map<String, Integer>) event.data;
        int type = adInfo.get("type");
        int index = adInfo.get("index");
        if (type == 1) {
            for (PlayEventListener playEventListener : listeners.getPlayEventListeners()) {
                playEventListener.onEndPlayAD(index);
            }
        } else if (type == 2) {
            for (PlayEventListener playEventListener : listeners.getPlayEventListeners()) {
                playEventListener.onEndPlayMidAD(index);
            }
        } else if (type == 3) {
            for (PlayEventListener playEventListener : listeners.getPlayEventListeners()) {
                playEventListener.onEndPlayPostAD(index);
            }
        } else if (type == 5) {
            postEventToBus(event);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_ad_count_down", threadMode = ThreadMode.MAIN)
    public void onADCountDown(Event event) {
        if (event == null) {
            return;
        }
        // Any exception, such as a missing count key unboxing null, a payload that is not a map,
        // or a listener throwing, is caught and ends delivery without notice, so later listeners
        // may be skipped.
        try {
            Map<String, Integer> adInfo = (Map<String, Integer>) event.data;
            // A count of -1 marks no usable count: the data map is null or holds -1, and no
            // listener is called.
            int count = -1;
            if (adInfo != null) {
                count = adInfo.get("count");
            }
            if (count == -1) {
                return;
            }
            for (PlayEventListener playEventListener : listeners.getPlayEventListeners()) {
                playEventListener.onCountUpdate(count);
            }
        } catch (Exception ex) {
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_info", threadMode = ThreadMode.MAIN)
    public void onPlayInfo(Event event) {
        Map<String, Object> map = null;
        int what = -1;
        int arg1 = 0;
        int arg2 = 0;
        Object obj = null;
        // samplingpoint is never read from the event, so statistic listeners always get -1.
        long samplingpoint = -1;
        if (event != null) {
            // Data must be a map with integer what, arg1 and arg2; a null map or a missing key
            // throws here, while a missing obj is passed on as null.
            map = (Map<String, Object>) event.data;
            what = (int) map.get("what");
            arg1 = (int) map.get("arg1");
            arg2 = (int) map.get("arg2");
            obj = map.get("obj");

            for (PlayStatisticListener playStatisticListener : listeners.getPlayStatisticListeners()) {
                playStatisticListener.onInfo(what, arg1, arg2, obj, samplingpoint);
            }

            // The forwarded event is new but shares the original data map, so bus subscribers and
            // statistic listeners see the same map instance.
            if (mPlayerContext != null && mPlayerContext.getEventBus() != null) {
                Event forwardEvent = new Event("kubus://player/notification/on_info");
                forwardEvent.data = event.data;
                mPlayerContext.getEventBus().post(forwardEvent);
            }
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_abr_switch_finished", threadMode = ThreadMode.MAIN)
    public void onAbrSwitchFinished(Event event) {
        if (event != null) {
            Map<String, Integer> data;
            data = (Map<String, Integer>) event.data;
            // Statistics are reported only when a code key exists, with what fixed at 2016, the
            // code as arg1 and -1 as sampling point; the quality data forward below happens even
            // without a code.
            if (data != null && data.containsKey("code")) {
                int code = data.get("code");
                for (PlayStatisticListener playStatisticListener : listeners.getPlayStatisticListeners()) {
                    playStatisticListener.onInfo(2016, code, 0, null, -1);
                }
            }
            if (mPlayerContext != null && mPlayerContext.getEventBus() != null) {
                Event forwardEvent = new Event("kubus://detail/notification/notify_quality_data_changed");
                forwardEvent.data = event.data;
                // Sticky posting keeps the latest quality data for subscribers that register after
                // this event is posted.
                mPlayerContext.getEventBus().postSticky(forwardEvent);
            }
        }
    }

    /**
     * CurrentPosition update
     *
     * @param event 正在播放位置
     */
    @Subscribe(eventType = "kubus://player/notification/on_player_position_change", threadMode = ThreadMode.MAIN)
    public void onCurrentPositionUpdate(Event event) {
        // The instanceof check drops null or non-Integer payloads without throwing; listeners
        // always get 0 as the second argument, and the same position is stored as progress when an
        // info proxy exists.
        if (event != null && event.data instanceof Integer) {
            int curPos = (int) event.data;
            for (PlayEventListener playEventListener : listeners.getPlayEventListeners()) {
                playEventListener.onCurrentPositionUpdate(curPos, 0);
            }
            if (playerInfo.getInfoProxy() != null) {
                playerInfo.getInfoProxy().setProgress(curPos);
            }
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_new_request", threadMode = ThreadMode.MAIN)
    public void onNewRequest(Event event) {
        if (event != null) {
            if (wakeController != null) {
                wakeController.stayAwake(true);
            }
            for (PlayEventListener playEventListener : listeners.getPlayEventListeners()) {
                // Listeners get the play video info currently held by the manager; it is not
                // reconverted here.
                playEventListener.onNewRequest(playerInfo.getPlayVideoInfo());
            }
        }
    }

    /**
     * No thread mode is given, so success listeners run directly on the delivering thread, while
     * failure listeners are posted to the main thread.
     */
    @Subscribe(eventType = "kubus://player/notification/on_request_playInfo_result")
    public void onPlayInfoResult(Event event) {
        if (event != null && event.data != null) {
            HashMap<String, Object> result = (HashMap<String, Object>) event.data;
            // The success entry must be present; a missing value unboxes null and throws before
            // prepareVideoInfo runs.
            boolean success = (boolean) result.get("success");
            //first prepare video info
            prepareVideoInfo();
            // request success
            if (success) {
                // Because prepareVideoInfo ran just before, getSdkVideoInfo returns the freshly
                // converted info here and in the onSuccess call below.
                for (PlayEventListener playEventListener : listeners.getPlayEventListeners()) {
                    playEventListener.onGetVideoInfoSuccess(playerInfo.getSdkVideoInfo());
                }

                //在主线程中执行
                postYoukuVideoInfo();
                // The request is told after the listeners and after the sticky info post has been
                // queued; any implementation other than VideoInfoRequestImpl would throw
                // ClassCastException on the cast.
                if (videoInfoRequest != null) {
                    ((VideoInfoRequestImpl)videoInfoRequest).onSuccess(playerInfo.getSdkVideoInfo());
                }
            } else {
                // request failed
                final PlayErrorInfo errorInfo = new PlayErrorInfo(playerInfo.getSdkVideoInfo());
                // Both message fields get the errormsg text only when it is a String; otherwise
                // they keep the values set by the PlayErrorInfo constructor.
                if (result.get("errormsg") instanceof String) {
                    errorInfo.setErrorMsg((String) result.get("errormsg"));
                    errorInfo.setErrorInfo((String) result.get("errormsg"));
                }

                // Any absent or non-Integer oldErrorCode falls back to -1, e.g. a Long value also
                // gives -1.
                Object oldErrCode = result.get("oldErrorCode");
                if (oldErrCode instanceof Integer) {
                    errorInfo.setErrorCode((Integer) oldErrCode);
                } else {
                    errorInfo.setErrorCode(-1);
                }

                // Listener delivery is queued on the main thread, so it can happen after the
                // onFailure call below has returned.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (PlayEventListener playEventListener : listeners.getPlayEventListeners()) {
                            playEventListener.onGetVideoInfoFailed(errorInfo);
                        }
                    }
                });
                if (videoInfoRequest != null) {
                    ((VideoInfoRequestImpl)videoInfoRequest).onFailure(errorInfo);
                }
            }
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_request_playInfo_other_result")
    public void onPlayInfoOtherResult(Event event) {
        if (event != null && event.data != null) {
            HashMap<String, Object> result = (HashMap<String, Object>) event.data;
            // Same success flag rule as onPlayInfoResult; the video info is reconverted before
            // either outcome is published.
            boolean success = (boolean) result.get("success");
            //first prepare video info
            prepareVideoInfo();
            // request success
            if (success) {
                //success
                Event sendEvent = new Event("kubus://player/notification/on_get_bitstream_list_success");
                sendEvent.data = result;
                // mPlayerContext is not null-checked here, so setPlayerContext must have run
                // before this event arrives; the whole result map is forwarded as the bitstream
                // list data.
                mPlayerContext.getEventBus().post(sendEvent);

            } else {
                // request failed
                int errcode = (int) result.get("errorCode");
                // errorCode must be an Integer present in the map, while an absent errorMsg leaves
                // both message fields null.
                String errorMsg = (String) result.get("errorMsg");
                Event sendEvent = new Event("kubus://player/notification/on_get_bitstream_list_failed");
                PlayErrorInfo errorInfo = new PlayErrorInfo(playerInfo.getSdkVideoInfo());
                errorInfo.setErrorCode(errcode);
                errorInfo.setErrorInfo(errorMsg);
                errorInfo.setErrorMsg(errorMsg);
                // Failure subscribers receive the PlayErrorInfo itself, not the raw result map.
                sendEvent.data = errorInfo;
                mPlayerContext.getEventBus().post(sendEvent);
            }

        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_pause", threadMode = ThreadMode.MAIN)
    public void onPause(Event event) {
        if (event != null) {
            if (wakeController != null) {
                // Pausing lets the screen sleep; start, new request, real video start and audio
                // mode switch turn it back on.
                wakeController.stayAwake(false);
            }
            for (PlayEventListener playEventListener : listeners.getPlayEventListeners()) {
                playEventListener.onPause();
            }
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_start", threadMode = ThreadMode.MAIN)
    public void onStart(Event event) {
        if (event != null) {
            if (wakeController != null) {
                wakeController.stayAwake(true);
            }
            for (PlayEventListener playEventListener : listeners.getPlayEventListeners()) {
                playEventListener.onStart();
            }
        }
    }


    @Subscribe(eventType = "kubus://player/notification/on_player_release", threadMode = ThreadMode.MAIN)
    public void onRelease(Event event) {
        // The wake state is cleared even for a null event, but listeners are called only for a
        // non-null one.
        if (wakeController != null) {
            wakeController.stayAwake(false);
        }
        if (event != null) {
            for (PlayEventListener playEventListener : listeners.getPlayEventListeners()) {
                playEventListener.onRelease();
            }
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_complete", threadMode = ThreadMode.MAIN)
    public void onCompletion(Event event) {
        if (event != null) {
            if (wakeController != null) {
                wakeController.stayAwake(false);
            }
            for (PlayEventListener playEventListener : listeners.getPlayEventListeners()) {
                // Listeners always receive null as the completion argument.
                playEventListener.onCompletion(null);
            }
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_error", threadMode = ThreadMode.MAIN)
    public void onError(Event event) {
        if (event != null) {
            if (wakeController != null) {
                wakeController.stayAwake(false);
            }
            Map<String, Integer> map = (Map<String, Integer>) event.data;
            // errorCode must be present in the data map; listeners get null, 0 and then the code.
            int errorCode = map.get("errorCode");
            for (PlayEventListener playEventListener : listeners.getPlayEventListeners()) {
                playEventListener.onError(null, 0, errorCode);
            }
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_video_size_changed", threadMode = ThreadMode.MAIN)
    public void onVideoSizeChanged(Event event) {
        if (event != null) {
            Map<String, Integer> map = (Map<String, Integer>) event.data;
            for (PlayEventListener playEventListener : listeners.getPlayEventListeners()) {
                // Width and height are read from the data map, so a null map throws
                // NullPointerException.
                playEventListener.onVideoSizeChanged(null, map.get("width"), map.get("height"));
            }
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_video_quality_change_start", threadMode = ThreadMode.MAIN)
    public void onQualityStartChange(Event event) {
        if (event != null && event.data != null) {
            // The mode, fromquality and toquality entries must all hold Integers; a missing one
            // unboxes null and throws.
            int mode = (int) ((Map<String, Object>) event.data).get("mode");
            int fromQuality = (int) ((Map<String, Object>) event.data).get("fromquality");
            int toQuality = (int) ((Map<String, Object>) event.data).get("toquality");
            for (PlayEventListener playEventListener : listeners.getPlayEventListeners()) {
                playEventListener.onChangeVideoQuality(mode, fromQuality, toQuality);
            }
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_video_quality_change_success",
            "kubus://player/notification/on_video_quality_change_failed"}, threadMode = ThreadMode.MAIN)
    public void onQualityChange(Event event) {
        if (event != null) {
            // One handler serves both outcomes, told apart by comparing the event type string.
            boolean success = "kubus://player/notification/on_video_quality_change_success".equals(event.type);
            if (success) {
                // 清晰度切换成功,更新 currentBitStream
                BaseVideoInfo baseVideoInfo = playerInfo.getOPVideoInfo().getBitStream();
                if (baseVideoInfo != null) {
                    SdkVideoInfo sdkVideoInfo = playerInfo.getSdkVideoInfo();
                    if (sdkVideoInfo != null) {
                        sdkVideoInfo.setCurrentBitStream(VideoInfoConverter.toSdkStream(baseVideoInfo));
                    }
                }
            }
            for (PlayEventListener playEventListener : listeners.getPlayEventListeners()) {
                if (success) {
                    playEventListener.onQualityChangeSuccess();
                } else {
                    // 清晰度切换失败
                    playEventListener.onQualitySmoothChangeFail();
                }
            }
        }

    }

    @Subscribe(eventType = "kubus://player/notification/on_player_release", threadMode = ThreadMode.MAIN)
    public void onPlayerRelease(Event event) {
        // Calls onRelease for each listener on a non-null release event and leaves the wake state
        // untouched.
        if (event != null) {
            for (PlayEventListener playEventListener : listeners.getPlayEventListeners()) {
                playEventListener.onRelease();
            }
        }
    }

    @Subscribe(eventType = "kubus://player/request/on_screenshot_finished", threadMode = ThreadMode.MAIN)
    public void onScreenShotFinished(Event event) {
        // Screenshot events go to one optional listener and are dropped when none is set; this
        // check is repeated in each screenshot handler.
        if (event != null && listeners.getScreenShotFinishListener() != null) {
            listeners.getScreenShotFinishListener().onScreenShotFinished();
        }
    }

    @Subscribe(eventType = "kubus://player/request/on_screenshot_error", threadMode = ThreadMode.MAIN)
    public void onScreenShotError(Event event) {
        if (event != null && listeners.getScreenShotFinishListener() != null) {
            // The payload is cast to Integer, so a payload of another type throws
            // ClassCastException; the progress and encoder mode handlers below use the same cast.
            listeners.getScreenShotFinishListener().onScreenShotError((Integer) event.data);
        }
    }

    @Subscribe(eventType = "kubus://player/request/on_screenshot_progress", threadMode = ThreadMode.MAIN)
    public void onScreenShotProgress(Event event) {
        if (event != null && listeners.getScreenShotFinishListener() != null) {
            listeners.getScreenShotFinishListener().onScreenShotProgress((Integer) event.data);
        }
    }

    @Subscribe(eventType = "kubus://player/request/on_screenshot_video_encoder_mode", threadMode = ThreadMode.MAIN)
    public void onScreenShotEncodeMode(Event event) {
        if (event != null && listeners.getScreenShotFinishListener() != null) {
            listeners.getScreenShotFinishListener().onScreenShotVideoEncoderMode((Integer) event.data);
        }
    }

    @Subscribe(eventType = "kubus://player/request/on_screenshot_preview_change", threadMode = ThreadMode.MAIN)
    public void onScreenShotPreviewChange(Event event) {
        if (event != null && listeners.getScreenShotFinishListener() != null) {
            // The preview payload is passed through as is, without a cast.
            listeners.getScreenShotFinishListener().onPreviewChange(event.data);
        }
    }

    @Subscribe(eventType = "kubus://player/request/on_screenshot_preview_end", threadMode = ThreadMode.MAIN)
    public void onScreenShotPreviewEnd(Event event) {
        if (event != null && listeners.getScreenShotFinishListener() != null) {
            listeners.getScreenShotFinishListener().onPreviewEnd();
        }
    }

    /**
     * Republishes the seek data under the seek finish event type on the player context bus.
     */
    @Subscribe(eventType = "kubus://player/notification/on_player_seek_complete", priority = 1, threadMode = ThreadMode.POSTING)
    public void onSeekComplete(Event event) {
        if (event == null) {
            return;
        }

        if (mPlayerContext != null) {
            Event seekFinish = new Event("kubus://player/notification/on_player_seek_finish");
            seekFinish.data = event.data;
            mPlayerContext.getEventBus().post(seekFinish);
        }
    }

    /**
     * Destroy arrives through the overridden PlayStatisticAdapter callback, not the event bus, and
     * each play event listener is told.
     */
    @Override
    public void onPlayerDestroy() {
        for (PlayEventListener playEventListener : listeners.getPlayEventListeners()) {
            playEventListener.onPlayerDestroy();
        }
    }

    /**
     * Rebuilds the derived video info from the OP info held by playerInfo, in place.
     */
    private void prepareVideoInfo() {
        // First we need transform youku video info to sdk video info.
        long startTime = System.currentTimeMillis();
        // Logging and timing happen only in debuggable builds.
        if (AppInfoProvider2.isDebuggable()) {
            Log.d("PlayerEventProxy", "getOPVideoInfo:" + playerInfo.getOPVideoInfo());
        }

        // Order matters: the play info is filled from the OP info, then the SDK info is built from
        // both, then the basic request info is filled from that fresh SDK info, and last the SDK
        // info is stored for postYoukuVideoInfo to read.
        VideoInfoConverter.fillPlayVideoInfo(playerInfo.getOPVideoInfo(), playerInfo.getPlayVideoInfo());
        VideoInfoConverter
                .applyToSdkVideoInfo(mContext, playerInfo.getOPVideoInfo(), playerInfo.getSdkVideoInfo(), playerInfo.getPlayVideoInfo(), playerInfo.getPlayerConfig());
        VideoInfoConverter.fillVideoRequest(playerInfo.getSdkVideoInfo(), playerInfo.getBasicVideoInfo());
        playerInfo.setYoukuVideoInfo(playerInfo.getSdkVideoInfo());
        if (AppInfoProvider2.isDebuggable()) {
            Log.d("PlayerEventProxy", "transfer videoinfo cost time:" + (System.currentTimeMillis() - startTime));
        }
    }

    /**
     * Until this is called, every forward that checks mPlayerContext is dropped.
     */
    void setPlayerContext(PlayerContext playerContext) {
        this.mPlayerContext = playerContext;
    }

    private void postYoukuVideoInfo() {
        // The map is built when the Runnable runs, so it carries the video info stored at that
        // moment; sticky posting lets late subscribers still receive it.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Event videoInfoEvent = new Event("kubus://player/notification/on_get_youku_video_info_success");
                Map<String, Object> data = new HashMap<>();
                data.put("video_url_info", playerInfo.getYoukuVideoInfo());
                videoInfoEvent.data = data;
                if (mPlayerContext != null) {
                    mPlayerContext.getEventBus().postSticky(videoInfoEvent);
                }
            }
        });
    }

    @Subscribe(eventType = "kubus://player/request/on_show_tinywindow_result", threadMode = ThreadMode.MAIN)
    public void onShowTinyWindowResult(Event event) {
        if (event != null) {
            // Republishes a new event of the same type with the same data onto the player context
            // bus.
            Event tmpEvent = new Event("kubus://player/request/on_show_tinywindow_result");
            tmpEvent.data = event.data;
            if (mPlayerContext != null) {
                mPlayerContext.getEventBus().post(tmpEvent);
            }
        }
    }

    @Subscribe(eventType = "kubus://player/request/on_tinywindow_exit", threadMode = ThreadMode.MAIN)
    public void onTinyWindowExit(Event event) {
        if (event != null) {
            // The exit event is republished with no data.
            Event tmpEvent = new Event("kubus://player/request/on_tinywindow_exit");
            if (mPlayerContext != null) {
                mPlayerContext.getEventBus().post(tmpEvent);
            }
        }
    }

    // 播放器变量播放结束事件,
    @Subscribe(eventType = "kubus://player/notification/on_position_complete", threadMode = ThreadMode.MAIN)
    public void onPositionComplete(Event event) {
        if (event != null) {
            Event tmpEvent = new Event("kubus://player/notification/on_position_complete");
            tmpEvent.data = event.data;
            if (mPlayerContext != null) {
                mPlayerContext.getEventBus().post(tmpEvent);
            }
        }
    }

    /**
     * 播放器停止
     */
    @Subscribe(eventType = "kubus://player/notification/on_player_stop", threadMode = ThreadMode.MAIN)
    public void onPlayerStop(Event event) {
        if (event != null) {
            Event tmpEvent = new Event("kubus://player/notification/on_player_stop");
            tmpEvent.data = event.data;
            if (mPlayerContext != null) {
                mPlayerContext.getEventBus().post(tmpEvent);
            }
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_monitor_point", threadMode = ThreadMode.MAIN)
    public void onMonitorPoint(Event event) {
        // Monitor points are forwarded unchanged in type and data through postEventToBus.
        postEventToBus(event);
    }

    private void postEventToBus(Event event) {
        if (mPlayerContext != null && mPlayerContext.getEventBus() != null) {
            if (event != null) {
                // A new Event with the same type and the same data object is posted rather than
                // the received one; a null event or a missing bus is dropped without notice.
                Event forwardEvent = new Event(event.type);
                forwardEvent.data = event.data;
                mPlayerContext.getEventBus().post(forwardEvent);
            }
        }
    }
}
