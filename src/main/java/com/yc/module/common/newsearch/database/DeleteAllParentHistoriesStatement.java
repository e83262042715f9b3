/*
 * Shared statement that deletes every row of search_history_parent. SearchHistoryDaoImpl acquires
 * it, runs it inside a transaction and releases it, so the SQL compiled from createQuery is
 * reused. When AndroidInstantRuntime.support accepts $ipChange, createQuery returns the handler's
 * string instead.
 */
package com.yc.module.common.newsearch.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DeleteAllParentHistoriesStatement extends SharedSQLiteStatement {
  @Override
  public String createQuery() {
      IpChange $ipChange = this.$ipChange;
      if(AndroidInstantRuntime.support($ipChange,"20172")){
          return (String) $ipChange.ipc$dispatch("20172",new Object[]{this});
      }
    // There are no placeholders, so callers bind nothing before they execute it.
    final String _query = "delete from search_history_parent";
    return _query;
  }

  protected DeleteAllParentHistoriesStatement(RoomDatabase database) {
    super(database);
  }
  private static transient IpChange $ipChange;
}
