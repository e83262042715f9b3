/*
 * Builds the SQLite open helper for the picture book database and hands out its one DAO instance.
 * createOpenHelper wraps a RoomOpenHelper delegate at schema version 3 that creates, drops and
 * checks picture_book_table and stores an identity hash in room_master_table. When the database
 * opens, onOpen keeps the connection and starts invalidation tracking before the registered
 * callbacks run. Every method first asks AndroidInstantRuntime whether its key is supported and,
 * if so, passes its arguments to ipc$dispatch and skips its own body.
 */
package com.yc.main.db;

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

public class PictureBookDatabase_Impl extends PictureBookDatabase {
  /**
   * Dispatch target read at the top of each method of this class; while
   * AndroidInstantRuntime.support does not accept it for a method's key, that method runs its own
   * body.
   */
  private static transient IpChange $ipChange;
  /**
   * Created lazily by getPicBookDao; volatile so the unlocked first read there sees a fully built
   * instance published from inside the lock.
   */
  private volatile PictureBookDao _pictureBookDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"1424")) {
      return (androidx.sqlite.db.SupportSQLiteOpenHelper) ipChange.ipc$dispatch("1424", new Object[]{this, configuration});
    }
    // The delegate carries version 3 and, after it, two hash strings; the first is the same
    // identity hash that createAllTables writes, and RoomOpenHelper checks the stored hash against
    // them when the database opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      // A separate dispatch target for the anonymous delegate, not shared with the outer class
      // field.
      private static transient IpChange $ipChange;
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"1384")) {
          ipChange.ipc$dispatch("1384", new Object[]{this,_db});
          return;
        }
        // The column names, types and NOT NULL flags here must match the TableInfo built in
        // validateMigration, or validation after a migration throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `picture_book_table` (`id` INTEGER NOT NULL, `series_id` INTEGER NOT NULL, `cdn_url` TEXT, `encrypt_version` TEXT, `secret_key` TEXT, `local_zip_path` TEXT, `local_package_path` TEXT, `local_zip_file_name` TEXT, `download_start_time` INTEGER NOT NULL, `has_downloading_task` INTEGER NOT NULL, `download_status` INTEGER NOT NULL, `download_progress` INTEGER NOT NULL, `book_cover` TEXT, `book_name` TEXT, `age_max` INTEGER NOT NULL, `age_min` INTEGER NOT NULL, `category` TEXT, `publisher` TEXT, `desc` TEXT, `book_size` INTEGER NOT NULL, `difficulty_type` TEXT, `author` TEXT, `total_pages` INTEGER NOT NULL, `exception_tag` INTEGER NOT NULL, `cache_type` INTEGER NOT NULL, `cache_file_save_time` INTEGER NOT NULL, `task_id` INTEGER NOT NULL, `extend_1` TEXT, `extend_2` TEXT, `star_price` INTEGER NOT NULL, `expire_time` TEXT, `purchase` INTEGER NOT NULL, `effective_days` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Fixed row id 42 with INSERT OR REPLACE keeps a single hash row even if this runs again
        // on an existing master table.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a366bd85ae5287f4eee512ce40cefb9d\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"1387")) {
          ipChange.ipc$dispatch("1387", new Object[]{this,_db});
          return;
        }
        // Only the data table is dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `picture_book_table`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"1389")) {
          ipChange.ipc$dispatch("1389", new Object[]{this,_db});
          return;
        }
        // mCallbacks is null when none were registered; otherwise each callback is called in list
        // order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"1394")) {
          ipChange.ipc$dispatch("1394", new Object[]{this,_db});
          return;
        }
        // Stored before the tracker is set up and before the callbacks run, so both work against
        // this connection.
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
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"1407")) {
          ipChange.ipc$dispatch("1407", new Object[]{this,_db});
          return;
        }
        // Expected schema of 33 columns, with the map sized to that count; the last argument is
        // the primary key position, so only id (position 1) forms the key and every other column
        // has 0.
        final HashMap<String, TableInfo.Column> _columnsPictureBookTable = new HashMap<String, TableInfo.Column>(33);
        _columnsPictureBookTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPictureBookTable.put("series_id", new TableInfo.Column("series_id", "INTEGER", true, 0));
        _columnsPictureBookTable.put("cdn_url", new TableInfo.Column("cdn_url", "TEXT", false, 0));
        _columnsPictureBookTable.put("encrypt_version", new TableInfo.Column("encrypt_version", "TEXT", false, 0));
        _columnsPictureBookTable.put("secret_key", new TableInfo.Column("secret_key", "TEXT", false, 0));
        _columnsPictureBookTable.put("local_zip_path", new TableInfo.Column("local_zip_path", "TEXT", false, 0));
        _columnsPictureBookTable.put("local_package_path", new TableInfo.Column("local_package_path", "TEXT", false, 0));
        _columnsPictureBookTable.put("local_zip_file_name", new TableInfo.Column("local_zip_file_name", "TEXT", false, 0));
        _columnsPictureBookTable.put("download_start_time", new TableInfo.Column("download_start_time", "INTEGER", true, 0));
        _columnsPictureBookTable.put("has_downloading_task", new TableInfo.Column("has_downloading_task", "INTEGER", true, 0));
        _columnsPictureBookTable.put("download_status", new TableInfo.Column("download_status", "INTEGER", true, 0));
        _columnsPictureBookTable.put("download_progress", new TableInfo.Column("download_progress", "INTEGER", true, 0));
        _columnsPictureBookTable.put("book_cover", new TableInfo.Column("book_cover", "TEXT", false, 0));
        _columnsPictureBookTable.put("book_name", new TableInfo.Column("book_name", "TEXT", false, 0));
        _columnsPictureBookTable.put("age_max", new TableInfo.Column("age_max", "INTEGER", true, 0));
        _columnsPictureBookTable.put("age_min", new TableInfo.Column("age_min", "INTEGER", true, 0));
        _columnsPictureBookTable.put("category", new TableInfo.Column("category", "TEXT", false, 0));
        _columnsPictureBookTable.put("publisher", new TableInfo.Column("publisher", "TEXT", false, 0));
        _columnsPictureBookTable.put("desc", new TableInfo.Column("desc", "TEXT", false, 0));
        _columnsPictureBookTable.put("book_size", new TableInfo.Column("book_size", "INTEGER", true, 0));
        _columnsPictureBookTable.put("difficulty_type", new TableInfo.Column("difficulty_type", "TEXT", false, 0));
        _columnsPictureBookTable.put("author", new TableInfo.Column("author", "TEXT", false, 0));
        _columnsPictureBookTable.put("total_pages", new TableInfo.Column("total_pages", "INTEGER", true, 0));
        _columnsPictureBookTable.put("exception_tag", new TableInfo.Column("exception_tag", "INTEGER", true, 0));
        _columnsPictureBookTable.put("cache_type", new TableInfo.Column("cache_type", "INTEGER", true, 0));
        _columnsPictureBookTable.put("cache_file_save_time", new TableInfo.Column("cache_file_save_time", "INTEGER", true, 0));
        _columnsPictureBookTable.put("task_id", new TableInfo.Column("task_id", "INTEGER", true, 0));
        _columnsPictureBookTable.put("extend_1", new TableInfo.Column("extend_1", "TEXT", false, 0));
        _columnsPictureBookTable.put("extend_2", new TableInfo.Column("extend_2", "TEXT", false, 0));
        _columnsPictureBookTable.put("star_price", new TableInfo.Column("star_price", "INTEGER", true, 0));
        _columnsPictureBookTable.put("expire_time", new TableInfo.Column("expire_time", "TEXT", false, 0));
        _columnsPictureBookTable.put("purchase", new TableInfo.Column("purchase", "INTEGER", true, 0));
        _columnsPictureBookTable.put("effective_days", new TableInfo.Column("effective_days", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPictureBookTable = new HashSet<TableInfo.ForeignKey>(0);
        // No foreign keys or indices are expected, so an index present on the real table would
        // make the comparison below fail.
        final HashSet<TableInfo.Index> _indicesPictureBookTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPictureBookTable = new TableInfo("picture_book_table", _columnsPictureBookTable, _foreignKeysPictureBookTable, _indicesPictureBookTable);
        // Reads the table's actual schema from the connection; any difference in a column's type,
        // NOT NULL flag or key position throws with both descriptions in the message.
        final TableInfo _existingPictureBookTable = TableInfo.read(_db, "picture_book_table");
        if (! _infoPictureBookTable.equals(_existingPictureBookTable)) {
          throw new IllegalStateException("Migration didn't properly handle picture_book_table(com.yc.main.db.LocalPicBookInfo).\n"
                  + " Expected:\n" + _infoPictureBookTable + "\n"
                  + " Found:\n" + _existingPictureBookTable);
        }
      }
    }, "a366bd85ae5287f4eee512ce40cefb9d", "3a2cd39b22de8d6b859b4a75e3502690");
    // The helper gets the context and file name from Room's configuration plus the callback above,
    // and the configured factory builds it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"1422")) {
      return (androidx.room.InvalidationTracker) ipChange.ipc$dispatch("1422", new Object[]{this});
    }
    // Only picture_book_table is observed for changes.
    return new InvalidationTracker(this, "picture_book_table");
  }

  @Override
  public void clearAllTables() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"1417")) {
      ipChange.ipc$dispatch("1417", new Object[]{this});
      return;
    }
    // Throws when called on the main thread, before any database work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a transaction, so rows are only removed when
      // setTransactionSuccessful is reached.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `picture_book_table`");
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction even if the delete throws; the full WAL checkpoint and VACUUM then
      // reclaim the freed pages, and VACUUM is skipped while an outer transaction is still open,
      // since SQLite will not vacuum inside a transaction.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PictureBookDao getPicBookDao() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"1427")) {
      return (com.yc.main.db.PictureBookDao) ipChange.ipc$dispatch("1427", new Object[]{this});
    }
    // Double-checked locking: the common path returns without locking, and the check is repeated
    // under the lock so two threads cannot each create a DAO.
    if (_pictureBookDao != null) {
      return _pictureBookDao;
    } else {
      synchronized(this) {
        if(_pictureBookDao == null) {
          _pictureBookDao = new PictureBookDao_Impl(this);
        }
        return _pictureBookDao;
      }
    }
  }
}
