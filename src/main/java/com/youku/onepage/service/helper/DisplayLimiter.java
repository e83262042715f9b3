/*
 * Counts how often a scene item was shown within a fixed day or week window and tells whether a
 * given count has been reached. Each counter is one string "startMillis/count" stored through
 * KvDataProvider, keyed by scene and item under a day or a week group. The check methods can also
 * add one to the count, while the record methods always add one. The window starts at the first
 * stored display and resets only when a call finds it expired, so it is not a calendar day or
 * week.
 */
package com.youku.onepage.service.helper;

import android.text.TextUtils;

import com.youku.middlewareservice.provider.kvdata.KvDataProvider;

import java.util.HashMap;

/**
 * 按天或按周记录展示次数，并判断是否已达到次数上限
 */
public class DisplayLimiter {

    /**
     * KvDataProvider group that holds the weekly counters.
     */
    private static final String SP_DISPLAY_WEEK = "SP_DISPLAY_WEEK";
    /**
     * KvDataProvider group that holds the daily counters; day and week counters for the same key
     * are kept apart.
     */
    private static final String SP_DISPLAY_DAY = "SP_DISPLAY_DAY";

    private static HashMap<String, Integer> cache = new HashMap<>();

    public static boolean checkDayLimit(String scene, String item, int num, boolean isAutoIncr) {
        try {
            String key = buildKey(scene, item);
            return checkLimit(SP_DISPLAY_DAY, key, num, 24 * 60 * 60 * 1000L, isAutoIncr);
        } catch (Exception e) {
            e.printStackTrace();
            // A malformed stored value makes Long.valueOf or Integer.valueOf throw, which lands
            // here and reports the limit as not reached.
            return false;
        }
    }

    public static void recordDayDisplay(String scene, String item) {
        try {
            String key = buildKey(scene, item);
            // Twenty-four hours in milliseconds: 24 * 60 * 60 * 1000 = 86400000.
            recordDisplay(SP_DISPLAY_DAY, key, 24 * 60 * 60 * 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean checkWeekLimit(String scene, String item, int num, boolean isAutoIncr) {
        try {
            String key = buildKey(scene, item);
            // Seven days in milliseconds: 604800000.
            return checkLimit(SP_DISPLAY_WEEK, key, num, 7 * 24 * 60 * 60 * 1000L, isAutoIncr);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void recordWeekDisplay(String scene, String item) {
        try {
            String key = buildKey(scene, item);
            recordDisplay(SP_DISPLAY_WEEK, key, 7 * 24 * 60 * 60 * 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scene "home" with item "tip" gives "home_tip"; an empty item gives "home"; an empty scene
     * with item "tip" gives "_tip".
     */
    private static String buildKey(String scene, String item) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(scene)) {
            sb.append(scene);
        }
        if (!TextUtils.isEmpty(item)) {
            sb.append("_");
            sb.append(item);
        }
        return sb.toString();
    }

    /**
     * Returns true only when a stored window is still open and its count is at least num. With num
     * 3 and "1000/3" stored, a call 5 seconds later returns true and changes nothing; with
     * "1000/2" it returns false and, when isAutoAdd is set, stores "1000/3". A num of 0 or less
     * returns true for any open window.
     */
    private static boolean checkLimit(String type, String sceneId, int num, long offsetTime, boolean isAutoAdd) {
        long currentTime = System.currentTimeMillis();
        String strTimeNum = getString(type, sceneId, "");
        if (!TextUtils.isEmpty(strTimeNum)) {
            String[] timeNum = strTimeNum.split("/");
            if (timeNum.length == 2) {
                String startTime = timeNum[0];
                String strNum = timeNum[1];
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(strNum)) {
                    long defaultStartTime = Long.valueOf(startTime);
                    // A start time more than offsetTime ago is treated like no data and falls
                    // through to the reset below.
                    if (currentTime - defaultStartTime < offsetTime) {
                        int alreadyShowNum = Integer.valueOf(strNum);
                        if (num <= alreadyShowNum) {
                            //已达到指定次数
                            return true;
                        } else {
                            if (isAutoAdd) {
                                // The start time is kept, so the window does not slide forward
                                // with each display.
                                String timeNumInfo = defaultStartTime + "/" + (alreadyShowNum + 1);
                                saveString(type, sceneId, timeNumInfo);
                            }
                            return false;
                        }
                    }
                }
            }
        }
        //未有有效展现数据
        if (isAutoAdd) {
            // No value, a value not in "time/count" form, or an expired window starts a new window
            // at now with a count of 1.
            String timeNumInfo = currentTime + "/" + 1;
            saveString(type, sceneId, timeNumInfo);
        }
        return false;
    }


    /**
     * Same parsing and window rule as checkLimit but with no limit test: "1000/2" within the
     * window becomes "1000/3", and anything else becomes now with count 1.
     */
    private static void recordDisplay(String type, String sceneId, long offsetTime) {
        long currentTime = System.currentTimeMillis();
        String strTimeNum = getString(type, sceneId, "");
        if (!TextUtils.isEmpty(strTimeNum)) {
            String[] timeNum = strTimeNum.split("/");
            if (timeNum.length == 2) {
                String startTime = timeNum[0];
                String strNum = timeNum[1];
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(strNum)) {
                    long defaultStartTime = Long.valueOf(startTime);
                    if (currentTime - defaultStartTime < offsetTime) {
                        int alreadyShowNum = Integer.valueOf(strNum);
                        String timeNumInfo = defaultStartTime + "/" + (alreadyShowNum + 1);
                        saveString(type, sceneId, timeNumInfo);
                        // Returns so the reset below does not overwrite the incremented value.
                        return;
                    }
                }
            }
        }
        //未有有效展现数据
        String timeNumInfo = currentTime + "/" + 1;
        saveString(type, sceneId, timeNumInfo);
    }

    private static String getString(String type, String sceneId, String defValue) {
        // An empty default lets both callers treat a missing key like no data.
        String value = KvDataProvider.getString(type, sceneId, defValue);
        return value;
    }

    private static void saveString(String type, String sceneId, String time) {
        KvDataProvider.putString(type, sceneId, time);
    }

}
