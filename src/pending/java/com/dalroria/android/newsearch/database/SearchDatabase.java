/*
 * Declares the Room database for the child and parent search-history entities and hands out one
 * shared instance, built lazily from the Context returned by BaseAdvInfo.getApplication().
 */
package com.dalroria.android.newsearch.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.yc.foundation.util.BaseAdvInfo;
import com.yc.foundation.util.Logger2;

@Database(entities = {ChildSearchHistory.class, ParentSearchHistory.class}, version = 1, exportSchema = false)
public abstract class SearchDatabase extends RoomDatabase {

    private static final String DB_NAME = "Search.db";

    private static volatile SearchDatabase INSTANCE;

    // Double-checked locking on the volatile INSTANCE lets one caller build the database; if
    // create returns null, INSTANCE stays null and the next call tries again.
    public static SearchDatabase getInstance() {
        if (INSTANCE == null) {
            synchronized (SearchDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = create(BaseAdvInfo.getApplication());
                }
            }
        }
        return INSTANCE;
    }


    public abstract SearchHistoryDao getSearchHistoryDao();


    private static SearchDatabase create(final Context context) {
        Logger2.d("SearchDatabase", "create");
        SearchDatabase database = null;
        try {
            // Any exception during the build is logged and swallowed, and database stays null.
            database = Room.databaseBuilder(context, SearchDatabase.class, DB_NAME).ax().build();
        } catch (Exception e) {
            Logger2.e("SearchDatabase", "e : " + e.getMessage());
        }
        Logger2.d("SearchDatabase", "create");
        return database;
    }


}
