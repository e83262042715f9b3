/*
 * Stores and queries UPS answers by video id, each row with an expiry time. Reads keep rows whose
 * expiry is strictly after now, and deleteExpiredCache removes those at or before now, so the two
 * calls split the rows at the same point: with now 1000, a row expiring at 1000 is neither
 * returned nor kept.
 */
package com.youku.playerservice.axp.cache.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.youku.playerservice.axp.cache.local.db.entity.UpsCacheData;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the rows of the UPS answer table.
 */
public class UpsCacheDao {
    static final String TABLE = "ups_cache";
    static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " video_id TEXT, play_type TEXT, request_mode TEXT, raw_data TEXT, expire_time INTEGER,"
            + " extra_params TEXT, extra_data TEXT)";

    private final SQLiteOpenHelper helper;

    UpsCacheDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public void insertUpsCacheData(List<UpsCacheData> list) {
        // Null or empty input returns without opening the database.
        if (list == null || list.isEmpty()) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // If anything throws before setTransactionSuccessful, endTransaction rolls back the whole
        // batch, so no part of it is kept.
        db.beginTransaction();
        try {
            for (UpsCacheData data : list) {
                // Null entries are skipped rather than failing the batch.
                if (data == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("video_id", data.getVideoId());
                values.put("play_type", data.getPlayType());
                values.put("request_mode", data.getRequestMode());
                values.put("raw_data", data.getRawData());
                values.put("expire_time", data.getExpireTime());
                values.put("extra_params", data.getExtraParams());
                values.put("extra_data", data.getExtraData());
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The rows of the video that have not expired at now, newest first. */
    public List<UpsCacheData> getUpsCacheData(String videoId, long now) {
        List<UpsCacheData> result = new ArrayList<>();
        // A null id gives an empty list, not null, and runs no query.
        if (videoId == null) {
            return result;
        }
        // try-with-resources closes the cursor even if reading a row throws.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[]{"video_id", "play_type", "request_mode", "raw_data", "expire_time", "extra_params", "extra_data"},
                "video_id = ? AND expire_time > ?", new String[]{videoId, String.valueOf(now)},
                null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                // Column indexes follow the order of the projection array above; the three
                // identity columns go to the constructor, the rest to setters.
                UpsCacheData data = new UpsCacheData(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                data.setRawData(cursor.getString(3));
                data.setExpireTime(cursor.getLong(4));
                data.setExtraParams(cursor.getString(5));
                data.setExtraData(cursor.getString(6));
                result.add(data);
            }
        }
        return result;
    }

    public void deleteCache(String videoId) {
        // A null id deletes nothing.
        if (videoId != null) {
            helper.getWritableDatabase().delete(TABLE, "video_id = ?", new String[]{videoId});
        }
    }

    public void deleteExpiredCache(long now) {
        helper.getWritableDatabase().delete(TABLE, "expire_time <= ?", new String[]{String.valueOf(now)});
    }
}
