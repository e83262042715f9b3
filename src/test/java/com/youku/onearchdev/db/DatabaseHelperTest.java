/*
 * Checks DatabaseHelper's upgrade from a version 5 file. The test writes the old request and
 * layout tables itself and marks the file as version 5. It then opens the file through the helper,
 * which must leave a layout_item table that accepts rows.
 */
package com.youku.onearchdev.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseHelperTest {

    @Test
    public void installFromVersion5CanStoreLayoutItemsAfterUpgrade() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("hm_police"), null);
        old.execSQL("CREATE TABLE request (id INTEGER PRIMARY KEY AUTOINCREMENT, activityname text, url text, mtop text, headers text, params text, resp text, starttime bigint, endtime bigint)");
        old.execSQL("CREATE TABLE layout (id INTEGER PRIMARY KEY AUTOINCREMENT, layoutname text, layouttime int)");
        // setVersion writes SQLite's user_version, which the open helper compares with its own
        // version to decide whether to upgrade on open.
        old.setVersion(5);
        old.close();

        SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
        ContentValues item = new ContentValues();
        item.put("layoutname", "home");
        item.put("itemname", "banner");
        item.put("itemtime", 12);
        // insertOrThrow throws if the table or a column is missing, rather than returning -1.
        db.insertOrThrow("layout_item", null, item);

        assertEquals(1, DatabaseUtils.queryNumEntries(db, "layout_item"));
        db.close();
    }
}
