/*
 * Sets up the SQLite storage behind ChildUploadDatabase: one table, UploadTaskTable, keyed by
 * taskId, plus room_master_table holding a schema identity hash. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, opens and validates the table, then hands that
 * callback to the configured open-helper factory. The invalidation tracker watches
 * UploadTaskTable, and the DAO is built lazily once per database instance.
 */
package com.yc.module.upload.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public class ChildUploadDatabase_Impl extends ChildUploadDatabase {
  /**
   * Volatile so the double-checked lazy initialization in uploadTaskDao publishes a fully built
   * DAO to other threads.
   */
  private volatile UploadTaskDao _uploadTaskDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) ties this helper to schema version 1, the version declared in @Database. The two
    // hash strings passed after the delegate are compared with the hash stored in
    // room_master_table when the file opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column names, types and NOT NULL flags here must match the expected TableInfo in
        // validateMigration exactly. Every INTEGER column is NOT NULL, and TEXT columns are
        // nullable except taskId, the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UploadTaskTable` (`taskId` TEXT NOT NULL, `title` TEXT, `categoryId` INTEGER NOT NULL, `categoryTitle` TEXT, `videoDesc` TEXT, `eventId` INTEGER NOT NULL, `eventTitle` TEXT, `privacy` TEXT, `ytid` TEXT, `filePath` TEXT, `createTime` INTEGER NOT NULL, `size` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `uploadedSize` INTEGER NOT NULL, `status` INTEGER NOT NULL, `step` INTEGER NOT NULL, `vid` TEXT, `coverPath` TEXT, `uploadType` INTEGER NOT NULL, `errorCode` INTEGER NOT NULL, `errorDesc` TEXT, `fileId` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `albumId` TEXT, `uploadToken` TEXT, `ossObject` TEXT, `ossBucket` TEXT, PRIMARY KEY(`taskId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single master row, which is overwritten rather
        // than duplicated.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f2f05200a27dffe6b8d87800f6fb7ea8\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only UploadTaskTable is dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `UploadTaskTable`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were added on the builder, and
        // ChildUploadDatabase's builder adds none.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set and the invalidation tracker initialized before any user onOpen
        // callback runs, so queries those callbacks issue find a ready database and working change
        // tracking.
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
        // Capacity 27 matches the 27 columns. Each Column takes a name, a type, notNull, and a
        // primary-key position; taskId is the only key column at position 1, and every other
        // column has 0.
        final HashMap<String, TableInfo.Column> _columnsUploadTaskTable = new HashMap<String, TableInfo.Column>(27);
        _columnsUploadTaskTable.put("taskId", new TableInfo.Column("taskId", "TEXT", true, 1));
        _columnsUploadTaskTable.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsUploadTaskTable.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0));
        _columnsUploadTaskTable.put("categoryTitle", new TableInfo.Column("categoryTitle", "TEXT", false, 0));
        _columnsUploadTaskTable.put("videoDesc", new TableInfo.Column("videoDesc", "TEXT", false, 0));
        _columnsUploadTaskTable.put("eventId", new TableInfo.Column("eventId", "INTEGER", true, 0));
        _columnsUploadTaskTable.put("eventTitle", new TableInfo.Column("eventTitle", "TEXT", false, 0));
        _columnsUploadTaskTable.put("privacy", new TableInfo.Column("privacy", "TEXT", false, 0));
        _columnsUploadTaskTable.put("ytid", new TableInfo.Column("ytid", "TEXT", false, 0));
        _columnsUploadTaskTable.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0));
        _columnsUploadTaskTable.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsUploadTaskTable.put("size", new TableInfo.Column("size", "INTEGER", true, 0));
        _columnsUploadTaskTable.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0));
        _columnsUploadTaskTable.put("uploadedSize", new TableInfo.Column("uploadedSize", "INTEGER", true, 0));
        _columnsUploadTaskTable.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsUploadTaskTable.put("step", new TableInfo.Column("step", "INTEGER", true, 0));
        _columnsUploadTaskTable.put("vid", new TableInfo.Column("vid", "TEXT", false, 0));
        _columnsUploadTaskTable.put("coverPath", new TableInfo.Column("coverPath", "TEXT", false, 0));
        _columnsUploadTaskTable.put("uploadType", new TableInfo.Column("uploadType", "INTEGER", true, 0));
        _columnsUploadTaskTable.put("errorCode", new TableInfo.Column("errorCode", "INTEGER", true, 0));
        _columnsUploadTaskTable.put("errorDesc", new TableInfo.Column("errorDesc", "TEXT", false, 0));
        _columnsUploadTaskTable.put("fileId", new TableInfo.Column("fileId", "INTEGER", true, 0));
        _columnsUploadTaskTable.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsUploadTaskTable.put("albumId", new TableInfo.Column("albumId", "TEXT", false, 0));
        _columnsUploadTaskTable.put("uploadToken", new TableInfo.Column("uploadToken", "TEXT", false, 0));
        _columnsUploadTaskTable.put("ossObject", new TableInfo.Column("ossObject", "TEXT", false, 0));
        _columnsUploadTaskTable.put("ossBucket", new TableInfo.Column("ossBucket", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadTaskTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUploadTaskTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUploadTaskTable = new TableInfo("UploadTaskTable", _columnsUploadTaskTable, _foreignKeysUploadTaskTable, _indicesUploadTaskTable);
        // TableInfo.read inspects the table actually on disk. Any difference from the expected
        // shape in a column name, type, nullability, key, foreign key or index makes opening fail
        // with IllegalStateException instead of running on a mismatched schema.
        final TableInfo _existingUploadTaskTable = TableInfo.read(_db, "UploadTaskTable");
        if (! _infoUploadTaskTable.equals(_existingUploadTaskTable)) {
          throw new IllegalStateException("Migration didn't properly handle UploadTaskTable(com.yc.module.upload.db.UploadTaskTable).\n"
                  + " Expected:\n" + _infoUploadTaskTable + "\n"
                  + " Found:\n" + _existingUploadTaskTable);
        }
      }
    }, "f2f05200a27dffe6b8d87800f6fb7ea8", "9e58c7069284336cd370cf9b234e68f0");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the builder configuration creates the helper; the database file itself is
    // opened on first read or write access.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Registering UploadTaskTable lets Room notify observers when writes touch this table.
    return new InvalidationTracker(this, "UploadTaskTable");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, which
    // ChildUploadDatabase's builder does.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The DELETE runs inside the transaction, and setTransactionSuccessful is reached only if it
      // succeeds. If it fails, the transaction rolls back and every row stays.
      _db.execSQL("DELETE FROM `UploadTaskTable`");
      super.setTransactionSuccessful();
    } finally {
      // Placed in finally so the transaction always ends. The WAL checkpoint then copies logged
      // pages back into the main file, and VACUUM is skipped while an outer transaction is still
      // open, because SQLite refuses VACUUM inside a transaction.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UploadTaskDao uploadTaskDao() {
    // The fast path reads the volatile field without locking. The synchronized block checks again,
    // so concurrent first calls share one UploadTaskDaoImpl.
    if (_uploadTaskDao != null) {
      return _uploadTaskDao;
    } else {
      synchronized(this) {
        if(_uploadTaskDao == null) {
          _uploadTaskDao = new UploadTaskDaoImpl(this);
        }
        return _uploadTaskDao;
      }
    }
  }
}
