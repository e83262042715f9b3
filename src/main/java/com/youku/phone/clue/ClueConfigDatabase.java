/*
 * Stores the tracer's remote configuration in a local SQLite file through a lazily built
 * singleton. The file holds three tables: per-scene controllers, device sampling rules and
 * per-scene LRU cache whitelists. List values are flattened into one text column, joined with a
 * separator ("=&=" when none is given), and split back with the same separator on read, so writers
 * and readers must agree on it. Each method first opens the writable database and gives an empty,
 * zero, false or null result when none is returned. Query methods log exceptions instead of
 * throwing them.
 */
package com.youku.phone.clue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClueConfigDatabase extends SQLiteOpenHelper {

    private static volatile ClueConfigDatabase instance;

    /**
     * Double-checked locking on the volatile field builds one helper for "clue_config.db" at
     * schema version 3. The context is ClueTracer.application as read on the first call; later
     * changes to that field do not reach the instance.
     */
    public static ClueConfigDatabase getInstance() {
        if (null == instance) {
            synchronized (ClueConfigDatabase.class) {
                if (null == instance) {
                    instance = new ClueConfigDatabase(ClueTracer.application, "clue_config.db",
                            null, 3);
                }
            }
        }
        return instance;
    }

    private ClueConfigDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * Every statement uses "if not exists", so running it again on an existing file leaves tables
     * and rows untouched. onUpgrade relies on this.
     */
    private void createTables(@NonNull SQLiteDatabase db) {
        db.execSQL("CREATE TABLE if not exists scenes " +
                "(scene varchar PRIMARY KEY," +
                "hit_permit integer," +
                "is_white varchar," +
                "span_black_list varchar)");
        db.execSQL("CREATE TABLE if not exists devices_sampling_config " +
                "(field varchar," +
                "type varchar," +
                "hit_permit integer)");
        db.execSQL("CREATE TABLE if not exists lru_cache_white_list " +
                "(scene varchar PRIMARY KEY," +
                "span_white_list varchar)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only adds tables that are missing from older files; it changes no columns and
        // migrates no data. The transaction makes the creates all-or-nothing.
        if (oldVersion < newVersion) {
            try {
                db.beginTransaction();
                createTables(db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Appends a row without looking for an existing one with the same field and type.
     * clearDeviceSamplingConfig is the way to empty the table before a full rewrite.
     */
    void insertDeviceSamplingConfig(String field, String type, int hitPermit) {
        SQLiteDatabase db = getWritableDatabase();
        if (null == db) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("field", field);
        values.put("type", type);
        values.put("hit_permit", hitPermit);
        db.insert("devices_sampling_config", null, values);
    }

    /**
     * Deletes every sampling rule. Returns true whenever a database was available, whatever the
     * number of rows removed.
     */
    boolean clearDeviceSamplingConfig() {
        SQLiteDatabase db = getWritableDatabase();
        if (null == db) {
            return false;
        }
        db.delete("devices_sampling_config", null, null);
        return true;
    }

    /**
     * Reads every sampling rule. Column 0 is field and column 1 is type, but the SamplingRule
     * constructor takes type first. Returns an empty list for an empty table, and null when there
     * is no database or the query throws before the list is created.
     */
    List<DeviceSamplingManager.SamplingRule> queryDeviceSamplingRecords() {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        if (null == sqLiteDatabase) {
            return null;
        }
        Cursor cursor = null;
        List<DeviceSamplingManager.SamplingRule> samplingRules = null;
        try {
            cursor = sqLiteDatabase.query("devices_sampling_config",
                    new String[]{"field", "type", "hit_permit"},
                    null, null, null, null, null);
            if (null != cursor) {
                samplingRules = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        String field = cursor.getString(0);
                        String type = cursor.getString(1);
                        int hitPermit = cursor.getInt(2);
                        DeviceSamplingManager.SamplingRule rule = new DeviceSamplingManager.SamplingRule(type, field, hitPermit);
                        samplingRules.add(rule);
                    } while (cursor.moveToNext());
                }
                return samplingRules;
            }
        } catch (Exception e) {
            Log.d("Clue", "queryAllDeviceSamplingRecords exception", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return samplingRules;
    }

    /**
     * Returns the number of rows removed: 0 when the scene is absent or no database is available.
     */
    int deleteScene(@NonNull String scene) {
        SQLiteDatabase db = getWritableDatabase();
        if (null == db) {
            return 0;
        }
        return db.delete("scenes", "scene=?", new String[]{scene});
    }

    /**
     * Upserts one scene row: a single-row lookup on the scene key decides between insert and
     * update. On insert the result is the new row id cast to int, or -1 if the insert fails. On
     * update it is the count of changed rows.
     */
    int saveScene(@NonNull ScenesController controller, @Nullable String separator) {
        SQLiteDatabase db = getWritableDatabase();
        if (null == db) {
            return 0;
        }
        if (TextUtils.isEmpty(separator)) {
            separator = "=&=";
        }
        String scene = controller.scenes;
        Map<String, ScenesController> allRecords = queryScenesInternal(scene, false, separator);
        ContentValues values = buildSceneValues(controller, separator);
        if (allRecords.isEmpty()) {
            return (int) db.insert("scenes", null, values);
        }
        return db.update("scenes", values, "scene=?", new String[]{ scene });
    }

    /**
     * isWhite is stored as the text "true" or "false" so that Boolean.parseBoolean can restore it
     * on read. The black list is joined into one string by ClueUtils.join with the separator.
     */
    private ContentValues buildSceneValues(@NonNull ScenesController controller, @NonNull String separator) {
        ContentValues values = new ContentValues();
        values.put("scene", controller.scenes);
        values.put("hit_permit", controller.hitPermit);
        values.put("is_white", String.valueOf(controller.isWhite));
        values.put("span_black_list", ClueUtils.join(controller.spanBlackList, separator));
        return values;
    }

    /**
     * Loads every scene row, keyed by scene name, using the default single-row rules below only
     * when a target is given.
     */
    Map<String, ScenesController> queryScenes(@Nullable String separator) {
        return queryScenesInternal(null, null, separator);
    }

    Map<String, ScenesController> queryScenesInternal(@Nullable String targetScene, @Nullable Boolean queryMultipleLines,
                                                      @Nullable String separator) {
        SQLiteDatabase db = getWritableDatabase();
        Map<String, ScenesController> controllerMap = new HashMap<>();
        if (null == db) {
            return controllerMap;
        }

        if (TextUtils.isEmpty(separator)) {
            separator = "=&=";
        }

        // An empty or null target selects all rows. Otherwise a null queryMultipleLines defaults
        // to false, so only the first matching row is read.
        boolean targetSceneEmpty = TextUtils.isEmpty(targetScene);

        if (targetSceneEmpty) {
            queryMultipleLines = true;
        } else {
            if (null == queryMultipleLines) {
                queryMultipleLines = false;
            }
        }

        Cursor cursor = null;
        try {
            cursor = db.query("scenes",
                    new String[]{"scene", "hit_permit", "is_white", "span_black_list"},
                    targetSceneEmpty ? null : "scene=?",
                    targetSceneEmpty ? null : new String[]{ targetScene },
                    null, null, null);
            if (null != cursor) {
                controllerMap = new HashMap<>();
                // The loop condition advances the cursor first and then stops unless multiple
                // lines were asked for. A single-row query therefore reads exactly one controller.
                if (cursor.moveToFirst()) {
                    do {
                        // The stored black list is split with the separator used as a regular
                        // expression. For example, "a=&=b" with "=&=" yields [a, b], and an empty
                        // stored string yields a list holding one empty string. The result is
                        // copied into an ArrayList, so it can be modified.
                        ScenesController controller = new ScenesController();
                        // scene
                        controller.scenes = cursor.getString(0);
                        // hit_permit
                        controller.hitPermit = cursor.getInt(1);
                        // is_white
                        controller.isWhite = Boolean.parseBoolean(cursor.getString(2));
                        // span_black_list
                        controller.spanBlackList = new ArrayList<>(Arrays.asList(cursor.getString(3).split(separator)));
                        // Keys are scene names. Because scene is the primary key, each name
                        // appears in at most one row.
                        controllerMap.put(controller.scenes, controller);
                    } while (cursor.moveToNext() && queryMultipleLines);
                }
            }
        } catch (Exception e) {
            Log.d("Clue", "queryAllDeviceSamplingRecords exception", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return controllerMap;
    }

    /**
     * Removes every whitelist row. Returns true whenever a database was available.
     */
    boolean clearLruCacheWhiteList() {
        SQLiteDatabase db = getWritableDatabase();
        if (null == db) {
            return false;
        }
        db.delete("lru_cache_white_list", null, null);
        return true;
    }

    /**
     * Null or empty lists are ignored and nothing is written. This is a plain insert, and scene is
     * the primary key, so a second save for the same scene does not replace the first row.
     * clearLruCacheWhiteList empties the table for a full rewrite.
     */
    void saveLruCacheWhiteList(String scene, List<String> whiteList, @Nullable String separator) {
        if (null == whiteList || whiteList.isEmpty()) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        if (null == db) {
            return;
        }
        if (TextUtils.isEmpty(separator)) {
            separator = "=&=";
        }
        ContentValues values = new ContentValues();
        values.put("scene", scene);
        values.put("span_white_list", ClueUtils.join(whiteList, separator));
        db.insert("lru_cache_white_list", null, values);
    }

    /**
     * An empty or null target reads every scene. Returns the scene-to-list map on success or after
     * a caught exception. Returns null when there is no database or the query yields no cursor.
     */
    Map<String, List<String>> queryLruCacheWhiteList(String targetScene, @Nullable String separator) {
        SQLiteDatabase db = getWritableDatabase();
        if (null == db) {
            return null;
        }
        boolean queryAllScenes = TextUtils.isEmpty(targetScene);

        if (TextUtils.isEmpty(separator)) {
            separator = "=&=";
        }
        Map<String, List<String>> result = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = db.query("lru_cache_white_list",
                    new String[]{"scene", "span_white_list"},
                    queryAllScenes ? null : "scene=?",
                    queryAllScenes ? null : new String[] {targetScene},
                    null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    do {
                        String scene = cursor.getString(0);
                        // Splitting follows the same rule as the scene black list: "a=&=b" becomes
                        // [a, b].
                        List<String> spanWhiteList = new ArrayList<>(Arrays.asList(cursor.getString(1).split(separator)));
                        result.put(scene, spanWhiteList);
                    } while (cursor.moveToNext());
                }
                return result;
            }
        } catch (Exception e) {
            Log.d("Clue", "queryAllLRUCacheWhiteListRecords exception", e);
            return result;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return null;
    }
}
