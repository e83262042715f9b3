/*
 * Static helpers for the player: network state and local IP, hex-id checks, URL encoding, Dolby
 * effect detection, subtitle availability, cache paths and video features. The network queries
 * read ConnectivityManager and mostly turn exceptions into an empty string, false or 0 instead of
 * throwing. The subtitle checks share one decision tree over a PlaybackStream's quality,
 * hlsSubtitle, subtitleLang and the m3u8 test in hasNoSubtitleSource; showSubtitle goes through
 * hasSubtitleIssue and isSubtitleNone, and showSubtitleForStream through hasNoSubtitleForMaster.
 * hasDolbyEffect probes once and caches the answer in two static flags.
 */
package com.youku.playerservice.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.audiofx.AudioEffect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.limitedinfo.sdk.WifiConnectionInfo;
import com.youku.player.util.PlayerLog;
import com.youku.player.util.PlayerLog2;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.uplayer.LogTag;
import com.youku.uplayer.NetCacheSource;
import com.youku.upsplayer.module.Dvd;
import com.youku.upsplayer.module.VideoInfo;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Random;

@SuppressLint("NewApi")
public final class PlayerUtil {
    private static transient IpChange $ipChange;
    private static Random random = new Random(System.currentTimeMillis());
    public static String TAG = "UPlayer";

    public static String intToIp(int ipInt) {
        IpChange ipChange = $ipChange;
        // Every method except the two showSubtitle helpers opens with this guard: when
        // AndroidInstantRuntime.support accepts $ipChange for the key, ipc$dispatch returns the
        // result and the body is skipped.
        if (AndroidInstantRuntime.support(ipChange, "20622")) {
            return (String) ipChange.ipc$dispatch("20622", new Object[]{ipInt});
        }
        return (ipInt & 255) + "." + ((ipInt >> 8) & 255) + "." + ((ipInt >> 16) & 255) + "." + ((ipInt >> 24) & 255);
    }

    public static String getLocalIpAddress(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20493")) {
            return (String) ipChange.ipc$dispatch("20493", new Object[]{context});
        }
        try {
            // With no active network the method returns an empty string before reading any Wi-Fi
            // or interface address.
            if (((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo() == null) {
                return "";
            }
            WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
            // Formatter.formatIpAddress uses the same low-byte-first order as intToIp.
            String wifiIp = Formatter.formatIpAddress(WifiConnectionInfo.getConnectionInfo().getIpAddress());
            // An empty or all-zero address counts as no Wi-Fi address and falls through to the
            // interface scan.
            if (!TextUtils.isEmpty(wifiIp) && !"0.0.0.0".equals(wifiIp)) {
                return wifiIp;
            }
            // Fall back to the first site-local IPv4 address of any interface
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress address = inetAddresses.nextElement();
                    // Only IPv4 addresses in the private ranges 10/8, 172.16/12 and 192.168/16
                    // pass these checks; the first match in enumeration order wins.
                    if (!address.isLoopbackAddress() && !address.isLinkLocalAddress() && address.isSiteLocalAddress()
                            && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
            return "";
        } catch (SocketException e) {
            e.printStackTrace();
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @SuppressLint({"MissingPermission"})
    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20617")) {
            return ((Boolean) ipChange.ipc$dispatch("20617", new Object[]{context})).booleanValue();
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivity == null) {
            return false;
        }
        try {
            // Scans every network the manager knows, not only the active one, and stops at the
            // first CONNECTED entry; an exception during the scan leaves the result false.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                int i = 0;
                while (i < info.length) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        connected = true;
                        break;
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

    @SuppressLint({"MissingPermission"})
    public static boolean isWifi(Context context) {
        boolean wifi = false;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20667")) {
            return ((Boolean) ipChange.ipc$dispatch("20667", new Object[]{context})).booleanValue();
        }
        try {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            // Type 1 is ConnectivityManager.TYPE_WIFI; a null active network gives false.
            if (networkInfo != null && networkInfo.getType() == 1) {
                wifi = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wifi;
    }

    public static String getStackTraceText(Throwable e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20606")) {
            return (String) ipChange.ipc$dispatch("20606", new Object[]{e});
        } else if (e == null) {
            return "";
        } else {
            try {
                return Log.getStackTraceString(e);
            } catch (Exception e2) {
                e2.printStackTrace();
                return "";
            }
        }
    }

    @SuppressLint({"MissingPermission"})
    public static int getNetworkType(Context ctx) {
        int netType = 0;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20548")) {
            return ((Integer) ipChange.ipc$dispatch("20548", new Object[]{ctx})).intValue();
        }
        try {
            NetworkInfo networkInfo = ((ConnectivityManager) ctx.getSystemService("connectivity")).getActiveNetworkInfo();
            // Returns 0 unless the active network is both available and connected; then TYPE_WIFI
            // (1) maps to 1, and TYPE_MOBILE (0) maps to 4 when the telephony service exists. Any
            // other type, such as Ethernet, stays 0.
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                int nType = networkInfo.getType();
                if (nType == 1) {
                    netType = 1;
                } else if (nType == 0 && ((TelephonyManager) ctx.getSystemService("phone")) != null) {
                    netType = 4;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netType;
    }

    static char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String urlEncode(String strIn) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20683")) {
            return (String) ipChange.ipc$dispatch("20683", new Object[]{strIn});
        } else if (strIn == null || strIn.length() == 0) {
            return "";
        } else {
            try {
                return URLEncoder.encode(strIn, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Every Java platform must support UTF-8, so the input comes back unencoded only
                // in that unexpected case.
                return strIn;
            }
        }
    }

    public static boolean isInvalidId(String id) {
        IpChange ipChange = $ipChange;
        // The empty check runs first and short-circuits, which keeps null away from isValidHexId,
        // where id.length() would throw.
        return AndroidInstantRuntime.support(ipChange, "20664") ? ((Boolean) ipChange.ipc$dispatch("20664", new Object[]{id})).booleanValue() : TextUtils.isEmpty(id) || !isValidHexId(id);
    }

    public static boolean isValidHexId(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20661")) {
            return ((Boolean) ipChange.ipc$dispatch("20661", new Object[]{id})).booleanValue();
        }
        int idLen = id.length();
        int i = 0;
        // One leading z is skipped and exactly 20 hex digits of either case must follow: a
        // 21-character id starting with z passes, while a 20-character one starting with z has
        // only 19 left and fails.
        if (id.startsWith("z")) {
            i = 1;
        }
        if (idLen - i != 20) {
            return false;
        }
        while (i < idLen) {
            char c = id.charAt(i);
            if ((c < '0' || c > '9') && ((c < 'A' || c > 'F') && (c < 'a' || c > 'f'))) {
                return false;
            }
            i++;
        }
        return true;
    }

    /**
     * Cache for hasDolbyEffect: once dolbyChecked is true, hasDolby is returned without querying
     * again.
     */
    private static boolean dolbyChecked = false;
    private static boolean hasDolby = false;

    public static boolean hasDolbyEffect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20625")) {
            return ((Boolean) ipChange.ipc$dispatch("20625", new Object[0])).booleanValue();
        } else if (dolbyChecked) {
            return hasDolby;
        } else {
            hasDolby = false;
            try {
                // queryEffects lists the device's audio effects; any descriptor whose implementor
                // contains the exact text Dolby Laboratories sets the flag, and the loop keeps
                // going after a match.
                AudioEffect.Descriptor[] list = AudioEffect.queryEffects();
                if (list == null || list.length <= 0) {
                    // A null or empty list is cached as well, as no Dolby.
                    dolbyChecked = true;
                    return hasDolby;
                }
                for (AudioEffect.Descriptor desc : list) {
                    String info = desc.implementor;
                    if (info.contains("Dolby Laboratories")) {
                        hasDolby = true;
                    }
                }
                dolbyChecked = true;
                return hasDolby;
            } catch (Exception e) {
                // The failure is cached too, and hasDolby keeps any match found before the
                // exception, so later calls return that value without retrying.
                dolbyChecked = true;
                e.printStackTrace();
                return hasDolby;
            }
        }
    }

    /**
     * Returns false when the stream is null or its quality equals the video's stream format;
     * mVideoInfo must be non-null whenever the stream is. Otherwise quality 3 decides on
     * hlsSubtitle alone, a stream for which hasNoSubtitleSource is true decides on hlsSubtitle
     * when it is non-empty and on subtitleLang when it is empty, and any other stream decides on
     * subtitleLang; only the exact string none means no subtitle.
     */
    @Deprecated
    public static boolean hasNoSubtitleForMaster(PlaybackStream videoBitstream, SdkVideoInfo mVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20647")) {
            return ((Boolean) ipChange.ipc$dispatch("20647", new Object[]{videoBitstream, mVideoInfo})).booleanValue();
        }
        boolean noSubtitle = false;
        if (videoBitstream != null && videoBitstream.getQuality() != mVideoInfo.getStreamFormat()) {
            String hlsSubtitle = videoBitstream.getHlsSubtitle();
            String subtitleLang = videoBitstream.getSubtitleLang();
            if (videoBitstream.getQuality() == 3) {
                // Calling equals on the literal lets a null field count as having subtitles.
                if ("none".equals(hlsSubtitle)) {
                    PlayerLog.d("PlayerUtil", "master hlsSubtitle is none!");
                    noSubtitle = true;
                }
            } else if (hasNoSubtitleSource(videoBitstream)) {
                if (!TextUtils.isEmpty(hlsSubtitle)) {
                    if ("none".equals(hlsSubtitle)) {
                        PlayerLog.d("PlayerUtil", "hlsSubtitle is none!");
                        noSubtitle = true;
                    }
                } else if ("none".equals(subtitleLang)) {
                    PlayerLog.d("PlayerUtil", "no hlsSubtitle, mp4Subtitle is none!");
                    noSubtitle = true;
                }
            } else if ("none".equals(subtitleLang)) {
                PlayerLog.d("PlayerUtil", "mp4 bitstream subtitle is none!");
                noSubtitle = true;
            }
        }
        return noSubtitle;
    }

    /** Subtitles show unless the video has none (see hasSubtitleIssue); never without video info. */
    public static boolean showSubtitle(SdkVideoInfo mVideoInfo) {
        return mVideoInfo != null && !hasSubtitleIssue(mVideoInfo);
    }

    /** Subtitles show for a stream unless its subtitle fields say none; never without video info. */
    public static boolean showSubtitleForStream(PlaybackStream videoBitstream, SdkVideoInfo mVideoInfo) {
        // A null stream makes hasNoSubtitleForMaster return false, so subtitles show whenever
        // video info exists.
        return mVideoInfo != null && !hasNoSubtitleForMaster(videoBitstream, mVideoInfo);
    }

    public static boolean isSubtitleUnavailable(SdkVideoInfo mVideoInfo, PlaybackStream videoBitstream) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20651")) {
            return ((Boolean) ipChange.ipc$dispatch("20651", new Object[]{mVideoInfo, videoBitstream})).booleanValue();
        }
        // mVideoInfo must be non-null. An HLS video with a first subtitle url returns true before
        // any stream is examined; after that the same tree as hasNoSubtitleForMaster runs.
        if (mVideoInfo.isHLS() && mVideoInfo.getFirstSubtitleUrl() != null) {
            return true;
        }
        boolean noSubtitle = false;
        if (videoBitstream != null && videoBitstream.getQuality() != mVideoInfo.getStreamFormat()) {
            String hlsSubtitle = videoBitstream.getHlsSubtitle();
            String subtitleLang = videoBitstream.getSubtitleLang();
            if (videoBitstream.getQuality() == 3) {
                if ("none".equals(hlsSubtitle)) {
                    PlayerLog.d("PlayerUtil", "master hlsSubtitle is none!");
                    noSubtitle = true;
                }
            } else if (hasNoSubtitleSource(videoBitstream)) {
                if (!TextUtils.isEmpty(hlsSubtitle)) {
                    if ("none".equals(hlsSubtitle)) {
                        PlayerLog.d("PlayerUtil", "hlsSubtitle is none!");
                        noSubtitle = true;
                    }
                } else if ("none".equals(subtitleLang)) {
                    PlayerLog.d("PlayerUtil", "no hlsSubtitle, mp4Subtitle is none!");
                    noSubtitle = true;
                }
            } else if ("none".equals(subtitleLang)) {
                PlayerLog.d("PlayerUtil", "mp4 bitstream subtitle is none!");
                noSubtitle = true;
            }
        }
        return noSubtitle;
    }

    public static boolean hasSubtitleIssue(SdkVideoInfo mVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20655")) {
            return ((Boolean) ipChange.ipc$dispatch("20655", new Object[]{mVideoInfo})).booleanValue();
        }
        // mVideoInfo must be non-null; showSubtitle checks that before calling.
        boolean isCached = mVideoInfo.isCached();
        // The && short-circuits keep each source to its case: isSubtitleNone runs only for
        // uncached videos, and getStreamInfo, which must then be non-null, only for cached ones. A
        // cached video whose stream info has subtitles disabled gives true, so showSubtitle
        // returns false.
        boolean hasNoSubtitleForNetworkStream = !isCached && isSubtitleNone(mVideoInfo);
        boolean hasNoSubtitleForCachedStream = isCached && !mVideoInfo.getStreamInfo().isSubtitlesEnabled();
        return hasNoSubtitleForNetworkStream || hasNoSubtitleForCachedStream;
    }

    public static boolean isSubtitleNone(SdkVideoInfo mVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20658")) {
            return ((Boolean) ipChange.ipc$dispatch("20658", new Object[]{mVideoInfo})).booleanValue();
        }
        boolean noSubtitle = false;
        // With no subtitle url, or no video info, the answer is false, so for an uncached video
        // showSubtitle can still return true.
        if (mVideoInfo == null || mVideoInfo.getFirstSubtitleUrl() == null) {
            PlayerLog2.playLog("current video has not subtitle url!");
            return false;
        }
        // A subtitle url exists by this point, so any HLS video returns true here, cached or not.
        if (mVideoInfo.isHLS() && mVideoInfo.getFirstSubtitleUrl() != null) {
            return true;
        } else if (mVideoInfo == null || mVideoInfo.isCached()) {
            return false;
        } else {
            // This reads the video's current bitstream and does not compare its quality with the
            // stream format; the branches below match hasNoSubtitleForMaster but log through
            // PlayerLog2.
            PlaybackStream videoBitstream = mVideoInfo.getCurrentBitStream();
            if (videoBitstream == null) {
                return false;
            }
            String hlsSubtitle = videoBitstream.getHlsSubtitle();
            String subtitleLang = videoBitstream.getSubtitleLang();
            if (videoBitstream.getQuality() == 3) {
                if ("none".equals(hlsSubtitle)) {
                    PlayerLog2.playLog("master hlsSubtitle is none!");
                    noSubtitle = true;
                } else {
                    PlayerLog2.playLog("master has subtitle!");
                }
            } else if (hasNoSubtitleSource(videoBitstream)) {
                if (!TextUtils.isEmpty(hlsSubtitle)) {
                    if ("none".equals(hlsSubtitle)) {
                        PlayerLog2.playLog("hls subtitle is none!");
                        noSubtitle = true;
                    } else {
                        PlayerLog2.playLog("hls has subtitle!");
                    }
                } else if ("none".equals(subtitleLang)) {
                    PlayerLog2.playLog("no hlsSubtitle, mp4Subtitle is none!");
                    noSubtitle = true;
                } else {
                    PlayerLog2.playLog("mp4 has subtitle!");
                }
            } else if ("none".equals(subtitleLang)) {
                PlayerLog2.playLog("mp4 bitstream subtitle is none!");
                noSubtitle = true;
            }
            return noSubtitle;
        }
    }

    private static boolean hasNoSubtitleSource(PlaybackStream videoBitstream) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20610")) {
            return ((Boolean) ipChange.ipc$dispatch("20610", new Object[]{videoBitstream})).booleanValue();
        }
        // Returns true at once when the m3u8 url's query has sm=1, whatever the segments;
        // otherwise a non-empty url with null or empty segments gives true, and an empty url gives
        // false.
        boolean noSubtitleSource = false;
        String url = videoBitstream.getM3u8Url();
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // Opaque URIs skip the lookup, since Uri.getQueryParameter throws on them.
            if ("1".equals(uri.isHierarchical() ? uri.getQueryParameter("sm") : null)) {
                return true;
            }
            if (videoBitstream.getSegments() == null || videoBitstream.getSegments().isEmpty()) {
                noSubtitleSource = true;
            }
        }
        return noSubtitleSource;
    }

    public static String[] getCachePaths(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20478")) {
            return (String[]) ipChange.ipc$dispatch("20478", new Object[]{url});
        }
        // Both entries stay null if a step throws before they are set; [0] is assigned first, so a
        // failure while computing [1] leaves only [0] filled.
        String[] cacheRet = new String[2];
        try {
            String prefixPath = NetCacheSource.getInitPath() + "/using/";
            Uri uri = Uri.parse(url);
            // A url with no vid parameter makes encode throw, which the catch turns into two null
            // entries.
            String vid = URLEncoder.encode(uri.getQueryParameter("vid"), "utf-8");
            String lastPath = uri.getLastPathSegment();
            // For a last segment ab-3.ts and a vid of XYZ12, vid loses its last two characters to
            // give XYZ, the segment is cut at its first dot to give ab-3, and [0] becomes the init
            // path plus /using/XYZ/ab-3. A vid shorter than two characters or a segment with no
            // dot makes substring throw.
            String cachePath = (prefixPath + vid.substring(0, vid.length() - 2) + "/") + lastPath.substring(0, lastPath.indexOf("."));
            PlayerLog.d(LogTag.TAG_PLAYER, "init path:" + NetCacheSource.getInitPath() + " vid:" + uri.getQueryParameter("vid") + " lastPath:" + uri.getLastPathSegment());
            cacheRet[0] = cachePath;
            // [1] keeps the segment up to its last dash, so ab-3.ts gives ab; a segment with no
            // dash throws here, after [0] is set.
            cacheRet[1] = lastPath.substring(0, lastPath.lastIndexOf("-"));
        } catch (Exception e) {
            PlayerLog.d(LogTag.TAG_PLAYER, "get cache url exception:" + e);
        }
        PlayerLog.d(LogTag.TAG_PLAYER, "cache url is:" + Arrays.toString(cacheRet));
        return cacheRet;
    }

    private static Dvd getDvd(SdkVideoInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20488")) {
            return (Dvd) ipChange.ipc$dispatch("20488", new Object[]{info});
        } else if (info == null) {
            PlayerLog.d("PlayerUtil", "getDvd() - no SdkVideoInfo");
            return null;
        } else {
            VideoInfo videoInfo = info.getVideoInfo();
            if (videoInfo != null) {
                return videoInfo.getDvd();
            }
            PlayerLog.d("PlayerUtil", "getDvd() - no VideoInfo");
            return null;
        }
    }

    public static boolean hasVideoFeature(SdkVideoInfo info, String featureName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20472")) {
            return ((Boolean) ipChange.ipc$dispatch("20472", new Object[]{info, featureName})).booleanValue();
        }
        Dvd dvd = getDvd(info);
        // The match is exact and case-sensitive; null info, no Dvd, an empty name, or a null or
        // empty feature list all give false.
        if (dvd != null && !TextUtils.isEmpty(featureName)) {
            String[] video_features = dvd.video_features;
            // The feature list is logged only when PlayerLog.DEBUG is set.
            if (PlayerLog.DEBUG) {
                PlayerLog.d("FVVUtil", "checkVideoFeatureExist() - video_features:" + Arrays.toString(video_features));
            }
            if (video_features != null && video_features.length > 0) {
                return Arrays.asList(video_features).contains(featureName);
            }
        }
        return false;
    }
}
