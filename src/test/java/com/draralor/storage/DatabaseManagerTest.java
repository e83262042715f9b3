/*
 * Creates tables for two small entity classes in the DatabaseManager singleton, then inserts a row
 * using the second class's field to show its table has that column. After each test the singleton
 * is closed and its static field cleared by reflection, so the next test opens a new one.
 */
package com.draralor.storage;

import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.ContentValues;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** Two entity classes with different fields, each given its table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseManagerTest {

    public static class Song {
        public String title;
    }

    public static class Lesson {
        public int minutes;
    }

    @After
    public void dropInstance() throws Exception {
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        DatabaseManager manager = (DatabaseManager) instance.get(null);
        if (manager != null) {
            manager.close();
        }
        instance.set(null, null);
    }

    @Test
    public void theSecondClassGetsItsOwnColumns() {
        DatabaseManager manager = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        manager.createTable(Song.class);
        // Created after Song, so a table built from the first class's fields would lack the
        // minutes column.
        manager.createTable(Lesson.class);

        ContentValues values = new ContentValues();
        values.put("minutes", 30);
        // SQLiteDatabase.insert returns -1 when the row cannot be written, for example for a
        // column the table lacks.
        assertNotEquals(-1L, manager.getWritableDatabase().insert(Lesson.class.getSimpleName(), null, values));
    }
}
