/*
 * Exposes the message_cache table through a content provider that recognises one URI, with code 1.
 * query, insert, update and delete each pass their arguments straight to the table for that URI;
 * any other URI gives a null or zero result. The authority is the package name plus ".message",
 * which MessageCacheUtils uses to build its URI.
 */
package com.draralor.message.cache;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MessageContentProvider extends ContentProvider {

    MessageDBHelper dbHelper;

    /**
     * Static, so it is shared across instances; its one entry is added in onCreate because the
     * authority needs the package name.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public boolean onCreate() {
        dbHelper = new MessageDBHelper(getContext());
        uriMatcher.addURI(getContext().getPackageName()+".message", MessageDBHelper.MESSAGE_CACHE_TABLE_NAME, 1);
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Cursor cursor = null;
        // The writable database is opened even for reads, so the table is created or migrated on
        // first access.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 1:
                cursor = db.query(MessageDBHelper.MESSAGE_CACHE_TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            // Unknown URIs return a null cursor without logging, unlike the write methods.
            default:
                break;
        }
        return cursor;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Uri resultUri = null;
        switch(uriMatcher.match(uri)) {
            case 1:
                long id = db.insert(MessageDBHelper.MESSAGE_CACHE_TABLE_NAME, null, values);
                // SQLiteDatabase.insert returns -1 on failure, for example a duplicate _id, and
                // the caller then gets null.
                if (id != -1) {
                    resultUri = ContentUris.withAppendedId(uri, id);
                    // Only insert notifies observers; update and delete change rows silently.
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            default:
                Log.e("MessageCache", "Unkwon Uri:" + uri.toString());
        }
        return  resultUri;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int affected = 0;
        switch(uriMatcher.match(uri)) {
            case 1:
                // A null selection deletes every row of the table.
                affected = db.delete(MessageDBHelper.MESSAGE_CACHE_TABLE_NAME, selection, selectionArgs);
                break;
            default:
                Log.e("MessageCache", "Unkwon Uri:" + uri.toString());
        }
        return affected;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int affected = 0;
        switch(uriMatcher.match(uri)) {
            case 1:
                affected = db.update(MessageDBHelper.MESSAGE_CACHE_TABLE_NAME, values, selection, selectionArgs);
                break;
            default:
                Log.e("MessageCache", "Unkwon Uri:" + uri.toString());
        }
        return affected;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }
}
