/*
 * Builds one subtitle tracking record as a flat string map and publishes it. Playback identifiers,
 * subtitle selection state, a flag and recorded timestamps come from the shared TrackContext, and
 * subtitle measurements come from the parser passed into reportSubtitle. The finished map is
 * logged, sent through ReportProxy and raised as a "subtitle" event, but only when the context is
 * not external. Each call builds a fresh map, and the only state kept between calls is the context
 * reference.
 */
package com.youku.vpm.track;

import com.youku.vpm.TimestampRecorder;
import com.youku.vpm.data.ExtraMap;
import com.youku.vpm.data.KeyValueParser;
import com.youku.vpm.framework.DefaultReportMapBuilder;
import com.youku.vpm.framework.ReportMapBuilder;
import com.youku.vpm.params.Reporter2;
import com.youku.vpm.proxy.ReportProxy;

import java.util.Map;

/** 字幕打点上报 */
public class SubtitleReporter {
    /**
     * Context this reporter reads from for every report; the constructor stores it and it is never
     * reassigned.
     */
    private final TrackContext player;

    public SubtitleReporter(TrackContext player) {
        this.player = player;
    }

    /**
     * 上报字幕打点
     *
     * @param values 字幕相关的测量值
     */
    public void reportSubtitle(KeyValueParser values) {
        ReportMapBuilder builder = new DefaultReportMapBuilder();
        // Local alias of the same context object, so reads through it and through this.player see
        // the same values.
        TrackContext player = this.player;
        Map<String, String> m = builder.createMap();
        m.put("mediaType", this.player.getMediaType());
        m.put("playWay", player.getPlayWay());
        m.put("playerSource", player.getPlayerSource());
        m.put("playerCore", "axp");

        m.put("vvId", player.getVvId());
        m.put("vid", player.getVideoParam("vid", null));
        m.put("showId", player.getPlayParam("showId", null));
        m.put("psid", player.getPlayParam("psid", null));
        m.put("streamType", player.getExtraParam("streamType", null));
        // When speedX is absent, the default 1.0 is stored, so the report carries "1.0" rather
        // than a missing speed.
        m.put("speedX", String.valueOf(player.getDouble("speedX", 1.0)));

        // Subtitle selection state is read from three different parameter groups of the context
        // (video, extra and play), so each key must be looked up in the group shown.
        m.put("subtitleType", player.getVideoParam("extSubtitleType", null));
        m.put("subtitleCode", player.getExtraParam("extSubtitleCode", null));
        m.put("subtitleUrl", player.getExtraParam("extSubtitleUrl", null));
        m.put("subtitleList", player.getPlayParam("subtitleList", null));

        m.put("isSubtitleSoInited", player.getExtraParam("isSubtitleSoInited", null));
        m.put("reqSubtitleCode", player.getExtraParam("reqSubtitleCode", null));
        m.put("curSubtitleCode", player.getExtraParam("curSubtitleCode", null));
        m.put("switchSubtitleCode", player.getExtraParam("switchSubtitleCode", null));
        // Secondary values are gathered in a separate ExtraMap and stored as one serialized string
        // under "extras", not as top-level keys.
        ExtraMap extras = new ExtraMap();
        extras.put("hasSubtitle", player.getFlag("hasSubtitle"));
        extras.put("playFrom", player.get("playFrom"));
        // 附加测时打点
        TimestampRecorder timing = player.getTimestampRecorder();
        // Without a recorder, extras carries only hasSubtitle and playFrom.
        if (timing != null) {
            for (Map.Entry<String, Long> e : timing.getTimestamps().entrySet()) {
                String k = e.getKey();
                Long v = e.getValue();
                // Null timestamps are skipped; others become decimal strings, e.g. 1500L is stored
                // as "1500".
                if (v != null) {
                    extras.put(k, v + "");
                }
            }
        }
        // Serialized only after all timestamps are added, so later puts to extras would not reach
        // the report.
        m.put("extras", extras.toString());

        // Measurement fields are copied under the same key names they have in the parser, so the
        // report keys match the parser keys one for one.
        m.put("subtitleRenderType", values.get("subtitleRenderType"));
        m.put("subtitlePtsOrigin", values.get("subtitlePtsOrigin"));
        m.put("subtitleAlignMode", values.get("subtitleAlignMode"));
        m.put("subtitlePosAlignment", values.get("subtitlePosAlignment"));
        m.put("subtitlePosMarginL", values.get("subtitlePosMarginL"));
        m.put("subtitlePosMarginR", values.get("subtitlePosMarginR"));
        m.put("subtitlePosMarginV", values.get("subtitlePosMarginV"));
        m.put("subtitleBgColor", values.get("subtitleBgColor"));
        m.put("subtitleStartTime", values.get("subtitleStartTime"));
        m.put("subtitleEndTime", values.get("subtitleEndTime"));
        m.put("subtitleRealPlayTime", values.get("subtitleRealPlayTime"));
        m.put("subtitleRealPlayRange", values.get("subtitleRealPlayRange"));
        m.put("subtitleTotalEventNum", values.get("subtitleTotalEventNum"));
        m.put("subtitleTotalShowEventNum", values.get("subtitleTotalShowEventNum"));
        m.put("subtitleShouldShowEventNum", values.get("subtitleShouldShowEventNum"));
        m.put("subtitleAvgShowTime", values.get("subtitleAvgShowTime"));
        m.put("subtitleAvgShouldShowTime", values.get("subtitleAvgShouldShowTime"));
        m.put("subtitleAvgRenderTime", values.get("subtitleAvgRenderTime"));
        m.put("subtitleDownloadTime", values.get("subtitleDownloadTime"));
        m.put("subtitleParseTime", values.get("subtitleParseTime"));
        m.put("subtitleIsHide", values.get("subtitleIsHide"));
        m.put("subtitleFontSize", values.get("subtitleFontSize"));
        m.put("subtitleSubFontSize", values.get("subtitleSubFontSize"));
        m.put("subtitleBuiltInAdNum", values.get("subtitleBuiltInAdNum"));
        m.put("subtitleBuiltInAdDuration", values.get("subtitleBuiltInAdDuration"));
        m.put("subtitleShowLineNum", values.get("subtitleShowLineNum"));
        m.put("subtitleSkipRangeNum", values.get("subtitleSkipRangeNum"));
        m.put("subtitleSkipTimeRange", values.get("subtitleSkipTimeRange"));
        m.put("subtitleRenderFps", values.get("subtitleRenderFps"));
        m.put("subtitleDownloadType", values.get("subtitleDownloadType"));
        m.put("subtitleIsApplyV4Style", values.get("subtitleIsApplyV4Style"));
        m.put("subtitleIsParseTextStyle", values.get("subtitleIsParseTextStyle"));
        m.put("subtitleV4StyleNum", values.get("subtitleV4StyleNum"));
        m.put("subtitleMd5", values.get("subtitleMd5"));
        m.put("subtitleIsLocal", values.get("subtitleIsLocal"));
        m.put("subtitleFileSize", values.get("subtitleFileSize"));
        m.put("subtitleAvgShouldShowTime", values.get("subtitleAvgShouldShowTime"));

        // 外部播放器不上报
        if (!this.player.isExternal()) {
            Reporter2.log("SubtitleTrack", m);
            ReportProxy.report(m);
            this.player.sendEvent("subtitle", m);
        }
    }
}
