/*
 * Collects play-start timings in static, process-wide state. Code records a time point for one of
 * the predefined TimingMessage markers, and buildPlayTimings later turns pairs of markers into
 * millisecond intervals keyed by report names. Markers are matched by identity, so only these
 * shared instances can be looked up. Activity-stage intervals are reported all or none, while the
 * preload interval and first cache wait are added on their own; clear resets the list and cache
 * fields.
 */
package com.yc.sdk.business.play;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayTimingCache {
    /**
     * These start at 0 until clear sets them to -1, so before any clear firstCacheWaitMs is
     * reported as 0.
     */
    public static long cacheWaitStartMs;
    public static long cacheWaitEndMs;
    public static long firstCacheWaitMs;

    public static boolean cacheCleared;//缓存被清除了 标记，



    //onNewIntent和onCreate唯一时间点
    public static TimingMessage navMsg = new TimingMessage(10, "nav", false);
    public static TimingMessage tryPreloadStart = new TimingMessage(50, "tryPreloadS");
    public static TimingMessage tryPreloadEnd = new TimingMessage(70, "tryPreloadE");
    public static TimingMessage activityCreateStart = new TimingMessage(200, "activity-oncreateS1");
    public static TimingMessage activityCreateEnd = new TimingMessage(350, "activity-oncreateE");
    public static TimingMessage activityNewIntent = new TimingMessage(201, "activity-newIntent");
    public static TimingMessage presenterInitPlayer = new TimingMessage(300, "ChildPlayerPresenter#initPlayer");
    public static TimingMessage loadPluginStart = new TimingMessage(310, "loadnecessaryPluginS");
    public static TimingMessage loadPluginEnd = new TimingMessage(320, "loadnecessaryPluginE");
    public static TimingMessage newPlayerTrack = new TimingMessage(305, "new ChildPlayerTrack", false);
    public static TimingMessage playVideo = new TimingMessage(620, "Player.playVideo", false);
    public static TimingMessage onGetVideoInfoSuccess = new TimingMessage(820, "PlayerInstance.onGetVideoInfoSuccess", false);
    public static TimingMessage onRealStart = new TimingMessage(1700, "onRealStart", false);

    /**
     * Points are appended in record order; a marker recorded twice keeps both entries and lookups
     * use the first.
     */
    public static List<TimePoint> timePoints = new ArrayList<>();

    public static String cacheType;
    public static UpsCacheState cacheState;
    /**
     * 进入Activity类型
     */
    public static boolean fromActivityCreate;

    public static void recordTimePoint(TimingMessage msg) {

        // Uses the monotonic clock so intervals are not skewed by wall-clock changes.
        long cur = PlayClock.getCurrentTime();
        TimePoint point = new TimePoint(cur, msg);
        timePoints.add(point);
    }


    public static HashMap<String, String> buildPlayTimings() {
        HashMap<String, String> map = buildActivityTimings();

        // Added even when the activity intervals were cleared, since it is outside their
        // all-or-none check.
        putInterval(tryPreloadEnd, tryPreloadStart, "PlayTryPreloadMain", map);

        long first = PlayTimingCache.firstCacheWaitMs;
        // -1 is the unset value set by clear.
        if (first != -1) {
            map.put("WaitUpsWhenFirstCache", String.valueOf(first));
        }


        return map;
    }

    /**
     * 适用于nav到ready之间
     */
    private static HashMap<String, String> buildActivityTimings() {
        HashMap<String, String> map = new HashMap<>();

        boolean putTime = true;

        // The entry point picks the start marker: activityCreateStart after onCreate, otherwise
        // activityNewIntent, and the same choice is reused on the next line. With nav at 1000 and
        // activityCreateStart at 1180, playPageNavActivityCreate is 180.
        putTime &= putInterval(fromActivityCreate ? activityCreateStart : activityNewIntent,
                navMsg, "playPageNavActivityCreate", map);

        putTime &= putInterval(presenterInitPlayer, fromActivityCreate ? activityCreateStart : activityNewIntent,
                "playPresenterInitPlayer_ActivityCreate", map);

        putTime &= putInterval(newPlayerTrack, presenterInitPlayer, "PLAY_PAGE_NewPlayerTrack_InitPlayer", map);

        putTime &= putInterval(loadPluginStart, newPlayerTrack, "PLAY_PAGE_PluginS_NewPlayerTrack", map);
        putTime &= putInterval(loadPluginEnd, loadPluginStart, "playLoadPlugin", map);

        putTime &= putInterval(activityCreateEnd, loadPluginEnd, "KEY_ActivityCreateE_LOADPLUGINE", map);

        // &= does not short-circuit, so all six intervals are attempted, but if any is missing or
        // negative the map is emptied, leaving the chain all or none.
        if (!putTime) {
            map.clear();
        }

        return map;
    }

    /**
     * The later marker is passed first: the value is start minus end, equal times give "0", and a
     * start earlier than its end, or a marker not recorded, puts nothing and returns false.
     */
    private static boolean putInterval(TimingMessage start, TimingMessage end, String name, HashMap<String, String> map) {
        TimePoint startPoint = findTimePoint(start);
        TimePoint endPoint = findTimePoint(end);
        if (startPoint != null && endPoint != null) {
            if (startPoint.time >= endPoint.time) {
                map.put(name, String.valueOf(startPoint.time - endPoint.time));
                return true;
            }
        }
        return false;
    }

    private static TimePoint findTimePoint(TimingMessage msg) {
        for (int i = 0; i < timePoints.size(); i++) {
            TimePoint timePoint = timePoints.get(i);
            // Reference comparison; TimingMessage does not override equals, so a new object with
            // the same msgId never matches.
            if (timePoint.message == msg) {
                return timePoint;
            }
        }
        return null;
    }


    public static class TimePoint {
        public long time;
        public TimingMessage message;

        public TimePoint(long time, TimingMessage msg) {
            this.time = time;
            this.message = msg;
        }

        @Override
        public String toString() {
            return message + " " + time;
        }
    }

    /**
     * msgId and msgStr serve only for display here; needLog is false unless the three-argument
     * constructor sets it.
     */
    public static class TimingMessage {
        public long msgId;
        public String msgStr;
        public boolean needLog;

        public TimingMessage(long msgId, String msgStr) {
            this.msgId = msgId;
            this.msgStr = msgStr;
        }

        public TimingMessage(long msgId, String msgStr, boolean needLog) {
            this.msgId = msgId;
            this.msgStr = msgStr;
            this.needLog = needLog;
        }

        @Override
        public String toString() {
            return "Msg{" +
                    "msgId=" + msgId +
                    ", msgStr='" + msgStr + '\'' +
                    ", needLog=" + needLog +
                    '}';
        }
    }

    /**
     * Also marks cacheCleared true and resets cacheState to INVALID; afterward the -1 wait values
     * are treated as absent by buildPlayTimings.
     */
    public static void clear() {
        timePoints.clear();
        fromActivityCreate = false;
        firstCacheWaitMs = -1;
        cacheWaitEndMs = -1;
        cacheState = UpsCacheState.INVALID;
        cacheCleared = true;
        cacheType = null;
        cacheWaitStartMs = -1;
    }
}
