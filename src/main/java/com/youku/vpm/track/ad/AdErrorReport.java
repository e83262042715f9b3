/*
 * Builds a single ad error report and sends it through three reporting channels unless the context
 * is external. It combines three sources: the base class's resolved vid and ad info, the error
 * code and URL given at construction, and an index set afterwards. Each commit builds fresh maps,
 * so committing twice sends two reports that differ only in their timestamps.
 */
package com.youku.vpm.track.ad;

import com.youku.vpm.constants.AdType;
import com.youku.vpm.framework.DefaultReportMapBuilder;
import com.youku.vpm.framework.ReportMapBuilder;
import com.youku.vpm.params.MapWrap;
import com.youku.vpm.params.Reporter2;
import com.youku.vpm.proxy.ReportProxy;
import com.youku.vpm.track.TrackContext;

import java.util.Map;

public class AdErrorReport extends AdReportBase {
  private final int mErrorCode;
  /**
   * Stays 0 unless setIndex runs before commit, and is sent as the index field.
   */
  private int mIndex;

  public AdErrorReport(TrackContext context, @AdType int adType, int errorCode, String adUrl) {
    super(context, adType, adUrl);

    this.mErrorCode = errorCode;
  }

  public void setIndex(int mIndex) {
    this.mIndex = mIndex;
  }

  public void commit() {
    ReportMapBuilder builder = new DefaultReportMapBuilder();
    Map<String, String> params = builder.createStringMap();

    params.put("adType", String.valueOf(mAdType));
    params.put("errorCode", String.valueOf(mErrorCode));

    params.put("psid", context.getStringInfo("psid", null));

    AdReportHelper.putContextParams(context, params);

    params.put("", vid);
    params.put("adUrl", adUrl);
    params.put("index", mIndex + "");

    AdReportHelper.putAdParams(MapWrap.of(adInfo), params);

    Map<String, Double> info = builder.createDoubleMap();

    // In an external context the maps are still built, but nothing is sent.
    if (!context.isExternal()) {
      Reporter2.report("AdError", params, info);
      ReportProxy.handleError(params, info);
      context.report("adError", params, info);
    }
  }
}
