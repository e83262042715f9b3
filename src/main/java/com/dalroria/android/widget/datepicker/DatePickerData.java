/*
 * Builds, once per process, the string lists a year/month/day picker shows, limited to the last 18
 * years and never past today. getInstance creates the singleton, and its constructor fills every
 * static list from the clock at that moment. The static getters read those fields, so they return
 * null until getInstance has run once, and the lists stay fixed after that. Days for a month come
 * from one of five prebuilt lists, chosen by month and leap year. Callers get the stored lists
 * themselves, so changing one changes it for everyone.
 */
package com.dalroria.android.widget.datepicker;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 数据生成
 */
public class DatePickerData {
    private static transient IpChange $ipChange;

    private static volatile DatePickerData instance = null ;

    /**
     * The second null check inside the lock stops two threads that both saw null from building two
     * instances and running init twice.
     */
    public static DatePickerData getInstance() {
        if(!AndroidInstantRuntime.support($ipChange,"25836")) {
            if (instance == null) {
                synchronized (DatePickerData.class) {
                    if (instance == null)
                        instance = new DatePickerData();
                }
            }
            return instance;
        }
        else return (DatePickerData) $ipChange.ipc$dispatch("25836",new Object[]{});
    }

    /**
     * 年份集合，从18年前到今年
     */
    private static List<String> years = null;

    /**
     * 月份集合
     */
    private static List<String> months = null;

    /**
     * 当前月份
     */
    private static int currentMonth;

    /**
     * 当前年份
     */
    private static int currentYear;

    /**
     * 当前天
     */
    private static int currentDay;
    /**
     * 1月到当前月的月份
     */
    private static List<String> monthsUntilCurrent = null;

    /**
     * 31天的月份
     */
    static String[] longMonths = new String[]{"01", "03", "05", "07", "08", "10", "12"};
    /**
     * 30天的月份
     */
    static String[] shortMonths = new String[]{"04", "06", "09", "11"};
    /**
     * Arrays.asList returns a fixed-size view backed by the arrays above, so writing into
     * longMonths or shortMonths also changes these lookup lists.
     */
    private static final List<String> longMonthList = Arrays.asList(longMonths);
    private static final List<String> shortMonthList = Arrays.asList(shortMonths);
    private static List<String> days28 = null;
    private static List<String> days29 = null;
    private static List<String> days30 = null;
    private static List<String> days31 = null;
    /**
     * Runs from 01 up to the day of the month at init time, and replaces the full month for the
     * current year and month.
     */
    private static List<String> daysUntilToday = null;

    private DatePickerData() {
        init();
    }


    /**
     * 获取年份列表
     */
    public static List<String> getYears() {
        if(!AndroidInstantRuntime.support($ipChange,"25859")) {
            return years;
        }
        else return (List<String>) $ipChange.ipc$dispatch("25859",new Object[]{});
    }

    /**
     * 获取月份列表
     */
    public static List<String> getMonths() {
        if(!AndroidInstantRuntime.support($ipChange,"25855")) {
            return months;
        }
        else return (List<String>) $ipChange.ipc$dispatch("25855",new Object[]{});
    }

    public static int getCurrentYear() {
        if(!AndroidInstantRuntime.support($ipChange,"25866")) {
            return currentYear;
        }
        else return (Integer) $ipChange.ipc$dispatch("25866",new Object[]{});
    }

    /**
     * 个位数+0
     */
    public static String formatTwoDigits(int value) {
        if(!AndroidInstantRuntime.support($ipChange,"25868")) {
            // Pads one-digit values: 7 gives "07", and 12 stays "12".
            if (value < 10) {
                return "0" + value;
            } else {
                return String.valueOf(value);
            }
        }
        else return (String) $ipChange.ipc$dispatch("25868",new Object[]{value});
    }

    private void init() {
        if(!AndroidInstantRuntime.support($ipChange,"25867")) {
            Calendar calendar = Calendar.getInstance();
            currentYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so adding 1 makes January 1, matching the 01..12
            // strings.
            currentMonth = calendar.get(Calendar.MONTH) + 1;
            currentDay = calendar.get(Calendar.DAY_OF_MONTH);
            years = new ArrayList<>();
            // Covers the current year and the 18 before it, 19 entries, oldest first.
            int startYear = currentYear - 18;
            for (int i = startYear; i <= currentYear; i++) {
                years.add(String.valueOf(i));
            }
            months = new ArrayList<>();
            for (int i = 1; i <= 12; i++) {
                months.add(formatTwoDigits(i));
            }
            // In December the months up to now are all twelve, so the full list is shared instead
            // of built again.
            if (currentMonth == 12) {
                monthsUntilCurrent = months;
            } else {
                monthsUntilCurrent = new ArrayList<>();
                for (int i = 1; i <= currentMonth; i++) {
                    String value = String.valueOf(i);
                    if (value.length() == 1) {
                        value = "0" + value;
                    }
                    monthsUntilCurrent.add(value);
                }
            }

            days28 = buildDayList(28);
            days29 = buildDayList(29);
            days30 = buildDayList(30);
            days31 = buildDayList(31);
            daysUntilToday = buildDayList(currentDay);
        }
        else $ipChange.ipc$dispatch("25867",new Object[]{this});
    }

    /**
     * 获取月份列表
     */
    public static List<String> getMonthList(int currentYear) {
        if(!AndroidInstantRuntime.support($ipChange,"25861")) {
            // The parameter hides the static field, so the field is named through the class; only
            // the current year is cut off at the current month.
            if (currentYear == DatePickerData.currentYear) {
                return monthsUntilCurrent;
            } else {
                return months;
            }
        }
        else return (List<String>) $ipChange.ipc$dispatch("25861",new Object[]{currentYear});
    }

    /**
     * 生成1~day日的字符串集合
     */
    private static List<String> buildDayList(int day) {
        if(!AndroidInstantRuntime.support($ipChange,"25851")) {
            List<String> dayList = new ArrayList<>();
            for (int i = 1; i <= day; i++) {
                dayList.add(formatTwoDigits(i));
            }
            return dayList;
        }
        else return (List<String>) $ipChange.ipc$dispatch("25851",new Object[]{day});
    }

    /**
     * 获取某年某月的日期
     */
    public static List<String> getDaysInMonth(String year, String month) {
        if(!AndroidInstantRuntime.support($ipChange,"25827")) {
            int yearInt = Integer.parseInt(year);
            // The current month of the current year stops at today, before any month-length rule
            // applies.
            if (yearInt == currentYear && Integer.parseInt(month) == currentMonth)
                return daysUntilToday;
            // month must be zero-padded like "03", because "3" matches neither list and falls
            // through to the February rules. A non-numeric year or month makes parseInt throw
            // NumberFormatException.
            if (longMonthList.contains(String.valueOf(month))) {
                return days31;
            } else if (shortMonthList.contains(String.valueOf(month))) {
                return days30;
            } else if ((yearInt % 4 == 0 && yearInt % 100 != 0) || yearInt % 400 == 0) {
                return days29;
            } else {
                return days28;
            }
        }
        else return (List<String>) $ipChange.ipc$dispatch("25827",new Object[]{year,month});
    }

    public static List<String> getDaysInMonth(int year, int month) {
        if(!AndroidInstantRuntime.support($ipChange,"25830")) {
            // Pads month with formatTwoDigits so it matches the month lists, for example 3 becomes
            // "03".
            return getDaysInMonth(String.valueOf(year), formatTwoDigits(month));
        }
        else return (List<String>) $ipChange.ipc$dispatch("25830",new Object[]{year,month});
    }
}
