/*
 * Exposes the search_history table through Android's ContentProvider interface. Match code 1
 * covers the whole table and code 2 covers one row selected by numeric id. onCreate creates the
 * search and play tables through DatabaseManager, whose databases the other methods then use.
 * query, update and delete accept both forms, while insert accepts only the table URI. Any
 * unmatched URI raises IllegalArgumentException, and each write notifies observers of the URI.
 */
package com.dalroria.android.Search;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.draralor.storage.DatabaseManager;
import com.dalroria.android.Search.Beans.TablePlayEntity;
import com.dalroria.android.Search.Beans.TableSearchEntity;

import java.util.HashMap;

public class SearchHistoryProvider extends ContentProvider {

    private static final UriMatcher uriMatcher;
    /**
     * Maps each allowed column to itself. With it set, query rejects any other column name, and a
     * null projection selects all three.
     */
    private static HashMap<String, String> projectionMap;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.dalroria.android.Search.SearchHistoryProvider", "search_history", 1);
        // # matches only digits, so a code-2 id segment is always numeric text.
        uriMatcher.addURI("com.dalroria.android.Search.SearchHistoryProvider", "search_history/#", 2);

        projectionMap = new HashMap();
        projectionMap.put("_id", "_id");
        projectionMap.put("title", "title");
        projectionMap.put("type", "type");
    }

    private DatabaseManager dbManager;

    @Override
    public boolean onCreate() {
        // Both tables are created when the provider starts; returning true reports it as loaded.
        dbManager = DatabaseManager.getInstance(getContext());
        dbManager.createTable(TableSearchEntity.class);
        dbManager.createTable(TablePlayEntity.class);
        return true;
    }

    @Override
    @Nullable
    public Cursor query(Uri uri, String[] strings, String s, String[] strings2, String s2) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("search_history");
        String sortOrder;
        switch (uriMatcher.match(uri)) {
            case 1:
                queryBuilder.setProjectionMap(projectionMap);
                break;
            case 2:
                queryBuilder.setProjectionMap(projectionMap);
                // Path segment 1 is the id after search_history. appendWhere joins it to the
                // caller's selection with AND.
                queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (TextUtils.isEmpty(s2)) {
            sortOrder = "_id desc";
        } else {
            sortOrder = s2;
        }
        Cursor cursor = queryBuilder.query(dbManager.getReadableDatabase(), strings, s, strings2, null, null, sortOrder);
        // Registers the URI so the cursor learns of later notifyChange calls for it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/vnd.com.dalroria.android.provider.search_history";
            case 2:
                return "vnd.android.cursor.item/vnd.com.dalroria.android.provider.search_history";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // Copies the incoming values, then fills a missing title with empty text and a missing
        // type with 0.
        if (uriMatcher.match(uri) == 1) {
            ContentValues values;
            if (contentValues != null) {
                values = new ContentValues(contentValues);
            } else {
                values = new ContentValues();
            }
            if (!values.containsKey("title")) {
                values.put("title", "");
            }
            if (!values.containsKey("type")) {
                values.put("type", 0);
            }

            SQLiteDatabase db = dbManager.getWritableDatabase();
            // title is passed as the null-column hack, so a row with no other values can still be
            // inserted.
            long rowId = db.insert("search_history", "title", values);
            // insert returns -1 on failure, which falls through to the SQLException.
            if (rowId > 0L) {
                // The notified and returned URI carries the new id, for example search_history/7
                // for row 7.
                Uri insertUri = ContentUris.withAppendedId(SearchHistoryParams.SearchHistoryColumns.CONTENT_URI, rowId);
                getContext().getContentResolver().notifyChange(insertUri, null);
                return insertUri;
            }
            throw new SQLException("Failed to insert row into " + uri);
        } else {
            throw new IllegalArgumentException("Wrong URI " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        SQLiteDatabase db = dbManager.getWritableDatabase();
        int effectRows;
        switch (uriMatcher.match(uri)) {
            case 1:
                // With the table URI, a null selection deletes every row.
                effectRows = db.delete("search_history", s, strings);
                break;
            case 2:
                // The id is joined with any caller selection in parentheses. Id 3 with type=1
                // gives _id=3 AND (type=1).
                effectRows = db.delete("search_history",
                        "_id=" + uri.getPathSegments().get(1) +
                                (!TextUtils.isEmpty(s) ? " AND (" + s + ')' : ""),
                        strings);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return effectRows;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        SQLiteDatabase db = dbManager.getWritableDatabase();
        int effectRows = 0;
        switch (uriMatcher.match(uri)) {
            case 1:
                effectRows = db.update("search_history", contentValues, s, strings);
                break;
            case 2:
                // Builds the same id and selection join as delete and returns how many rows
                // changed.
                effectRows = db.update("search_history", contentValues,
                        "_id=" + uri.getPathSegments().get(1) +
                                (!TextUtils.isEmpty(s) ? " AND (" + s + ')' : ""),
						strings);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return effectRows;
    }
}
