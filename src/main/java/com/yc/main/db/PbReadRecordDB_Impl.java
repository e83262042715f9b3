/*
 * Room plumbing for PbReadRecordDB, which Room's builder or the reflective fallback in
 * PbReadRecordDB instantiates. createOpenHelper wraps a version 1 delegate in a RoomOpenHelper.
 * That delegate creates pb_read_record_table and the room_master_table row holding the identity
 * hash, drops the table, forwards create and open events to any registered callbacks, and checks
 * the live schema against the expected one. createInvalidationTracker watches the single table,
 * clearAllTables empties it, and getPbReadRecordDao lazily builds and caches one DAO shared by all
 * callers.
 */
package com.yc.main.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public class PbReadRecordDB_Impl extends PbReadRecordDB {
    /**
     * The single DAO, built on first use; volatile so the unlocked read in getPbReadRecordDao sees
     * a fully built object.
     */
    private volatile PbReadRecordDao _pbReadRecordDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's version 1 must match the @Database version. The first hash string after
        // the delegate must equal the value that createAllTables writes into room_master_table.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The column names, types and NOT NULL flags here must match the map in
                // validateMigration exactly, or schema validation throws.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `pb_read_record_table` (`id` INTEGER NOT NULL, `bookName` TEXT, `readPages` INTEGER NOT NULL, `totalPages` INTEGER NOT NULL, `last_update` INTEGER NOT NULL, `vertical_thumburl` TEXT, `thumburl` TEXT, `book_series` TEXT, `book_series_id` INTEGER NOT NULL, `paid` INTEGER NOT NULL, `ageMax` INTEGER NOT NULL, `ageMin` INTEGER NOT NULL, `publisher` TEXT, `tags` TEXT, `area` TEXT, `desc` TEXT, `audioLang` TEXT, `subsLang` TEXT, `author` TEXT, `purchaseLinks` TEXT, `prizeList` TEXT, `parentTips` INTEGER NOT NULL, `badge` TEXT, `category` TEXT, `difficultyType` TEXT, `isUpload` INTEGER NOT NULL, `mediaType` INTEGER NOT NULL, `ext` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity hash that RoomOpenHelper compares on open to spot a
                // schema that differs from the one this code expects.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4b8174b3ae23051a24bcf154b21c3688\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the data table; room_master_table is kept.
                _db.execSQL("DROP TABLE IF EXISTS `pb_read_record_table`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks is null when no callbacks were added to the builder, hence the check
                // before looping.
                if (PbReadRecordDB_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = PbReadRecordDB_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        PbReadRecordDB_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set before the invalidation tracker is initialized, because
                // the tracker works on this open database.
                PbReadRecordDB_Impl.this.mDatabase = _db;
                PbReadRecordDB_Impl.this.internalInitInvalidationTracker(_db);
                if (PbReadRecordDB_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = PbReadRecordDB_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        PbReadRecordDB_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // The capacity of 28 matches the 28 columns put below. Each Column takes name,
                // type, NOT NULL flag and primary-key position, which is 1 only for id and 0 for
                // every other column.
                final HashMap<String, TableInfo.Column> _columnsPbReadRecordTable = new HashMap<String, TableInfo.Column>(28);
                _columnsPbReadRecordTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsPbReadRecordTable.put("bookName", new TableInfo.Column("bookName", "TEXT", false, 0));
                _columnsPbReadRecordTable.put("readPages", new TableInfo.Column("readPages", "INTEGER", true, 0));
                _columnsPbReadRecordTable.put("totalPages", new TableInfo.Column("totalPages", "INTEGER", true, 0));
                _columnsPbReadRecordTable.put("last_update", new TableInfo.Column("last_update", "INTEGER", true, 0));
                _columnsPbReadRecordTable.put("vertical_thumburl", new TableInfo.Column("vertical_thumburl", "TEXT", false, 0));
                _columnsPbReadRecordTable.put("thumburl", new TableInfo.Column("thumburl", "TEXT", false, 0));
                _columnsPbReadRecordTable.put("book_series", new TableInfo.Column("book_series", "TEXT", false, 0));
                _columnsPbReadRecordTable.put("book_series_id", new TableInfo.Column("book_series_id", "INTEGER", true, 0));
                _columnsPbReadRecordTable.put("paid", new TableInfo.Column("paid", "INTEGER", true, 0));
                _columnsPbReadRecordTable.put("ageMax", new TableInfo.Column("ageMax", "INTEGER", true, 0));
                _columnsPbReadRecordTable.put("ageMin", new TableInfo.Column("ageMin", "INTEGER", true, 0));
                _columnsPbReadRecordTable.put("publisher", new TableInfo.Column("publisher", "TEXT", false, 0));
                _columnsPbReadRecordTable.put("tags", new TableInfo.Column("tags", "TEXT", false, 0));
                _columnsPbReadRecordTable.put("area", new TableInfo.Column("area", "TEXT", false, 0));
                _columnsPbReadRecordTable.put("desc", new TableInfo.Column("desc", "TEXT", false, 0));
                _columnsPbReadRecordTable.put("audioLang", new TableInfo.Column("audioLang", "TEXT", false, 0));
                _columnsPbReadRecordTable.put("subsLang", new TableInfo.Column("subsLang", "TEXT", false, 0));
                _columnsPbReadRecordTable.put("author", new TableInfo.Column("author", "TEXT", false, 0));
                _columnsPbReadRecordTable.put("purchaseLinks", new TableInfo.Column("purchaseLinks", "TEXT", false, 0));
                _columnsPbReadRecordTable.put("prizeList", new TableInfo.Column("prizeList", "TEXT", false, 0));
                _columnsPbReadRecordTable.put("parentTips", new TableInfo.Column("parentTips", "INTEGER", true, 0));
                _columnsPbReadRecordTable.put("badge", new TableInfo.Column("badge", "TEXT", false, 0));
                _columnsPbReadRecordTable.put("category", new TableInfo.Column("category", "TEXT", false, 0));
                _columnsPbReadRecordTable.put("difficultyType", new TableInfo.Column("difficultyType", "TEXT", false, 0));
                _columnsPbReadRecordTable.put("isUpload", new TableInfo.Column("isUpload", "INTEGER", true, 0));
                _columnsPbReadRecordTable.put("mediaType", new TableInfo.Column("mediaType", "INTEGER", true, 0));
                _columnsPbReadRecordTable.put("ext", new TableInfo.Column("ext", "TEXT", false, 0));
                // No foreign keys or indices are declared, so the live table must have none for
                // the comparison below to pass.
                final HashSet<TableInfo.ForeignKey> _foreignKeysPbReadRecordTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPbReadRecordTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPbReadRecordTable = new TableInfo("pb_read_record_table", _columnsPbReadRecordTable, _foreignKeysPbReadRecordTable, _indicesPbReadRecordTable);
                // Reads the actual columns, foreign keys and indices of the table from the open
                // database.
                final TableInfo _existingPbReadRecordTable = TableInfo.read(_db, "pb_read_record_table");
                // Any difference in a column's name, type, nullability or key position fails the
                // check and throws, which stops the database from opening.
                if (!_infoPbReadRecordTable.equals(_existingPbReadRecordTable)) {
                    throw new IllegalStateException("Migration didn't properly handle pb_read_record_table(com.yc.main.db.PbReadRecord).\n"
                            + " Expected:\n" + _infoPbReadRecordTable + "\n"
                            + " Found:\n" + _existingPbReadRecordTable);
                }
            }
        }, "4b8174b3ae23051a24bcf154b21c3688", "60ad4fc6a3585a34923cff92e3a78bb9");
        // The helper uses the database name and context from the configuration, so the fallback
        // path's name reaches the same file.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // In the reflective fallback path this factory is the FrameworkSQLiteOpenHelperFactory
        // passed in there.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Registers the one table so that observers are told when writes change it.
        return new InvalidationTracker(this, "pb_read_record_table");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless main-thread queries were allowed;
        // PbReadRecordDB's builder allows them.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction; endTransaction in finally rolls it back if the
            // delete throws before it is marked successful.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `pb_read_record_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full checkpoint writes logged changes back into the main file; the returned cursor
            // is closed at once because only its side effect is needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction
            // is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public PbReadRecordDao getPbReadRecordDao() {
        // Fast path without a lock once the DAO exists; the check is repeated inside the lock so
        // two threads cannot each build one.
        if (_pbReadRecordDao != null) {
            return _pbReadRecordDao;
        } else {
            synchronized (this) {
                if (_pbReadRecordDao == null) {
                    _pbReadRecordDao = new PbReadRecordDao_Impl(this);
                }
                return _pbReadRecordDao;
            }
        }
    }
}
