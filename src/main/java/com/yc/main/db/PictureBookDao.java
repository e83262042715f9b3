/*
 * Room DAO over picture_book_table for locally kept picture books. Rows are selected by
 * cache_type, download_status and has_downloading_task, or by id.
 */
package com.yc.main.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * 本地绘本的读写
 */
@Dao
public interface PictureBookDao {

    /**
     * With the default conflict strategy, inserting an id that already exists aborts instead of
     * replacing.
     */
    @Insert
    void insert(LocalPicBookInfo picBookInfo);

    @Insert
    void insert(List<LocalPicBookInfo> picBookInfoList);

    @Delete
    void delete(LocalPicBookInfo picBookInfo);

    @Delete
    void deleteAll(List<LocalPicBookInfo> picBookInfoList);

    /**
     * Matches the row by primary key. An entity with no stored row changes nothing.
     */
    @Update
    void update(LocalPicBookInfo picBookInfo);

    @Query("select * from picture_book_table")
    List<LocalPicBookInfo> getAllPicBookInfo();

    @Query("select * from picture_book_table where id=:id")
    LocalPicBookInfo getPicBookInfo(long id);

    /**
     * Returns at most ten rows with cache_type 1, oldest cache_file_save_time first. Rows listed
     * in keepIds and rows whose save time is zero or less are skipped. Room expands keepIds into
     * the IN list.
     */
    @Query("select * from picture_book_table where cache_type=1 and id not in (:keepIds) and cache_file_save_time>0 order by cache_file_save_time asc limit 10 ")
    List<LocalPicBookInfo> getPicBookInfoToDel(List<Long> keepIds);

    @Query("select * from picture_book_table where id in (:bookIds)")
    List<LocalPicBookInfo> getBooks(List<Long> bookIds);

    /**
     * Rows still flagged as having a download task.
     */
    @Query("select * from picture_book_table where has_downloading_task=1")
    List<LocalPicBookInfo> getDownloadTerminatedBooks();

    /**
     * Rows with no download task whose download_status is not 1.
     */
    @Query("select * from picture_book_table where has_downloading_task=0 and download_status<>1")
    List<LocalPicBookInfo> getCacheTerminatedBooks();

    @Query("select * from picture_book_table where download_status<>1")
    List<LocalPicBookInfo> getDownloadNotFinishBooks();

    /**
     * Rows with download_status 1 and cache_type 2, latest download start first.
     */
    @Query("select * from picture_book_table where download_status=1 and cache_type=2 order by download_start_time desc")
    List<LocalPicBookInfo> getDownloadedBooks();
}
