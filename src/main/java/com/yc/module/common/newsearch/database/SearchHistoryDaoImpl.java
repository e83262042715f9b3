/*
 * Implements SearchHistoryDao on a RoomDatabase by giving each operation a helper built once in
 * the constructor: two insertion adapters for the INSERT OR REPLACE writes and four shared
 * statements for the deletes. Each write runs inside a database transaction, so a failure rolls it
 * back, and any acquired statement is released in finally for reuse. Reads take a pooled
 * RoomSQLiteQuery and copy the keyword column into a new list, then close the cursor and release
 * the query in finally. Each method first offers the call to the $ipChange handler and skips its
 * own body when the handler takes it.
 */
package com.yc.module.common.newsearch.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDaoImpl implements SearchHistoryDao {
  /**
   * Every helper below is bound to this same database, so all operations share its connection and
   * transactions.
   */
  private RoomDatabase __db;

  /**
   * These are raw adapter types; the concrete adapters bind ChildSearchHistory or
   * ParentSearchHistory.
   */
  private EntityInsertionAdapter childInsertionAdapter;

  private EntityInsertionAdapter parentInsertionAdapter;

  /**
   * Each shared statement is compiled from its subclass's createQuery and reused across calls
   * through acquire and release.
   */
  private SharedSQLiteStatement deleteChildStatement;

  private SharedSQLiteStatement deleteParentStatement;

  private SharedSQLiteStatement deleteAllChildStatement;

  private SharedSQLiteStatement deleteAllParentStatement;

  /**
   * Creating the helpers does not touch the database; their SQL is compiled only when a helper is
   * first acquired.
   */
  public SearchHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.childInsertionAdapter = new ChildHistoryInsertionAdapter(__db);
    this.parentInsertionAdapter = new ParentHistoryInsertionAdapter(__db);
    this.deleteChildStatement = new DeleteChildHistoryStatement(__db);
    this.deleteParentStatement = new DeleteParentHistoryStatement(__db);
    this.deleteAllChildStatement = new DeleteAllChildHistoriesStatement(__db);
    this.deleteAllParentStatement = new DeleteAllParentHistoriesStatement(__db);
  }

  /**
   * 插入一条儿童搜索历史记录，如果存在则覆盖
   */
  @Override
  public void insertChildHistory(final ChildSearchHistory searchHistory) {
      // When AndroidInstantRuntime.support accepts the static handler, ipc$dispatch receives this
      // and the argument, and the insert below is skipped.
      IpChange $ipChange = this.$ipChange;
      if(AndroidInstantRuntime.support($ipChange,"20218")){
          $ipChange.ipc$dispatch("20218",new Object[]{this,searchHistory});
          return;
      }
    // The transaction makes the insert atomic; if setTransactionSuccessful is not reached,
    // endTransaction rolls it back.
    __db.beginTransaction();
    try {
      // With INSERT OR REPLACE, inserting "cat" with last_update 300 when "cat" already holds 100
      // replaces that row, so "cat" moves to the front of the newest-first read.
      childInsertionAdapter.insert(searchHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * 插入一条监护人模式的搜索历史，如果存在则覆盖
   */
  @Override
  public void insertParentHistory(final ParentSearchHistory searchHistory) {
      IpChange $ipChange = this.$ipChange;
      if(AndroidInstantRuntime.support($ipChange,"20222")){
          $ipChange.ipc$dispatch("20222",new Object[]{this,searchHistory});
          return;
      }
    __db.beginTransaction();
    try {
      // This is the same flow for the parent table, through its own adapter.
      parentInsertionAdapter.insert(searchHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteChildHistory(String keyword) {
      IpChange $ipChange = this.$ipChange;
      if(AndroidInstantRuntime.support($ipChange,"20193")){
          $ipChange.ipc$dispatch("20193",new Object[]{this,keyword});
          return;
      }
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = deleteChildStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Placeholder 1 is the keyword; a null is bound as SQL NULL, which matches no row, so
      // nothing is deleted.
      if (keyword == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, keyword);
      }
      // The returned row count is ignored, so deleting a keyword that is not stored is not an
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      deleteChildStatement.release(_stmt);
    }
  }

  /**
   * 删除全部儿童模式搜索历史记录
   */
  @Override
  public void deleteAllChildHistories() {
      IpChange $ipChange = this.$ipChange;
      if(AndroidInstantRuntime.support($ipChange,"20184")){
          $ipChange.ipc$dispatch("20184",new Object[]{this});
          return;
      }
    // There is nothing to bind, and one execution removes every row of search_history_child.
    final SupportSQLiteStatement _stmt = deleteAllChildStatement.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      deleteAllChildStatement.release(_stmt);
    }
  }

  @Override
  public void deleteParentHistory(String keyword) {
      IpChange $ipChange = this.$ipChange;
      if(AndroidInstantRuntime.support($ipChange,"20198")){
          $ipChange.ipc$dispatch("20198",new Object[]{this,keyword});
          return;
      }
    // Mirrors deleteChildHistory for search_history_parent, including how a null keyword is
    // handled.
    final SupportSQLiteStatement _stmt = deleteParentStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (keyword == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, keyword);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      deleteParentStatement.release(_stmt);
    }
  }

  /**
   * 删除全部监护人模式搜索历史记录
   */
  @Override
  public void deleteAllParentHistories() {
      IpChange $ipChange = this.$ipChange;
      if(AndroidInstantRuntime.support($ipChange,"20188")){
          $ipChange.ipc$dispatch("20188",new Object[]{this});
          return;
      }
    // Mirrors deleteAllChildHistories for search_history_parent.
    final SupportSQLiteStatement _stmt = deleteAllParentStatement.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      deleteAllParentStatement.release(_stmt);
    }
  }

  @Override
  public List<String> getChildSearchHistories() {
      IpChange $ipChange = this.$ipChange;
      if(AndroidInstantRuntime.support($ipChange,"20206")){
          return (List<String>) $ipChange.ipc$dispatch("20206",new Object[]{this});
      }
    final String _sql = "select keyword from search_history_child ORDER BY last_update DESC LIMIT 10";
    // Pooled query with zero bind arguments; it is released in finally, after the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getCount sizes the list exactly; with 15 stored keywords the LIMIT yields 10, newest
      // first, and an empty table returns an empty list rather than null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Column 0 is keyword, the only selected column, and because it is NOT NULL no item is
        // null.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getParentSearchHistories() {
      IpChange $ipChange = this.$ipChange;
      if(AndroidInstantRuntime.support($ipChange,"20210")){
          return (List<String>) $ipChange.ipc$dispatch("20210",new Object[]{this});
      }
    // The same read as getChildSearchHistories, run against search_history_parent.
    final String _sql = "select keyword from search_history_parent ORDER BY last_update DESC LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
  /**
   * Static handler shared by all instances; every method checks it before running its own body.
   */
  private static transient IpChange $ipChange;
}
