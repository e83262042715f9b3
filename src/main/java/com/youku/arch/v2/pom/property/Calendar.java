/*
 * Parses a calendar entry of six strings (date, week, year, month, day, monthEng) from a fastjson
 * object. Each string is copied only when its key exists, and a null input yields null.
 */
package com.youku.arch.v2.pom.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

/**
 * <p>Title: Calendar</p>
 */


public class Calendar implements ValueObject{
    public String date;
    public String week;
    public String year;
    public String month;
    public String day;
    public String monthEng;

    /**
     * Unlike most parsers beside it, this one passes null instead of an empty string as the
     * JsonUtils.getString fallback. Callers should therefore expect null text in any of these
     * fields.
     */
    static public Calendar formatCalendar(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Calendar calendar = new Calendar();
        if (jsonObject.containsKey("date")) {
            calendar.date = JsonUtils.getString(jsonObject, "date", null);
        }
        if (jsonObject.containsKey("week")) {
            calendar.week = JsonUtils.getString(jsonObject, "week", null);
        }
        if (jsonObject.containsKey("year")) {
            calendar.year = JsonUtils.getString(jsonObject, "year", null);
        }
        if (jsonObject.containsKey("month")) {
            calendar.month = JsonUtils.getString(jsonObject, "month", null);
        }
        if (jsonObject.containsKey("day")) {
            calendar.day = JsonUtils.getString(jsonObject, "day", null);
        }
        if (jsonObject.containsKey("monthEng")) {
            calendar.monthEng = JsonUtils.getString(jsonObject, "monthEng", null);
        }
        return calendar;
    }
}
