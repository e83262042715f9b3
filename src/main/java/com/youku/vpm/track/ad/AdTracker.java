/*
 * Entry point for ad tracking in one playback context. It owns the play, error and load trackers
 * and turns timeline, slice, load, seek, stop and error callbacks into calls on them. Its own
 * mAdType records which kind of ad is in progress and is kept separate from the adType values
 * passed to the sub-trackers. It also finds an ad's entry in the context's adInfoMappingJSONArray,
 * by URL or by vid, for the report constructors.
 */
package com.youku.vpm.track.ad;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.vpm.IVpmFullInfo;
import com.youku.vpm.constants.AdType;
import com.youku.vpm.data.KeyValueParser;
import com.youku.vpm.params.MapWrap;
import com.youku.vpm.track.TrackContext;

import java.util.Map;

public class AdTracker {
  private final TrackContext context;
  private final AdPlayTracker playTracker;
  private final AdErrorTracker errorTracker;
  private final AdLoadTracker loadTracker;

  /**
   * 0 means the real video is playing. startAd sets 1 or 5, markPauseAd sets 2, and
   * onRealVideoStart resets it to 0.
   */
  private int mAdType = 0;
  private long firstStartTime;
  private long lastEndTime;
  private String adMessage = "";

  private static final String[] EVENT_NAMES = {
      "", "onMidAdError",
  };

  public AdTracker(TrackContext context) {
    this.context = context;
    playTracker = new AdPlayTracker(context);
    errorTracker = new AdErrorTracker(context);
    loadTracker = new AdLoadTracker(context);
  }

  public AdPlayTracker getPlayTracker() {
    return playTracker;
  }

  public AdLoadTracker getLoadTracker() {
    return loadTracker;
  }

  public long getLastEndTime() {
    return lastEndTime;
  }

  public void startAd(boolean patchAd) {
    adMessage = "";
    // Only the first ad start in this context is recorded; later ads leave it unchanged.
    if (firstStartTime == 0) {
      firstStartTime = getCurrentTime();
    }
    if (patchAd) {
      mAdType = 5;
    } else {
      mAdType = 1;
    }
  }

  public void markAdEnd() {
    lastEndTime = getCurrentTime();
  }

  public void markPauseAd() {
    mAdType = 2;
  }

  public void onRealVideoStart() {
    mAdType = 0;
  }

  public void onStartLoading(int activeDataType) {
    startLoadingAd(activeDataType, null);
  }

  /**
   * Any activeDataType other than 1, 2 or 3 maps to 4; for example, 0 or 7 becomes 4.
   */
  public void startLoadingAd(int activeDataType, String url) {
    int adType = mapAdType(activeDataType);
    loadTracker.startLoading(adType, url);
  }

  public void onEndLoading() {
    loadTracker.onEndLoading();
  }

  public boolean isPauseAd() {
    return mAdType == 2;
  }

  public boolean isMidRollAd() {
    return mAdType == 1;
  }

  public boolean isPatchAd() {
    return mAdType == 5;
  }

  public void onDataReady(IVpmFullInfo vpmInfo) {
  }

  public String getAdMessage() {
    return adMessage;
  }

  private long getCurrentTime() {
    return System.currentTimeMillis();
  }

  public void reportAbnormal(String detail) {
    playTracker.reportAbnormal(detail);
  }

  /**
   * Types 1, 5 and 7 all start an ad, but only 5 is recorded as a patch ad, so type 7 is recorded
   * as 1. Types other than these and 2 are ignored.
   */
  public void onTimelineBgn(@AdType int adType, Map<String, Object> args) {
    switch (adType) {
      case 1:
      case 5:
      case 7:
        startAd(adType == 5);
        context.audioUtil().onAdStart();
        break;
      case 2:
        markPauseAd();
        break;
    }
  }

  /**
   * The play info has to be updated before endCurrent, because the end report is sent from there
   * and reads the DSP name and skip duration at that moment.
   */
  public void onTimelineEnd(@AdType int adType, Map<String, Object> args) {
    switch (adType) {
      case 1:
      case 5:
      case 7:
        markAdEnd();
        playTracker.updatePlayInfo(adType, args);
        playTracker.endCurrent();
        break;
    }
  }

  public void onSliceBegin(int adType, Map<String, Object> args) {
    MapWrap p = MapWrap.of(args);

    String url = p.get("url", null);
    // Missing fields fall back to -1 for the index and 0 for the position and duration.
    int index = p.get("index", -1);
    double pos = p.get("position", 0d);
    double duration = p.get("duration", 0d);

    // A slice of type 0 marks the return to the main content and only ends the current ad play.
    if (adType == 0) {
      playTracker.endCurrent();
    } else {
      playTracker.startPlay(adType, url, index, pos, duration);
    }
  }

  /**
   * Returns an empty JSONObject rather than null when the array is missing or nothing matches, so
   * the default branch in AdReportBase always receives a non-null object.
   */
  public JSONObject findAdInfoByUrl(String adUrl) {
    JSONArray infoArray =
        (JSONArray) context.getVpmInfo().get("adInfoMappingJSONArray");
    if (infoArray != null) {
      for (int i = 0; i < infoArray.size(); i++) {
        JSONObject info = infoArray.getJSONObject(i);
        if (info != null) {
          String infoUrl = info.getString("url");
          if (!TextUtils.isEmpty(adUrl) && !TextUtils.isEmpty(infoUrl)) {
            // A trailing ykVideoShowType parameter with a digit from 1 to 9, introduced by ? or &,
            // is stripped before comparing; for example, a URL ending in &ykVideoShowType=2 is
            // compared without that suffix.
            adUrl = adUrl.replaceAll("[?&]ykVideoShowType=[1-9]$", "");
            if (adUrl.equals(infoUrl)) {
              return info;
            }
          }
        }
      }
    }
    return new JSONObject();
  }

  /**
   * TextUtils.equals treats two nulls as equal, so a null vid matches an entry whose vid field is
   * absent. As with the URL lookup, a miss returns an empty object.
   */
  public JSONObject findAdInfoByVid(String vid) {
    JSONArray infoArray =
        (JSONArray) context.getVpmInfo().get("adInfoMappingJSONArray");
    if (infoArray != null) {
      for (int i = 0; infoArray != null && i < infoArray.size(); i++) {
        JSONObject info = infoArray.getJSONObject(i);
        if (info != null) {
          String vIdInfo = info.getString("");
          if (TextUtils.equals(vid, vIdInfo)) {
            return info;
          }
        }
      }
    }

    return new JSONObject();
  }

  public void onStop() {
    playTracker.onStop();
  }

  public void onSeek() {
    playTracker.onSeek();
  }

  /**
   * The URL comes from a raw key-value string. When the context flag equals "1", a type 6 error is
   * reported, taking errorTs_url first, then the parsed file URL, then the context video URL.
   */
  public void onError(int errorCode) {
    KeyValueParser parser = KeyValueParser.parse(context.getVpmRaw("365", null));
    String ccCode = parser.get("errorTs_url");
    String fileUrl = parser.get("");

    if ("1".equals(context.getInfo("", null))) {
      String errorUrl = TextUtils.isEmpty(ccCode) ? (!TextUtils.isEmpty(fileUrl) ? fileUrl
          : context.getInfo("videoUrl", null)) : ccCode;
      context.getAdTracker().reportError(6, errorCode, errorUrl);
    } else {
      // Otherwise a type 4 error is sent only when errorTs_url is non-empty and passes this
      // content check, and that URL is reported.
      if (!TextUtils.isEmpty(ccCode) && (ccCode.contains("") || ccCode.contains(
          "ccode=0902"))) {
        AdTracker adTracker = context.getAdTracker();
        adTracker.reportError(4, errorCode, ccCode);
      }
    }
  }

  //上报广告播放过程中的错误
  public void onError(@AdType int adType, Map<String, Object> args) {
    // errorCode and index must be present as Integers, because unboxing a missing value throws
    // NullPointerException.
    int errorCode = (int) args.get("errorCode");
    int index = (int) args.get("index");
    String adUrl = (String) args.get("url");
    errorTracker.reportError(adType, errorCode, adUrl, index);
  }

  /**
   * Errors reported without an index are sent with index 0.
   */
  public void reportError(@AdType int adType, int errorCode, String adUrl) {
    errorTracker.reportError(adType, errorCode, adUrl, 0);
  }

  private int mapAdType(int adType) {
    switch (adType) {
      case 1:
        return 1;
      case 2:
        return 2;
      case 3:
        return 3;
      default:
        return 4;
    }
  }
}
