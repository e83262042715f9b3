/*
 * Converts stored birthday and gender strings. It formats millisecond timestamps, maps gender
 * words to 1 or 2, and computes age in whole years from the current clock. The string-taking
 * methods parse the millisecond text that BabyInfo keeps in its birth field.
 */
package com.yc.sdk.business.babyinfo;

import android.text.TextUtils;

import com.yc.foundation.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BabyInfoUtils {

    /**
     * 根据format和时间戳，格式化时间
     */
    public static String formatTimestamp(String format, String timestampStr) {
        String text = null;
        // Null, empty or non-numeric input yields null instead of throwing.
        if (!TextUtils.isEmpty(timestampStr)) {
            try {
                long timestamp = Long.parseLong(timestampStr);
                text = new SimpleDateFormat(format).format(new Date(timestamp));
            } catch (NumberFormatException e) {
            }
        }
        return text;
    }

    /**
     * 将字符类型的性别，转换成Int类型的性别，-1代表未知
     */
    public static final int genderToIndex(String gender) {
        // Returns the same 1 and 2 that BabyInfo.setGender accepts as input.
        if (TextUtils.equals("female", gender)) {
            return 1;
        } else if (TextUtils.equals("male", gender)) {
            return 2;
        } else {
            return -1;
        }
    }

    /**
     * 根据时间戳，获取当前时间和时间戳相差多少年
     * @param birth 时间戳字符串
     * @return 年龄，为空时返回-1
     */
    public static int getAgeFromString(String birth) {
        if (TextUtils.isEmpty(birth)) {
            return -1;
        } else {
            // Unlike formatTimestamp, this does not catch non-numeric text, so the
            // NumberFormatException from Long.parseLong reaches the caller.
            long timestamp = Long.parseLong(birth);
            return getAge(timestamp);
        }
    }

    /**
     * 根据时间戳，获取当前时间和时间戳相差多少年
     */
    public static int getAge(long timestamp) {
        return getAge(new Date(timestamp));
    }

    /**
     * 根据birthDay，获取当前时间和birthDay相差多少年
     */
    public static int getAge(Date birthDay) {
        Calendar cal = Calendar.getInstance();
        if (cal.getTime().before(birthDay)) {
            // A birthday after now counts as age 0; callers such as InterestTagHelper do not catch.
            return 0;
        }
        // Months are shifted to 1-12 on both sides, so the comparison below is unaffected by the
        // shift.
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        // Starts from the calendar-year difference, then subtracts one if this year's birthday is
        // still ahead. Example: with a year gap of 4 and today in month 3 day 10, a birthday in
        // month 3 day 15 gives 3. A birthday in month 5 also gives 3, and one in month 2 keeps 4.
        int age = yearNow - yearBirth;

        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;//当前日期在生日之前，年龄-1
                }
            } else {
                age--;//当前月份在生日之前，年龄-1
            }
        }
        return age;
    }

    /**
     * 根据时间戳，返回年月，算出年龄
     */
    public static DateUtil.Age parseBirthDate(String birth) {
        if (TextUtils.isEmpty(birth)) {
            return null;
        } else {
            // Parses the same way as getAgeFromString, so empty input gives null and non-numeric
            // text throws.
            long timestamp = Long.parseLong(birth);
            return DateUtil.calculateAge(new Date(timestamp));
        }
    }
}
