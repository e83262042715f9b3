/*
 * Records one ad playback and reports it as a pair of events, "AdPlay-begin" and "AdPlay-end".
 * Callers set the url, index, position, duration and play code, then call begin, which sends the
 * begin event at most once. A later end or finish sends the end event at most once, and only if
 * begin ran. Each event collects session fields from the shared Track, the parsed ad url and
 * cached ad data, then passes through the proxy hook before it is sent. The flag-changing methods
 * are synchronized on this object.
 */
package com.youku.playerservice.statistics.track.ad;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.statistics.StatisticsReporter;
import com.youku.playerservice.statistics.Track;
import com.youku.playerservice.statistics.framework.base.ReportParams;
import com.youku.playerservice.statistics.proxy.StatsProxy;
import com.youku.vpm.data.AdVideoInfo;
import com.youku.vpm.data.ExtraMap;

import java.util.HashMap;
import java.util.Map;

public class AdPlayReport {
    private static transient IpChange $ipChange;
    private String adUrl;
    private AdVideoInfo adVideo;
    /**
     * Set only after the begin event was sent, and checked by end, so an end is never reported
     * without a begin.
     */
    private boolean begun;
    /**
     * Guards end so repeated end or finish calls send nothing more.
     */
    private boolean ended;
    /**
     * Type given to begin, reused by finish, which has no type argument.
     */
    private int mAdType;
    private double mDuration;
    private int mIndex;
    private double position;
    /**
     * Defaults to "end", so a normal finish reports "end" unless seek, stop or error was set
     * earlier.
     */
    private String playCode = PlayCode.END;
    /**
     * Set before the begin event is sent, so a second begin is ignored. If sending throws, started
     * stays true while begun stays false, and no end event can follow.
     */
    private boolean started;
    private Track track;

    private interface PlayType {
        public static final String BEGIN = "begin";
        public static final String END = "end";
    }

    public interface PlayCode {
        public static final String END = "end";
        public static final String ERROR = "error";
        public static final String SEEK = "seek";
        public static final String STOP = "stop";
    }

    public AdPlayReport(Track track) {
        this.track = track;
    }

    public void setUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18384")) {
            ipChange.ipc$dispatch("18384", new Object[]{this, url});
            return;
        }
        this.adUrl = url;
        // sendReport handles a null adVideo by putting null for adVid, psid and streamType.
        this.adVideo = AdVideoInfo.parse(url);
    }

    public void setIndex(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18372")) {
            ipChange.ipc$dispatch("18372", new Object[]{this, Integer.valueOf(index)});
            return;
        }
        this.mIndex = index;
    }

    public void setPosition(double position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18377")) {
            ipChange.ipc$dispatch("18377", new Object[]{this, Double.valueOf(position)});
            return;
        }
        this.position = position;
    }

    public void setDuration(double duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18367")) {
            ipChange.ipc$dispatch("18367", new Object[]{this, Double.valueOf(duration)});
            return;
        }
        this.mDuration = duration;
    }

    public void setPlayCode(String playCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18374")) {
            ipChange.ipc$dispatch("18374", new Object[]{this, playCode});
            return;
        }
        this.playCode = playCode;
    }

    /**
     * When a patched implementation is registered for this id, the call is forwarded to it and
     * nothing below runs; each method here follows the same pattern.
     */
    public synchronized void begin(int adType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18353")) {
            ipChange.ipc$dispatch("18353", new Object[]{this, Integer.valueOf(adType)});
        } else if (!this.started) {
            this.started = true;
            this.mAdType = adType;
            sendReport(adType, PlayType.BEGIN);
            this.begun = true;
        }
    }

    public synchronized void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18358")) {
            ipChange.ipc$dispatch("18358", new Object[]{this});
            return;
        }
        // If begin never ran, mAdType is still 0, but end sends nothing anyway because begun is
        // false.
        end(this.mAdType);
    }

    /**
     * The adType reported is this argument, not the one stored by begin.
     */
    public synchronized void end(int adType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18361")) {
            ipChange.ipc$dispatch("18361", new Object[]{this, Integer.valueOf(adType)});
        } else if (!this.ended) {
            // The end event is only sent once and only after a begin event.
            if (this.begun) {
                this.ended = true;
                sendReport(adType, "end");
            }
        }
    }

    /**
     * playType is the playType and also the suffix of the event name, e.g. "AdPlay-begin" or
     * "AdPlay-end".
     */
    private void sendReport(int adType, String playType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18365")) {
            ipChange.ipc$dispatch("18365", new Object[]{this, Integer.valueOf(adType), playType});
            return;
        }
        // A fresh parameter map is built on every call, so the begin and end events share no map
        // state.
        Map<String, String> stringValues = new ReportParams().getStringValues();
        stringValues.put("adType", String.valueOf(adType));
        stringValues.put("vvId", this.track.getVvId());
        stringValues.put("playerSource", this.track.getPlayerSource());
        stringValues.put("playerCore", "oneplayer");
        stringValues.put("mediaType", StatisticsReporter.getMediaType(this.track.getPlayVideoInfo()));
        stringValues.put("playType", playType);
        stringValues.put("playWay", this.track.toPlayWay(this.track.getPlayWayInfo()));
        stringValues.put("adUrl", this.adUrl);
        AdVideoInfo adVideoInfo = this.adVideo;
        // The same vid is the key for the ad data cache lookup below.
        String vid = adVideoInfo != null ? adVideoInfo.getVid() : null;
        stringValues.put("adVid", vid);
        AdVideoInfo adVideoInfo2 = this.adVideo;
        stringValues.put("psid", adVideoInfo2 != null ? adVideoInfo2.getPsid() : null);
        // Doubles are joined with "" and use Double.toString, so a duration of 15 is sent as
        // "15.0" and an index of 2 as "2".
        stringValues.put("duration", "" + this.mDuration);
        stringValues.put("index", "" + this.mIndex);
        stringValues.put("position", "" + this.position);
        AdVideoInfo adVideoInfo3 = this.adVideo;
        stringValues.put("streamType", adVideoInfo3 != null ? adVideoInfo3.getStreamType() : null);
        ExtraMap extraMap = new ExtraMap("adPlay");
        JSONObject adInfo = this.track.getAdDataCache().getAdInfo(vid);
        // The source, request id and scene id are only added when the cache holds an entry for
        // this vid.
        if (adInfo != null) {
            extraMap.put("source", adInfo.getString("source"));
            extraMap.put("adRequestId", adInfo.getString("ad_request_id"));
            extraMap.put("sceneId", adInfo.getString("scene_id"));
        }
        extraMap.put("speedX", "" + this.track.getPlayer().getPlaySpeed());
        // Extras travel as the single string form of the ExtraMap, not as separate keys.
        stringValues.put("extras", extraMap.toString());
        stringValues.put("playCode", this.playCode);
        stringValues.put("videoVid", this.track.getPlayVideoInfo().getVid());
        stringValues.put("videoUrl", this.track.getPlayVideoInfo().getString("videoUrl", null));
        // No numeric values are collected here; the empty map goes to the proxy and is sent as is.
        HashMap hashMap = new HashMap();
        StatsProxy.onAdPlayEvent(stringValues, hashMap);
        // For example, playType "begin" produces the event name "AdPlay-begin".
        StatisticsReporter.sendEvent("AdPlay-" + playType, stringValues, hashMap);
    }
}
