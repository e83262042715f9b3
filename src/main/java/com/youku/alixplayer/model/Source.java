/*
 * Keeps the first url added, with its duration, as the main url, while every url added, the first
 * included, also goes into the url list.
 */
package com.youku.alixplayer.model;

import com.youku.alixplayer.ISource;

import java.util.ArrayList;
import java.util.List;

/**
 * One media url of a period with its duration in seconds; more urls may stand behind the first.
 */
public class Source implements ISource {

    private String mUrl;
    private double mDuration;
    private final List<String> mUrls = new ArrayList<>();

    public Source() {
    }

    public Source(String url) {
        this(url, 0.0);
    }

    public Source(String url, double duration) {
        addUrl(url, duration);
    }

    public void addUrl(String url, double duration) {
        // Only the first non-null url sets mUrl and mDuration; addUrl(a, 10) then addUrl(b, 20)
        // gives getUrl a, duration 10, getUrls [a, b].
        if (mUrl == null) {
            mUrl = url;
            mDuration = duration;
        }
        mUrls.add(url);
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    public List<String> getUrls() {
        return mUrls;
    }

    public double getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }
}
