/*
 * Wraps the play-service VideoInfo and derives from it, at construction, a flat property map,
 * segment lists grouped by kind, and a trial window. The constructor fills properties first, then
 * the segment lists, then the trial. That order matters because the trial start is read from the
 * highlight list. initSegments also publishes the mid-roll ad and cut-video lists into the
 * property map. setSegments can later replace the skip-ad list from a JSON string, and
 * SegmentUtils reads that list, or the cut-video list, to map positions.
 */
package com.youku.playerservice.playinfo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alimm.xadsdk.business.common.model.MiddleAdItem;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.playerservice.axp.utils.StreamTypeUtils;
import com.youku.playerservice.axp.utils.TraceUtils;
import com.youku.toolkit.util.ParseUtils;
import com.youku.upsplayer.module.Dvd;
import com.youku.upsplayer.module.Playlog;
import com.youku.upsplayer.module.Point;
import com.youku.upsplayer.module.Show;
import com.youku.upsplayer.module.Trial;
import com.youku.upsplayer.module.Ups;
import com.youku.upsplayer.module.Video;
import com.youku.upsplayer.module.VideoInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * vid 转换成 videoInfo后的对象的封装
 * 
 */
public abstract class VideoPlayInfo {

    /**
     * Set true by the first non-empty setSegments call and never reset, even if that JSON fails to
     * parse.
     */
    private boolean hasSegmentData; // 是否有相关的段落信息
    private String segmentsJson; // 分段信息json字符串
    protected final List<AdCuePoint> otherSegments = new ArrayList<AdCuePoint>(); // 其它段落的集合
    protected final List<MiddleAdItem> middleAds = new ArrayList<MiddleAdItem>(); // 中插广告
    protected final List<AdCuePoint> cutVideoSegments = new ArrayList<AdCuePoint>(); // 带 cut_vid 的段落
    /**
     * Rebuilt by setSegments. Being copy-on-write, it can be iterated while it is being rebuilt.
     */
    protected final List<AdCuePoint> adSegments = new CopyOnWriteArrayList<AdCuePoint>(); // 跳帧广告段落的集合
    protected final List<AdCuePoint> highlightSegments = new CopyOnWriteArrayList<AdCuePoint>(); // 精彩看点段落的集合
    protected final List<AdCuePoint> promptSegments = new ArrayList<AdCuePoint>(); // 轻提示及自由视角段落的集合
    /**
     * Filled during construction. Some values are the live lists above, not snapshots.
     */
    protected final Map<String, Object> properties = new HashMap<>();
    /**
     * All three trial values stay -1 unless the video info carries a trial, so hasTrial is false
     * by default.
     */
    private long trialStartPos = -1;
    private long trialStartTime = -1;
    private long trialEndTime = -1;

    protected final VideoInfo videoInfo;

    public VideoPlayInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        // With null video info, every list and the property map stay empty and the trial values
        // stay -1.
        if (videoInfo != null) {
            StreamTypeUtils.cacheStreamExt(videoInfo.getVideo());
            fillProperties(videoInfo);
            initSegments(videoInfo.getDvd());
            initTrial();
        }
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    /**
     * Entries overwrite the same keys in the target. List values are put by reference, so the
     * target shares them with this object.
     */
    public void putAllProperties(Map<String, Object> target) {
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            target.put(entry.getKey(), entry.getValue());
        }
    }

    private String streamKey;

    public String getStreamKey() {
        return streamKey;
    }

    public void setStreamKey(String streamKey) {
        this.streamKey = streamKey;
    }

    /**
     * 返回原生的视频信息对象
     */
    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    /** The UPS video info; the same as getVideoInfo. */
    public VideoInfo getUpsVideoInfo() {
        return videoInfo;
    }

    /**
     * 获得有效头长度
     */
    public int getHeadDuration() {
        int head = 0;
        // A missing, empty or non-numeric head value yields 0; a parse failure is only logged.
        if (videoInfo != null && videoInfo.getDvd() != null && !TextUtils.isEmpty(videoInfo.getDvd().head)) {
            try {
                head = Integer.parseInt(videoInfo.getDvd().head);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return head;
    }

    /**
     * 获得有效尾长度
     */
    public int getTailDuration() {
        int tail = 0;
        if (videoInfo != null && videoInfo.getDvd() != null && !TextUtils.isEmpty(videoInfo.getDvd().tail)) {
            try {
                tail = Integer.parseInt(videoInfo.getDvd().tail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tail;
    }

    /**
     * The time that plays before the end credits, in ms: the tail point when the video has one,
     * else the whole length; 0 without video info.
     */
    public int getEffectiveDuration() {
        int tail = getTailDuration();
        if (tail > 0) {
            return tail;
        }
        // The length comes from seconds, as a double, scaled to ms. For example, 120.5 s gives
        // 120500.
        return videoInfo != null && videoInfo.getVideo() != null ? (int) (videoInfo.getVideo().seconds * 1000) : 0;
    }

    /**
     * 获取带 cut_vid 的段落集合
     * 
     */
    public List<AdCuePoint> getCutVideoSegments() {
        return cutVideoSegments;
    }

    /**
     * 获得所有跳帧广告
     */
    public List<AdCuePoint> getAdSegments() {
        return adSegments;
    }

    /** The ad points come with the play info itself (its skip-ad segments). */
    public boolean isCoreAdPoint() {
        return !adSegments.isEmpty();
    }

    public boolean hasSegmentData() {
        return hasSegmentData;
    }

    /**
     * The skip-ad list is cleared before parsing. Any failure is caught and logged, leaving only
     * the entries added so far.
     */
    public void setSegments(String segments) {
        try {
            this.segmentsJson = segments;
            if (!TextUtils.isEmpty(segments)) {
                hasSegmentData = true;
            }
            adSegments.clear();
            JSONObject jsonRoot = JSON.parseObject(segments);

            JSONArray arr = jsonRoot.getJSONArray("segments");
            // This accumulates every element's dr, ad or not, so each segment starts at the sum of
            // all earlier lengths. For [{dr:10000,type:"video"},{dr:5000,type:"ad"}], the ad
            // starts at 10000 with length 5000, and only it is kept.
            double duration = 0L;
            if (arr != null) {
                for (int i = 0; i < arr.size(); i++) {
                    JSONObject element = arr.getJSONObject(i);
                    AdCuePoint segment = parseSegment(duration, element);

                    duration += segment.alignment;

                    if ("cut".equals(segment.type)) {
                        adSegments.add(segment);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static AdCuePoint parseSegment(double duration, JSONObject element) {
        AdCuePoint segment = new AdCuePoint();
        segment.startTime = duration;
        segment.alignment = element.getIntValue("dr");
        // Only "ad" becomes "cut"; every other type, including a missing one, becomes "standard".
        segment.type = "ad".equals(element.getString("type")) ? "cut" : "standard";
        return segment;
    }

    protected void fillProperties(VideoInfo videoInfo) {
        if (videoInfo.getShow() != null) {
            Show show = videoInfo.getShow();
            properties.put("showId", videoInfo.getShow().encodeid);
            properties.put("showName", videoInfo.getShow().title);
            // The big JPEG thumbnail is preferred; the plain thumbnail is used only when it is
            // empty.
            String thumb = !TextUtils.isEmpty(show.show_thumburl_big_jpg) ? show.show_thumburl_big_jpg : show.show_thumburl;
            properties.put("showThumbUrl", thumb);
            properties.put("showVThumbUrl", show.show_vthumburl_big_jpg);
            properties.put("showVideoSeq", show.stage);
            properties.put("copyright", show.copyright);
        }
        if (videoInfo.getUps() != null) {
            Ups ups = videoInfo.getUps();
            properties.put("psid", ups.psid);
            properties.put("client_ts", ups.client_ts);
            properties.put("ups_ts", ups.ups_ts);
            properties.put("ups_client_netip", ups.ups_client_netip);
        }
        if (videoInfo.getVideo() != null) {
            Video video = videoInfo.getVideo();
            properties.put("title", video.title);
            properties.put("videoType", video.ctype);
            // Each type sets its own "has_<type>" flag and is joined with a trailing comma. For
            // example, ["hdr","panorama"] gives "hdr,panorama," and also sets isPanorama to "1".
            if (video.type != null && video.type.length > 0) {
                StringBuffer sb = new StringBuffer();
                for (String type : video.type) {
                    sb.append(type).append(",");
                    properties.put("has_" + type, "true");
                    if ("panorama".equals(type)) {
                        properties.put("isPanorama", "1");
                    }
                }

                properties.put("videoTypes", sb.toString());
            }
            properties.put("cmafVersion", video.cmafVersion);
        }
        Dvd dvd = videoInfo.getDvd();
        if (dvd != null) {
            // Features are joined the same way, with a trailing comma, and the key is skipped when
            // the list is empty.
            if (dvd.video_features != null && dvd.video_features.length > 0) {
                StringBuffer sb = new StringBuffer();
                for (String feature : dvd.video_features) {
                    sb.append(feature).append(",");
                }
                properties.put("features", sb.toString());
            }
        }
        // Caught separately so that a trace serialization failure does not stop the properties
        // that follow.
        try {
            String psTrace = TraceUtils.formatTrace(JSON.toJSONString(videoInfo.getPs_trace()));
            properties.put("psTrace", psTrace);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        Playlog playlog = videoInfo.getPlaylog();
        if (playlog != null) {
            // When the flag is false, the key is still stored, with a null value.
            properties.put("includeHistoryRecordAd", playlog.includeHistoryRecordAd ? "1" : null);
        }
        if (videoInfo.getController() != null) {
            // The degrade mode is recorded only when the DVD features include "free_view".
            if (hasVideoFeature(videoInfo, "free_view")) {
                String degrade_mode = String.valueOf(videoInfo.getController().dof_degrade_mode);
                properties.put("dofDegradeMode", degrade_mode);
            }
        }
        // 动态DRM
        if(videoInfo.getController() != null && videoInfo.getController().dynamic_drm) {
            properties.put("dynamicDrm", "1");
        }
        // 终端能力
        if(videoInfo.getClientAbility() != null) {
            properties.put("clientAbility", videoInfo.getClientAbility().toString());
        }
    }


    public static boolean hasVideoFeature(VideoInfo videoInfo, String field) {
        if (videoInfo != null) {
            Dvd dvd = videoInfo.getDvd();
            // This is an exact string match. The result is false when the DVD or its feature list
            // is missing.
            boolean allow = dvd != null && dvd.video_features != null && Arrays.asList(dvd.video_features).contains(field);
            return allow;
        }
        return false;
    }

    protected void initSegments(Dvd dvd) {
        if (dvd != null && dvd.point != null) {
            // A cut_vid takes precedence over the type. Points with neither a cut_vid nor a type
            // are dropped, and unparseable start or al values become 0.
            for (Point point : dvd.point) {
                AdCuePoint segment = new AdCuePoint();
                segment.startTime = ParseUtils.parseDouble(point.start, 0d);
                segment.type = point.ctype;
                segment.title = point.title;
                segment.desc = point.desc;
                segment.alignment = ParseUtils.parseInt(point.al, 0);
                segment.scene = point.scene;
                segment.cut_vid = point.cut_vid;

                if (!TextUtils.isEmpty(segment.cut_vid)) {
                    cutVideoSegments.add(segment);
                } else if (!TextUtils.isEmpty(segment.type)) {
                    String type = segment.type;
                    if ("standard".equals(type)) {
                        MiddleAdItem ad = toMiddleAd(segment);
                        if (ad != null) {
                            middleAds.add(ad);
                        }
                    } else if ("prompt_tips".equals(type) || "free_view".equals(type)) {
                        promptSegments.add(segment);
                    } else if (segment.matchesType("highlight")) {
                        highlightSegments.add(segment);
                    } else {
                        otherSegments.add(segment);
                    }
                }
            }
        }

        // Both keys are always set, as empty lists when there are no points, and they share the
        // lists themselves.
        properties.put("middleAd", middleAds);
        properties.put("bfAd", cutVideoSegments);
    }

    private static MiddleAdItem toMiddleAd(AdCuePoint point) {
        MiddleAdItem ad = null;
        // If the item cannot be created, null is returned and the point is dropped by the caller.
        // If a later setter fails, the partly filled item is returned.
        try {
            ad = new MiddleAdItem();
            ad.b(point.startTime);
            ad.setType(point.type);
            ad.setTitle(point.title);
            ad.setDesc(point.desc);
        } catch (Throwable e) {
        }
        return ad;
    }

    public int getFirstHighlightTime() {
        // This returns the first highlight in list order, not the earliest, as whole ms. It
        // returns -1 when there is none.
        for (AdCuePoint point : highlightSegments) {
            return (int)point.startTime;
        }
        return -1;
    }

    private long getMaxTrialDuration() {
        // The config value is in seconds and defaults to 15, giving 15000 ms.
        return ParseUtils.parseLong(ConfigFetcher.getInstance().getConfig("player_trial_config", "max_ts_duration_sec", null), 15) * 1000;
    }

    private long getTrialBufferTime() {
        // Defaults to 1000 ms.
        return ParseUtils.parseLong(ConfigFetcher.getInstance().getConfig("player_trial_config", "trail_buffer_time", null), 1000);
    }

    private void initTrial() {
        if (videoInfo != null && videoInfo.getTrial() != null) {
            Trial trial = videoInfo.getTrial();
            // The trial time is in seconds; an unparseable value gives 0.
            long duration = ParseUtils.parseLong(trial.time, 0) * 1000;
            int startPos = getFirstHighlightTime();
            // A highlight at 0 is treated like no highlight, so the trial starts at 0.
            if (startPos > 0) {
                trialStartPos = startPos;
                trialStartTime = Math.max(0, trialStartPos - getMaxTrialDuration());
            } else {
                trialStartPos = 0;
                trialStartTime = 0;
            }

            // For example, a 60 s trial, a highlight at 300000 and a 15000 ms maximum give a start
            // of 285000 and an end of 285000 + 60000 - 1000 = 344000. Without a highlight, the
            // window is 0 to 59000.
            trialEndTime = trialStartTime + duration - getTrialBufferTime(); // 预留缓冲时间
            String type = trial.type;
            Map<String, Object> data = new HashMap<>();
            data.put("trialStartTime", trialStartTime);
            data.put("trialEndTime", trialEndTime);
            data.put("trialType", type);
            data.put("trialTime", duration);
            properties.put("videoTrial", data);
        }
    }

    public boolean hasTrial() {
        // A trial of 1 s or less, with the default 1000 ms buffer, ends at or below 0, so it
        // counts as no trial.
        return trialEndTime > 0;
    }

    public boolean isOutsideTrial(long position) {
        // The window closes 1000 ms before the end time. With an end of 344000, position 343000 is
        // already outside. With no trial, every position of -1001 or more is outside.
        return position >= (trialEndTime - 1000L) || position < trialStartTime;
    }

    public long getTrialStartPos() {
        return trialStartPos;
    }

    public long getTrialStartTime() {
        return trialStartTime;
    }

    public long getTrialEndTime() {
        return trialEndTime;
    }
}
