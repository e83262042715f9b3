/*
 * Keeps simple app settings as text in the child_settings table behind ChildProvider. getString
 * queries the value column for one name, and putString inserts a name/value row. Every typed
 * getter and setter goes through these two, turning numbers and booleans into text and back.
 * Provider failures are logged and turned into null or false rather than thrown.
 */
package com.dalroria.android.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

/**
 * The app's own settings, stored as name/value text rows of the child_settings table through
 * {@link ChildProvider}, read and written in the manner of the system settings.
 */
public final class ChildSettings {
    private static final String TAG = "ChildSettings";
    private static final String NAME = "name";
    private static final String VALUE = "value";

    private ChildSettings() {
    }

    /** A setting asked for without a default has no stored value, or not a number. */
    public static class SettingNotFoundException extends Exception {
        public SettingNotFoundException(String msg) {
            super(msg);
        }
    }

    public static final class System {
        private System() {
        }

        /** The stored text, or null when there is none. */
        public static String getString(ContentResolver resolver, String name) {
            Cursor cursor = null;
            try {
                // Only the first matching row is read. A failed query and a cursor with no rows
                // both end in null, and the finally block closes the cursor on every path.
                cursor = resolver.query(ChildProvider.settingsUri, new String[]{VALUE}, NAME + "=?",
                        new String[]{name}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                Log.w(TAG, "can't read setting " + name + ": " + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }

        /** Stores the text under name, replacing any earlier value. */
        public static boolean putString(ContentResolver resolver, String name, String value) {
            try {
                ContentValues values = new ContentValues();
                values.put(NAME, name);
                values.put(VALUE, value);
                // Success means the provider gave back a row Uri. A null Uri or any thrown
                // exception yields false.
                return resolver.insert(ChildProvider.settingsUri, values) != null;
            } catch (Exception e) {
                Log.w(TAG, "can't write setting " + name + ": " + e);
                return false;
            }
        }

        public static int getInt(ContentResolver resolver, String name) throws SettingNotFoundException {
            String value = getString(resolver, name);
            try {
                // A missing setting calls parseInt(null), which also throws NumberFormatException.
                // So both "no value" and text such as "abc" end up as SettingNotFoundException
                // carrying the name.
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new SettingNotFoundException(name);
            }
        }

        public static boolean putInt(ContentResolver resolver, String name, int value) {
            return putString(resolver, name, Integer.toString(value));
        }

        public static long getLong(ContentResolver resolver, String name, long def) {
            String value = getString(resolver, name);
            try {
                // A missing value and one that does not parse, such as "1.5", both fall back to
                // def.
                return value != null ? Long.parseLong(value) : def;
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public static boolean putLong(ContentResolver resolver, String name, long value) {
            return putString(resolver, name, Long.toString(value));
        }

        /** True only for a stored "true". */
        public static boolean getBoolean(ContentResolver resolver, String name) {
            // parseBoolean ignores case, so "TRUE" also counts. Null or any other text gives
            // false, so a missing setting reads as false.
            return Boolean.parseBoolean(getString(resolver, name));
        }

        public static boolean putBoolean(ContentResolver resolver, String name, boolean value) {
            return putString(resolver, name, Boolean.toString(value));
        }
    }
}
