/*
 * Tags a video URL with a ykVideoShowType query parameter naming its slot (pre-roll ad, VIP,
 * video, or mid-roll ad), reads the tag back from a URL, and sorts a tag value into the pre or mid
 * group.
 */
package com.youku.playerservice.playinfo;

import android.net.Uri;
import android.text.TextUtils;

public enum VideoShowType {
    PRE_AD("2"),
    PRE_VIP("3"),
    Mid_Ad("4"),
    PRE_VIDEO("8");

    private String value;

     VideoShowType(String vid) {
        value = vid;
    }

     public String append(String vid) {
         if (!TextUtils.isEmpty(vid)) {
             String tempVid = vid.toLowerCase();
             if (tempVid.contains("http://") || tempVid.contains("https://")) {
                 if (vid.contains("?")) {
                     vid += "&ykVideoShowType=" + value;
                 } else {
                     vid += "?ykVideoShowType=" + value;
                 }
             }
         }
        return vid;
    }

    public static String getVideoShowType(String url) {
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter("ykVideoShowType");
    }

    public static boolean isPreType(String videoShowType) {
        return PRE_AD.value.equals(videoShowType) || PRE_VIP.value.equals(videoShowType) || PRE_VIDEO.value.equals(videoShowType);
    }

    public static boolean isMidType(String videoShowType) {
        return Mid_Ad.value.equals(videoShowType);
    }
}
