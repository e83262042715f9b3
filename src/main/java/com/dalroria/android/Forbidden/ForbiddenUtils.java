/*
 * Keeps a local copy of the blacklisted shows in the content provider table at
 * ChildProvider.blackListUri and reads it back. replaceAllShows wipes the table and inserts one
 * row per show, holding its id, name and a single picture URL; loadAllShows turns each row back
 * into a show object, and isForbidden asks whether any row has a given id. Every method goes
 * through the context's content resolver, so the provider owns the storage.
 */
package com.dalroria.android.Forbidden;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.draralor.entity.YoukuShowAllBaseRBO;
import com.dalroria.android.db.ChildProvider;

import java.util.ArrayList;
import java.util.List;

public class ForbiddenUtils {

    public static List<YoukuShowAllBaseRBO> loadAllShows(Context context) {
        List<YoukuShowAllBaseRBO> list = new ArrayList<YoukuShowAllBaseRBO>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ChildProvider.blackListUri, null,
                    "", null, "");


            while (cursor.moveToNext()) {
                YoukuShowAllBaseRBO show = new YoukuShowAllBaseRBO();
                show.showId = cursor.getString(cursor.getColumnIndex("show_id"));
                show.showName = cursor.getString(cursor.getColumnIndex("show_name"));
                // The single "pic" column fills both thumbnail fields, so a show read back carries
                // the same URL in each, whichever one was saved.
                show.showThumbUrl = show.showThumbUrlHugeCdn = cursor.getString(cursor.getColumnIndex("pic"));
                list.add(show);

            }
        } catch (Exception e) {
            // Any exception while querying or reading returns the shows collected so far; the
            // finally block still closes the cursor.
            return list;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    public static boolean isForbidden(Context context, String show_id) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ChildProvider.blackListUri, null,
                    "show_id = ?", new String[] { show_id }, "");
            // Any matching row counts as forbidden; unlike loadAllShows, exceptions here reach the
            // caller.
            if (cursor.getCount() > 0){
                return true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public static void replaceAllShows(Context context, List<YoukuShowAllBaseRBO> shows){
        // Deletes every row first, so afterwards the table holds only the given shows, and an
        // empty list leaves it empty.
        context.getContentResolver().delete(ChildProvider.blackListUri, "", null);
        for ( YoukuShowAllBaseRBO show : shows){
            ContentValues cv = new ContentValues();
            cv.put( "show_id", show.showId);
            cv.put( "show_name", show.showName);
            // Prefers the huge CDN URL and falls back to showThumbUrl when that one is null or
            // empty.
            cv.put("pic", TextUtils.isEmpty(show.showThumbUrlHugeCdn) ? show.showThumbUrl : show.showThumbUrlHugeCdn);
            context.getContentResolver().insert(ChildProvider.blackListUri, cv);
        }
    }

    public static void clearShows(Context context){
        context.getContentResolver().delete(ChildProvider.blackListUri, "", null);
    }
}
