/*
 * Room database over the child and parent search history tables, at schema version 1 with no
 * schema export; SearchDatabase_Impl supplies its concrete behavior.
 */
package com.yc.module.common.newsearch.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.android.alibaba.ip.runtime.IpChange;

@Database(entities = {ChildSearchHistory.class, ParentSearchHistory.class}, version = 1, exportSchema = false)
public abstract class SearchDatabase extends RoomDatabase {
    private static transient IpChange $ipChange;
}
