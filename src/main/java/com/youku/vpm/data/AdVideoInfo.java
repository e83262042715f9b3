package com.youku.vpm.data;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The video, session and stream type an ad's play address names in its query ("vid", "psid",
 * "streamType").
 */
public class AdVideoInfo {

    private final String vid;
    private final String psid;
    private final String streamType;

    private AdVideoInfo(String vid, String psid, String streamType) {
        this.vid = vid;
        this.psid = psid;
        this.streamType = streamType;
    }

    /** Null when there is no address or it can't be read. */
    public static AdVideoInfo parse(String adUrl) {
        if (TextUtils.isEmpty(adUrl)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(adUrl);
            return new AdVideoInfo(uri.getQueryParameter("vid"), uri.getQueryParameter("psid"),
                    uri.getQueryParameter("streamType"));
        } catch (Exception e) {
            return null;
        }
    }

    public String getVid() {
        return vid;
    }

    public String getPsid() {
        return psid;
    }

    public String getStreamType() {
        return streamType;
    }
}
