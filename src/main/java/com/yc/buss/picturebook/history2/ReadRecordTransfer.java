/*
 * Performs a one-time migration of picture-book reading history from pb_read_record_table in
 * PictureBookDatabase into the DAO of PbReadRecordDB, then drops the old table. A flag in the app
 * preferences makes later calls return at once. transferReadRecords opens the writable legacy
 * database, and queryLegacyRecords maps every row into a PbReadRecord. Each record is then passed
 * to insertOrUpdate, and the table is dropped only after all of those calls return.
 */
package com.yc.buss.picturebook.history2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.yc.foundation.util.Logger2;
import com.yc.main.db.PbReadRecord;
import com.yc.main.db.PbReadRecordDB;
import com.yc.main.db.PictureBookDatabase;
import com.yc.main.db.PictureBookTypeConverters;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.util.PrefsCache;

import java.util.ArrayList;
import java.util.List;

public class ReadRecordTransfer {
    private final static String TAG = "b";

    public static void transferReadRecords(Context context) {
        PrefsCache appPrefs = AppPreferences.getPrefs();
        // Once a helper has been obtained, the finally block below sets this flag whether or not
        // migration succeeded, so a failed run is not retried.
        boolean isTransferred = appPrefs.getBoolean("pic_book_transfer_flag", false);
        if (isTransferred) {
            Logger2.debug(TAG,"pic book local read record has been transferred successfully already!");
            return;
        }

        SupportSQLiteOpenHelper pDBHelper = null;
        // When getInstance returns null no helper is obtained, the flag stays unset, and the next
        // call tries again.
        if (PictureBookDatabase.getInstance(context) != null) {
            pDBHelper = PictureBookDatabase.getInstance(context).getOpenHelper();
        }
        if (pDBHelper != null) {
            try {
                SupportSQLiteDatabase pDb = pDBHelper.getWritableDatabase();
                // All rows are read into memory and the cursor is closed before any insert, so the
                // new store is written with no cursor left open on the legacy table.
                List<PbReadRecord> pRecords = queryLegacyRecords(pDb);
                for (PbReadRecord pPbReadRecord: pRecords) {
                    PbReadRecordDB.getInstance(context).getPbReadRecordDao().insertOrUpdate(pPbReadRecord);
                }
                String sql = "DROP TABLE IF EXISTS `pb_read_record_table`";
                pDb.execSQL(sql);
            } catch (SQLiteException exp) {
                Logger2.error(exp.getMessage());
            } finally {
                appPrefs.putBoolean("pic_book_transfer_flag", true);
            }
        }
    }

    /**
     * Reads every row of the legacy table into a list. Column indexes are resolved once before the
     * loop, so any missing column aborts the read. The cursor is closed in finally on both success
     * and error.
     */
    private static List<PbReadRecord> queryLegacyRecords(SupportSQLiteDatabase db) {
        String sql = "select * from pb_read_record_table";
        Cursor cursor = db.query(sql);
        try {
            // Column names and field names do not all match: id fills bookId, last_update fills
            // readTime, book_series_id fills bookSerieSeq and ext fills extras.
            final int _idCol = cursor.getColumnIndexOrThrow("id");
            final int bookNameCol = cursor.getColumnIndexOrThrow("bookName");
            final int readPagesCol = cursor.getColumnIndexOrThrow("readPages");
            final int totalPagesCol = cursor.getColumnIndexOrThrow("totalPages");
            final int readTimeCol = cursor.getColumnIndexOrThrow("last_update");
            final int verticalThumburlCol = cursor.getColumnIndexOrThrow("vertical_thumburl");
            final int thumburlCol = cursor.getColumnIndexOrThrow("thumburl");
            final int bookSeriesCol = cursor.getColumnIndexOrThrow("book_series");
            final int bookSerieSeqCol = cursor.getColumnIndexOrThrow("book_series_id");
            final int paidCol = cursor.getColumnIndexOrThrow("paid");
            final int ageMaxCol = cursor.getColumnIndexOrThrow("ageMax");
            final int ageMinCol = cursor.getColumnIndexOrThrow("ageMin");
            final int publisherCol = cursor.getColumnIndexOrThrow("publisher");
            final int tagsCol = cursor.getColumnIndexOrThrow("tags");
            final int areaCol = cursor.getColumnIndexOrThrow("area");
            final int descCol = cursor.getColumnIndexOrThrow("desc");
            final int audioLangCol = cursor.getColumnIndexOrThrow("audioLang");
            final int subsLangCol = cursor.getColumnIndexOrThrow("subsLang");
            final int authorCol = cursor.getColumnIndexOrThrow("author");
            final int purchaseLinksCol = cursor.getColumnIndexOrThrow("purchaseLinks");
            final int prizeListCol = cursor.getColumnIndexOrThrow("prizeList");
            final int parentTipsCol = cursor.getColumnIndexOrThrow("parentTips");
            final int badgeCol = cursor.getColumnIndexOrThrow("badge");
            final int categoryCol = cursor.getColumnIndexOrThrow("category");
            final int difficultyTypeCol = cursor.getColumnIndexOrThrow("difficultyType");
            final int isUploadCol = cursor.getColumnIndexOrThrow("isUpload");
            final int mediaTypeCol = cursor.getColumnIndexOrThrow("mediaType");
            final int extCol = cursor.getColumnIndexOrThrow("ext");
            // The list is presized from the row count. An empty table yields an empty list, so
            // nothing is inserted but the table is still dropped.
            List<PbReadRecord> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                PbReadRecord item = new PbReadRecord();
                item.bookId = cursor.getLong(_idCol);
                item.bookName = cursor.getString(bookNameCol);
                item.readPages = cursor.getLong(readPagesCol);
                item.totalPages = cursor.getLong(totalPagesCol);
                item.readTime = cursor.getLong(readTimeCol);
                item.verticalThumburl = cursor.getString(verticalThumburlCol);
                item.thumburl = cursor.getString(thumburlCol);
                item.bookSeries = cursor.getString(bookSeriesCol);
                item.bookSerieSeq = cursor.getLong(bookSerieSeqCol);
                // SQLite has no boolean type, so paid, parentTips and isUpload are stored as
                // integers, and any non-zero value reads as true.
                item.paid = cursor.getInt(paidCol) != 0;
                item.ageMax = cursor.getLong(ageMaxCol);
                item.ageMin = cursor.getLong(ageMinCol);
                item.publisher = cursor.getString(publisherCol);
                item.tags = cursor.getString(tagsCol);
                item.area = cursor.getString(areaCol);
                item.desc = cursor.getString(descCol);
                item.audioLang = cursor.getString(audioLangCol);
                item.subsLang = cursor.getString(subsLangCol);
                item.author = cursor.getString(authorCol);
                item.purchaseLinks = cursor.getString(purchaseLinksCol);
                // prizeList and ext are stored as text, which PictureBookTypeConverters turns back
                // into a list and a JSON object.
                item.prizeList = PictureBookTypeConverters.toStringList(cursor.getString(prizeListCol));
                item.parentTips = cursor.getInt(parentTipsCol) != 0;
                item.badge = cursor.getString(badgeCol);
                item.category = cursor.getString(categoryCol);
                item.difficultyType = cursor.getString(difficultyTypeCol);
                item.isUpload = cursor.getInt(isUploadCol) != 0;
                item.mediaType = cursor.getInt(mediaTypeCol);
                item.extras = PictureBookTypeConverters.toJsonObject(cursor.getString(extCol));
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
        }
    }
}
