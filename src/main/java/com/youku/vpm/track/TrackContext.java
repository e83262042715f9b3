package com.youku.vpm.track;

import android.content.Context;
import android.text.TextUtils;

import com.youku.vpm.IVpmFullInfo;
import com.youku.vpm.TimestampRecorder;
import com.youku.vpm.params.Reporter2;
import com.youku.vpm.track.ad.AdTracker;

import java.util.Map;

/**
 * What the play trackers know of one play: the app context and the play's VPM values, read by
 * key. The video, play, extra and event values all stand in that one set of values.
 */
public class TrackContext {

    private final Context context;
    private final IVpmFullInfo vpmInfo;
    private final TimestampRecorder timestampRecorder = new TimestampRecorder();
    private final AudioUtil audioUtil = new AudioUtil();
    private AdTracker adTracker;

    public TrackContext(Context context, IVpmFullInfo vpmInfo) {
        this.context = context;
        this.vpmInfo = vpmInfo;
    }

    public Context getContext() {
        return context;
    }

    public IVpmFullInfo getVpmInfo() {
        return vpmInfo;
    }

    public IVpmFullInfo getVpmFullInfo() {
        return vpmInfo;
    }

    public synchronized AdTracker getAdTracker() {
        if (adTracker == null) {
            adTracker = new AdTracker(this);
        }
        return adTracker;
    }

    public AudioUtil audioUtil() {
        return audioUtil;
    }

    public TimestampRecorder getTimestampRecorder() {
        return timestampRecorder;
    }

    /** The value under the key; the default when the play has none (or no values at all). */
    public String getInfoOrDefault(String key, String defaultValue) {
        String value = vpmInfo != null ? vpmInfo.getString(key, null) : null;
        return value != null ? value : defaultValue;
    }

    public String getInfo(String key, String defaultValue) {
        return getInfoOrDefault(key, defaultValue);
    }

    public String getStringInfo(String key, String defaultValue) {
        return getInfoOrDefault(key, defaultValue);
    }

    public String getExtraInfo(String key, String defaultValue) {
        return getInfoOrDefault(key, defaultValue);
    }

    public String getVideoInfo(String key, String defaultValue) {
        return getInfoOrDefault(key, defaultValue);
    }

    public String getVideoParam(String key, String defaultValue) {
        return getInfoOrDefault(key, defaultValue);
    }

    public String getPlayParam(String key, String defaultValue) {
        return getInfoOrDefault(key, defaultValue);
    }

    public String getExtraParam(String key, String defaultValue) {
        return getInfoOrDefault(key, defaultValue);
    }

    /** The text the player sent with the event of that number (e.g. "368"). */
    public String getEventInfo(String eventId, String defaultValue) {
        return getInfoOrDefault(eventId, defaultValue);
    }

    public String getVpmRaw(String eventId, String defaultValue) {
        return getInfoOrDefault(eventId, defaultValue);
    }

    public String getString(String key) {
        return getInfoOrDefault(key, null);
    }

    public String get(String key) {
        return getInfoOrDefault(key, null);
    }

    /** "1" when the flag is set, else "0". */
    public String getFlag(String key) {
        return "1".equals(getString(key)) || "true".equals(getString(key)) ? "1" : "0";
    }

    public double getDouble(String key, double defaultValue) {
        String value = getString(key);
        if (!TextUtils.isEmpty(value)) {
            try {
                return Double.parseDouble(value);
            } catch (NumberFormatException e) {
                // not a number: the default
            }
        }
        return defaultValue;
    }

    /** A play of an outside player: its reports are built but not sent. */
    public boolean isExternal() {
        return "1".equals(getString("isExternal"));
    }

    public String getVvId() {
        return getString("vvId");
    }

    public String getPsid() {
        return getString("psid");
    }

    public String getMediaType() {
        return getInfoOrDefault("mediaType", "0");
    }

    public String getPlayWay() {
        return getInfoOrDefault("playWay", "net");
    }

    public String getPlayerSource() {
        return getString("playerSource");
    }

    public String getPlayerInfo() {
        return getString("playerInfo");
    }

    /** Where the play stands, in ms. */
    public double getProgress() {
        return getDouble("progress", 0);
    }

    /** How long the video has played, in ms. */
    public long getPlayDuration() {
        return (long) getDouble("playDuration", 0);
    }

    /** Logs a report the trackers made for this play. */
    public void report(String name, Map<String, String> strings, Map<String, Double> doubles) {
        Reporter2.report("track-" + name, strings, doubles);
    }

    public void sendEvent(String event, Map<String, String> values) {
        Reporter2.log("event-" + event, values);
    }

    /** Notes when the play's audio gives way to an ad. */
    public class AudioUtil {
        public void onAdStart() {
            timestampRecorder.record("audioAdStart");
        }
    }
}
