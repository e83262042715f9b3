/*
 * Concrete database class that tells Room how to create, drop, open and check
 * launch_operation_table, and that hands out a single shared DAO. createOpenHelper wraps a
 * delegate in a RoomOpenHelper. On a new file, Room calls createAllTables and then onCreate. When
 * an existing file is opened, Room compares the identity hash stored in room_master_table and the
 * schema checked in onValidateSchema. The invalidation tracker watches the same table so that
 * observers learn of writes. clearAllTables empties the table and then compacts the file.
 */
package com.dalroria.android.db.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ChildOperationDatabase_Impl extends ChildOperationDatabase {
    /**
     * Cached DAO, created on first request. It is volatile so the double-checked read in
     * getLaunchOperationDao sees a fully built object.
     */
    private volatile LaunchOperationDao _launchOperationDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1 here must match the version declared on ChildOperationDatabase.
        RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // These column names, types, NOT NULL flags and primary key must match the map in
                // onValidateSchema exactly, or opening the database fails validation.
                db.execSQL("CREATE TABLE IF NOT EXISTS `launch_operation_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `operation_id` INTEGER NOT NULL, `img_url` TEXT, `pad_img_url` TEXT, `jump_url` TEXT, `start_time` INTEGER, `end_time` INTEGER, `type` TEXT, `sort` INTEGER, `count_down_time` INTEGER, `image_save_path` TEXT, `pad_image_save_path` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the schema identity hash in a fixed row. It is the same string passed to
                // the helper as its first hash, and Room compares the two when it opens the file.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b0b22fd51c2f7f6db2dc17b8a5b88e3c')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops the table during a destructive migration, then lets each registered
                // callback react.
                db.execSQL("DROP TABLE IF EXISTS `launch_operation_table`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database reference and the invalidation tracker are set up before user
                // callbacks run, so those callbacks can already query and observe tables.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Called by Room just before migrations run, to remove FTS sync triggers ahead of
                // schema changes.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Expected schema, sized for its 12 columns. In each Column, the third argument
                // marks NOT NULL and the fourth gives the primary-key position: id is key column
                // 1, and only id and operation_id are NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsLaunchOperationTable = new HashMap<String, TableInfo.Column>(12);
                _columnsLaunchOperationTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLaunchOperationTable.put("operation_id", new TableInfo.Column("operation_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLaunchOperationTable.put("img_url", new TableInfo.Column("img_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLaunchOperationTable.put("pad_img_url", new TableInfo.Column("pad_img_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLaunchOperationTable.put("jump_url", new TableInfo.Column("jump_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLaunchOperationTable.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLaunchOperationTable.put("end_time", new TableInfo.Column("end_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLaunchOperationTable.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLaunchOperationTable.put("sort", new TableInfo.Column("sort", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLaunchOperationTable.put("count_down_time", new TableInfo.Column("count_down_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLaunchOperationTable.put("image_save_path", new TableInfo.Column("image_save_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLaunchOperationTable.put("pad_image_save_path", new TableInfo.Column("pad_image_save_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLaunchOperationTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLaunchOperationTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLaunchOperationTable = new TableInfo("launch_operation_table", _columnsLaunchOperationTable, _foreignKeysLaunchOperationTable, _indicesLaunchOperationTable);
                final TableInfo _existingLaunchOperationTable = TableInfo.read(db, "launch_operation_table");
                // TableInfo.read returns the table as it exists on disk. Any difference produces
                // an invalid result whose message shows the expected and found schemas side by
                // side, and Room then fails the open.
                if (!_infoLaunchOperationTable.equals(_existingLaunchOperationTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "launch_operation_table(com.dalroria.android.db.room.LocalLaunchOperationResInfoVO).\n"
                            + " Expected:\n" + _infoLaunchOperationTable + "\n"
                            + " Found:\n" + _existingLaunchOperationTable);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "b0b22fd51c2f7f6db2dc17b8a5b88e3c", "babae929d16bdf9b89fb850b2b24aa45");

        // Hands the file name and the delegate-backed callback to the configured factory, which
        // builds the actual SQLite helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(_openHelper).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Watches only launch_operation_table; there are no shadow or view tables.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "launch_operation_table");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, even though the builder allows main-thread queries for DAO
        // calls.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `launch_operation_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the delete is committed. The FULL checkpoint writes the WAL back into the
            // main file, and VACUUM runs only outside a transaction, because SQLite refuses it
            // inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Type converters are keyed by DAO class and supplied by its implementation.
        _typeConvertersMap.put(LaunchOperationDao.class, LaunchOperationDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(
            @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations exist at version 1.
        return Arrays.asList();
    }

    @Override
    public LaunchOperationDao getLaunchOperationDao() {
        // The fast path returns the cached DAO without locking, and the synchronized block builds
        // it once when it is still missing.
        if (_launchOperationDao != null) {
            return _launchOperationDao;
        } else {
            synchronized (this) {
                if (_launchOperationDao == null) {
                    _launchOperationDao = new LaunchOperationDao_Impl(this);
                }
                return _launchOperationDao;
            }
        }
    }
}
