/*
 * Reads and writes cached messages through the app's content provider at a URI derived from the
 * package name. queryLatest fetches the newest row of a type, getUnexpiredContent filters it by
 * expiry, and saveMessage either inserts a type's first row or updates its existing rows with a
 * strictly newer message.
 */
package com.draralor.message.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.draralor.message.ChannelMessage;

public class MessageCacheUtils {

    /**
     * Built once from the first caller's package name and reused for every later call.
     */
    private static Uri cachedUri;

    public static String getUnexpiredContent(Context context, String type) {
        ChannelMessage msg = queryLatest(context,type);
        if(msg != null) {
            // expire is compared with epoch milliseconds; a row with expire 1000 read at time 2000
            // yields null.
            if(msg.expire > System.currentTimeMillis()) {
                return msg.content;
            }
        }
        return null;
    }

    public static ChannelMessage queryLatest(Context context, String type) {
        ChannelMessage msg = null;
        Cursor cursor = null;
        Uri uri = MessageCacheUtils.getCacheUri(context);
        try {
            // With a null projection, columns are read by index in table order: _id, type,
            // content, timestamp, expire; descending sort puts the newest row first.
            cursor = context.getContentResolver().query(uri, null, "type=?", new String[]{type}, "timestamp desc");
            if (cursor != null && cursor.moveToFirst()) {
                msg = new ChannelMessage();
                if (cursor.getCount() > 0) {
                    msg.id = cursor.getLong(0);
                    msg.type = cursor.getString(1);
                    msg.content = cursor.getString(2);
                    msg.time = cursor.getLong(3);
                    msg.expire = cursor.getLong(4);
                }
            }
        } catch (Exception e) {
            Log.e("MessageCacheUtils", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return msg;
    }

    public static boolean saveMessage(Context context, ChannelMessage msg, int channel) {
        Cursor cursor = null;
        // A new row is inserted unless a cached message of the same type was found
        boolean shouldInsert = true;
        int affectedRows = 0;
        Uri uri = getCacheUri(context);

        try {
            cursor = context.getContentResolver().query(uri, null, "type=?", new String[]{msg.type}, "timestamp desc");
            if (cursor != null && cursor.moveToFirst()) {
                shouldInsert = false;
                long lastTimestamp = cursor.getLong(3);
                // Only a strictly newer timestamp updates, and the update hits every row of this
                // type but keeps their _id.
                if(msg.time > lastTimestamp) {
                    ContentValues newValues = new ContentValues();
                    newValues.put("content", msg.content);
                    newValues.put("timestamp", msg.time);
                    newValues.put("expire", msg.expire);
                    newValues.put("channel", channel);
                    affectedRows = context.getContentResolver().update(uri, newValues,"type=?", new String[]{msg.type});
                }
            }
        } catch (Exception e) {
            Log.e("MessageCacheUtils", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // An exception thrown before a row was found leaves this true, so an insert is still
        // attempted.
        if (shouldInsert){
            ContentValues values = new ContentValues();
            // The message id becomes the primary key; a clashing id makes the provider return
            // null, so this returns false.
            values.put("_id", msg.id);
            values.put("type", msg.type);
            values.put("content", msg.content);
            values.put("timestamp", msg.time);
            values.put("expire", msg.expire);
            values.put("channel", channel);
            Uri resultUri = context.getContentResolver().insert(uri, values);
            return resultUri != null;
        } else {
            // False when the message was older or equal, or when the update threw.
            return affectedRows > 0;
        }
    }

    private static Uri getCacheUri(Context context) {

        if(cachedUri == null) {
            cachedUri = Uri.parse("content://" + context.getPackageName() + ".message/" + MessageDBHelper.MESSAGE_CACHE_TABLE_NAME);
        }
        return cachedUri;

    }
}
