/*
 * Lazily creates and keeps one Room database, held in the file PictureBook.db, for
 * LocalPicBookInfo rows at schema version 3. create registers two migrations, so an existing
 * version 1 file goes through 1→2 and then 2→3, each adding columns with ALTER TABLE. If Room's
 * builder throws, workAround instantiates the generated PictureBookDatabase_Impl by reflection and
 * initializes it with a hand-built configuration that carries no migrations. getInstance guards
 * creation with double-checked locking on a volatile field, and a null result leaves the field
 * empty so the next call retries.
 */
package com.yc.main.db;

import android.content.Context;
import android.database.SQLException;

import androidx.room.Database;
import androidx.room.DatabaseConfiguration;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;

import java.io.Serializable;

@Database(entities = LocalPicBookInfo.class, version = 3, exportSchema = false)
@TypeConverters(PictureBookTypeConverters.class)
public abstract class PictureBookDatabase extends RoomDatabase implements Serializable {
    public abstract PictureBookDao getPicBookDao();

    private static final String DB_NAME = "PictureBook.db";

    private static volatile PictureBookDatabase sInstance;

    /**
     * The new column is NOT NULL, so it needs a default for rows already present; each of those
     * gets series_id 0.
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE picture_book_table " +
                    " ADD COLUMN series_id INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * The four ALTER statements run in order. If one throws an SQLException, the rest are skipped
     * and the error is only logged, so migrate returns normally.
     */
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                database.execSQL("ALTER TABLE picture_book_table " +
                        " ADD COLUMN star_price INTEGER NOT NULL DEFAULT 0");
                database.execSQL("ALTER TABLE picture_book_table " +
                        " ADD COLUMN expire_time TEXT");
                database.execSQL("ALTER TABLE picture_book_table " +
                        " ADD COLUMN purchase INTEGER NOT NULL DEFAULT 0");
                database.execSQL("ALTER TABLE picture_book_table " +
                        " ADD COLUMN effective_days INTEGER NOT NULL DEFAULT 0");
            } catch (SQLException e) {
                Logger2.e(DB_NAME, "MIGRATION_2_3 failed " + e);
            }
        }
    };

    public static PictureBookDatabase getInstance(Context context) {
        // Reading outside the lock is fine because the field is volatile; the repeated check
        // inside the lock stops a second database from being built.
        if (sInstance == null) {
            synchronized (PictureBookDatabase.class) {
                if (sInstance == null) {
                    sInstance = create(context);
                }
            }
        }

        return sInstance;
    }

    private static PictureBookDatabase create(Context context) {
        PictureBookDatabase dataBase = null;
        try {
            // Both migrations are registered, so an opened file at version 1 or 2 is upgraded step
            // by step to version 3.
            dataBase = Room.databaseBuilder(context.getApplicationContext(),
                    PictureBookDatabase.class, DB_NAME)
                    .addMigrations(MIGRATION_1_2)
                    .addMigrations(MIGRATION_2_3)
                    .allowMainThreadQueries()
                    .build();
        } catch (Exception e) {
            Logger2.e("PictureBookDatabase", "create error : " + e.getMessage());
            dataBase = workAround(context, DB_NAME);
        }

        return dataBase;
    }

    // Room构建失败时, 通过反射创建实现类并手动初始化
    private static PictureBookDatabase workAround(Context context, String name) {

        PictureBookDatabase dataBase = null;
        try {
            // Built by reflection with its no-argument constructor, loaded through the
            // application's class loader.
            dataBase = (PictureBookDatabase) Class.forName("com.yc.main.db.PictureBookDatabase_Impl", true, AppInfo2.getApplication().getClassLoader()).newInstance();
            // Takes the first declared constructor, so the argument list has to match it or the
            // call throws and is caught below. The empty MigrationContainer means MIGRATION_1_2
            // and MIGRATION_2_3 are not available on this path.
            DatabaseConfiguration configuration = (DatabaseConfiguration) Class.forName("androidx.room.DatabaseConfiguration", true, AppInfo2.getApplication().getClassLoader()).getDeclaredConstructors()[0]
                    .newInstance(
                            context,
                            name,
                            new FrameworkSQLiteOpenHelperFactory(),
                            new RoomDatabase.MigrationContainer(),
                            null,
                            true,
                            null,
                            true
                            , null);
            dataBase.init(configuration);
        } catch (Exception e) {
            // On any failure the error is only logged and null is returned to create and then to
            // getInstance.
            Logger2.e("wywy1", "wordAround meets error:" + e.getMessage());
            e.printStackTrace();
        }
        return dataBase;
    }
}
