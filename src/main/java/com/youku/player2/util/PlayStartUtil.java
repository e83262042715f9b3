/*
 * Helpers for starting playback: they choose the start position, pick a preview segment, select a
 * first-slice URL, resolve a P2P URL and shift a position past cut points. Most of them write what
 * they decided into the PlayVideoInfo map under keys such as startPosition, useMinSet, min-lang
 * and p2pCode. computeStartPosition also sets a play-URL code on the YoukuVideoInfo.
 * getFirstSliceUrl hands start positions above 10000 to getHistorySliceUrl, and both return an
 * empty string whenever no slice is chosen.
 */
package com.youku.player2.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player.goplay.Point;
import com.youku.player.p2p.P2pManager;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerLog;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.VideoSourceInfo;
import com.youku.upsplayer.module.FirstSlice;
import com.youku.upsplayer.module.PreVideoSegs;

import java.util.ArrayList;
import java.util.List;

public class PlayStartUtil {
    private static transient IpChange $ipChange;

    /**
     * Appends the header lines to sb after whatever it already holds; only targetDuration varies.
     */
    public static void appendPlaylistHeader(StringBuffer sb, long targetDuration) {
        // When the runtime reports support for this key, the dispatcher handles the call and the
        // body below is skipped; every method in this class opens with the same guard.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31564")) {
            ipChange.ipc$dispatch("31564", new Object[]{sb, Long.valueOf(targetDuration)});
            return;
        }
        // Header order is fixed: playlist tag, target duration, version, then a discontinuity
        // marker. With targetDuration = 10 the second line reads "#EXT-X-TARGETDURATION:10".
        sb.append("#PLSEXTM3U\n");
        sb.append("#EXT-X-TARGETDURATION:");
        sb.append(targetDuration);
        sb.append("\n");
        sb.append("#EXT-X-VERSION:2\n#EXT-X-DISCONTINUITY\n");
    }

    /**
     * Returns the start position and also stores it as startPosition, with one play-URL code per
     * branch. Example: trial time "60" and highlight start "5000" give the window [5000, 65000);
     * progress 70000 returns 5000 with "4", while progress 20000 is inside the window, so it falls
     * through and returns 20000 with "2".
     */
    public static int computeStartPosition(YoukuVideoInfo youkuVideoInfo) {
        int trialStart;
        int trialDuration;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31589")) {
            return ((Integer) ipChange.ipc$dispatch("31589", new Object[]{youkuVideoInfo})).intValue();
        }
        // The window is checked only when a trial exists; an empty or non-numeric trial time or
        // highlight start counts as 0.
        if (youkuVideoInfo.getVideoInfo().getTrial() != null) {
            String trialTime = youkuVideoInfo.getVideoInfo().getTrial().time;
            if (!TextUtils.isEmpty(trialTime) && TextUtils.isDigitsOnly(trialTime)) {
                // The trial time is multiplied by 1000, so "60" becomes 60000.
                trialDuration = 1000 * Integer.parseInt(trialTime);
            } else {
                trialDuration = 0;
            }
            String highlightStart;
            if (youkuVideoInfo.getVideoInfo().getHighlightPoint() != null
                    && !TextUtils.isEmpty(highlightStart = youkuVideoInfo.getVideoInfo().getHighlightPoint().start)
                    && TextUtils.isDigitsOnly(highlightStart)) {
                trialStart = Integer.parseInt(highlightStart);
            } else {
                trialStart = 0;
            }
            // Progress outside the trial window restarts at the window's beginning
            if (youkuVideoInfo.getVideoInfo().getProgress() < trialStart || youkuVideoInfo.getVideoInfo().getProgress() >= trialDuration + trialStart) {
                youkuVideoInfo.setPlayUrl("4");
                youkuVideoInfo.getVideoInfo().getPlayVideoInfo().putDouble("startPosition", trialStart);
                return trialStart;
            }
        }
        // Progress must be strictly above 10000 to resume; exactly 10000 falls through to the head
        // check.
        if (youkuVideoInfo.getVideoInfo().getProgress() > 10000) {
            youkuVideoInfo.setPlayUrl("2");
            youkuVideoInfo.getVideoInfo().getPlayVideoInfo().putDouble("startPosition", youkuVideoInfo.getVideoInfo().getProgress());
            return youkuVideoInfo.getVideoInfo().getProgress();
        } else if (youkuVideoInfo.getVideoInfo().isClipped() && youkuVideoInfo.getVideoInfo().hasDvdHead() && youkuVideoInfo.getVideoInfo().getDvdHead() > 0) {
            youkuVideoInfo.setPlayUrl("1");
            youkuVideoInfo.getVideoInfo().getPlayVideoInfo().putDouble("startPosition", youkuVideoInfo.getVideoInfo().getDvdHead());
            return youkuVideoInfo.getVideoInfo().getDvdHead();
        } else {
            youkuVideoInfo.setPlayUrl("3");
            youkuVideoInfo.getVideoInfo().getPlayVideoInfo().putDouble("startPosition", 0.0d);
            return 0;
        }
    }

    /**
     * Returns the first segment of the preview stream whose type code equals typeCode, or null when there
     * are no streams or no usable fallback. Each matching stream is assumed to have at least one
     * segment.
     */
    public static PreVideoSegs getSegsForType(SdkVideoInfo sdkVideoInfo, int typeCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31577")) {
            return (PreVideoSegs) ipChange.ipc$dispatch("31577", new Object[]{sdkVideoInfo, Integer.valueOf(typeCode)});
        } else if (sdkVideoInfo.getPreVideoInfo() == null || sdkVideoInfo.getPreVideoInfo().stream == null || sdkVideoInfo.getPreVideoInfo().stream.length <= 0) {
            return null;
        } else {
            // Each lastCodeN keeps the index of the latest stream with that code, so among several
            // streams with the same code the later one is used by the fallback.
            int lastCode0 = -1;
            int lastCode1 = -1;
            int lastCode2 = -1;
            int lastCode5 = -1;
            for (int i = 0; i < sdkVideoInfo.getPreVideoInfo().stream.length; i++) {
                // Unknown stream types map to 0, so asking for code 0 also matches them exactly.
                int streamTypeCode = getStreamTypeCode(sdkVideoInfo.getPreVideoInfo().stream[i].stream_type);
                // An exact match returns at once and the remaining streams are not scanned.
                if (typeCode == streamTypeCode) {
                    return sdkVideoInfo.getPreVideoInfo().stream[i].segs[0];
                }
                if (streamTypeCode == 0) {
                    lastCode0 = i;
                } else if (1 == streamTypeCode) {
                    lastCode1 = i;
                } else if (2 == streamTypeCode) {
                    lastCode2 = i;
                } else if (5 == streamTypeCode) {
                    lastCode5 = i;
                }
            }
            // No exact match: fall back by type preference
            if (lastCode0 >= 0) {
                return sdkVideoInfo.getPreVideoInfo().stream[lastCode0].segs[0];
            }
            if (lastCode1 >= 0) {
                return sdkVideoInfo.getPreVideoInfo().stream[lastCode1].segs[0];
            }
            if (lastCode2 >= 0) {
                return sdkVideoInfo.getPreVideoInfo().stream[lastCode2].segs[0];
            }
            if (lastCode5 >= 0) {
                return sdkVideoInfo.getPreVideoInfo().stream[lastCode5].segs[0];
            }
            return null;
        }
    }

    /**
     * Maps a stream_type string to a small code; any name not listed, including mp4hd2 and mp5hd3,
     * gives 0.
     */
    private static int getStreamTypeCode(String streamType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31595")) {
            return ((Integer) ipChange.ipc$dispatch("31595", new Object[]{streamType})).intValue();
        }
        int code = 0;
        switch (streamType) {
            case "mp4hd":
            case "mp5hd2":
                code = 1;
                break;
            case "flvhd":
            case "mp5hd":
                code = 2;
                break;
            case "3gphd":
                code = 5;
                break;
            case "mp4hd2":
            case "mp5hd3":
            default:
                break;
        }
        return code;
    }

    /**
     * Returns the slice URL to start from, or "" when none applies, and writes a status code under
     * useMinSet (plus min-lang on success). Checks run in this order: config switch,
     * requestQuality 9, missing FirstSlice, start above 10000 (history path), VIP with a head
     * (opening slice), then the language-matched first slice.
     */
    public static String getFirstSliceUrl(Player youkuPlayer, VideoSourceInfo videoSourceInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31569")) {
            return (String) ipChange.ipc$dispatch("31569", new Object[]{youkuPlayer, videoSourceInfo});
        }
        PlayVideoInfo playVideoInfo = youkuPlayer.getPlayVideoInfo();
        // Any exception here, including one from getHistorySliceUrl, is logged and ends in the
        // "-10" status below.
        try {
            String config = OrangeConfigProxy.getInstance().getConfig("minset_config", "enable_first_slice", "true");
            if (!config.equals("true")) {
                playVideoInfo.putString("useMinSet", "0");
                return "";
            }
            PlayerLog.d("YKPlayer-PlayFlow", "basic info qua is " + videoSourceInfo.requestQuality + " pos is " + videoSourceInfo.startPosition);
            if (videoSourceInfo.requestQuality == 9) {
                playVideoInfo.putString("useMinSet", "-3");
                return "";
            }
            FirstSlice firstSlice = videoSourceInfo.firstSliceInfo;
            if (firstSlice == null) {
                PlayerLog.d("YKPlayer-PlayFlow", "no first slice");
                playVideoInfo.putString("useMinSet", "-6");
                return "";
            } else if (videoSourceInfo.startPosition > 10000) {
                return getHistorySliceUrl(playVideoInfo, videoSourceInfo);
            } else {
                // A VIP request with a head always returns from this branch and never reaches the
                // first-slice check.
                if (videoSourceInfo.isVip && videoSourceInfo.hasHead) {
                    PlayerLog.d("YKPlayer-PlayFlow", "find opening slice");
                    if (OrangeConfigProxy.getInstance().getConfig("minset_config", "enable_skiptail_slice", "true").equals("true")) {
                        if (TextUtils.isEmpty(firstSlice.openingSlice)) {
                            playVideoInfo.putString("useMinSet", "-8");
                            return "";
                        }
                        // In every success branch, HDR sets the status to "7" in place of the
                        // branch's own code.
                        if (videoSourceInfo.isHdr) {
                            playVideoInfo.putString("useMinSet", "7");
                        } else {
                            playVideoInfo.putString("useMinSet", "2");
                        }
                        playVideoInfo.putString("min-lang", firstSlice.langCode);
                        return firstSlice.openingSlice;
                    }
                    playVideoInfo.putString("useMinSet", "-7");
                    return "";
                } else if ((TextUtils.isEmpty(videoSourceInfo.lang) || videoSourceInfo.lang.equals(firstSlice.langCode))
                        && !TextUtils.isEmpty(firstSlice.firstSlice)) {
                    if (videoSourceInfo.isHdr) {
                        playVideoInfo.putString("useMinSet", "7");
                    } else {
                        playVideoInfo.putString("useMinSet", "1");
                    }
                    playVideoInfo.putString("min-lang", firstSlice.langCode);
                    return firstSlice.firstSlice;
                }
            }
        } catch (Exception e) {
            PlayerLog.d("YKPlayer-PlayFlow", "ex:" + e);
        }
        PlayerLog.d("YKPlayer-PlayFlow", "no slice find");
        playVideoInfo.putString("useMinSet", "-10");
        return "";
    }

    /**
     * Chooses a slice for a start above 10000: the history slice if present and near enough,
     * otherwise an opening slice near the play point. When its config switch is off it returns ""
     * without writing useMinSet.
     */
    private static String getHistorySliceUrl(PlayVideoInfo playVideoInfo, VideoSourceInfo videoSourceInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31575")) {
            return (String) ipChange.ipc$dispatch("31575", new Object[]{playVideoInfo, videoSourceInfo});
        } else if (!OrangeConfigProxy.getInstance().getConfig("minset_config", "enable_history_first_slice", "true").equals("true")) {
            return "";
        } else {
            FirstSlice firstSlice = videoSourceInfo.firstSliceInfo;
            if (firstSlice != null) {
                // A history slice that exists but is too far away ends with "-34"; the opening
                // slice is not tried.
                if (!TextUtils.isEmpty(firstSlice.historySlice)) {
                    // The allowed gap is history_position_gap times 1000; with the default 30,
                    // point 120000 and historySlicePos 100000 differ by 20000, which is under
                    // 30000, so the history slice is used.
                    if (Math.abs(playVideoInfo.getPoint() - firstSlice.historySlicePos.longValue()) < Integer.parseInt(OrangeConfigProxy.getInstance().getConfig("minset_config", "history_position_gap", "30")) * 1000) {
                        if (videoSourceInfo.isHdr) {
                            playVideoInfo.putString("useMinSet", "7");
                        } else {
                            playVideoInfo.putString("useMinSet", "3");
                        }
                        playVideoInfo.putString("min-lang", firstSlice.langCode);
                        return firstSlice.historySlice;
                    }
                    playVideoInfo.putString("useMinSet", "-34");
                    return "";
                } else if (!TextUtils.isEmpty(firstSlice.openingSlice) && Math.abs(playVideoInfo.getPoint() - firstSlice.openingSlicePos) < 10000) {
                    if (videoSourceInfo.isHdr) {
                        playVideoInfo.putString("useMinSet", "7");
                    } else {
                        playVideoInfo.putString("useMinSet", "2");
                    }
                    playVideoInfo.putString("min-lang", firstSlice.langCode);
                    return firstSlice.openingSlice;
                }
            }
            playVideoInfo.putString("useMinSet", "-38");
            return "";
        }
    }

    /**
     * Collects the non-empty opening and first slice URLs, opening slice first; the list is empty,
     * never null, when the video info or FirstSlice is missing.
     */
    public static List<String> getSliceUrls(SdkVideoInfo sdkVideoInfo) {
        FirstSlice firstSlice;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31573")) {
            return (List) ipChange.ipc$dispatch("31573", new Object[]{sdkVideoInfo});
        }
        ArrayList arrayList = new ArrayList();
        if (!(sdkVideoInfo.getVideoInfo() == null || (firstSlice = sdkVideoInfo.getVideoInfo().getFirstSlice()) == null)) {
            if (!TextUtils.isEmpty(firstSlice.openingSlice)) {
                arrayList.add(firstSlice.openingSlice);
            }
            if (!TextUtils.isEmpty(firstSlice.firstSlice)) {
                arrayList.add(firstSlice.firstSlice);
            }
        }
        return arrayList;
    }

    /**
     * Returns false for RTMP sources and for special-type videos, true otherwise.
     */
    public static boolean isPlayable(SdkVideoInfo sdkVideoInfo, PlaybackStream playbackStream) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31593")) {
            return ((Boolean) ipChange.ipc$dispatch("31593", new Object[]{sdkVideoInfo, playbackStream})).booleanValue();
        }
        if (sdkVideoInfo.isRtmp()) {
            return false;
        }
        return !sdkVideoInfo.isSpecialType();
    }

    /**
     * Prefers a URL stored in the extra params under the original URL. Otherwise it asks P2P when
     * caching is on and useP2p is set, and finally falls back to url itself.
     */
    public static String resolveP2pUrl(YoukuVideoInfo youkuVideoInfo, int i, @NonNull String url, boolean useP2p) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31583")) {
            return (String) ipChange.ipc$dispatch("31583", new Object[]{youkuVideoInfo, Integer.valueOf(i), url, Boolean.valueOf(useP2p)});
        }
        String resolvedUrl = null;
        // The extra-params entry keyed by url is used only when playback is enabled and the entry
        // is non-empty; otherwise P2P may be tried.
        if (!youkuVideoInfo.isPlaybackEnabled() || TextUtils.isEmpty((CharSequence) youkuVideoInfo.getExtraParams().get(url))) {
            if (PlayerConfig.isP2pCacheEnabled() && useP2p) {
                // The P2P lookup writes its result code into the array
                String[] p2pCode = {"10000"};
                resolvedUrl = P2pManager.getInstance().getP2pUrl(url, p2pCode);
                PlayVideoInfo playVideoInfo = youkuVideoInfo.getVideoInfo().getPlayVideoInfo();
                // The stored p2pCode is whatever value the lookup left in the array, or "10000" if
                // it left it unchanged.
                playVideoInfo.putString("p2pCode", p2pCode[0]);
            }
        } else {
            resolvedUrl = (String) youkuVideoInfo.getExtraParams().get(url);
            PlayVideoInfo playVideoInfo = youkuVideoInfo.getVideoInfo().getPlayVideoInfo();
            playVideoInfo.putString("p2pCode", "10005");
        }
        // A null or empty result, including the case where P2P is off or useP2p is false, returns
        // url unchanged.
        if (TextUtils.isEmpty(resolvedUrl)) {
            return url;
        }
        return resolvedUrl;
    }

    /**
     * Adds the duration of every cut point that starts before position. Example: position 50000
     * with points (start 10000, duration 5000) and (start 60000, duration 3000) gives 5000 + 50000
     * = 55000.
     */
    public static long adjustPositionForPoints(long position, YoukuVideoInfo youkuVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31586")) {
            return ((Long) ipChange.ipc$dispatch("31586", new Object[]{Long.valueOf(position), youkuVideoInfo})).longValue();
        }
        long adjusted = 0;
        ArrayList<Point> cutPointsAdjusted = youkuVideoInfo.getCutPointsAdjusted();
        if (position > 0) {
            PlayerLog.d("YKPlayer-PlayFlow", "playflow start= " + position);
            if (cutPointsAdjusted != null && cutPointsAdjusted.size() > 0) {
                adjusted = 0;
                for (int i = 0; i < cutPointsAdjusted.size(); i++) {
                    Point point = cutPointsAdjusted.get(i);
                    // Null entries in the list are skipped.
                    if (point != null) {
                        long pointDuration = point.duration;
                        // The start value is converted to long by dropping its fractional part.
                        long pointStart = new Double(point.start).longValue();
                        if (position > pointStart) {
                            adjusted += pointDuration;
                        }
                        PlayerLog.d("YKPlayer-PlayFlow", "playflow sta=" + pointStart + " dua= " + pointDuration);
                    }
                }
            }
        }
        // When position is not positive or no point starts before it, the result is 0, not position.
        if (adjusted > 0) {
            adjusted += position;
        }
        PlayerLog.d("YKPlayer-PlayFlow", "playflow rePosition=" + adjusted);
        return adjusted;
    }
}
