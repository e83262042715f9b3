package com.youku.playerservice.axp.item;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The fast-start TS playlist of a stream: its URL, with the stream type and the total duration
 * (in ms) that the URL's query carries.
 */
public class FastTsInfo {
    private final String url;
    private final String streamType;
    private final int totalDuration;

    public FastTsInfo(String url, String streamType, int totalDuration) {
        this.url = url;
        this.streamType = streamType;
        this.totalDuration = totalDuration;
    }

    /** Reads "streamType" (or "type") and "duration" from the URL's query; missing values give null and 0. */
    public static FastTsInfo parse(String url) {
        Uri uri = Uri.parse(url);
        String type = uri.getQueryParameter("streamType");
        if (TextUtils.isEmpty(type)) {
            type = uri.getQueryParameter("type");
        }
        int duration = 0;
        String value = uri.getQueryParameter("duration");
        if (!TextUtils.isEmpty(value)) {
            try {
                duration = (int) Double.parseDouble(value);
            } catch (NumberFormatException ignored) {
                duration = 0;
            }
        }
        return new FastTsInfo(url, type, duration);
    }

    public String getUrl() {
        return url;
    }

    public String getStreamType() {
        return streamType;
    }

    public int getTotalDuration() {
        return totalDuration;
    }
}
