/*
 * Static helpers that copy shared fields into a report's string map: one set comes from an ad info
 * wrapper, the other from the playback context.
 */
package com.youku.vpm.track.ad;

import com.youku.vpm.params.MapWrap;
import com.youku.vpm.track.TrackContext;

import java.util.Map;

public class AdReportHelper {
  /**
   * Keys missing from the ad info are put with their null default, so callers get the same key set
   * whether or not a match was found.
   */
  public static void putAdParams(MapWrap p, Map<String, String> params) {
    params.put("", p.get("adType", null));
    params.put("", p.get("", null));
    params.put("", p.get("", null));
    params.put("reqId", p.get("reqId", null));
    params.put("", p.get("", null));
    params.put("source", p.get("source", null));
    params.put("ctype", p.get("ctype", null));
  }

  public static void putContextParams(TrackContext context, Map<String, String> params) {
    params.put("mediaType", context.getMediaType());
    params.put("playWay", context.getPlayWay());
    params.put("playerCore", "");
    params.put("playerSource", context.getPlayerSource());
    params.put("", context.getPlayerInfo());
    params.put("videoVid", context.getInfo("", null));
    params.put("videoUrl", context.getInfo("videoUrl", null));
    // Taken at call time, so each report gets its own timestamp.
    params.put("clientTimeMillis", System.currentTimeMillis() + "");
    params.put("speedX", context.getInfoOrDefault("speedX", "1"));
  }
}
