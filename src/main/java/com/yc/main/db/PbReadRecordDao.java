/*
 * Room DAO over pb_read_record_table. It writes records, deletes them by primary key, lists them
 * newest first, picks those not yet uploaded, or loads the record for one book.
 */
package com.yc.main.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * 绘本阅读记录的读写
 */
@Dao
public interface PbReadRecordDao {

    /**
     * REPLACE makes a second insert for the same book id overwrite the old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(PbReadRecord readRecord);

    @Delete
    void delete(PbReadRecord readRecord);

    @Delete
    void deleteAll(List<PbReadRecord> readRecords);

    @Query("select * from pb_read_record_table order by last_update desc")
    List<PbReadRecord> getAllPicBookReadRecord();

    /**
     * Room stores booleans as integers, so isUpload=0 selects records whose flag is false.
     */
    @Query("select * from pb_read_record_table where isUpload=0")
    List<PbReadRecord> getAllNotUploadReadRecords();

    @Query("select * from pb_read_record_table order by last_update desc limit :count")
    List<PbReadRecord> getRecentPicBookReadRecord(int count);

    /**
     * Returns null when no row has this id.
     */
    @Query("select * from pb_read_record_table where id=:bookId")
    PbReadRecord getPicBookReadRecord(long bookId);
}
