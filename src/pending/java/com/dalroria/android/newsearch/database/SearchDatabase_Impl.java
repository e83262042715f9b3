/*
 * Concrete SearchDatabase that creates, opens and checks the two search-history tables and
 * supplies the history DAO. createOpenHelper passes a RoomOpenHelper delegate to the configured
 * SQLite helper factory. The delegate creates the schema on first use, stores the open database
 * and starts invalidation tracking on open, and verifies table shape after a migration. The same
 * identity hash is written into room_master_table and passed to RoomOpenHelper.
 */
package com.dalroria.android.newsearch.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class SearchDatabase_Impl extends SearchDatabase {
  /**
   * Set once in getSearchHistoryDao; volatile so the unlocked read there sees a fully built DAO.
   */
  private volatile SearchHistoryDao _searchHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) is the schema version and matches version = 1 on SearchDatabase's @Database
    // annotation.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // keyword is the primary key, so a keyword appears at most once per table; the parent
        // table below has the same layout.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_history_child` (`keyword` TEXT NOT NULL, `last_update` INTEGER NOT NULL, PRIMARY KEY(`keyword`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_history_parent` (`keyword` TEXT NOT NULL, `last_update` INTEGER NOT NULL, PRIMARY KEY(`keyword`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps a single identity row even if this runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b7f14d3cc16f38b1dcb25b7026b6d7b7\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is left in place; only the two entity tables are dropped.
        _db.execSQL("DROP TABLE IF EXISTS `search_history_child`");
        _db.execSQL("DROP TABLE IF EXISTS `search_history_parent`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is stored and tracking is initialized before any onOpen callback
        // runs.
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
        // Expected shape: keyword TEXT not null at primary-key position 1, last_update INTEGER not
        // null at position 0, which means outside the key; no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsChildSearchHistory = new HashMap<String, TableInfo.Column>(2);
        _columnsChildSearchHistory.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 1));
        _columnsChildSearchHistory.put("last_update", new TableInfo.Column("last_update", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChildSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChildSearchHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChildSearchHistory = new TableInfo("search_history_child", _columnsChildSearchHistory, _foreignKeysChildSearchHistory, _indicesChildSearchHistory);
        // Any difference in the live table, such as a missing column or an added index, throws
        // IllegalStateException listing both shapes, so the parent table is checked only when the
        // child table passes.
        final TableInfo _existingChildSearchHistory = TableInfo.read(_db, "search_history_child");
        if (! _infoChildSearchHistory.equals(_existingChildSearchHistory)) {
          throw new IllegalStateException("Migration didn't properly handle search_history_child(com.dalroria.android.newsearch.database.ChildSearchHistory).\n"
                  + " Expected:\n" + _infoChildSearchHistory + "\n"
                  + " Found:\n" + _existingChildSearchHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsParentSearchHistory = new HashMap<String, TableInfo.Column>(2);
        _columnsParentSearchHistory.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 1));
        _columnsParentSearchHistory.put("last_update", new TableInfo.Column("last_update", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysParentSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesParentSearchHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoParentSearchHistory = new TableInfo("search_history_parent", _columnsParentSearchHistory, _foreignKeysParentSearchHistory, _indicesParentSearchHistory);
        final TableInfo _existingParentSearchHistory = TableInfo.read(_db, "search_history_parent");
        if (! _infoParentSearchHistory.equals(_existingParentSearchHistory)) {
          throw new IllegalStateException("Migration didn't properly handle search_history_parent(com.dalroria.android.newsearch.database.ParentSearchHistory).\n"
                  + " Expected:\n" + _infoParentSearchHistory + "\n"
                  + " Found:\n" + _existingParentSearchHistory);
        }
      }
    }, "b7f14d3cc16f38b1dcb25b7026b6d7b7", "02a917df78eea09c766224c72c10eaa8");
    // The helper opens the file named in the configuration, which is Search.db when built by
    // SearchDatabase.create, with the RoomOpenHelper as its lifecycle callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "search_history_child","search_history_parent");
  }

  @Override
  public void clearAllTables() {
    // assertNotMainThread guards the blocking deletes, checkpoint and VACUUM below.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction: if the second throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back the first.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `search_history_child`");
      _db.execSQL("DELETE FROM `search_history_parent`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run even after a failed delete; VACUUM is skipped while a
      // transaction is still open, since SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if(!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SearchHistoryDao getSearchHistoryDao() {
    // Unlocked fast path once the DAO exists; the second check under the lock stops two first
    // callers from each building a SearchHistoryDaoImpl.
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDaoImpl(this);
        }
        return _searchHistoryDao;
      }
    }
  }
}
