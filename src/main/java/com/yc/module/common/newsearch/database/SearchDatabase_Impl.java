/*
 * Concrete SearchDatabase that builds the SQLite open helper, the change tracker and the clear-all
 * routine. createOpenHelper wraps a version-1 delegate in RoomOpenHelper. On first creation the
 * delegate makes both history tables and the room_master_table row. On open it stores the
 * connection and starts invalidation tracking, and validateMigration checks that both tables still
 * match the expected columns. createInvalidationTracker watches the same two tables, and
 * clearAllTables empties both in one transaction and then compacts the file; each method first
 * offers the call to the $ipChange handler and skips its own body when the handler takes it.
 */
package com.yc.module.common.newsearch.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class SearchDatabase_Impl extends SearchDatabase {

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      IpChange $ipChange = this.$ipChange;
      // When the handler takes the call, its returned helper is used and nothing below is built.
      if(AndroidInstantRuntime.support($ipChange,"20088")){
          return (SupportSQLiteOpenHelper) $ipChange.ipc$dispatch("20088",new Object[]{this,configuration});
      }
    // Delegate(1) declares schema version 1. The first hash string is also the value that
    // createAllTables writes into room_master_table, and RoomOpenHelper compares the stored value
    // with these strings on open, so the two copies have to stay identical.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // This anonymous delegate declares its own static handler, so this.$ipChange inside it reads
      // that field, not the outer class's.
      private static transient IpChange $ipChange;
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
          IpChange $ipChange = this.$ipChange;
          if(AndroidInstantRuntime.support($ipChange,"20030")){
              $ipChange.ipc$dispatch("20030",new Object[]{this,_db});
              return;
          }
        // IF NOT EXISTS lets this run even where the table is already present; keyword is the only
        // primary-key column and both columns are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_history_child` (`keyword` TEXT NOT NULL, `last_update` INTEGER NOT NULL, PRIMARY KEY(`keyword`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_history_parent` (`keyword` TEXT NOT NULL, `last_update` INTEGER NOT NULL, PRIMARY KEY(`keyword`))");
        // The fixed id makes INSERT OR REPLACE overwrite the same row each time, so the table
        // holds a single hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b7f14d3cc16f38b1dcb25b7026b6d7b7\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
          IpChange $ipChange = this.$ipChange;
          if(AndroidInstantRuntime.support($ipChange,"20035")){
              $ipChange.ipc$dispatch("20035",new Object[]{this,_db});
              return;
          }
        // Only the two history tables are dropped; room_master_table stays, and createAllTables
        // overwrites its row later.
        _db.execSQL("DROP TABLE IF EXISTS `search_history_child`");
        _db.execSQL("DROP TABLE IF EXISTS `search_history_parent`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
          IpChange $ipChange = this.$ipChange;
          if(AndroidInstantRuntime.support($ipChange,"20043")){
              $ipChange.ipc$dispatch("20043",new Object[]{this,_db});
              return;
          }
        // Registered callbacks are told about creation in list order, and a null list is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
          IpChange $ipChange = this.$ipChange;
          if(AndroidInstantRuntime.support($ipChange,"20047")){
              $ipChange.ipc$dispatch("20047",new Object[]{this,_db});
              return;
          }
        // The connection is stored and the invalidation tracker is set up on it before any user
        // callback runs, so callbacks see a connection that is already tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
          IpChange $ipChange = this.$ipChange;
          if(AndroidInstantRuntime.support($ipChange,"20056")){
              $ipChange.ipc$dispatch("20056",new Object[]{this,_db});
              return;
          }
        // Expected shape of search_history_child, built as Column(name, type, notNull,
        // primaryKeyPosition): keyword is key column 1, last_update at 0 is not part of the key,
        // and there are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsSearchHistoryChild = new HashMap<String, TableInfo.Column>(2);
        _columnsSearchHistoryChild.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 1));
        _columnsSearchHistoryChild.put("last_update", new TableInfo.Column("last_update", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistoryChild = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchHistoryChild = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchHistoryChild = new TableInfo("search_history_child", _columnsSearchHistoryChild, _foreignKeysSearchHistoryChild, _indicesSearchHistoryChild);
        // TableInfo.read describes the live table, and any difference from the expected
        // description, such as last_update becoming nullable, throws IllegalStateException and the
        // open fails.
        final TableInfo _existingSearchHistoryChild = TableInfo.read(_db, "search_history_child");
        if (! _infoSearchHistoryChild.equals(_existingSearchHistoryChild)) {
          throw new IllegalStateException("Migration didn't properly handle search_history_child(com.yc.module.common.newsearch.database.ChildSearchHistory).\n"
                  + " Expected:\n" + _infoSearchHistoryChild + "\n"
                  + " Found:\n" + _existingSearchHistoryChild);
        }
        // The same check runs for search_history_parent, which must have an identical shape.
        final HashMap<String, TableInfo.Column> _columnsSearchHistoryParent = new HashMap<String, TableInfo.Column>(2);
        _columnsSearchHistoryParent.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 1));
        _columnsSearchHistoryParent.put("last_update", new TableInfo.Column("last_update", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistoryParent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchHistoryParent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchHistoryParent = new TableInfo("search_history_parent", _columnsSearchHistoryParent, _foreignKeysSearchHistoryParent, _indicesSearchHistoryParent);
        final TableInfo _existingSearchHistoryParent = TableInfo.read(_db, "search_history_parent");
        if (! _infoSearchHistoryParent.equals(_existingSearchHistoryParent)) {
          throw new IllegalStateException("Migration didn't properly handle search_history_parent(com.yc.module.common.newsearch.database.ParentSearchHistory).\n"
                  + " Expected:\n" + _infoSearchHistoryParent + "\n"
                  + " Found:\n" + _existingSearchHistoryParent);
        }
      }
    }, "b7f14d3cc16f38b1dcb25b7026b6d7b7", "02a917df78eea09c766224c72c10eaa8");
    // The platform helper is built from the configured context and file name, with the
    // RoomOpenHelper as its callback, so creation, validation and opening all go through the
    // delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configuration's factory picks the concrete helper; the file is only opened when a
    // readable or writable database is first requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
      IpChange $ipChange = this.$ipChange;
      if(AndroidInstantRuntime.support($ipChange,"20083")){
          return (InvalidationTracker) $ipChange.ipc$dispatch("20083",new Object[]{this});
      }
    // Naming both tables lets Room tell observers about writes to either one; a table left out
    // here would change without any notice.
    return new InvalidationTracker(this, "search_history_child","search_history_parent");
  }

  @Override
  public void clearAllTables() {
      IpChange $ipChange = this.$ipChange;
      if(AndroidInstantRuntime.support($ipChange,"20078")){
          $ipChange.ipc$dispatch("20078",new Object[]{this});
          return;
      }
    // This throws when called on the main thread, unless main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs share one transaction, so either both tables are emptied or, on failure,
      // neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `search_history_child`");
      _db.execSQL("DELETE FROM `search_history_parent`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This is in finally, so it runs even when the deletes failed: a full WAL checkpoint moves
      // the log into the main file, and VACUUM, which SQLite refuses inside a transaction, runs
      // only when no outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
  private static transient IpChange $ipChange;
}
