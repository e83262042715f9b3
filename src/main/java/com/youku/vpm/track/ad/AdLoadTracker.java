/*
 * Tracks at most one pending ad load and accumulates the count and total duration of finished
 * loads. A new startLoading replaces any pending report without committing it.
 */
package com.youku.vpm.track.ad;

import com.youku.vpm.constants.AdType;
import com.youku.vpm.track.TrackContext;

public class AdLoadTracker {
  private final TrackContext context;
  private long totalLoadTime;
  private int mCount;
  private AdImpairmentReport impairmentReport;

  public AdLoadTracker(TrackContext context) {
    this.context = context;
  }

  public void startLoading(@AdType int adType, String adUrl) {
    this.impairmentReport = new AdImpairmentReport(context, adType, adUrl);
  }

  public void onEndLoading() {
    // The field is cleared before commit, so a second onEndLoading without a new startLoading does
    // nothing and counts nothing.
    AdImpairmentReport report = impairmentReport;
    impairmentReport = null;

    if (report != null) {
      report.commit();
      mCount++;
      totalLoadTime += report.getLoadTime();
    }
  }

  public int getCount() {
    return mCount;
  }

  public long getTotalLoadTime() {
    return totalLoadTime;
  }
}
