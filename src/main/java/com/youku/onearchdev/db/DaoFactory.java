/*
 * Opens the app's writable database once, when the class is first loaded, and hands out the single
 * cached RequestInfoDao bound to it.
 */
package com.youku.onearchdev.db;

import android.database.sqlite.SQLiteDatabase;

import com.youku.onearchdev.c.AppContext;
import com.youku.onearchdev.dao.BaseDao;
import com.youku.onearchdev.dao.impl.RequestInfoDao;

public class DaoFactory {

    private static SQLiteDatabase database = new DatabaseHelper(AppContext.getApplication()).getWritableDatabase();

    public static RequestInfoDao getRequestInfoDao() {
        return BaseDao.getInstance(database, RequestInfoDao.class);
    }
}
