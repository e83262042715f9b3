/*
 * Keeps dub recorder settings in the private preferences file "dub_recorder_sp": an int record
 * mode and the day string last saved. One instance is shared through a lazily loaded holder class.
 * Each method reopens the preferences from the application context and falls back to 0, "" or
 * false when that yields null. isFirstTimeToday compares the stored day with today's, and
 * saveFirstTimeForDay writes today's day so later checks that day return false.
 */
package com.yc.module.dub.recorder.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yc.foundation.util.AppInfo2;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordSpManager {


    private RecordSpManager() {
    }

    //实行单例模式
    public static RecordSpManager getInstance() {
        return RecordSpManager.RecordModeManager1.instance;
    }


    /**
     * Returns null only for a null context; callers then treat the value as unset.
     */
    SharedPreferences getPreferences(Context context) {
        if (context != null) {
            return context.getSharedPreferences("dub_recorder_sp", Context.MODE_PRIVATE);
        } else {
            return null;
        }
    }

    /**
     * apply writes the change to disk asynchronously, but the in-memory preferences see it at
     * once.
     */
    public void setRecordMode(int mode) {
        SharedPreferences sharedPreferences = getPreferences(AppInfo2.getApplication());
        if (sharedPreferences != null) {
            sharedPreferences.edit().putInt("dub_recorder_mode", mode).apply();
        }
    }


    /**
     * Returns 0 when no mode was ever saved.
     */
    public int getRecordMode() {
        SharedPreferences sharedPreferences = getPreferences(AppInfo2.getApplication());
        if (sharedPreferences != null) {
            return sharedPreferences.getInt("dub_recorder_mode", 0);
        } else {
            return 0;
        }
    }



    public String getFirstTimeForDay() {
        SharedPreferences sharedPreferences = getPreferences(AppInfo2.getApplication());
        if (sharedPreferences != null) {
            return sharedPreferences.getString("dub_recorder_first_time_for_day", "");
        }
        return "";
    }

    public void saveFirstTimeForDay() {
        SharedPreferences sharedPreferences = getPreferences(AppInfo2.getApplication());
        if (sharedPreferences != null) {
            Date nowDate=new Date();
            // Only the calendar day is kept, formatted in the default time zone, so two saves on
            // one day store the same string.
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
            String nowDateString = simpleDateFormat.format(nowDate);
            sharedPreferences.edit().putString("dub_recorder_first_time_for_day", nowDateString).apply();
        }

    }

    /**
     * True when nothing was saved, since "" differs from any formatted day, or when the saved day
     * is not today. False after saveFirstTimeForDay on the same day, or when no preferences are
     * available.
     */
    public boolean isFirstTimeToday(){
        SharedPreferences sharedPreferences = getPreferences(AppInfo2.getApplication());
        if (sharedPreferences != null) {
            String mString=sharedPreferences.getString("dub_recorder_first_time_for_day","");
            Date nowDate=new Date();
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
            String nowDateString = simpleDateFormat.format(nowDate);
            return  !TextUtils.equals(mString,nowDateString);
        }
        return  false;
    }


    /**
     * The JVM initializes this holder, and so the instance, once and thread-safely on the first
     * getInstance call.
     */
    private static class RecordModeManager1 {
        private static final RecordSpManager instance = new RecordSpManager();
    }

}
