package com.youku.playerservice.statistics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.youku.player.util.PlayerLog;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.axp.item.Quality;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.player.PlayerVideoInfo;
import com.youku.playerservice.statistics.proxy.UtProxy;

import java.util.Map;

/**
 * Helpers that read and report the statistics values of a play: values put on the play, the
 * forms the reports give them, device facts, and the commits of the reports.
 */
public class StatisticsReporter {
    private static final String TAG = "StatisticsReporter";
    private static final String MODULE = "vpm";

    /** Keeps a statistics value on the play; a null play is skipped. */
    public static void putValue(PlayVideoInfo playVideoInfo, String key, String value) {
        if (playVideoInfo != null && key != null) {
            playVideoInfo.putString(key, value);
        }
    }

    /** "1" for an ad play, "0" for the video itself. */
    public static String getMediaType(PlayVideoInfo playVideoInfo) {
        return playVideoInfo != null && "1".equals(playVideoInfo.getString("isAd", "0")) ? "1" : "0";
    }

    /** The text as a number; -1 when it is none. */
    public static double getDoubleValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The Dolby stream type when there is one, else the name of the quality. */
    public static String getVideoFormat(int quality, String dolbyStreamType) {
        if (!TextUtils.isEmpty(dolbyStreamType)) {
            return dolbyStreamType;
        }
        return Quality.getQualityByUpsCode(quality).getDescription();
    }

    /** The play's session id, the psid. */
    public static String getPsid(SdkVideoInfo sdkVideoInfo) {
        return sdkVideoInfo != null ? sdkVideoInfo.getSessionTag() : null;
    }

    /** The quality the UPS answer told the play to start at, "-1" when there is none. */
    public static String getStartClarity(SdkVideoInfo sdkVideoInfo) {
        return sdkVideoInfo != null ? String.valueOf(sdkVideoInfo.getStartClarity()) : "-1";
    }

    /** How the play gets its video: "net", or "local" for a cached one; "net" when unknown. */
    public static String getPlayWay(Track track, SdkVideoInfo sdkVideoInfo) {
        return sdkVideoInfo != null ? sdkVideoInfo.getPlayType() : "net";
    }

    /** The stream type of the stream that plays; null before one is chosen. */
    public static String getStreamType(PlayerVideoInfo playerVideoInfo) {
        PlaybackStream stream = playerVideoInfo != null && playerVideoInfo.getSdkVideoInfo() != null
                ? playerVideoInfo.getSdkVideoInfo().getCurrentBitStream() : null;
        return stream != null ? stream.getStreamType() : null;
    }

    /** The DRM type of the stream that plays; null when it has none. */
    public static String getDrmType(SdkVideoInfo sdkVideoInfo) {
        PlaybackStream stream = sdkVideoInfo != null ? sdkVideoInfo.getCurrentBitStream() : null;
        return stream != null ? stream.getDrmType() : null;
    }

    public static boolean isAutoPlay(PlayVideoInfo playVideoInfo) {
        return playVideoInfo != null && playVideoInfo.isAutoPlay();
    }

    public static boolean isAuto(PlayVideoInfo playVideoInfo) {
        return isAutoPlay(playVideoInfo);
    }

    public static String getDeviceChip(Context context) {
        return Build.HARDWARE;
    }

    public static String getChipModel(Context context) {
        return Build.HARDWARE;
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    /** The build the vendor put on the OS. */
    public static String getSubVersion(Context context) {
        return Build.DISPLAY;
    }

    /** The file type a URL names ("m3u8", "mp4", ...), "" when it names none. */
    public static String getFileFormatByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int end = url.indexOf('?');
        String path = end >= 0 ? url.substring(0, end) : url;
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot + 1).toLowerCase() : "";
    }

    /** Logs a problem of the play by its code. */
    public static void report(String code, String msg) {
        PlayerLog.e(TAG, "report " + code + ": " + msg);
    }

    public static void log(String tag, String msg) {
        PlayerLog.d(tag, msg);
    }

    public static void printStatistics(String tag, String title, Map<String, String> dimensions, Map<String, Double> measures) {
        PlayerLog.d(tag, title + " " + dimensions + " " + measures);
    }

    /** Commits a monitor point of the module. */
    public static void record(String module, String monitorPoint, Map<String, String> dimensions, Map<String, Double> measures) {
        UtProxy.getInstance().commit(module, monitorPoint, dimensions, measures);
    }

    public static void commit(String monitorPoint, String arg, Map<String, String> dimensions, Map<String, Double> measures) {
        record(MODULE, monitorPoint, dimensions, measures);
    }

    public static void sendStat(String monitorPoint, String arg, Map<String, String> dimensions, Map<String, Double> measures) {
        record(MODULE, monitorPoint, dimensions, measures);
    }

    public static void sendEvent(String monitorPoint, Map<String, String> dimensions, Map<String, Double> measures) {
        record(MODULE, monitorPoint, dimensions, measures);
    }
}
