/*
 * Key-value settings store backed by child_settings, each row pairing a unique name with a text
 * value. createSettingTable rebuilds the table, loadDefaults seeds it from ConfigDefaults without
 * overwriting existing rows, and the typed getters read through getString and parse the text. All
 * access goes through the single instance from getInstance.
 */
package com.dalroria.android.db.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;
import com.dalroria.android.database.ConfigDefaults;
import com.dalroria.android.database.DbTable;

/**
 * 设置表
 */
public class SettingTable extends DbTable {

    private static transient IpChange $ipChange;

    private static final String[] VALUE_COLUMNS = new String[]{"value"};

    /**
     * Setting names stored in the name column; pass these as keys to the put and get methods.
     */
    public interface Name {
        String MAX_WATCH_TIME_OF_DAY = "max.watch.time.of.day";
        String SLEEP_MODE_FIXDURATION = "sleep.mode.fixduration";
        String SLEEP_MODE_FIXDURATION_SWITCH = "sleep.mode.fixduration.switch";
        String TIME_LIMIT_SWITCH = "time_limit_switch";
        String DATE_1_5_BEGIN = "date_1_5_begin";
        String DATE_1_5_END = "date_1_5_end";
        String DATE_6_7_BEGIN = "date_6_7_begin";
        String DATE_6_7_END = "date_6_7_end";
        String DATE_LIMIT_SWITCH = "date_limit_switch";
        String NO_WIFI_DOWNLOAD_SWITCH = "no_wifi_download_switch";
        String NO_WIFI_PLAY_SWITCH = "no_wifi_play_switch";
        String PUSH_MESSAGE_SWITCH = "push_message_switch";
    }

    private static volatile SettingTable instance = null;

    public static SettingTable getInstance(){
        // When a replacement is registered for this method id, $ipChange handles the call and the
        // rest of the method is skipped; the same check heads every method here.
        if(AndroidInstantRuntime.support($ipChange,"7527")){
            return (SettingTable) $ipChange.ipc$dispatch("7527", new Object[0]);
        }
        if(instance == null) {
            synchronized (SettingTable.class) {
                if (instance == null) {
                    instance = new SettingTable();
                }
            }
        }
        return instance;
    }

    public void createSettingTable(SQLiteDatabase db) {
        if(AndroidInstantRuntime.support($ipChange,"7520")){
            $ipChange.ipc$dispatch("7520", new Object[]{this, db});
            return;
        }
        try {
            // Dropping the table resets all settings on every call; the index is dropped too
            // because the CREATE INDEX below has no IF NOT EXISTS and would fail if systemIndex1
            // still existed.
            db.execSQL("DROP TABLE IF EXISTS child_settings");
            db.execSQL("DROP INDEX IF EXISTS systemIndex1");
            db.execSQL("CREATE TABLE child_settings (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "name TEXT UNIQUE ON CONFLICT REPLACE," +
                    "value TEXT);");
            db.execSQL("CREATE INDEX systemIndex1 ON child_settings (name);");
        } catch (SQLException ex) {
            Logger2.e("SettingTable", "couldn't create table in CHILD database", ex);
            throw ex;
        }
    }

    private SettingTable() {
        super("child_settings");
    }

    public void putBoolean(String key, boolean value){
        if(AndroidInstantRuntime.support($ipChange,"7541")){
            $ipChange.ipc$dispatch("7541", new Object[]{this, key,Boolean.valueOf(value)});
            return;
        }
        // Stored as the text true or false, which getBoolean parses back.
        ContentValues values = new ContentValues();
        values.put("name", key);
        values.put("value", String.valueOf(value));
        // A -1 result is only logged; the caller gets no signal that the write failed.
        if (insert(values) == -1) {
            Logger2.d("SettingTable", "couldn't insert into dvb database");
        }
    }

    public String getString(String fullKey) {
        if(AndroidInstantRuntime.support($ipChange,"7533")){
            return (String) $ipChange.ipc$dispatch("7533", new Object[]{this, fullKey});
        }
        buildSelection("name=?", new String[]{fullKey});
        String value = null;
        Cursor cursor = null;
        try {
            cursor = query3(VALUE_COLUMNS, "name=?", new String[]{fullKey}, null);
            if (cursor == null) {
                Logger2.d("SettingTable", "Can't get key " + fullKey + " from ");
                return null;
            }
            // Only the first row is read; the unique name column allows at most one. With no
            // match, value stays null.
            if (cursor.moveToNext()) {
                value = cursor.getString(0);
            }
        } catch (Exception exception) {
            Logger2.e("SettingTable", exception);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

    public void loadDefaults(SQLiteDatabase db) {
        if(AndroidInstantRuntime.support($ipChange,"7538")){
            $ipChange.ipc$dispatch("7538", new Object[]{this, db});
            return;
        }
        SQLiteStatement sqLiteStatement = null;
        try {
            // OR IGNORE overrides the column's REPLACE clause, so names already present keep their
            // stored value and only missing defaults are added; on a freshly created table every
            // default goes in.
            sqLiteStatement = db.compileStatement("INSERT OR IGNORE INTO child_settings(name,value) VALUES(?,?);");
            String[] keys = ConfigDefaults.getKeys();
            Logger2.d("SettingTable", "loadSettings setting property num = " + keys.length);
            // The one compiled statement is reused for each key; bindSetting rebinds both
            // parameters before each execute.
            for (String key : keys) {
                Object value = ConfigDefaults.getValue(key);
                bindSetting(sqLiteStatement, key, value);
            }
        } finally {
            if (sqLiteStatement != null) {
                sqLiteStatement.close();
            }
        }
    }

    private void bindSetting(SQLiteStatement stmt, String key, Object value) {
        if(AndroidInstantRuntime.support($ipChange,"7536")){
            $ipChange.ipc$dispatch("7536", new Object[]{this, stmt, key, value});
            return;
        }
        stmt.bindString(1, key);
        // value.toString() throws NullPointerException for a null default, which stops the loop;
        // the finally in loadDefaults still closes the statement.
        stmt.bindString(2, value.toString());
        stmt.execute();
    }

    private void insertStringSetting(SQLiteStatement stmt, String key, String v) {
        if(AndroidInstantRuntime.support($ipChange,"7540")){
            $ipChange.ipc$dispatch("7540", new Object[]{this, stmt, key, v});
            return;
        }
        Logger2.d("SettingTable", "loadStringSetting name = " + key + " value = " + v);
        bindSetting(stmt, key, v);
    }

    public long getLong(String fullKey, long def) {
        if(AndroidInstantRuntime.support($ipChange,"7530")){
            return (long) $ipChange.ipc$dispatch("7530", new Object[]{this, fullKey,Long.valueOf(def)});
        }
        // Missing keys and non-numeric text both fall back to def: stored "30" gives 30, stored
        // "abc" gives def.
        String v = getString(fullKey);
        long l = def;
        try {
            if (v != null) {
                l = Long.parseLong(v);
            }
        } catch (NumberFormatException e) {

        }
        return l;
    }
    public boolean getBoolean(String key){
        if(AndroidInstantRuntime.support($ipChange,"7523")){
            return (boolean) $ipChange.ipc$dispatch("7523", new Object[]{this, key});
        }
        String value = getString(key);
        boolean result = false;
        try {
            if(value != null){
                // Boolean.parseBoolean is true only for true in any letter case, so "TRUE" gives
                // true while "1" or a missing key gives false.
                result = Boolean.parseBoolean(value);
            }
        }catch (NumberFormatException nfe){}
        return result;
    }
}
