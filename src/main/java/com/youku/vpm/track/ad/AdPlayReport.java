/*
 * Represents one ad play and reports it twice, once at begin and once at end, using the same field
 * layout with playType telling them apart. begin and end are synchronized and guarded by flags, so
 * each sends at most once, and end sends only after begin has run. The setters for index,
 * position, duration, DSP name, skip duration and play code must run before the commit they should
 * affect. The play code starts as end and the tracker overwrites it for stop or seek.
 */
package com.youku.vpm.track.ad;

import com.youku.vpm.constants.AdType;
import com.youku.vpm.data.ExtraMap;
import com.youku.vpm.framework.DefaultReportMapBuilder;
import com.youku.vpm.framework.ReportMapBuilder;
import com.youku.vpm.params.MapWrap;
import com.youku.vpm.params.Reporter2;
import com.youku.vpm.proxy.ReportProxy;
import com.youku.vpm.track.TrackContext;

import java.util.HashMap;
import java.util.Map;

public class AdPlayReport extends AdReportBase {
  private int mIndex;
  private double position;
  private double mDuration;
  private long playedDuration;
  private String mDspName;
  private String skipDuration;
  /**
   * Taken at construction, so durations are measured from when the report is created, not from
   * begin.
   */
  private final long startTime;
  private String playCode;

  /**
   * began blocks re-entry into begin. started is set only after the begin commit returns, so an
   * end call before that point sends nothing. ended blocks a second end report.
   */
  private boolean began;
  private boolean started;
  private boolean ended;

  public AdPlayReport(TrackContext context, @AdType int adType, String adUrl) {
    super(context, adType, adUrl);
    this.startTime = System.currentTimeMillis();
    this.playCode = PlayCode.END;
  }

  public void setIndex(int mIndex) {
    this.mIndex = mIndex;
  }

  public void setPosition(double position) {
    this.position = position;
  }

  public void setDuration(double duration) {
    this.mDuration = duration;
  }

  public double getDuration() {
    return mDuration;
  }

  public void setPlayCode(String playCode) {
    this.playCode = playCode;
  }

  public int getAdType() {
    return mAdType;
  }

  public void setDspName(String dspName) {
    this.mDspName = dspName;
  }

  public void setSkipDuration(String skipDuration) {
    this.skipDuration = skipDuration;
  }

  public synchronized void begin() {
    if (began) {
      return;
    }
    began = true;

    commit(PlayType.BEGIN);

    started = true;
  }

  public synchronized void end() {
    if (ended) {
      return;
    }

    if (started) {
      ended = true;
      // For example, created at 10000 ms and ended at 25000 ms gives 15000; until end runs this
      // stays 0.
      playedDuration = System.currentTimeMillis() - startTime;

      commit(PlayType.END);
    }
  }

  public String getAdUrl() {
    return adUrl;
  }

  public String getVid() {
    return vid;
  }

  public long getPlayedDuration() {
    return playedDuration;
  }

  /**
   * This method is public, so callers can send extra commits outside the begin and end guards.
   */
  public void commit(String playType) {
    ReportMapBuilder builder = new DefaultReportMapBuilder();
    Map<String, String> params = builder.createStringMap();

    AdReportHelper.putContextParams(context, params);

    params.put("adType", String.valueOf(mAdType));
    params.put("playType", playType);
    params.put("adUrl", adUrl);
    params.put("", vid);
    params.put("psid", psid);
    params.put("duration", mDuration + "");
    params.put("index", mIndex + "");
    params.put("position", position + "");
    params.put("streamType", mStreamType);

    ExtraMap extras = new ExtraMap("adPlay");
    extras.put("speedX", context.getInfoOrDefault("speedX", "1"));
    extras.put("clientTimeMillis", System.currentTimeMillis() + "");
    // Unlike playedDuration, this is recomputed at every commit, so the begin report carries the
    // time elapsed since construction.
    extras.put("adPlayedDuration", String.valueOf(System.currentTimeMillis() - startTime)); //广告播放时长
    extras.put("", mDspName); //dsp厂商
    extras.put("skipDuration", skipDuration); //跳过广告播放时长

    // The play code goes into params rather than extras, and each commit sends whatever value is
    // set at that moment.
    params.put("playCode", playCode);

    // adInfo stays null when the base class could not parse video info for type 4, and this guard
    // then leaves these three extras out.
    if (adInfo != null) {
      extras.put("source", adInfo.getString("source"));
      extras.put("adRequestId", adInfo.getString("ad_request_id"));
      extras.put("sceneId", adInfo.getString("scene_id"));
    }
    AdReportHelper.putAdParams(MapWrap.of(adInfo), params);
    params.put("extras", extras.toString());

    Map<String, Double> info = new HashMap<>();
    if (!context.isExternal()) {
      Reporter2.report("AdPlay-" + playType, params, info);
      ReportProxy.handleReport(params, info);
      context.report("adPlay", params, info);
    }
  }

  /**
   * Two plays match only when the argument has a non-null vid equal to this one's; a null vid on
   * the argument never matches.
   */
  public boolean isSameVideo(AdPlayReport adPlayReport) {
    if (adPlayReport != null && adPlayReport.getVid() != null) {
      return adPlayReport.getVid().equals(vid);
    }
    return false;
  }

  private interface PlayType {
    String BEGIN = "begin";
    String END = "end";
  }

  public interface PlayCode {
    String END = "end";
    String ERROR = "error";
    String STOP = "stop";
    String SEEK = "seek";
  }
}
