/*
 * Measures how long a single ad load takes and reports it as an impairment event. The start time
 * is taken at construction and the elapsed time is fixed at commit, so the object's lifetime spans
 * the load. The URL and vid it sends come from the tracker's current play, not from the
 * constructor arguments.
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

public class AdImpairmentReport extends AdReportBase {
  private long mLoadTime;
  private long mStartTime;

  public AdImpairmentReport(TrackContext context, @AdType int adType, String adUrl) {
    super(context, adType, adUrl);
    mStartTime = System.currentTimeMillis();
  }

  public void commit() {
    // For example, constructed at 1000 ms and committed at 1450 ms gives 450; getLoadTime returns
    // 0 before commit.
    mLoadTime = System.currentTimeMillis() - mStartTime;
    ReportMapBuilder builder = new DefaultReportMapBuilder();

    Map<String, String> params = builder.createStringMap();

    AdReportHelper.putContextParams(context, params);

    params.put("adType", String.valueOf(mAdType));

    // When no ad is playing, both the URL and the vid are put as null.
    AdPlayReport currentPlay = context.getAdTracker().getPlayTracker().getCurrentPlay();
    if (currentPlay != null) {
      params.put("adUrl", currentPlay.getAdUrl());
      params.put("", currentPlay.getVid());
    } else {
      params.put("adUrl", null);
      params.put("", null);
    }

    AdReportHelper.putAdParams(MapWrap.of(adInfo), params);

    Map<String, Double> info = builder.createDoubleMap();

    if (!context.isExternal()) {
      Reporter2.report("AdImpairment", params, info);
      ReportProxy.handleImpairment(params, info);
      context.report("adImpairment", params, info);
    }
  }

  public long getLoadTime() {
    return mLoadTime;
  }
}
