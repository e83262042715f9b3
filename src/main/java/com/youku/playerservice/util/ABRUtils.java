/*
 * Estimates a stream size for adaptive bitrate choice from an HLS-style master playlist.
 * chooseBitrate has parseStreamInfo turn #EXT-X-STREAM-INF lines into a map from gear index to
 * StreamLevel. It has getHighestGear read a gear cap from time windows in ConfigFetcher config. It
 * passes both to estimateStreamSize, which walks down from the cap and then up from gear 0.
 * definitionToIndex turns a STREAMTYPE name into a gear index, and remapStreamsByIndex re-keys the
 * parsed map through indexToDefinition. All methods are static and share only the $ipChange field.
 */
package com.youku.playerservice.util;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.playerservice.data.StreamLevel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ABRUtils {
    private static transient IpChange $ipChange;

    /**
     * Returns the size estimate for the playlist, or -1 when parsing, config reading or the
     * estimate throws; estimateStreamSize also returns -1 when no usable level exists, so -1 alone
     * does not tell these cases apart.
     */
    public static long chooseBitrate(String playlist, boolean ignoreGearControl, int controlMode, long videoDuration) {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime.support accepts $ipChange for this key, the call goes to
        // ipc$dispatch with boxed arguments and the rest of the method is skipped; the same guard
        // heads every method in this class.
        if (AndroidInstantRuntime.support(ipChange, "19239")) {
            return ((Long) ipChange.ipc$dispatch("19239", new Object[]{playlist, new Boolean(ignoreGearControl), new Integer(controlMode), new Long(videoDuration)})).longValue();
        }
        try {
            return estimateStreamSize(getHighestGear(ignoreGearControl, controlMode), parseStreamInfo(playlist), videoDuration);
        } catch (Throwable th) {
            Log.e("ABRUtils", th.toString());
            return -1;
        }
    }

    /**
     * Returns the gear cap, where 5 means unrestricted. When ignoreGearControl is true the time-window config is
     * ignored and the result is always 5. When controlMode == 1 the eco config key is read instead.
     */
    public static int getHighestGear(boolean ignoreGearControl, int controlMode) {
        String gearControl;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19170")) {
            return ((Integer) ipChange.ipc$dispatch("19170", new Object[]{new Boolean(ignoreGearControl), new Integer(controlMode)})).intValue();
        }
        // Stays 5 when ignoreGearControl is true, since the config string is then fetched but
        // never parsed.
        int gear = 5;
        // Any controlMode other than 1 reads the non-eco key.
        if (controlMode == 1) {
            gearControl = ConfigFetcher.getInstance().getConfig("adaptive_bitrate_4g_eco", "pattaya_higest_gear_control_str", "2,0:0,23:59");
        } else {
            gearControl = ConfigFetcher.getInstance().getConfig("adaptive_bitrate_4g", "pattaya_higest_gear_control_str", "-1,0:0,23:59");
        }
        if (!ignoreGearControl) {
            // Each entry is "gear,startTime,endTime"; the first one covering the current time wins.
            for (String entry : gearControl.split(";")) {
                // An entry with fewer than three fields or a non-numeric gear throws here, and
                // chooseBitrate turns that into -1.
                String[] split = entry.split(",");
                gear = Integer.parseInt(split[0]);
                String startTime = split[1];
                String endTime = split[2];
                Date date = new Date();
                // Start and end are placed on today's date in the default time zone, so a window
                // cannot span midnight, and the match is strict at both ends.
                SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    String today = dayFormat.format(date);
                    Date start = minuteFormat.parse(today + " " + startTime);
                    Date end = minuteFormat.parse(today + " " + endTime);
                    // Breaking here keeps the gear parsed from the matching entry.
                    if (date.after(start) && date.before(end)) {
                        break;
                    }
                } catch (ParseException e) {
                    // A parse failure falls through to the reset below, so that entry is skipped.
                    e.printStackTrace();
                }
                // Reached when the entry did not cover now or failed to parse, so a list with no
                // match ends at 5.
                gear = 5;
            }
            // Example: the non-eco default -1,0:0,23:59 at 14:00 matches with gear -1 and yields
            // 5, while the eco default 2,0:0,23:59 yields 2.
            if (gear == -1) {
                return 5;
            }
            // A configured gear above 5 is clamped to 5; other negatives than -1 are returned as
            // they are.
            if (5 < gear) {
                return 5;
            }
            return gear;
        }
        return 5;
    }

    /**
     * Tries gear highestGear, then each lower gear down to 0, and uses the first level present. A known size
     * wins. Otherwise the size is estimated from the level's duration and videoDuration.
     */
    public static long estimateStreamSize(int highestGear, Map<Integer, StreamLevel> levels, long videoDuration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19104")) {
            return ((Long) ipChange.ipc$dispatch("19104", new Object[]{new Integer(highestGear), levels, new Long(videoDuration)})).longValue();
        }
        // If videoDuration is bits per second, the result is bytes. For example, videoDuration = 2,000,000 gives 2,000 per
        // millisecond, so a 60,000 ms level yields 60,000 * 2,000 / 8 = 15,000,000. A videoDuration below 1000
        // truncates to 0.
        long videoSeconds = videoDuration / 1000;
        long size = -1;
        int gear = highestGear;
        // Example: highestGear 3 with keys {1, 4} checks 3, then 2, then 1, and uses level 1; key
        // 4 is never reached by this walk.
        while (true) {
            if (gear < 0) {
                break;
            } else if (levels.containsKey(Integer.valueOf(gear))) {
                StreamLevel streamLevel = levels.get(Integer.valueOf(gear));
                long knownSize = streamLevel.size;
                // -1 marks an unknown size, which is parseStreamInfo's value when SIZE is absent.
                if (knownSize != -1) {
                    size = knownSize;
                } else {
                    size = (streamLevel.durationMillis * videoSeconds) / 8;
                }
                break;
            } else {
                gear--;
            }
        }
        // Nothing at or below the requested gear: fall back to the lowest available one.
        if (size == -1) {
            // Example: highestGear 1 with keys {3, 4} finds nothing going down, and this walk
            // upward from 0 returns level 3, which lies above the cap.
            int fallbackGear = 0;
            while (true) {
                // This fallback is also reached when highestGear is negative. Only keys 0 to 5 are searched,
                // so an empty map, or one holding only other keys, yields -1.
                if (fallbackGear >= 6) {
                    break;
                } else if (levels.containsKey(Integer.valueOf(fallbackGear))) {
                    StreamLevel fallbackLevel = levels.get(Integer.valueOf(fallbackGear));
                    long fallbackSize = fallbackLevel.size;
                    if (fallbackSize != -1) {
                        return fallbackSize;
                    }
                    return (fallbackLevel.durationMillis * videoSeconds) / 8;
                } else {
                    fallbackGear++;
                }
            }
        }
        return size;
    }

    /**
     * Builds a map from gear index to StreamLevel, one entry per #EXT-X-STREAM-INF line that
     * follows an #EXTM3U line; without the header or such lines the map is empty.
     */
    public static Map<Integer, StreamLevel> parseStreamInfo(String playlist) {
        int levelKey;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19225")) {
            return (Map) ipChange.ipc$dispatch("19225", new Object[]{playlist});
        }
        // Only CRLF separates lines; with LF-only input the whole text is one line, which never
        // equals #EXTM3U, so the result is empty.
        String[] lines = playlist.split("\r\n");
        HashMap levels = new HashMap();
        boolean headerSeen = false;
        for (String line : lines) {
            if ("#EXTM3U".equals(line)) {
                headerSeen = true;
            }
            if (headerSeen && line.startsWith("#EXT-X-STREAM-INF")) {
                // 58 is ':'; the attribute list is everything after the first colon, e.g.
                // BANDWIDTH=800000,STREAMTYPE="mp4hd2",SIZE=12345.
                String attributes = line.substring(line.indexOf(58) + 1);
                String streamType = null;
                long bandwidth = -1;
                long size = -1;
                int position = 0;
                int quality = -1;
                int resolution = -1;
                int fps = -1;
                while (position < attributes.length()) {
                    // Commas inside double quotes do not split, so a quoted value may contain
                    // commas.
                    int indexOfUnquoted = indexOfUnquoted(attributes, ',', position);
                    if (indexOfUnquoted < 0) {
                        indexOfUnquoted = attributes.length();
                    }
                    String attribute = attributes.substring(position, indexOfUnquoted).trim();
                    position = indexOfUnquoted + 1;
                    // 61 is '='; an attribute without it is skipped, and position has already
                    // moved past the comma, so the loop still advances.
                    int equalsIndex = attribute.indexOf(61);
                    if (equalsIndex < 0) {
                        continue;
                    } else {
                        String name = attribute.substring(0, equalsIndex).trim();
                        String value = attribute.substring(equalsIndex + 1).trim();
                        if ("BANDWIDTH".equals(name)) {
                            // Numeric attributes with bad text throw NumberFormatException, which
                            // ends the parse and reaches chooseBitrate's catch.
                            bandwidth = Long.parseLong(value);
                        } else if ("STREAMTYPE".equals(name)) {
                            // The first and last characters are dropped whether or not they are
                            // quotes, so a value shorter than two characters throws.
                            streamType = value.substring(1, value.length() - 1);
                        } else if ("SIZE".equals(name)) {
                            size = Long.parseLong(value);
                        } else if ("RESOLU".equals(name)) {
                            resolution = Integer.parseInt(value);
                        } else if ("FPS".equals(name)) {
                            fps = Integer.parseInt(value);
                        } else if ("QUALITY".equals(name)) {
                            quality = Integer.parseInt(value);
                        }
                    }
                }
                // Kept only when BANDWIDTH was set and either STREAMTYPE or QUALITY was given.
                if (!(bandwidth == -1 || (streamType == null && quality == -1))) {
                    StreamLevel streamLevel = new StreamLevel(streamType, bandwidth, size, resolution, fps);
                    // QUALITY takes priority: QUALITY=3 gives key 2, while without it STREAMTYPE
                    // mp4hd2 gives key 3 through definitionToIndex and an unknown type gives -1.
                    if (quality != -1) {
                        levelKey = quality - 1;
                    } else {
                        levelKey = definitionToIndex(streamType);
                    }
                    // A later line with the same key replaces the earlier one.
                    levels.put(Integer.valueOf(levelKey), streamLevel);
                }
            }
        }
        return levels;
    }

    /**
     * Re-keys parseStreamInfo's result through indexToDefinition, e.g. key 0 becomes 5 and key 3
     * becomes 0. Source keys outside 0 to 5 all become -1, so only the last of them survives.
     * Order follows the HashMap's iteration, not key order.
     */
    public static Map<Integer, StreamLevel> remapStreamsByIndex(String playlist) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19234")) {
            return (Map) ipChange.ipc$dispatch("19234", new Object[]{playlist});
        }
        Map<Integer, StreamLevel> levels = parseStreamInfo(playlist);
        LinkedHashMap remapped = new LinkedHashMap();
        for (Map.Entry<Integer, StreamLevel> entry : levels.entrySet()) {
            remapped.put(Integer.valueOf(indexToDefinition(entry.getKey().intValue())), entry.getValue());
        }
        return remapped;
    }

    // Returns the index of the next delimiter that is not inside double quotes, or -1.
    public static int indexOfUnquoted(String text, char delimiter, int from) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19120")) {
            return ((Integer) ipChange.ipc$dispatch("19120", new Object[]{text, new Character(delimiter), new Integer(from)})).intValue();
        }
        boolean inQuotes = false;
        // Each double quote flips the state, with no escape handling. Example: for A="x,y",B=1
        // from 0, the comma at 4 is inside quotes and 7 is returned.
        while (from < text.length()) {
            char ch = text.charAt(from);
            if (ch == '\"') {
                inQuotes = !inQuotes;
            } else if (ch == delimiter && !inQuotes) {
                return from;
            }
            from++;
        }
        // Also returned when from is already at or past the end.
        return -1;
    }

    /**
     * Maps a STREAMTYPE name to gear 0 through 5 by exact, case-sensitive match against six name
     * groups; null or any unlisted name gives -1.
     */
    public static int definitionToIndex(String streamType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19113")) {
            return ((Integer) ipChange.ipc$dispatch("19113", new Object[]{streamType})).intValue();
        }
        for (String candidate : new String[]{"3gphdv3", "3gphd", "3gphd_", "mp5ld"}) {
            if (candidate.equals(streamType)) {
                return 0;
            }
        }
        for (String candidate : new String[]{"flvhdv3", "flvhd", "mp4sd", "mp4sd_", "mp5sdv3", "mp5sd", "mp4sdeac", "mp5sdeac", "mp4sdnuo", "mp5sdnuo", "hls5sd_sdr"}) {
            if (candidate.equals(streamType)) {
                return 1;
            }
        }
        for (String candidate : new String[]{"mp4hdv3", "mp4hd", "mp4hd_", "mp5hdv3", "mp5hd", "mp4hdeac", "mp5hdeac", "mp4hdnuo", "mp5hdnuo", "hls5hd_sdr"}) {
            if (candidate.equals(streamType)) {
                return 2;
            }
        }
        for (String candidate : new String[]{"mp4hd2v3", "mp4hd2", "mp4hd2v2", "mp4hd2v2_", "mp5hd2v3", "mp5hd2", "mp4hd2v2eac", "mp5hd2eac", "mp4hd2v2nuo", "mp5hd2nuo", "hls5hd2_sdr"}) {
            if (candidate.equals(streamType)) {
                return 3;
            }
        }
        for (String candidate : new String[]{"mp4hd3v3", "mp4hd3", "mp4hd3v2", "mp4hd3v2_", "mp5hd3v3", "mp5hd3", "mp4hd3v2eac", "mp5hd3eac", "mp4hd3v2nuo", "mp5hd3nuo", "hls5hd3_sdr"}) {
            if (candidate.equals(streamType)) {
                return 4;
            }
        }
        for (String candidate : new String[]{"mp4hd4", "mp4hd4v3", "mp5hd4v3", "mp5hd4", "hls5hd4_sdr", "hls5hd4_sdr_hfr"}) {
            if (candidate.equals(streamType)) {
                return 5;
            }
        }
        return -1;
    }

    /**
     * Translates a gear index: 0 to 5, 1 to 2, 2 to 1, 3 to 0, 4 to 4, 5 to 6, and anything else
     * to -1.
     */
    public static int indexToDefinition(int gear) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19098")) {
            return ((Integer) ipChange.ipc$dispatch("19098", new Object[]{new Integer(gear)})).intValue();
        }
        if (gear != 0) {
            if (gear == 1) {
                return 2;
            }
            if (gear == 2) {
                return 1;
            }
            if (gear == 3) {
                return 0;
            }
            if (gear == 4) {
                return 4;
            }
            if (gear != 5) {
                return -1;
            }
            return 6;
        }
        return 5;
    }
}
