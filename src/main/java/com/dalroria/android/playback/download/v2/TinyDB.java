/*
 * Opens an in-memory SQLite database (no file name, version 1) on the application context and
 * builds its schema from numbered SQL scripts in the assets folder tdb-ddl/video-download.
 * onCreate and onUpgrade both store the database they are given, then run every script numbered
 * above its current version in ascending order. onCreate then counts the rows of the task table,
 * which fails if the scripts did not create it. Any failure is rethrown as a RuntimeException.
 */
package com.dalroria.android.playback.download.v2;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通过assets中按版本编号的SQL脚本建表与升级的SQLiteOpenHelper。
 */
public class TinyDB extends SQLiteOpenHelper {
    /**
     * 当前数据库的上下文。
     */
    private Context mContext;

    /**
     * 当前数据库实例
     */
    private SQLiteDatabase database;

    protected TinyDB() {
        super(AppInfo2.getApplication(), null, 1, new SQLiteDatabase.OpenParams.Builder().build());
        mContext = AppInfo2.getApplication();
    }

    /**
     * A script's version is its file name before the first dot, so 3.sql is 3. Versions are sorted
     * as numbers, so 10.sql runs after 2.sql. On a new database getVersion is 0, so every script
     * runs, and a name that is not a number throws.
     */
    private boolean runVersionScripts() throws IOException {
        AssetManager am = mContext.getAssets();
        String[] sqlFiles = am.list("tdb-ddl/video-download");

        List<Integer> versions = new ArrayList<>();
        for (String sqlFile : sqlFiles) {
            if (sqlFile.endsWith(".sql")) {
                int version = Integer.valueOf(sqlFile.split("\\.")[0]);
                if (version > database.getVersion()) {
                    versions.add(version);
                }
            }
        }

        Collections.sort(versions);
        for (int version : versions) {
            Logger2.e("executing sql version: " + version);
            executeScript(DownloadFiles.readStream(am.open("tdb-ddl/video-download/" + version + ".sql")));
        }

        return true;
    }

    /**
     * Lines are trimmed and joined with no separator, and lines starting with -- are dropped. A
     * line ending in ; closes a statement and the ; is removed: CREATE TABLE t ( followed by id
     * INTEGER); runs CREATE TABLE t (id INTEGER). A line break between two words joins them.
     */
    void executeScript(String content) {
        StringBuilder builder = new StringBuilder();
        String[] lns = content.split("\n");
        for (String ln : lns) {
            ln = ln.trim();
            if (ln.startsWith("--")) {
                continue;
            }

            builder.append(ln);
            if (ln.endsWith(";")) {
                // must end w/ ;
                builder.deleteCharAt(builder.length() - 1); // remove
                executeStatement(builder.toString());

                builder.setLength(0); // reset
            }
        }

        // maybe extra sql.
        if (builder.length() > 0) {
            executeStatement(builder.toString());
        }
    }

    void executeStatement(String sql) {
        long st = System.currentTimeMillis();

        database.execSQL(sql);

        Logger2.d("TinyDB", (System.currentTimeMillis() - st) + "ms: " + sql);
    }

    static class SQLNotFoundException extends Exception {}

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger2.e("create database " + db);
        try {
            // Set first, because runVersionScripts and executeStatement work through this field.
            database = db;

            /**
             * 跑表升级脚本
             */
            runVersionScripts();

            Cursor cursor = db.rawQuery("select count(*) from task", null);
            cursor.moveToFirst();
            Logger2.d("TinyDB", cursor.getInt(0) + "!!!");
            cursor.close();
        } catch (Exception e) {
            new File(database.getPath()).delete(); // Create Database failed when create first time .
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger2.e("upgrading database " + db + " from " + oldVersion + " to " + newVersion);
        try {
            database = db;

            /**
             * 跑表升级脚本
             */
            runVersionScripts();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
