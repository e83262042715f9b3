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
     * Returns an estimated size for the highest allowed gear. It returns -1 when the playlist has
     * no usable level, or when reading config or parsing the playlist throws.
     */
    public static long chooseBitrate(String str, boolean z, int i, long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19239")) {
            return ((Long) ipChange.ipc$dispatch("19239", new Object[]{str, new Boolean(z), new Integer(i), new Long(j)})).longValue();
        }
        try {
            return estimateStreamSize(getHighestGear(z, i), parseStreamInfo(str), j);
        } catch (Throwable th) {
            Log.e("ABRUtils", th.toString());
            return -1;
        }
    }

    /**
     * Returns the gear cap, where 5 means unrestricted. When z is true the time-window config is
     * ignored and the result is always 5. When i == 1 the eco config key is read instead.
     */
    public static int getHighestGear(boolean z, int i) {
        String str;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19170")) {
            return ((Integer) ipChange.ipc$dispatch("19170", new Object[]{new Boolean(z), new Integer(i)})).intValue();
        }
        int i2 = 5;
        if (i == 1) {
            str = ConfigFetcher.getInstance().getConfig("adaptive_bitrate_4g_eco", "pattaya_higest_gear_control_str", "2,0:0,23:59");
        } else {
            str = ConfigFetcher.getInstance().getConfig("adaptive_bitrate_4g", "pattaya_higest_gear_control_str", "-1,0:0,23:59");
        }
        if (!z) {
            // Each entry is "gear,startTime,endTime"; the first one covering the current time wins.
            for (String str2 : str.split(";")) {
                // A malformed entry throws here and is not caught in this method. That covers
                // fewer than three fields or a non-numeric gear.
                String[] split = str2.split(",");
                i2 = Integer.parseInt(split[0]);
                String str3 = split[1];
                String str4 = split[2];
                Date date = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    String format = simpleDateFormat2.format(date);
                    Date parse = simpleDateFormat.parse(format + " " + str3);
                    Date parse2 = simpleDateFormat.parse(format + " " + str4);
                    // Only hours and minutes are compared, against today's date. Both bounds are
                    // exclusive, so with the default "0:0,23:59" the instant 00:00:00 and
                    // everything from 23:59:00 on fall outside. A window whose start is later than
                    // its end never matches.
                    if (date.after(parse) && date.before(parse2)) {
                        break;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // This runs only when the entry did not match or failed to parse. A list with no
                // match therefore ends at 5.
                i2 = 5;
            }
            // -1 means no cap, and any value above 5 is clamped to 5.
            if (i2 == -1) {
                return 5;
            }
            if (5 < i2) {
                return 5;
            }
            return i2;
        }
        return 5;
    }

    /**
     * Tries gear i, then each lower gear down to 0, and uses the first level present. A known size
     * wins. Otherwise the size is estimated from the level's duration and j.
     */
    public static long estimateStreamSize(int i, Map<Integer, StreamLevel> map, long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19104")) {
            return ((Long) ipChange.ipc$dispatch("19104", new Object[]{new Integer(i), map, new Long(j)})).longValue();
        }
        // If j is bits per second, the result is bytes. For example, j = 2,000,000 gives 2,000 per
        // millisecond, so a 60,000 ms level yields 60,000 * 2,000 / 8 = 15,000,000. A j below 1000
        // truncates to 0.
        long j2 = j / 1000;
        long j3 = -1;
        int i2 = i;
        while (true) {
            if (i2 < 0) {
                break;
            } else if (map.containsKey(Integer.valueOf(i2))) {
                StreamLevel streamLevel = map.get(Integer.valueOf(i2));
                long j4 = streamLevel.size;
                if (j4 != -1) {
                    j3 = j4;
                } else {
                    j3 = (streamLevel.durationMillis * j2) / 8;
                }
                break;
            } else {
                i2--;
            }
        }
        // Nothing at or below the requested gear: fall back to the lowest available one.
        if (j3 == -1) {
            int i3 = 0;
            while (true) {
                // This fallback is also reached when i is negative. Only keys 0 to 5 are searched,
                // so an empty map, or one holding only other keys, yields -1.
                if (i3 >= 6) {
                    break;
                } else if (map.containsKey(Integer.valueOf(i3))) {
                    StreamLevel streamLevel2 = map.get(Integer.valueOf(i3));
                    long j5 = streamLevel2.size;
                    if (j5 != -1) {
                        return j5;
                    }
                    return (streamLevel2.durationMillis * j2) / 8;
                } else {
                    i3++;
                }
            }
        }
        return j3;
    }

    /**
     * Parses EXT-X-STREAM-INF lines into levels keyed by gear index. Lines must be separated by
     * CRLF, and anything before the #EXTM3U line is ignored. A later level with the same index
     * replaces an earlier one.
     */
    public static Map<Integer, StreamLevel> parseStreamInfo(String str) {
        int i;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19225")) {
            return (Map) ipChange.ipc$dispatch("19225", new Object[]{str});
        }
        String[] split = str.split("\r\n");
        HashMap hashMap = new HashMap();
        boolean z = false;
        for (String str2 : split) {
            if ("#EXTM3U".equals(str2)) {
                z = true;
            }
            if (z && str2.startsWith("#EXT-X-STREAM-INF")) {
                // 58 is ':', so attributes start after the first colon.
                String substring = str2.substring(str2.indexOf(58) + 1);
                String str3 = null;
                long j = -1;
                long j2 = -1;
                int i2 = 0;
                int i4 = -1;
                int i5 = -1;
                int i6 = -1;
                while (i2 < substring.length()) {
                    int indexOfUnquoted = indexOfUnquoted(substring, ',', i2);
                    if (indexOfUnquoted < 0) {
                        indexOfUnquoted = substring.length();
                    }
                    String trim = substring.substring(i2, indexOfUnquoted).trim();
                    i2 = indexOfUnquoted + 1;
                    // 61 is '='; an attribute without it is skipped.
                    int indexOf = trim.indexOf(61);
                    if (indexOf < 0) {
                        continue;
                    } else {
                        String trim2 = trim.substring(0, indexOf).trim();
                        String trim3 = trim.substring(indexOf + 1).trim();
                        if ("BANDWIDTH".equals(trim2)) {
                            j = Long.parseLong(trim3);
                        } else if ("STREAMTYPE".equals(trim2)) {
                            // The value is expected in double quotes, which are stripped, so
                            // "mp4hd" becomes mp4hd.
                            str3 = trim3.substring(1, trim3.length() - 1);
                        } else if ("SIZE".equals(trim2)) {
                            j2 = Long.parseLong(trim3);
                        } else if ("RESOLU".equals(trim2)) {
                            i5 = Integer.parseInt(trim3);
                        } else if ("FPS".equals(trim2)) {
                            i6 = Integer.parseInt(trim3);
                        } else if ("QUALITY".equals(trim2)) {
                            i4 = Integer.parseInt(trim3);
                        }
                    }
                }
                // A level is kept only when BANDWIDTH is present along with at least one of
                // STREAMTYPE or QUALITY.
                if (!(j == -1 || (str3 == null && i4 == -1))) {
                    StreamLevel streamLevel = new StreamLevel(str3, j, j2, i5, i6);
                    if (i4 != -1) {
                        // QUALITY is 1-based and takes precedence over STREAMTYPE. For example,
                        // STREAMTYPE="mp4hd" alone gives key 2, and adding QUALITY=4 gives key 3.
                        // An unknown STREAMTYPE yields -1 and is still stored under that key.
                        i = i4 - 1;
                    } else {
                        i = definitionToIndex(str3);
                    }
                    hashMap.put(Integer.valueOf(i), streamLevel);
                }
            }
        }
        return hashMap;
    }

    /**
     * Re-keys parsed levels from gear index to the value from indexToDefinition, keeping the
     * parsed map's iteration order. Indexes outside 0-5 all become -1, so such levels overwrite
     * each other.
     */
    public static Map<Integer, StreamLevel> remapStreamsByIndex(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19234")) {
            return (Map) ipChange.ipc$dispatch("19234", new Object[]{str});
        }
        Map<Integer, StreamLevel> parseStreamInfo = parseStreamInfo(str);
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (Map.Entry<Integer, StreamLevel> entry : parseStreamInfo.entrySet()) {
            linkedHashMap.put(Integer.valueOf(indexToDefinition(entry.getKey().intValue())), entry.getValue());
        }
        return linkedHashMap;
    }

    // Returns the index of the next delimiter that is not inside double quotes, or -1.
    public static int indexOfUnquoted(String str, char c, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19120")) {
            return ((Integer) ipChange.ipc$dispatch("19120", new Object[]{str, new Character(c), new Integer(i)})).intValue();
        }
        boolean z = false;
        while (i < str.length()) {
            char charAt = str.charAt(i);
            if (charAt == '\"') {
                z = !z;
            } else if (charAt == c && !z) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Maps a stream type to gear 0 (lowest) through 5 by exact, case-sensitive match. Null or an
     * unknown type gives -1.
     */
    public static int definitionToIndex(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19113")) {
            return ((Integer) ipChange.ipc$dispatch("19113", new Object[]{str})).intValue();
        }
        for (String str2 : new String[]{"3gphdv3", "3gphd", "3gphd_", "mp5ld"}) {
            if (str2.equals(str)) {
                return 0;
            }
        }
        for (String str3 : new String[]{"flvhdv3", "flvhd", "mp4sd", "mp4sd_", "mp5sdv3", "mp5sd", "mp4sdeac", "mp5sdeac", "mp4sdnuo", "mp5sdnuo", "hls5sd_sdr"}) {
            if (str3.equals(str)) {
                return 1;
            }
        }
        for (String str4 : new String[]{"mp4hdv3", "mp4hd", "mp4hd_", "mp5hdv3", "mp5hd", "mp4hdeac", "mp5hdeac", "mp4hdnuo", "mp5hdnuo", "hls5hd_sdr"}) {
            if (str4.equals(str)) {
                return 2;
            }
        }
        for (String str5 : new String[]{"mp4hd2v3", "mp4hd2", "mp4hd2v2", "mp4hd2v2_", "mp5hd2v3", "mp5hd2", "mp4hd2v2eac", "mp5hd2eac", "mp4hd2v2nuo", "mp5hd2nuo", "hls5hd2_sdr"}) {
            if (str5.equals(str)) {
                return 3;
            }
        }
        for (String str6 : new String[]{"mp4hd3v3", "mp4hd3", "mp4hd3v2", "mp4hd3v2_", "mp5hd3v3", "mp5hd3", "mp4hd3v2eac", "mp5hd3eac", "mp4hd3v2nuo", "mp5hd3nuo", "hls5hd3_sdr"}) {
            if (str6.equals(str)) {
                return 4;
            }
        }
        for (String str7 : new String[]{"mp4hd4", "mp4hd4v3", "mp5hd4v3", "mp5hd4", "hls5hd4_sdr", "hls5hd4_sdr_hfr"}) {
            if (str7.equals(str)) {
                return 5;
            }
        }
        return -1;
    }

    /**
     * Maps a gear index to a definition code: 0→5, 1→2, 2→1, 3→0, 4→4, 5→6, anything else -1. This
     * is not the inverse of definitionToIndex.
     */
    public static int indexToDefinition(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19098")) {
            return ((Integer) ipChange.ipc$dispatch("19098", new Object[]{new Integer(i)})).intValue();
        }
        if (i != 0) {
            if (i == 1) {
                return 2;
            }
            if (i == 2) {
                return 1;
            }
            if (i == 3) {
                return 0;
            }
            if (i == 4) {
                return 4;
            }
            if (i != 5) {
                return -1;
            }
            return 6;
        }
        return 5;
    }
}
