/*
 * Classifies a visit from a set of login date strings. On the first visit of a day it records
 * today in the set, then reports ACTIVITY if the three latest dates are consecutive days, INACTIVE
 * if the two latest are exactly three days apart, and NORMAL otherwise. A repeat visit the same
 * day, a null or empty set, or any thrown error yields NORMAL.
 */
package com.youku.aipartner.utils;

import com.youku.arch.util.LogUtils2;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 根据用户登录日期判断访问类型
 *
 */
public class ChildLoginTracker {
    /**
     * Held by reference, so adding today in classifyVisit also changes the set the caller passed
     * in.
     */
    private Set<String> loginDates;

    public ChildLoginTracker(Set<String> set) {
        this.loginDates = set;
    }

    public enum UserVisitType {
        ACTIVITY,INACTIVE,NORMAL
    }

    public UserVisitType classifyVisit() {
        if (loginDates == null || loginDates.isEmpty()) {
            return UserVisitType.NORMAL;
        }
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d("ChildLoginTracker", "hasLoggedInForTwoConsecutiveDays ,loginDates:" + loginDates);
        }
        try {
            String today = dateFormat.format(new Date());
            // Classification happens once per day; once today is in the set, later calls that day
            // return NORMAL.
            if (!loginDates.contains(today)) {
                loginDates.add(dateFormat.format(new Date()));
                // Today is now the latest date, so logins on the two days before today give
                // ACTIVITY.
                boolean hasConsecutiveLoginDays = this.hasConsecutiveLoginDays(loginDates, 3);
                if (hasConsecutiveLoginDays) {
                    if (AppInfoProvider2.isDebuggable()) {
                        LogUtils2.d("ChildLoginTracker", "hasLoggedInForTwoConsecutiveDays ,ACTIVITY");
                    }
                    return UserVisitType.ACTIVITY;
                } else {
                    // Reached only when the last three dates are not consecutive. With gapday 2
                    // this asks whether the previous login was exactly three days before today: a
                    // last login on D-3 gives INACTIVE, while D-2 or D-4 gives NORMAL.
                    boolean hasGapLoginDays = this.hasGapLoginDays(loginDates, 2);
                    if (hasGapLoginDays) {
                        if (AppInfoProvider2.isDebuggable()) {
                            LogUtils2.d("ChildLoginTracker", "hasLoggedInForTwoConsecutiveDays ,INACTIVE");
                        }
                        return UserVisitType.INACTIVE;
                    } else {
                        if (AppInfoProvider2.isDebuggable()) {
                            LogUtils2.d("ChildLoginTracker", "hasLoggedInForTwoConsecutiveDays ,NORMAL");
                        }
                        return UserVisitType.NORMAL;
                    }
                }
            } else {
                if (AppInfoProvider2.isDebuggable()) {
                    LogUtils2.d("ChildLoginTracker", "hasLoggedInForTwoConsecutiveDays ,NORMAL");
                }
                return UserVisitType.NORMAL;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d("ChildLoginTracker", "hasLoggedInForTwoConsecutiveDays ,NORMAL");
        }
        return UserVisitType.NORMAL;
    }

    /**
     * Static and shared by all instances; stored strings must follow this day-precision pattern to
     * parse and to match today's key.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Only the latest `number` distinct dates after sorting are checked, and each neighbouring
     * pair must be exactly one calendar day apart. Entries that fail to parse are dropped, but they
     * still count toward the size check.
     */
    public boolean hasConsecutiveLoginDays(Set<String> loginDates, int number) {
        if (loginDates.size() < number) {
            return false; // 总数不足number天直接返回 false
        }
        List<Date> dates = new ArrayList<>();
        for (String loginDate : loginDates) {
            try {
                Date parsedDate = dateFormat.parse(loginDate);
                dates.add(parsedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Sorting puts the unordered set in chronological order, so the tail holds the most recent
        // days.
        Collections.sort(dates);
        if (dates.size() >= number) {
            // 获取最后连续number个日期
            List<Date> lastThreeDates = dates.subList(dates.size() - number, dates.size());

            int consecutiveDays = 1;
            for (int i = 1; i < lastThreeDates.size(); i++) {
                Date currentDate = lastThreeDates.get(i);
                Date previousDate = lastThreeDates.get(i - 1);
                // 两个日期恰好相差一天
                if (Math.round((currentDate.getTime() - previousDate.getTime()) / 86400000.0) == 1) {
                    consecutiveDays++;
                    // The window holds exactly number dates and any gap resets the count, so this
                    // returns true only when every neighbouring pair is one day apart.
                    if (consecutiveDays >= number) {
                        return true;
                    }
                } else {
                    consecutiveDays = 1;
                }
            }
        }
        return false;
    }

    public boolean hasGapLoginDays(Set<String> loginDates, int gapday) {
        if (loginDates.size() < gapday) {
            return false; // 总数不足gapday天直接返回 false
        }

        List<Date> dates = new ArrayList<>();
        for (String loginDate : loginDates) {
            try {
                Date parsedDate = dateFormat.parse(loginDate);
                dates.add(parsedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Collections.sort(dates);
        // Missing gapday days between two logins makes their dates differ by gapday + 1; with
        // gapday 2, logins on D and D+3 match.
        int interval = gapday + 1;

        if (dates.size() >= gapday) {
            // 获取最后gapday个日期
            List<Date> lastTwoDates = dates.subList(dates.size() - gapday, dates.size());

            for (int i = 1; i < lastTwoDates.size(); i++) {
                Date currentDate = lastTwoDates.get(i);
                Date previousDate = lastTwoDates.get(i - 1);
                // 两个日期恰好相差interval天
                if (Math.round((currentDate.getTime() - previousDate.getTime()) / 86400000.0) == interval) {
                    return true;
                }
            }
        }
        return false;
    }
}
