package com.youku.player.plugins.playercore;

import androidx.annotation.NonNull;

import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.playinfo.PlayInfoHolder;
import com.youku.playerservice.playinfo.PlayInfoResponse;
import com.youku.vpm.ITrack;
import com.youku.vpm.TrackCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 定义player kubus事件
 */

public class PlayerEventReporter extends TrackCallback {

    /**
     * Receives every event built here. It is set once in the constructor and never reassigned in
     * this class.
     */
    private EventBus mEventBus;
    /**
     * Holds the info from the latest postNewRequest so that onNewTrack can tag it. It stays null
     * until postNewRequest runs, and onPlayVideo does not set it.
     */
    private OPVideoInfo currentVideoInfo;

    public PlayerEventReporter(@NonNull EventBus eventBus) {
        this.mEventBus = eventBus;
    }

    public void postNewRequest(OPVideoInfo opVideoInfo) {
        // The info is stored before posting, so a later onNewTrack tags this request. This event
        // is not sticky, unlike onPlayVideo, which posts the same URI.
        currentVideoInfo = opVideoInfo;
        Event event = new Event("kubus://player/notification/on_new_request");
        event.data = opVideoInfo;
        mEventBus.post(event);
    }

    @Override
    public void onNewTrack(ITrack player) {
        Event event = new Event("kubus://player/notification/on_new_track");
        mEventBus.post(event);

        //给videoInfo设置vvID
        if (currentVideoInfo != null) {
            // With no prior postNewRequest the track id is dropped. Otherwise it goes onto the
            // info of the most recent request.
            currentVideoInfo.putProperty("vvId", player.getId());
        }
    }

    /**
     * Flattens the point name, the dimensions and the measures into one map.
     */
    @Override
    public void onMonitorPoint(ITrack track, String monitorPoint, TrackCallback.MonitorInfo monitorVVInfo) {
        Event event = new Event("kubus://player/notification/on_monitor_point");
        Map<String, Object> monitorData = new HashMap<>();
        monitorData.put("monitorPoint", monitorPoint);

        Map<String, String> monitorInfos = monitorVVInfo.getDimensions();
        // Dimensions are copied as-is, so a dimension keyed "monitorPoint" replaces the point
        // name.
        monitorData.putAll(monitorInfos);

        Map<String, Double> perfDatas = monitorVVInfo.getMeasures();
        // Measures are stored as strings, so 1.5 becomes "1.5" and a null measure becomes "null".
        // A measure that shares a key with a dimension replaces it.
        for (String key : perfDatas.keySet()) {
            monitorData.put(key, String.valueOf(perfDatas.get(key)));
        }
        event.data = monitorData;
        mEventBus.post(event);
    }

    public void onRequestPlayInfoResult(PlayInfoHolder playInfoHolder, OPVideoInfo opVideoInfo) {
        Event event = new Event("kubus://player/notification/on_request_playInfo_result");
        Map<String, Object> params = new HashMap<>();
        // A non-null extra info alone marks failure, whatever the play info holds. Listeners read
        // the message under "errormsg" here.
        if (playInfoHolder.getExtraInfo() != null) {
            params.put("success", false);
            params.put("errorCode", playInfoHolder.getExtraInfo().getErrorCode());
            params.put("oldErrorCode", playInfoHolder.getExtraInfo().getOldErrorCode());
            params.put("errormsg", playInfoHolder.getExtraInfo().getErrorMsg());
            params.put("opVideoInfo", opVideoInfo);
        } else {
            params.put("success", true);
            params.put("opVideoInfo", opVideoInfo);
        }

        event.data = params;
        mEventBus.post(event);
    }

    public void onRequestPlayInfoOtherResult(PlayInfoHolder playInfoHolder, OPVideoInfo opVideoInfo) {
        Event event = new Event("kubus://player/notification/on_request_playInfo_other_result");
        Map<String, Object> params = new HashMap<>();
        // Uses the same failure rule as onRequestPlayInfoResult, but the message key is
        // "errorMsg".
        if (playInfoHolder.getExtraInfo() != null) {
            params.put("success", false);
            params.put("errorCode", playInfoHolder.getExtraInfo().getErrorCode());
            params.put("oldErrorCode", playInfoHolder.getExtraInfo().getOldErrorCode());
            params.put("errorMsg", playInfoHolder.getExtraInfo().getErrorMsg());
            params.put("opVideoInfo", opVideoInfo);
        } else {
            params.put("success", true);
            params.put("opVideoInfo", opVideoInfo);
            // "config" is added only on success with a play info present. It may hold null,
            // because null is the default passed to getString.
            if (playInfoHolder.getPlayInfo() != null) {
                params.put("config", playInfoHolder.getPlayInfo().getString("requestPlayInfoConfig", null));
            }
        }

        event.data = params;
        mEventBus.post(event);
    }

    public void onRealVideoStart(Map<String, Object> params) {
        Event event = new Event("kubus://player/notification/on_real_video_start");
        event.data = params;
        mEventBus.post(event);
    }

    public void onPause() {
        Event event = new Event("kubus://player/notification/on_player_pause");
        mEventBus.post(event);
    }

    public void onStart() {
        Event event = new Event("kubus://player/notification/on_player_start");
        mEventBus.post(event);
    }

    public void onPrepared() {
        Event event = new Event("kubus://player/notification/on_player_prepared");
        mEventBus.post(event);
    }


    public void onRelease() {
        Event event = new Event("kubus://player/notification/on_player_release");
        mEventBus.post(event);
    }

    //    播放完成回调
    public void onComplete() {
        Event event = new Event("kubus://player/notification/on_player_complete");
        mEventBus.post(event);
    }

    /**
     * The quality keys are all lower case ("fromquality", "toquality"), which is what listeners
     * must read.
     */
    public void onVideoQualityChangeStart(int mode, int fromQuality, int toQuality) {
        Event event = new Event("kubus://player/notification/on_video_quality_change_start");
        Map<String, Object> params = new HashMap<>();
        params.put("mode", mode);
        params.put("fromquality", fromQuality);
        params.put("toquality", toQuality);

        event.data = params;
        mEventBus.post(event);
    }

    /**
     * This event has no payload. The outcome is carried only by which of the two URIs is posted.
     */
    public void onVideoQualityChangeResult(boolean succcess) {
        Event event = null;
        if (succcess) {
            event = new Event("kubus://player/notification/on_video_quality_change_success");
        } else {
            event = new Event("kubus://player/notification/on_video_quality_change_failed");
        }
        mEventBus.post(event);
    }

    public void onError(int errorCode) {
        Map<String, Object> params = new HashMap<>();
        // The code is wrapped in a map under "errorCode", while the screenshot error posts its
        // code bare.
        params.put("errorCode", errorCode);
        Event event = new Event("kubus://player/notification/on_player_error");
        event.data = params;
        mEventBus.post(event);
    }

    public void onStartLoading() {
        Event event = new Event("kubus://player/notification/on_loading_start");
        mEventBus.post(event);
    }

    public void onEndLoading() {
        Event event = new Event("kubus://player/notification/on_loading_end");
        mEventBus.post(event);
    }

    public void onPlayerPositionChange(int position) {
        Event event = new Event("kubus://player/notification/on_player_position_change");
        // The position is boxed to Integer and posted bare rather than in a map.
        event.data = position;
        mEventBus.post(event);
    }

    public void onVideoSizeChanged(int width, int height) {
        Event event = new Event("kubus://player/notification/on_video_size_changed");
        Map<String, Object> params = new HashMap<>();
        params.put("width", width);
        params.put("height", height);
        event.data = params;
        mEventBus.post(event);
    }

    /**
     * Passes the raw info codes through unchanged. obj may be null, and it is stored even so.
     */
    public void onInfo(int what, int arg1, int arg2, Object obj) {
        Event event = new Event("kubus://player/notification/on_info");
        Map<String, Object> params = new HashMap<>();
        params.put("what", what);
        params.put("arg1", arg1);
        params.put("arg2", arg2);
        params.put("obj", obj);
        event.data = params;
        mEventBus.post(event);
    }

    public void onAdStart(int typeTag, Map<String, Object> params) {
        // The cast unboxes the value, so a missing or non-Integer "index" throws before any event
        // is posted. The other keys are copied, and an absent key becomes a null entry.
        int index = (int) params.get("index");

        Event event = new Event("kubus://player/notification/on_ad_start");
        Map<String, Object> startParams = new HashMap<>();
        startParams.put("type", typeTag);
        startParams.put("index", index);
        startParams.put("url", params.get("url"));
        startParams.put("position", params.get("position"));
        startParams.put("duration", params.get("duration"));
        event.data = startParams;
        mEventBus.post(event);
    }

    public void onAdEnd(int typeTag, Map<String, Object> params) {
        // The same unboxing rule applies here. This event also carries the two play durations
        // taken from params.
        int index = (int) params.get("index");
        Event event = new Event("kubus://player/notification/on_ad_end");
        Map<String, Object> endParams = new HashMap<>();
        endParams.put("type", typeTag);
        endParams.put("index", index);
        endParams.put("url", params.get("url"));
        endParams.put("position", params.get("position"));
        endParams.put("duration", params.get("duration"));
        endParams.put("playDuration", params.get("playDuration"));
        endParams.put("realPlayDuration", params.get("realPlayDuration"));
        event.data = endParams;
        mEventBus.post(event);
    }

    public void onAdCountDown(int count) {
        Event event = new Event("kubus://player/notification/on_ad_count_down");
        // Despite its name, this map carries only the countdown value.
        Map<String, Object> endParams = new HashMap<>();
        endParams.put("count", count);
        event.data = endParams;
        mEventBus.post(event);
    }

    public void onInteractSeiNotify(String info) {
        Event event = new Event("kubus://player/notification/on_interact_sei_notify");
        event.data = info;
        mEventBus.post(event);
    }

    public void onPickSeiNotify(String info) {
        Event event = new Event("kubus://player/notification/on_pick_sei_notify");
        event.data = info;
        mEventBus.post(event);
    }

    public void onAbrSwitchFinished(Map<String, Object> abrInfo, OPVideoInfo opVideoInfo) {
        Event event = new Event("kubus://player/notification/on_abr_switch_finished");
        // The caller's map itself is the data, so listeners see the same instance the caller
        // holds.
        event.data = abrInfo;
        mEventBus.post(event);
    }

    public void onAudioEnhanceOpenResult(int code) {
        // This URI is under "request" rather than "notification", like the tiny-window and
        // screenshot results below.
        Event event = new Event("kubus://player/request/on_audio_enhance_open_result");
        event.data = code;
        mEventBus.post(event);
    }

    /**
     * Writes error and content fields into the caller's params map, then posts that same map.
     */
    public void onRequestPlayInfoResultAlone(PlayInfoResponse playInfoResponse, Map<String, Object> params) {
        Event event = new Event("kubus://player/notification/on_request_playInfo_result_alone");
        // The error fields are added on their own check, so a response can carry both error and
        // content fields.
        if (playInfoResponse.getError() != null) {
            params.put("errorcode", playInfoResponse.getError().getErrorCode());
            params.put("errormsg", playInfoResponse.getError().getErrorMsg());
        }

        // For a LIVE response the live info is read without a null check. Other types add the UPS
        // fields only when a UPS response exists.
        if (playInfoResponse.getPlayInfoType() == PlayDefinition.PlayInfoType.LIVE) {
            params.put("liveplaycontrol", playInfoResponse.getLiveInfo().getPlayControl());
            params.put("isTrail", playInfoResponse.getLiveInfo().isTrail());
        } else {
            if (playInfoResponse.getUpsResponse() != null) {
                params.put("upsinfo", playInfoResponse.getUpsResponse().getUpsVideoInfo());
                params.put("ups_drmr1", playInfoResponse.getUpsResponse().getDrmR1());
            }
        }
        event.data = params;
        mEventBus.post(event);
    }

    /**
     * A new play request starts; posted sticky so plugins created later still see it.
     */
    public void onPlayVideo(OPVideoInfo videoInfo) {
        // This uses the same URI as postNewRequest but leaves currentVideoInfo unchanged, so
        // onNewTrack does not tag this info.
        Event event = new Event("kubus://player/notification/on_new_request");
        event.data = videoInfo;
        mEventBus.postSticky(event);
    }

    public void onShowTinyWindowResult(boolean isSuccess) {
        Event event = new Event("kubus://player/request/on_show_tinywindow_result");
        // The boolean is boxed and posted bare.
        event.data = isSuccess;
        mEventBus.post(event);
    }

    public void exitTinyWindow() {
        Event event = new Event("kubus://player/request/on_tinywindow_exit");
        mEventBus.post(event);
    }

    public void onScreenShotFinished() {
        Event event = new Event("kubus://player/request/on_screenshot_finished");
        mEventBus.post(event);
    }

    /**
     * The progress value is posted bare as a boxed int. Its range is whatever the caller passes.
     */
    public void onScreenShotProgress(int progress) {
        Event event = new Event("kubus://player/request/on_screenshot_progress");
        event.data = progress;
        mEventBus.post(event);
    }

    public void onScreenShotError(int errorCode) {
        Event event = new Event("kubus://player/request/on_screenshot_error");
        event.data = errorCode;
        mEventBus.post(event);
    }

    public void onPreviewChange(Object object) {
        // The payload is forwarded untyped, so listeners must know its runtime type.
        Event event = new Event("kubus://player/request/on_screenshot_preview_change");
        event.data = object;
        mEventBus.post(event);
    }

    public void onPreviewEnd() {
        Event event = new Event("kubus://player/request/on_screenshot_preview_end");
        mEventBus.post(event);
    }

    public void onScreenShotVideoEncoderMode(int mode) {
        Event event = new Event("kubus://player/request/on_screenshot_video_encoder_mode");
        event.data = mode;
        mEventBus.post(event);
    }

    public void onStop() {
        // Like the other lifecycle notifications, the stop event carries no data.
        Event event = new Event("kubus://player/notification/on_player_stop");
        mEventBus.post(event);
    }

    public void onSeekComplete(boolean isSuccessful) {
        Event event = new Event("kubus://player/notification/on_player_seek_complete");
        Map<String, Object> params = new HashMap<>();
        // The result is wrapped in a map under "success", while the quality-change result is told
        // apart by its URI.
        params.put("success", isSuccessful);
        event.data = params;
        mEventBus.post(event);
    }

    public void onPositionComplete(int position) {
        Event event = new Event("kubus://player/notification/on_position_complete");
        event.data = position;
        mEventBus.post(event);
    }

    public void onAudioModeSwitchFinished(boolean success, String modeStr) {
        Event event = new Event("kubus://player/notification/on_audio_mode_switch_finished");
        Map<String, Object> params = new HashMap<>();
        params.put("success", success);
        // The mode string is posted under the key "msg", next to the "success" flag.
        params.put("msg", modeStr);
        event.data = params;
        mEventBus.post(event);
    }
}
