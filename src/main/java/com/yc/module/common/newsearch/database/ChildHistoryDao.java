/*
 * Room DAO over two separate keyword history tables, one for child mode and one for parent mode.
 * Each table gets the same four operations: a newest-first read of at most ten keywords, a
 * single-row insert, a delete by keyword and a delete-all.
 */
package com.yc.module.common.newsearch.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ChildHistoryDao {

    /**
     * Sorting by last_update descending before LIMIT 10 keeps only the ten most recently updated
     * keywords; with 15 rows the 5 oldest are left out, and an empty table gives an empty list.
     */
    @Query("select keyword from search_history_child ORDER BY last_update DESC LIMIT 10")
    List<String> getChildSearchHistories();

    @Query("select keyword from search_history_parent ORDER BY last_update DESC LIMIT 10")
    List<String> getParentSearchHistories();

    /**
     * 插入一条儿童搜索历史记录
     */
    @Insert
    void insertChildHistory(ChildSearchHistory searchHistory);

    /**
     * This uses Room's default conflict strategy, so inserting a keyword that is already a primary
     * key fails instead of replacing the row.
     */
    @Insert
    void insertParentHistory(ParentSearchHistory searchHistory);

    /**
     * The match is exact, and a keyword that is not stored deletes nothing.
     */
    @Query("delete from search_history_child where keyword=:keyword")
    void deleteChildHistory(String keyword);

    /**
     * 删除全部儿童模式搜索历史记录
     */
    @Query("delete from search_history_child")
    void deleteAllChildHistories();

    @Query("delete from search_history_parent where keyword=:keyword")
    void deleteParentHistory(String keyword);

    /**
     * 删除全部监护人模式搜索历史记录
     */
    @Query("delete from search_history_parent")
    void deleteAllParentHistories();

}
