/*
 * Room DAO for ResourceUpdateInfo rows in resource_update_table: single and batch inserts, update
 * and delete matched by the keyId primary key, plus two read queries.
 */
package com.dalroria.android.db.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.io.Serializable;
import java.util.List;

@Dao
public interface ResourceUpdateDao extends Serializable {

    @Insert
    void insert(ResourceUpdateInfo book);

    @Insert
    void insert(List<ResourceUpdateInfo> list);

    @Update
    void update(ResourceUpdateInfo resourceUpdateInfo);

    @Delete
    void delete(ResourceUpdateInfo resourceUpdateInfo);

    @Delete
    void deleteAll(List<ResourceUpdateInfo> list);

    /**
     * Picks the row whose time window strictly contains currentTime, lowest sort first, or null if
     * none; with currentTime 100, rows (50,150,sort 2) and (90,200,sort 1) give the second.
     */
    @Query("select * from resource_update_table where startTime < :currentTime and endTime > :currentTime order by sort limit 1")
    ResourceUpdateInfo getSortFirstLaunchOperation(long currentTime);

    @Query("select * from resource_update_table")
    List<ResourceUpdateInfo> getAllResourceUpdateInfo();
}
