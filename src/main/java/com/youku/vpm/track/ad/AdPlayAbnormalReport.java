/*
 * Sends an abnormal-playback event for a given ad play. The event combines context fields, the
 * play's type, URL, vid and psid, its ad info, and the key-value pairs parsed from a detail code
 * string.
 */
package com.youku.vpm.track.ad;

import com.youku.vpm.data.ExtraMap;
import com.youku.vpm.data.KeyValueParser;
import com.youku.vpm.framework.DefaultReportMapBuilder;
import com.youku.vpm.params.MapWrap;
import com.youku.vpm.params.Reporter2;
import com.youku.vpm.proxy.ReportProxy;
import com.youku.vpm.track.TrackContext;

import java.util.HashMap;
import java.util.Map;

public class AdPlayAbnormalReport {
  private final TrackContext context;

  public AdPlayAbnormalReport(TrackContext context) {
    this.context = context;
  }

  public void reportAbnormal(AdPlayReport play, String code) {
    DefaultReportMapBuilder builder = new DefaultReportMapBuilder();
    Map<String, String> params = builder.createStringMap();

    AdReportHelper.putContextParams(context, params);

    params.put("adType", String.valueOf(play.getAdType()));
    params.put("adUrl", play.getAdUrl());
    params.put("", play.getVid());
    params.put("psid", play.getPsid());

    // The parsed pairs are serialized back through ExtraMap into the single playAbnormalDetail
    // field rather than added as separate params.
    KeyValueParser parser = KeyValueParser.parse(code);
    ExtraMap extras = new ExtraMap("");

    extras.putAll(parser.getMap());
    params.put("playAbnormalDetail", extras.toString());

    AdReportHelper.putAdParams(MapWrap.of(play.getAdInfo()), params);

    // Unlike the other reports, the numeric map is created only when something is actually sent,
    // and it is created empty.
    if (!context.isExternal()) {
      Map<String, Double> info = new HashMap<>();
      Reporter2.report("", params, info);
      ReportProxy.handleAbnormal(params);
      context.report("", params, info);
    }
  }
}
