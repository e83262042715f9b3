/*
 * Resolves the fields every ad report shares when it is constructed: the psid from the context,
 * plus the ad's vid, stream type and ad info found by a lookup that depends on the ad type.
 */
package com.youku.vpm.track.ad;

import com.alibaba.fastjson.JSONObject;
import com.youku.vpm.constants.AdType;
import com.youku.vpm.data.AdVideoInfo;
import com.youku.vpm.track.TrackContext;

public abstract class AdReportBase {
  protected final TrackContext context;
  protected int mAdType;
  protected String adUrl;
  protected String vid;
  protected String psid;
  protected String mStreamType;
  protected JSONObject adInfo;

  public AdReportBase(TrackContext context, @AdType int adType, String adUrl) {
    this.context = context;
    this.mAdType = adType;
    this.adUrl = adUrl;
    psid = context.getPsid();

    // Type 4 parses the vid and stream type from the URL and looks up by vid. Type 6 takes the vid
    // from the context's extra info. Every other type looks up by URL and reads the vid from the
    // matching entry.
    if (mAdType == 4) {
      AdVideoInfo adVideoInfo = AdVideoInfo.parse(adUrl);
      // If parsing fails, the vid, stream type and adInfo all stay null.
      if (adVideoInfo != null) {
        vid = adVideoInfo.getVid();
        mStreamType = adVideoInfo.getStreamType();

        adInfo = this.context.getAdTracker().findAdInfoByVid(vid);
      }
    } else if (mAdType == 6) {
      vid = context.getExtraInfo("", null);
      adInfo = this.context.getAdTracker().findAdInfoByVid(vid);
    } else {
      adInfo = this.context.getAdTracker().findAdInfoByUrl(adUrl);

      if (adInfo != null) {
        vid = adInfo.getString("");
      }
    }
  }

  public String getPsid() {
    return psid;
  }

  public JSONObject getAdInfo() {
    return adInfo;
  }
}
