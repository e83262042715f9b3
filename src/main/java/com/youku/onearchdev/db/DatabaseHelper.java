/*
 * Manages the hm_police SQLite database at schema version 6 through SQLiteOpenHelper. A fresh
 * install gets all seven tables in their current form in onCreate, while an existing install is
 * brought forward by the step-by-step changes in onUpgrade, which must end with the same columns
 * onCreate produces.
 */
package com.youku.onearchdev.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{

    public DatabaseHelper(Context context) {
        // Raising this version number is what makes SQLiteOpenHelper call onUpgrade on existing
        // installs, so each new schema change needs both a bump here and a matching step in
        // onUpgrade.
        super(context, "hm_police", null, 6);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Already includes rt, so fresh installs never run the step in onUpgrade that adds it.
        sqLiteDatabase.execSQL("CREATE TABLE request (id INTEGER PRIMARY KEY AUTOINCREMENT, activityname text, url text, mtop text, headers text, params text, resp text, starttime bigint, endtime bigint, rt int)");
        sqLiteDatabase.execSQL("CREATE TABLE lifecycle (id INTEGER PRIMARY KEY AUTOINCREMENT, event text, classname text, realtime int, cputime int)");
        sqLiteDatabase.execSQL("CREATE TABLE overlap (id INTEGER PRIMARY KEY AUTOINCREMENT, activityname text, maxdepth int)");
        sqLiteDatabase.execSQL("CREATE TABLE block (id INTEGER PRIMARY KEY AUTOINCREMENT, processname text, versionname text, versioncode int, network text, freememory text, totalmemory text, timecost int, threadtimecost int, starttime bigint, endtime bigint, cpubusy int, cpurateinfo text, stackinfo text)");
        sqLiteDatabase.execSQL("CREATE TABLE resource_leak (id INTEGER PRIMARY KEY AUTOINCREMENT, message text, stacks text, time bigint)");
        sqLiteDatabase.execSQL("CREATE TABLE layout (id INTEGER PRIMARY KEY AUTOINCREMENT, layoutname text, layouttime int)");
        sqLiteDatabase.execSQL("CREATE TABLE layout_item (id INTEGER PRIMARY KEY AUTOINCREMENT, layoutname text, itemname text, itemtime int)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The steps are cumulative: an install at oldVersion runs every step whose bound is at
        // least oldVersion. For example, starting from 3 creates resource_leak, layout and layout_item and adds rt.
        if(oldVersion<=1) {
            sqLiteDatabase.execSQL("CREATE TABLE overlap (id INTEGER PRIMARY KEY AUTOINCREMENT, activityname text, maxdepth int)");
        }
        if(oldVersion<=2) {
            sqLiteDatabase.execSQL("CREATE TABLE block (id INTEGER PRIMARY KEY AUTOINCREMENT, processname text, versionname text, versioncode int, network text, freememory text, totalmemory text, timecost int, threadtimecost int, starttime bigint, endtime bigint, cpubusy int, cpurateinfo text, stackinfo text)");
        }
        if(oldVersion<=3) {
            sqLiteDatabase.execSQL("CREATE TABLE resource_leak (id INTEGER PRIMARY KEY AUTOINCREMENT, message text, stacks text, time bigint)");
        }
        if(oldVersion<=4) {
            sqLiteDatabase.execSQL("CREATE TABLE layout (id INTEGER PRIMARY KEY AUTOINCREMENT, layoutname text, layouttime int)");
        }
        if(oldVersion<=5) {
            // IF NOT EXISTS lets this step run even when layout_item is already present.
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS layout_item (id INTEGER PRIMARY KEY AUTOINCREMENT, layoutname text, itemname text, itemtime int)");
        }
        // SQLiteOpenHelper calls onUpgrade only with oldVersion below 6, so this step runs on
        // every upgrade.
        if(oldVersion<=6) {
            sqLiteDatabase.execSQL("alter table request add column rt int");
        }
    }
}
