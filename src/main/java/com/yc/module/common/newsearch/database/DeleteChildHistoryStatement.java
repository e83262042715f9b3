/*
 * Shared statement that deletes one search_history_child row by keyword. SearchHistoryDaoImpl
 * acquires it, binds the keyword and runs it inside a transaction, then releases it so the
 * compiled SQL is reused. When AndroidInstantRuntime.support accepts $ipChange, createQuery
 * returns the handler's string instead.
 */
package com.yc.module.common.newsearch.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DeleteChildHistoryStatement extends SharedSQLiteStatement {
  @Override
  public String createQuery() {
      IpChange $ipChange = this.$ipChange;
      if(AndroidInstantRuntime.support($ipChange,"20149")){
          return (String) $ipChange.ipc$dispatch("20149",new Object[]{this});
      }
    // The single placeholder must be bound as argument 1 before each execution.
    final String _query = "delete from search_history_child where keyword=?";
    return _query;
  }

  protected DeleteChildHistoryStatement(RoomDatabase database) {
    super(database);
  }
  private static transient IpChange $ipChange;
}
