/*
 * Room entity for one parent-mode search history row: the keyword, which is the primary key, and
 * the last update time, which orders the history.
 */
package com.yc.module.common.newsearch.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "search_history_parent")
public class ParentSearchHistory {

    /**
     * As the primary key, each keyword appears at most once in the table.
     */
    @NonNull
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "keyword")
    public String keyword;

    @ColumnInfo(name = "last_update")
    public long lastUpdateTime;
}
