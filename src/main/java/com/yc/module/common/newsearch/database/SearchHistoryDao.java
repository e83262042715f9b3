/*
 * Room DAO, implemented by SearchHistoryDaoImpl, over the child and parent keyword history tables,
 * with the same four operations for each: a newest-first read capped at ten keywords, an insert
 * that overwrites an existing keyword, a delete by keyword and a delete-all.
 */
package com.yc.module.common.newsearch.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface SearchHistoryDao {

    /**
     * Returns at most ten keywords, most recently updated first; an empty table gives an empty
     * list.
     */
    @Query("select keyword from search_history_child ORDER BY last_update DESC LIMIT 10")
    List<String> getChildSearchHistories();

    @Query("select keyword from search_history_parent ORDER BY last_update DESC LIMIT 10")
    List<String> getParentSearchHistories();

    /**
     * 插入一条儿童搜索历史记录，如果存在则覆盖
     *
     * @param searchHistory         {@link ChildSearchHistory}
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChildHistory(ChildSearchHistory searchHistory);

    /**
     * 插入一条监护人模式的搜索历史，如果存在则覆盖
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertParentHistory(ParentSearchHistory searchHistory);

    /**
     * This is an exact match on the primary key, so at most one row is removed; a null keyword
     * matches nothing, since keyword=NULL is never true in SQL.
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
