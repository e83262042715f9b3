/*
 * Describes one segment by its url and integer duration, both fixed at construction, plus an index
 * and a start time that callers set afterwards. Its setters and getters defer to
 * change.ipc$dispatch when AndroidInstantRuntime.support accepts the static $ipChange.
 */
package com.youku.playerservice.axp.item;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SegmentInfo {
  private static transient IpChange $ipChange;

  /**
   * Index and start time both stay 0 until their setters run; neither constructor argument feeds
   * them.
   */
  private int index;
  private long startTime;
  private final int mDuration;
  private final String mUrl;

  public SegmentInfo(final String url, final int duration) {
    this.mDuration = duration;
    this.mUrl = url;
  }

  public void setStartTime(final long startTime) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "9291")) {
      change.ipc$dispatch("9291", new Object[] { this, startTime });
      return;
    }

    this.startTime = startTime;
  }

  public float getDuration() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "9145")) {
      return (Float) change.ipc$dispatch("9145", new Object[] { this });
    }

    // Widens the int duration to float, so a duration of 5 comes back as 5.0 and never carries a
    // fractional part.
    return (float) this.mDuration;
  }

  public String getUrl() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "9289")) {
      return (String) change.ipc$dispatch("9289", new Object[] { this });
    }

    return this.mUrl;
  }

  public void setIndex(final int index) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "9290")) {
      change.ipc$dispatch("9290", new Object[] { this, index });
      return;
    }

    this.index = index;
  }
}
