/*
 * Room DAO for launch_operation_table that provides inserts, updates, deletes and time-window
 * lookups of launch operation records. Single-row lookups return null when no row matches.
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
public interface LaunchOperationDao extends Serializable {

    @Insert
    void insert(LocalLaunchOperationResInfoVO operationResInfoVO);

    @Insert
    void insert(List<LocalLaunchOperationResInfoVO> operationResInfoVOList);

    @Update
    void update(LocalLaunchOperationResInfoVO operationResInfoVOList);

    @Delete
    void deleteAll(List<LocalLaunchOperationResInfoVO> operationResInfoVOList);

    @Delete
    void delete(LocalLaunchOperationResInfoVO operationResInfoVO);

    @Query("select * from launch_operation_table")
    List<LocalLaunchOperationResInfoVO> getAllLaunchOperationInfo();

    /**
     * Both bounds are strict, so a currentTime equal to start_time or end_time does not match.
     * Among active rows, the one with the lowest sort value is returned.
     */
    @Query("select * from launch_operation_table where start_time < :currentTime and end_time > :currentTime order by sort limit 1")
    LocalLaunchOperationResInfoVO getSortFirstLaunchOperation(long currentTime);

    /**
     * Same time window and ordering as getSortFirstLaunchOperation, but rows whose operation_id
     * appears in blackList are excluded.
     */
    @Query("select * from launch_operation_table where start_time < :currentTime and end_time > :currentTime and operation_id not in (:blackList) order by sort limit 1")
    LocalLaunchOperationResInfoVO getSortFirstLaunchOperationExceptBlackList(long currentTime, List<Long> blackList);
}
