/*
 * Opens the app's SQLite database holding the search history, play history and settings tables
 * through one lazily built, process-wide helper. When no database file exists, onCreate builds the
 * three tables and then fills in default settings. When the stored version is older, onUpgrade
 * runs a chain of version checks. Each check moves a local counter forward, so every step from the
 * stored version upward runs in order. From the version-4 step on, each step's failures are caught
 * and logged, so later steps still run. columnExists reads a table's column names without fetching
 * any rows.
 */
package com.dalroria.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.dalroria.android.db.table.ChildPlayHistoryTable;
import com.dalroria.android.db.table.SearchHistoryTable;
import com.dalroria.android.db.table.SettingTable;

public final class ChildDatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";

    private static final String DATABASE_NAME = "youku_child.db";
    private static final int DATABASE_VERSION = 10;

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a reference to a
     * helper that is only partly built.
     */
    private static volatile ChildDatabaseHelper instance = null;

    /**
     * Builds the helper from the application context on first call and returns that same helper on
     * every later call.
     */
    public static ChildDatabaseHelper getInstance() {
        if (null == instance) {
            synchronized (ChildDatabaseHelper.class) {
                if (null == instance) {
                    instance = new ChildDatabaseHelper(AppInfo2.getApplication());
                }
            }
        }
        return instance;
    }

    /**
     * Opens the named file at DATABASE_VERSION. SQLiteOpenHelper compares this number with the
     * version stored in the file to decide whether onCreate or onUpgrade runs.
     */
    public ChildDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger2.d(TAG, "ChildProvider DatabaseHelper onCreate");

        SearchHistoryTable.getInstance().createSearchHistoryTable(db);
        ChildPlayHistoryTable.getInstance().createPlayHistoryTable(db);
        SettingTable.getInstance().createSettingTable(db);
        // Runs after createSettingTable because it writes rows into the settings table.
        SettingTable.getInstance().loadDefaults(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger2.d(TAG, "ChildProvider DatabaseHelper onUpgrade");

        // Copy of the stored version that each step raises once it finishes. For example, with
        // oldVersion 7 only the steps for versions 8, 9 and 10 run.
        int version = oldVersion;
        // 版本2升级 到版本3
        if (version < 3) {

            // Step from version 2 to 3, which reads the single time_limit_switch row if one
            // exists.
            Cursor cursor = db.rawQuery("SELECT * FROM child_settings WHERE name=?", new String[]{"time_limit_switch"});
            try {
            if (cursor.moveToNext()) {
                String value = cursor.getString(cursor.getColumnIndex("value"));
                // parseBoolean gives false for anything other than "true" in any case, including
                // null. A missing or odd value is therefore handled the same as an explicit
                // "false".
                boolean isLimit = Boolean.parseBoolean(value);

                int id = cursor.getInt(cursor.getColumnIndex("_id"));

                // Turns the switch on and resets the daily watch limit to its configured default.
                // Both updates share one transaction, so either both apply or neither does.
                if (!isLimit) {
                    db.beginTransaction();
                    try {
                        //更新是否允许观看记录
                        db.execSQL("UPDATE child_settings SET value=? WHERE _id=?", new Object[]{"true", id});
                        db.execSQL("UPDATE child_settings SET value=? WHERE name=?", new Object[]{ConfigDefaults.getValue("max.watch.time.of.day"), "max.watch.time.of.day"});
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                }
            }
            } finally {
                // Closes the cursor even when an update throws, and that exception then ends the
                // whole upgrade.
                cursor.close();
            }

            version = 3;
            Logger2.d(TAG, "升级数据库到版本" + version + "成功");
        }

        // 版本3升级到版本4
        if (version < 4) {
            // Inserts both sleep-mode setting rows in one transaction. An SQLException rolls both
            // back and is only logged, and the upgrade goes on.
            db.beginTransaction();
            try {
                String insertSql = "INSERT INTO child_settings (name, value) VALUES (";

                //deep sleep mode switch
                insertSql = insertSql + "'" + "sleep.mode.fixduration.switch" + "','"
                        + ConfigDefaults.getValue("sleep.mode.fixduration.switch") + "'" + ");";
                db.execSQL(insertSql);

                //deep sleep duration time
                insertSql = "INSERT INTO child_settings (name, value) VALUES (";
                insertSql = insertSql + "'" + "sleep.mode.fixduration" + "','"
                        + ConfigDefaults.getValue("sleep.mode.fixduration") + "'" + ");";
                db.execSQL(insertSql);
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                Log.e(TAG, e.getMessage(), e);
            } finally {
                db.endTransaction();
            }

            // img_hd资源图
            try {
                // Runs in its own transaction, so a failed ALTER (for example, a column that
                // already exists) does not undo the settings inserts above.
                db.beginTransaction();
                db.execSQL("ALTER TABLE child_play_history ADD COLUMN img_hd TEXT");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger2.d(TAG, "onUpgrade catch Exception" + version, e);
            } finally {
                db.endTransaction();
            }

            version = 4;
        }

        // 版本4升级到版本5
        if (version < 5) {
            // Makes no schema change here and only moves the counter forward.
            version = 5;
        }

        //增加Huge图和PosterVerion图
        if (version < 6) {
            // The three columns share one transaction. If any ALTER throws,
            // setTransactionSuccessful is skipped and all three are rolled back together.
            try {
                db.beginTransaction();
                db.execSQL("ALTER TABLE child_play_history ADD COLUMN showVThumbUrl TEXT");
                db.execSQL("ALTER TABLE child_play_history ADD COLUMN showThumbUrlHuge TEXT");
                db.execSQL("ALTER TABLE child_play_history ADD COLUMN showVThumbUrlHuge TEXT");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger2.d(TAG, "onUpgrade catch Exception" + version, e);
            } finally {
                db.endTransaction();
            }
            version = 6;
        }
        
        // 增加文件夹相关的字段
        if (version < 7) {
            try {
                db.beginTransaction();
                db.execSQL("ALTER TABLE child_play_history ADD COLUMN folderId TEXT");
                db.execSQL("ALTER TABLE child_play_history ADD COLUMN folderPlace INTEGER");
                db.execSQL("ALTER TABLE child_play_history ADD COLUMN sync INTEGER");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger2.d(TAG, "onUpgrade catch Exception" + version, e);
            } finally {
                db.endTransaction();
            }
            version = 7;
        }

        // 增加分类、媒体类型等字段
        if (version < 8) {
            try {
                db.beginTransaction();
                db.execSQL("ALTER TABLE child_play_history ADD COLUMN category TEXT");
                db.execSQL("ALTER TABLE child_play_history ADD COLUMN tp INTEGER");
                db.execSQL("ALTER TABLE child_play_history ADD COLUMN showKind TEXT");
                db.execSQL("ALTER TABLE child_play_history ADD COLUMN mediaType INTEGER");
                db.execSQL("ALTER TABLE child_play_history ADD COLUMN logType INTEGER");
                db.execSQL("ALTER TABLE child_play_history ADD COLUMN newLang INTEGER");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger2.d(TAG, "onUpgrade catch Exception" + version, e);
            } finally {
                db.endTransaction();
            }
            version = 8;
        }
        
        // 增加audioOnly字段
        if (version < 9) {
            try {
                db.beginTransaction();
                db.execSQL("ALTER TABLE child_play_history ADD COLUMN audioOnly INTEGER DEFAULT 0");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger2.d(TAG, "onUpgrade catch Exception" + version, e);
            } finally {
                db.endTransaction();
            }
            version = 9;
        }
        
        // 增加1:1的Thumb
        if (version < 10) {
            try {
                // Checked before any transaction begins. When the column is already present,
                // neither the ALTER nor a transaction happens.
                if (!columnExists(db, "child_play_history", "showW1H1ThumbUrl")) {
                    db.beginTransaction();
                    db.execSQL("ALTER TABLE child_play_history ADD COLUMN showW1H1ThumbUrl TEXT");
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                Logger2.d(TAG, "onUpgrade catch Exception" + version, e);
            } finally {
                // 列已存在时没有开启事务
                if (db.inTransaction()) {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * A query with LIMIT 0 returns no rows, but its cursor still lists the table's columns, and
     * getColumnIndex gives -1 for a missing one. Any exception, such as a missing table, makes the
     * method return false.
     */
    private boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {

        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(columnName);
                if (columnIndex != -1) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger2.d(TAG, "checkColumnExists error");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }
}
