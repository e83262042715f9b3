/*
 * Turns each ad error call into a new AdErrorReport, sets its index and commits it immediately,
 * keeping no state between calls apart from the shared context.
 */
package com.youku.vpm.track.ad;

import com.youku.vpm.constants.AdType;
import com.youku.vpm.track.TrackContext;

public class AdErrorTracker {
  private final TrackContext context;

  public AdErrorTracker(TrackContext context) {
    this.context = context;
  }

  public void reportError(@AdType int adType, int code, String adUrl, int index) {
    AdErrorReport report = new AdErrorReport(context, adType, code, adUrl);
    report.setIndex(index);
    report.commit();
  }
}
