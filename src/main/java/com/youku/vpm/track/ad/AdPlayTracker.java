/*
 * Keeps the single current ad play and drives its begin and end reports as slices arrive.
 * Consecutive slices of the same video are merged into one play by adding their durations. Plays
 * ended through endCurrent add their played time to separate totals for ad types 1 and 4. onStop
 * ends the play with a stop code but adds nothing to those totals.
 */
package com.youku.vpm.track.ad;

import com.youku.vpm.constants.AdType;
import com.youku.vpm.track.TrackContext;

import java.util.Map;

public class AdPlayTracker {
  private final TrackContext context;
  private AdPlayReport currentPlay;
  private long midRollDuration;
  private long pauseRollDuration;

  public AdPlayTracker(TrackContext context) {
    this.context = context;
  }

  public void startPlay(int adType, String adUrl, int index, double position, double duration) {
    AdPlayReport newPlay = new AdPlayReport(context, adType, adUrl);

    AdPlayReport oldPlay = currentPlay;
    // For example, a current play of duration 15 that receives a same-vid slice of duration 15
    // becomes 30, and the new report is dropped without being sent.
    if (oldPlay != null && oldPlay.isSameVideo(newPlay)) {
      //视频切片不上报
      oldPlay.setDuration(oldPlay.getDuration() + duration);
      return;
    }

    // The previous play has to end before currentPlay is replaced, or its end report would never
    // be sent.
    endCurrent();
    currentPlay = newPlay;

    newPlay.setIndex(index);
    newPlay.setPosition(position);
    newPlay.setDuration(duration);

    //begin play
    newPlay.begin();
  }

  public void updatePlayInfo(@AdType int adType, Map<String, Object> mapFromVpmRaw) {
    if (currentPlay != null) {
      //dsp厂商
      if (mapFromVpmRaw.get("") != null) {
        currentPlay.setDspName(mapFromVpmRaw.get("").toString());
      }
      //播放时长
      if (mapFromVpmRaw.get("playDuration") != null) {
        currentPlay.setSkipDuration(mapFromVpmRaw.get("playDuration").toString());
      }
    }
  }

  /**
   * currentPlay is cleared first, so a repeated call does nothing. The duration is added only
   * after end has set getPlayedDuration.
   */
  public void endCurrent() {
    AdPlayReport play = currentPlay;
    currentPlay = null;

    if (play != null) {
      play.end();

      if (play.getAdType() == 1) {
        midRollDuration += play.getPlayedDuration();
      } else if (play.getAdType() == 4) {
        pauseRollDuration += play.getPlayedDuration();
      }
    }
  }

  public AdPlayReport getCurrentPlay() {
    return currentPlay;
  }

  /**
   * Only the play code changes; the play keeps running, and the seek code shows up in its later
   * end report.
   */
  public void onSeek() {
    if (currentPlay != null) {
      currentPlay.setPlayCode(AdPlayReport.PlayCode.SEEK);
    }
  }

  public void onStop() {
    AdPlayReport play = currentPlay;
    currentPlay = null;

    if (play != null) {
      play.setPlayCode(AdPlayReport.PlayCode.STOP);
      play.end();
    }
  }

  public void reportAbnormal(String detail) {
    AdPlayReport play = currentPlay;
    if (play != null) {
      new AdPlayAbnormalReport(context).reportAbnormal(play, detail);
    }
  }

  public long getMidRollDuration() {
    return midRollDuration;
  }

  public long getPauseRollDuration() {
    return pauseRollDuration;
  }
}
