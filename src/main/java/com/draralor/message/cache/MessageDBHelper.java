/*
 * Creates and versions the SQLite file message_cache.db, which holds one message_cache table.
 * Version 2 has a channel column; upgrading from version 1 copies the old rows into the new
 * schema, while any downgrade drops the table and recreates it empty.
 */
package com.draralor.message.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MessageDBHelper extends SQLiteOpenHelper {

    public static final String MESSAGE_CACHE_TABLE_NAME = "message_cache";

    /**
     * Column order matters, because MessageCacheUtils reads cursor columns by index.
     */
    final static String CREATE_MESSAGE_CACHE_TABLE_SQL = "CREATE TABLE if not exists "+MESSAGE_CACHE_TABLE_NAME+"(_id integer primary key,"+
            "type varchar,content varchar,timestamp integer,expire integer,channel integer)";

    final static String DROP_MESSAGE_CACHE_TABLE_SQL = "DROP TABLE IF EXISTS "+MESSAGE_CACHE_TABLE_NAME;

    final static int VERSION_1 = 1;
    final static int VERSION_2 = 2;
    final static int CURRENT_VERSION = VERSION_2;

    /**
     * Channel value written for ACCS messages; rows migrated from version 1 get 0.
     */
    public final static int CHANNEL_ACCS = 1;


    public MessageDBHelper(Context context) {
        super(context, "message_cache.db", null, CURRENT_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case VERSION_1:
                if (newVersion <= VERSION_1) return;
                // The rename, copy and drop commit together; if any step throws, the error is
                // logged and not rethrown.
                db.beginTransaction();
                try {
                    upgradeTable(db);
                    db.setTransactionSuccessful();
                } catch (Throwable tr) {
                    Log.e("MessageDBHelper", tr.getMessage(), tr);
                } finally {
                    db.endTransaction();
                }
                break;
            // Upgrades from any version other than 1 do nothing.
            default:
        }
    }
    private void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_MESSAGE_CACHE_TABLE_SQL);
    }

    // Recreates the table with the channel column and copies the old rows over
    private void upgradeTable(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE "+MESSAGE_CACHE_TABLE_NAME+
                " RENAME TO tmp_"+MESSAGE_CACHE_TABLE_NAME);
        createTable(db);

        // The version 1 table names its key column id, so it is copied into _id.
        db.execSQL("INSERT INTO "+MESSAGE_CACHE_TABLE_NAME+"(_id, type, content, timestamp, expire, channel) " +
                "SELECT id, type, content, timestamp, expire, 0 from tmp_"+MESSAGE_CACHE_TABLE_NAME);

        db.execSQL("DROP TABLE IF EXISTS tmp_"+MESSAGE_CACHE_TABLE_NAME);
    }

    private void dropTable(SQLiteDatabase db) {
        db.execSQL(DROP_MESSAGE_CACHE_TABLE_SQL);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every cached row is lost on downgrade.
        db.beginTransaction();
        try {
            dropTable(db);
            createTable(db);
            db.setTransactionSuccessful();
        } catch (Throwable tr) {
            Log.e("MessageDBHelper", tr.getMessage(), tr);
        } finally {
            db.endTransaction();
        }
    }
}
