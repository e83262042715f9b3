/*
 * Builds a ResultData holding a video, a stream and a domain, either by mapping a whole JSON
 * string onto the annotated fields or by assembling it from a "feedData" object. On the feed path
 * the video is parsed from its own JSON string, the stream is read field by field from camelCase
 * keys, and an optional first HLS slice is attached to that stream. The feed path returns null
 * when the video or stream is rejected, and it never sets domain.
 */
package com.youku.playerservice.axp.item.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.upsplayer.module.Fs;
import com.youku.upsplayer.module.Stream;
import com.youku.upsplayer.module.Video;

public class ResultData {

    private static transient IpChange $ipChange;
    @JSONField(name = "domain")
    public String domain;
    @JSONField(name = "stream")
    public Stream stream;
    @JSONField(name = "video")
    public Video video;

    public static ResultData parseJson(String data) {
        IpChange ipChange = $ipChange;
        // When a handler is set and supports this id, the call is forwarded to it and its result
        // returned instead of running the body below; the other methods begin with the same check.
        if (AndroidInstantRuntime.support(ipChange, "9544")) {
            return (ResultData) ipChange.ipc$dispatch("9544", new Object[]{data});
        }
        // The JSONField names map the keys "domain", "stream" and "video" onto the three fields.
        return JSON.parseObject(data, ResultData.class);
    }

    public static ResultData parseFeedData(JSONObject json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9546")) {
            return (ResultData) ipChange.ipc$dispatch("9546", new Object[]{json});
        }
        JSONObject feedData = json.getJSONObject("feedData");
        Video video = JSON.parseObject(feedData.getString("video"), Video.class);
        if (video == null) {
            return null;
        }
        Stream stream = parseStream(feedData.getJSONObject("stream"));
        if (stream == null) {
            return null;
        }
        // The slice replaces stream.fs only when it passes the checks in parseFirstSlice;
        // otherwise stream.fs keeps the value it had after parseStream.
        Fs firstSlice = parseFirstSlice(feedData.getJSONObject("stream").getJSONObject("hlsFirstSliceDTO"));
        if (firstSlice != null) {
            stream.fs = firstSlice;
        }
        ResultData resultData = new ResultData();
        resultData.video = video;
        resultData.stream = stream;
        return resultData;
    }

    private static Fs parseFirstSlice(JSONObject json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9471")) {
            return (Fs) ipChange.ipc$dispatch("9471", new Object[]{json});
        } else if (json == null) {
            return null;
        } else {
            Fs fs = new Fs();
            fs.slice_url = json.getString("cdnUrl");
            fs.codec = json.getString("codec");
            fs.drm_type = json.getString("drmType");
            fs.stream_type = json.getString("streamType");
            fs.slice_pos = json.getLongValue("slicePos");
            fs.slice_duration = json.getLongValue("durationMillSeconds");
            fs.discontinue_num = json.getLongValue("discontinueNum");
            fs.sequence_num = json.getLongValue("sequenceNum");
            // getLongValue yields 0 for a missing key, so an absent durationMillSeconds rejects
            // the slice, while slicePos, discontinueNum and sequenceNum may be 0.
            if (!TextUtils.isEmpty(fs.slice_url) && fs.codec != null && fs.drm_type != null && fs.stream_type != null && fs.slice_duration != 0) {
                return fs;
            }
            return null;
        }
    }

    private static Stream parseStream(JSONObject json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9475")) {
            return (Stream) ipChange.ipc$dispatch("9475", new Object[]{json});
        }
        Stream stream = new Stream();
        stream.stream_type = json.getString("streamType");
        stream.m3u8_url = json.getString("m3u8Url");
        stream.milliseconds_video = json.getIntValue("millisecondsVideo");
        stream.milliseconds_audio = json.getIntValue("millisecondsAudio");
        stream.audio_lang = json.getString("audioLang");
        // The boolean is turned into a label, and a missing key reads as false, which gives
        // "none".
        stream.subtitle_lang = json.getBooleanValue("hasSubtitle") ? "default" : "none";
        stream.logo = json.getString("logo");
        stream.size = json.getLongValue("size");
        stream.width = json.getIntValue("width");
        stream.height = json.getIntValue("height");
        // One missing type or URL, or any zero numeric field, rejects the whole stream; for
        // example, width 1280 with height 0 returns null. audioLang and logo may be null.
        if (stream.stream_type == null || stream.m3u8_url == null || stream.milliseconds_video == 0 || stream.milliseconds_audio == 0 || stream.size == 0 || stream.width == 0 || stream.height == 0) {
            return null;
        }
        return stream;
    }
}
