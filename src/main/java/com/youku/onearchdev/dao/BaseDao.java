/*
 * Caches one DAO instance per DAO class and gives each DAO its SQLiteDatabase and the table name
 * its subclass reports, which subclasses build their SQL around.
 */
package com.youku.onearchdev.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.youku.onearchdev.dao.impl.RequestInfoDao;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseDao {

    private static Map<Class, Object> instances = new HashMap<>();

    private static final String TAG = "hm.police.DAO";

    public abstract String getTableName();

    protected String tableName;

    protected SQLiteDatabase database;


    public static <T extends BaseDao> T getInstance(SQLiteDatabase database, Class<T> tClass) {
        synchronized (RequestInfoDao.class) {
            // The first call for a class creates and caches the DAO, and later calls ignore the
            // database argument; a failed construction is logged, nothing is cached and null is
            // returned.
            if (instances.get(tClass) == null) {
                try {
                    Constructor constructor = tClass.getConstructor(SQLiteDatabase.class);
                    BaseDao dao = (BaseDao) constructor.newInstance(database);
                    instances.put(tClass, dao);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }

            }
            return (T) instances.get(tClass);
        }
    }

    public BaseDao(SQLiteDatabase database) {
        this.database = database;
        // Calls the subclass override during construction, before any subclass fields are set.
        tableName = getTableName();
    }

    protected int getLastId() {
        // last_insert_rowid() gives the newest rowid inserted on this connection, repeated once
        // per table row; an empty table yields no row, so 0 is returned.
        Cursor cursor = database.rawQuery("select last_insert_rowid() from " + tableName, null);
        int id = 0;
        if (cursor.moveToFirst()) {
            id = cursor.getInt(0);
        }
        cursor.close();
        return id;
    }
}
