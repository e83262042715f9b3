/*
 * A process-wide singleton that keeps two kinds of state. The first is per-language speed
 * segments, parsed from a JSON object of "start#speed;..." strings and looked up by position
 * through getSpeed with a one-entry cache. The second is per-speed usage counters fed by
 * recordSpeedPosition. After a play, updateRecommendList takes the most-used speed that is not
 * "1.0" or "ai", provided it ran more than 120 seconds. It appends that speed to a
 * semicolon-separated list in KvDataProvider, holding the list to about five entries by dropping
 * the oldest. computeRealRecommendSpeed then averages that list. The enabled flag gates every
 * recommendation step.
 */
package com.youku.player.plugins.aispeed;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.kvdata.KvDataProvider;
import com.youku.playerservice.axp.utils.AxpLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AISpeedManager {
    private static transient IpChange $ipChange;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final AISpeedManager sInstance = new AISpeedManager();
    /**
     * Maps a language code to its segments in input order. An entry that failed to parse stays in
     * the list as null.
     */
    private Map<String, List<SpeedSegment>> playSpeedSegments = new ConcurrentHashMap();
    /**
     * Maps a speed string such as "1.5" or "ai" to a SpeedSegment. Only usageMs and
     * lastUpdateSecond are used here, as an accumulated-time counter.
     */
    private Map<String, SpeedSegment> speedUsageTimes = new ConcurrentHashMap();
    /**
     * Holds the segment that matched the last getSpeed hit. It is reused only when the language
     * still equals lastSegmentLang.
     */
    private SpeedSegment lastSegment = null;
    private String lastSegmentLang = null;
    /**
     * When false, computeRecommendSpeed and computeRealRecommendSpeed return "", getSpeedNum
     * returns 0 and updateRecommendList does nothing.
     */
    public boolean enabled = true;
    private final int minRecommendSeconds = 120;
    private final int maxRecommendCount = 5;

    private AISpeedManager() {
    }

    public static AISpeedManager getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "396") ? (AISpeedManager) ipChange.ipc$dispatch("396", new Object[0]) : sInstance;
    }

    /**
     * Clears both maps and the cached segment. lastSegmentLang is left as is, but with lastSegment
     * null the cache check in getSpeed fails anyway.
     */
    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "485")) {
            ipChange.ipc$dispatch("485", new Object[]{this});
            return;
        }
        this.lastSegment = null;
        this.playSpeedSegments.clear();
        this.speedUsageTimes.clear();
    }

    /**
     * speedInfo is a JSON object from language code to segment text, for example
     * {"zh":"0#1.0;30#1.5"}. It returns true for any non-empty object, even if no language yields
     * segments, and false otherwise. The manager is reset in both cases.
     */
    public boolean loadSpeedInfo(String speedInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "393")) {
            return ((Boolean) ipChange.ipc$dispatch("393", new Object[]{this, speedInfo})).booleanValue();
        }
        JSONObject speedJson = JSON.parseObject(speedInfo);
        if (speedJson != null && speedJson.keySet() != null && speedJson.keySet().size() != 0) {
            // Resetting here also clears the usage counters, so any usage recorded before new
            // speed info is loaded is lost.
            reset();
            AxpLog.loge("ai_speed", "Reset Info Before Play");
            for (String lang : speedJson.keySet()) {
                List<SpeedSegment> segments = parseSegments(speedJson.getString(lang));
                // A language whose text is empty or only separators gets no map entry, so getSpeed
                // returns -1 for it.
                if (segments != null) {
                    this.playSpeedSegments.put(lang, segments);
                }
            }
            return true;
        }
        reset();
        return false;
    }

    /**
     * Splits on ";" and chains the entries: each segment ends where the next one starts, and the
     * last one runs to Integer.MAX_VALUE. For example, "0#1.0;30#1.5;90#1.25" gives [0,30) at 1.0,
     * [30,90) at 1.5 and [90,MAX) at 1.25.
     */
    private List<SpeedSegment> parseSegments(String segmentsText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "418")) {
            return (List) ipChange.ipc$dispatch("418", new Object[]{this, segmentsText});
        } else if (TextUtils.isEmpty(segmentsText)) {
            return null;
        } else {
            // String.split drops trailing empty strings, so "0#1.0;" gives one entry and ";;"
            // gives an empty array.
            String[] entries = segmentsText.split(";");
            if (entries.length == 0) {
                return null;
            }
            AxpLog.loge("ai_speed", "Analyse UPS Info");
            ArrayList segments = new ArrayList();
            int i = 0;
            while (i < entries.length) {
                String entry = entries[i];
                // An entry that cannot be parsed still occupies its slot as null, which keeps the
                // indices aligned with entries.
                SpeedSegment segment = parseSegment(entry);
                if (i < entries.length - 1) {
                    // Each entry is parsed a second time here to read its start. If that next
                    // entry fails to parse, the current segment keeps endPos 0 and matches no
                    // position.
                    SpeedSegment nextSegment = parseSegment(entries[i + 1]);
                    if (!(segment == null || nextSegment == null)) {
                        segment.endPos = nextSegment.mStartPos;
                    }
                } else if (segment != null) {
                    segment.endPos = Integer.MAX_VALUE;
                }
                segments.add(segment);
                i++;
            }
            return segments;
        }
    }

    /**
     * Reads one "start#speed" pair; for example, "30#1.5" gives mStartPos 30 and speed 1.5. It
     * returns null when the text is empty, does not have exactly two '#'-separated parts, or has a
     * number that fails to parse. The exception is printed, not thrown.
     */
    private SpeedSegment parseSegment(String entry) {
        String[] split;
        double speed;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "416")) {
            return (SpeedSegment) ipChange.ipc$dispatch("416", new Object[]{this, entry});
        }
        SpeedSegment speedSegment = null;
        try {
            if (!TextUtils.isEmpty(entry) && (split = entry.split("#")) != null && split.length == 2) {
                int startPos = Integer.parseInt(split[0]);
                speed = Double.parseDouble(split[1]);
                speedSegment = new SpeedSegment();
                speedSegment.mStartPos = startPos;
                speedSegment.speed = speed;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return speedSegment;
    }

    /**
     * position is the position in seconds and lang is the language code. Ranges are half-open, [mStartPos,
     * endPos). Returns -1 when no segment covers the position.
     */
    public double getSpeed(int position, String lang) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "398")) {
            return ((Double) ipChange.ipc$dispatch("398", new Object[]{this, Integer.valueOf(position), lang})).doubleValue();
        }
        // Positions usually advance in small steps, so checking the last matched segment first
        // avoids a list scan on most calls.
        SpeedSegment speedSegment = this.lastSegment;
        if (speedSegment != null && TextUtils.equals(lang, this.lastSegmentLang) && speedSegment.mStartPos <= position && position < this.lastSegment.endPos) {
            return this.lastSegment.speed;
        }
        List<SpeedSegment> list = this.playSpeedSegments.get(lang);
        if (list != null && list.size() > 0) {
            // This is a linear scan in list order, and the first segment whose half-open range
            // contains the position wins.
            for (SpeedSegment segment : list) {
                if (segment != null && segment.mStartPos <= position && position < segment.endPos) {
                    // The hit is cached together with its language so the next call can return
                    // early.
                    this.lastSegment = segment;
                    this.lastSegmentLang = lang;
                    return segment.speed;
                }
            }
        }
        return -1.0d;
    }

    /**
     * Counts usage per wall-clock second. Each distinct second in which this is called adds 1000
     * ms, however often it fires within that second. Example: calls at 10.1 s, 10.6 s and 11.2 s
     * add 2000 ms. position is only logged.
     */
    public void recordSpeedPosition(String speed, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "491")) {
            ipChange.ipc$dispatch("491", new Object[]{this, speed, Integer.valueOf(position)});
            return;
        }
        // Entries are created lazily on the first call for a speed string and live until reset.
        SpeedSegment speedSegment = this.speedUsageTimes.get(speed);
        if (speedSegment == null) {
            speedSegment = new SpeedSegment();
            this.speedUsageTimes.put(speed, speedSegment);
        }
        // Whole seconds since the epoch. Comparing with lastUpdateSecond makes repeated calls
        // within one second count only once.
        long currentSecond = System.currentTimeMillis() / 1000;
        if (speedSegment.lastUpdateSecond != currentSecond) {
            speedSegment.lastUpdateSecond = currentSecond;
            speedSegment.usageMs += 1000;
        }
        Log.d("AISpeedPluginCore", "updatePlaySpeedPos ... playSpeed : " + speed + " , pos " + position + " , ts : " + speedSegment.usageMs);
    }

    /**
     * Serializes each speed's usageMs as a string value, for example
     * {"1.5":"130000","ai":"42000"}. It returns "" when nothing has been recorded.
     */
    public String getSpeedUsageJson() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "417")) {
            return (String) ipChange.ipc$dispatch("417", new Object[]{this});
        }
        Map<String, SpeedSegment> map = this.speedUsageTimes;
        if (map == null || map.isEmpty()) {
            return "";
        }
        HashMap hashMap = new HashMap();
        for (String speed : this.speedUsageTimes.keySet()) {
            SpeedSegment speedSegment = this.speedUsageTimes.get(speed);
            if (speedSegment != null) {
                hashMap.put(speed, String.valueOf(speedSegment.usageMs));
            }
        }
        return JSON.toJSONString(hashMap);
    }

    /**
     * Picks the speed with the most whole seconds of use. A speed needs more than 120 seconds
     * (usageMs of at least 121000), and "1.0" and "ai" are excluded. For example, usage of 1.0 at
     * 900 s, 2.0 at 300 s and 1.5 at 125 s gives "2.0". It returns "" when no speed qualifies.
     */
    private String computeRecommendSpeed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "415")) {
            return (String) ipChange.ipc$dispatch("415", new Object[]{this});
        } else if (!this.enabled) {
            return "";
        } else {
            long maxSeconds = -1;
            String recommendSpeed = "";
            Map<String, SpeedSegment> map = this.speedUsageTimes;
            if (!(map == null || map.isEmpty())) {
                for (String speed : this.speedUsageTimes.keySet()) {
                    SpeedSegment speedSegment = this.speedUsageTimes.get(speed);
                    if (speedSegment != null) {
                        long seconds = speedSegment.usageMs / 1000;
                        // The comparison is strict, so on a tie the speed met first in map
                        // iteration order is kept.
                        if (seconds > maxSeconds && seconds > 120 && !speed.equals("1.0") && !speed.equals("ai")) {
                            maxSeconds = seconds;
                            recommendSpeed = speed;
                        }
                    }
                }
            }
            if (AppInfoProvider2.isDebuggable()) {
                Log.e("AISpeedManager", "getRecommendSpeed recommendSpeed: " + recommendSpeed);
            }
            return recommendSpeed;
        }
    }

    /**
     * Adds this play's recommended speed to the stored list, and does nothing when no speed
     * qualifies. For example, the five-entry "1.5;2.0;1.25;1.5;2.0;" becomes "2.0;1.25;1.5;2.0;"
     * after dropping the oldest entry, then "2.0;1.25;1.5;2.0;1.5;" after appending.
     */
    public void updateRecommendList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "499")) {
            ipChange.ipc$dispatch("499", new Object[]{this});
        } else if (this.enabled) {
            String computeRecommendSpeed = computeRecommendSpeed();
            if (!TextUtils.isEmpty(computeRecommendSpeed)) {
                String recommendList = getRecommendList();
                int speedNum = getSpeedNum(recommendList);
                // Only one item is dropped per call, so a stored list that already holds more than
                // five entries shrinks by one each time rather than being trimmed to five.
                if (speedNum >= 5) {
                    recommendList = dropRecommendSpeedItem(recommendList);
                }
                if (TextUtils.isEmpty(recommendList)) {
                    // Every entry, including the last, ends with ';', which is what getSpeedNum
                    // counts.
                    recommendList = computeRecommendSpeed + ";";
                } else {
                    recommendList = recommendList + computeRecommendSpeed + ";";
                }
                putRecommendList(recommendList);
            }
        }
    }

    /**
     * Removes the oldest entry by cutting everything up to and including the first ';'. For
     * example, "1.5;2.0;" gives "2.0;".
     */
    private String dropRecommendSpeedItem(String recommendList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "390")) {
            return (String) ipChange.ipc$dispatch("390", new Object[]{this, recommendList});
        }
        int separatorIndex;
        String str2 = "";
        if (TextUtils.isEmpty(recommendList)) {
            return str2;
        }
        for (separatorIndex = 0; separatorIndex < recommendList.length(); separatorIndex++) {
            if (recommendList.charAt(separatorIndex) == ';') {
                break;
            }
        }
        // no separator found: only the first character is dropped
        if (separatorIndex == recommendList.length()) {
            separatorIndex = 0;
        }
        return recommendList.substring(separatorIndex + 1);
    }

    /**
     * Returns the mean of the stored list, formatted to two decimals. For example, "1.5;2.0;1.25;"
     * gives 4.75 / 3 = 1.5833, which formats as "1.58". It returns "" when disabled or when the
     * list is empty.
     */
    public String computeRealRecommendSpeed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "375")) {
            return (String) ipChange.ipc$dispatch("375", new Object[]{this});
        }
        String realSpeed = "";
        if (!this.enabled) {
            return realSpeed;
        }
        String recommendList = getRecommendList();
        if (AppInfoProvider2.isDebuggable()) {
            Log.e("AISpeedManager", "computeRealRecommendSpeed: updateRecommendList: " + recommendList);
        }
        if (!TextUtils.isEmpty(recommendList)) {
            double d = 0.0d;
            for (String item : recommendList.split(";")) {
                if (!TextUtils.isEmpty(item)) {
                    // A non-numeric item throws NumberFormatException to the caller.
                    d += Double.parseDouble(item);
                }
            }
            // The divisor counts every split piece, including empty inner ones, so "1.5;;2.0"
            // divides 3.5 by 3. DecimalFormat uses the default locale's number symbols.
            realSpeed = new DecimalFormat("#0.00").format(d / ((double) recommendList.split(";").length));
            Log.d("AISpeedManager", "computeRealRecommendSpeed: realRecommendSpeed: " + realSpeed);
        }
        return realSpeed;
    }

    /**
     * Counts ';' characters, which equals the number of entries when every entry ends with ';' as
     * updateRecommendList writes them.
     */
    private int getSpeedNum(String recommendList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "379")) {
            return ((Integer) ipChange.ipc$dispatch("379", new Object[]{this, recommendList})).intValue();
        } else if (!this.enabled || TextUtils.isEmpty(recommendList)) {
            return 0;
        } else {
            int i = 0;
            int count = 0;
            while (i < recommendList.length()) {
                if (recommendList.charAt(i) == ';') {
                    count++;
                }
                i++;
            }
            if (AppInfoProvider2.isDebuggable()) {
                Log.d("AISpeedManager", "speedNum: " + count);
            }
            return count;
        }
    }

    private String getRecommendList() {
        IpChange ipChange = $ipChange;
        // The default is null when the key has never been written.
        return AndroidInstantRuntime.support(ipChange, "414") ? (String) ipChange.ipc$dispatch("414", new Object[]{this}) : KvDataProvider.getString("player_core_plugin_preference", "recommend_speed_str", null);
    }

    private void putRecommendList(String recommendList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "483")) {
            ipChange.ipc$dispatch("483", new Object[]{this, recommendList});
            return;
        }
        if (AppInfoProvider2.isDebuggable()) {
            Log.d("AISpeedManager", "putRecommendList: " + recommendList);
        }
        KvDataProvider.putString("player_core_plugin_preference", "recommend_speed_str", recommendList);
    }

    public void putRealRecommendSpeed(String realSpeed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "482")) {
            ipChange.ipc$dispatch("482", new Object[]{this, realSpeed});
            return;
        }
        if (AppInfoProvider2.isDebuggable()) {
            Log.d("AISpeedManager", "putRealRecommendSpeed: " + realSpeed);
        }
        // This value is stored under a different key from the list, so the raw list and its
        // average are kept side by side.
        KvDataProvider.putString("player_core_plugin_preference", "real_recommend_speed", realSpeed);
    }
}
