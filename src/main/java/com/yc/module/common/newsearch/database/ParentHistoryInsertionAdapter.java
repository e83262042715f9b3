/*
 * Writes one ParentSearchHistory through an INSERT OR REPLACE on search_history_parent.
 * EntityInsertionAdapter.insert compiles the SQL from createQuery and calls bind for the entity,
 * and bind hands off to bindValues, which fills the keyword and last_update placeholders in order.
 * Because of OR REPLACE, inserting a keyword that already exists overwrites its row and so
 * refreshes its last_update.
 */
package com.yc.module.common.newsearch.database;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ParentHistoryInsertionAdapter extends EntityInsertionAdapter<ParentSearchHistory> {
  @Override
  public String createQuery() {
      IpChange $ipChange = this.$ipChange;
      // When AndroidInstantRuntime.support accepts the static $ipChange handler for this method,
      // the string from ipc$dispatch is returned instead of the SQL below.
      if(AndroidInstantRuntime.support($ipChange,"20140")){
          return (String) $ipChange.ipc$dispatch("20140",new Object[]{this});
      }
    // The column order here fixes the placeholder indices that bindValues uses: 1 is keyword and 2
    // is last_update.
    return "INSERT OR REPLACE INTO `search_history_parent`(`keyword`,`last_update`) VALUES (?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, ParentSearchHistory value) {
    // EntityInsertionAdapter calls this once for each inserted entity, and forwarding keeps all
    // binding in the public bindValues.
    bindValues(stmt, value);
  }

  public void bindValues(SupportSQLiteStatement stmt, ParentSearchHistory value) {
      IpChange $ipChange = this.$ipChange;
      if(AndroidInstantRuntime.support($ipChange,"20137")){
          $ipChange.ipc$dispatch("20137",new Object[]{this,stmt,value});
          return;
      }
    // keyword is @NonNull in the entity and NOT NULL in the table, so a null bound here as SQL
    // NULL makes SQLite reject the insert.
    if (value.keyword == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.keyword);
    }
    stmt.bindLong(2, value.lastUpdateTime);
  }

  /**
   * The constructor is protected, so only this package or a subclass creates the adapter, tied to
   * the given database.
   */
  protected ParentHistoryInsertionAdapter(RoomDatabase database) {
    super(database);
  }
  private static transient IpChange $ipChange;
}
