/*
 * Stores and reads picture-book reading records in the SQLite table pb_read_record_table through
 * Room. Each write runs inside its own database transaction: insertOrUpdate uses the insertion
 * adapter's INSERT OR REPLACE statement, while delete and deleteAll use the deletion adapter's
 * statement keyed only on id. The four query methods run a SELECT, find each column's index by
 * name, copy every row into a new PbReadRecord, then close the cursor and release the pooled
 * query. Every method and adapter callback first asks AndroidInstantRuntime whether the $ipChange
 * hook handles it; if so, the hook's result replaces the whole body.
 */
package com.yc.main.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

/**
 * The unchecked warnings come from the raw adapter field types and from casting the Object
 * returned by ipc$dispatch to List or PbReadRecord in the query methods.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class PbReadRecordDao_Impl implements PbReadRecordDao {
  // Hook consulted at the top of every method of this class; while it is null or does not support
  // a method key, the normal body runs.
  private static transient IpChange $ipChange;

  // Database shared by both adapters and all queries; every transaction and cursor in this class
  // comes from it.
  private final RoomDatabase __db;

  // Holds the insert statement and its field binding; created once in the constructor and reused
  // by each insertOrUpdate call.
  private final EntityInsertionAdapter __insertionAdapterOfPbReadRecord;

  // Holds the id-only delete statement; used for both the single and the list delete.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPbReadRecord;

  // Both adapters are bound to the same database passed in here, so their statements and the query
  // methods all act on one connection source.
  public PbReadRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The SQL column list and the bind method must stay in step: 28 columns, 28 placeholders, and
    // bind indices 1 to 28 in the same order.
    this.__insertionAdapterOfPbReadRecord = new EntityInsertionAdapter<PbReadRecord>(__db) {
      private static transient IpChange $ipChange;

      @Override
      public String createQuery() {
        // The anonymous adapter has its own $ipChange hook, separate from the outer class's;
        // without a supported hook the fixed SQL string is returned.
        IpChange ipChange = $ipChange;
        // With OR REPLACE, a new row that clashes with an existing row on a unique or primary key
        // makes SQLite delete the old row and insert the new one, so saving a record with an
        // existing id overwrites it instead of failing.
        return AndroidInstantRuntime.support(ipChange, "787") ? (String) ipChange.ipc$dispatch("787", new Object[] {this}) : "INSERT OR REPLACE INTO `pb_read_record_table`(`id`,`bookName`,`readPages`,`totalPages`,`last_update`,`vertical_thumburl`,`thumburl`,`book_series`,`book_series_id`,`paid`,`ageMax`,`ageMin`,`publisher`,`tags`,`area`,`desc`,`audioLang`,`subsLang`,`author`,`purchaseLinks`,`prizeList`,`parentTips`,`badge`,`category`,`difficultyType`,`isUpload`,`mediaType`,`ext`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds each PbReadRecord field to the placeholder at the same position as its column in
      // createQuery; a shifted index would write values into the wrong columns without any error.
      @Override
      public void bind(SupportSQLiteStatement stmt, PbReadRecord value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "784")) {
          ipChange.ipc$dispatch("784", new Object[] {this, stmt, value});
          return;
        }
        // Numeric fields such as id are bound directly as longs and have no null branch, because
        // the fields read with getLong never need one.
        stmt.bindLong(1, value.bookId);
        // Each nullable String field follows this pattern: a null field is stored as SQL NULL,
        // otherwise its text is stored, so reading it back with getString gives null again.
        if (value.bookName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.bookName);
        }
        stmt.bindLong(3, value.readPages);
        stmt.bindLong(4, value.totalPages);
        // The field readTime is stored in the column last_update, which is the column the recent
        // and all-records queries sort on.
        stmt.bindLong(5, value.readTime);
        if (value.verticalThumburl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.verticalThumburl);
        }
        if (value.thumburl == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.thumburl);
        }
        if (value.bookSeries == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.bookSeries);
        }
        // bookSerieSeq is stored in the column named book_series_id.
        stmt.bindLong(9, value.bookSerieSeq);
        final int _tmp;
        // Booleans are stored as integers, for example paid true binds 1 and false binds 0; the
        // readers turn any non-zero value back into true.
        _tmp = value.paid ? 1 : 0;
        stmt.bindLong(10, _tmp);
        stmt.bindLong(11, value.ageMax);
        stmt.bindLong(12, value.ageMin);
        if (value.publisher == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.publisher);
        }
        if (value.tags == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.tags);
        }
        if (value.area == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.area);
        }
        if (value.desc == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.desc);
        }
        if (value.audioLang == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.audioLang);
        }
        if (value.subsLang == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.subsLang);
        }
        if (value.author == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.author);
        }
        if (value.purchaseLinks == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.purchaseLinks);
        }
        final String _tmp_1;
        // prizeList is turned into a single string by PictureBookTypeConverters before binding;
        // when that call returns null, the column gets SQL NULL.
        _tmp_1 = PictureBookTypeConverters.fromStringList(value.prizeList);
        if (_tmp_1 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_1);
        }
        final int _tmp_2;
        // parentTips is stored as 1 or 0, using the same boolean rule as paid.
        _tmp_2 = value.parentTips ? 1 : 0;
        stmt.bindLong(22, _tmp_2);
        if (value.badge == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.badge);
        }
        if (value.category == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.category);
        }
        if (value.difficultyType == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.difficultyType);
        }
        final int _tmp_3;
        // isUpload is stored as 1 or 0; getAllNotUploadReadRecords selects rows by testing this
        // column for 0.
        _tmp_3 = value.isUpload ? 1 : 0;
        stmt.bindLong(26, _tmp_3);
        stmt.bindLong(27, value.mediaType);
        final String _tmp_4;
        // The extras field is turned into a string by PictureBookTypeConverters.fromJsonObject and
        // stored in the column ext, which toJsonObject reads back in the query methods.
        _tmp_4 = PictureBookTypeConverters.fromJsonObject(value.extras);
        if (_tmp_4 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmp_4);
        }
      }
    };
    // Builds the delete statement with the same hook-or-fixed-SQL pattern as the insertion
    // adapter.
    this.__deletionAdapterOfPbReadRecord = new EntityDeletionOrUpdateAdapter<PbReadRecord>(__db) {
      private static transient IpChange $ipChange;

      @Override
      public String createQuery() {
        IpChange ipChange = $ipChange;
        // Rows are matched by id alone, so which row is deleted depends only on bookId.
        return AndroidInstantRuntime.support(ipChange, "812") ? (String) ipChange.ipc$dispatch("812", new Object[] {this}) : "DELETE FROM `pb_read_record_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PbReadRecord value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "809")) {
          ipChange.ipc$dispatch("809", new Object[] {this, stmt, value});
          return;
        }
        // Only bookId is bound. Deleting a record with bookId 7 runs DELETE ... WHERE id = 7,
        // whatever its other fields hold.
        stmt.bindLong(1, value.bookId);
      }
    };
  }

  // Writes one record, either adding a new row or replacing an existing one through INSERT OR
  // REPLACE.
  @Override
  public void insertOrUpdate(PbReadRecord readRecord) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "887")) {
      ipChange.ipc$dispatch("887", new Object[] {this, readRecord});
      return;
    }
    // The insert runs in its own transaction, so a failure while binding or executing leaves the
    // table as it was.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPbReadRecord.insert(readRecord);
      // Reached only if insert returns normally; if it throws, this is skipped and the exception
      // passes to the caller.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits when the transaction was marked successful and rolls back
      // otherwise; keeping it in finally ensures every begin is matched by an end.
      __db.endTransaction();
    }
  }

  // Removes the row whose id equals readRecord.bookId; if no row has that id, nothing is removed
  // and the call still succeeds.
  @Override
  public void delete(PbReadRecord readRecord) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "818")) {
      ipChange.ipc$dispatch("818", new Object[] {this, readRecord});
      return;
    }
    __db.beginTransaction();
    try {
      // handle binds the record's id and executes the delete statement once.
      __deletionAdapterOfPbReadRecord.handle(readRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every record in the list inside one transaction, so either all the deletes commit or,
  // if one throws, none of them do.
  @Override
  public void deleteAll(List<PbReadRecord> readRecords) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "823")) {
      ipChange.ipc$dispatch("823", new Object[] {this, readRecords});
      return;
    }
    __db.beginTransaction();
    try {
      // handleMultiple reuses the same compiled delete statement for each record, binding that
      // record's bookId before each execution.
      __deletionAdapterOfPbReadRecord.handleMultiple(readRecords);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every stored record, most recently updated first; with an empty table the result is an
  // empty list, not null.
  @Override
  public List<PbReadRecord> getAllPicBookReadRecord() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "841")) {
      return (java.util.List<com.yc.main.db.PbReadRecord>) ipChange.ipc$dispatch("841", new Object[] {this});
    }
    // desc on last_update puts the largest readTime first: rows with last_update 30, 10 and 20
    // come back in the order 30, 20, 10.
    final String _sql = "select * from pb_read_record_table order by last_update desc";
    // acquire takes a query object from Room's pool with room for the given number of bound
    // arguments, here zero; it must be handed back with release once the cursor is no longer
    // needed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are found by name, so their order in the table does not matter, but a missing
      // column name makes getColumnIndexOrThrow throw IllegalArgumentException before any row is
      // read.
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
      final int _cursorIndexOfReadPages = _cursor.getColumnIndexOrThrow("readPages");
      final int _cursorIndexOfTotalPages = _cursor.getColumnIndexOrThrow("totalPages");
      final int _cursorIndexOfReadTime = _cursor.getColumnIndexOrThrow("last_update");
      final int _cursorIndexOfVerticalThumburl = _cursor.getColumnIndexOrThrow("vertical_thumburl");
      final int _cursorIndexOfThumburl = _cursor.getColumnIndexOrThrow("thumburl");
      final int _cursorIndexOfBookSeries = _cursor.getColumnIndexOrThrow("book_series");
      final int _cursorIndexOfBookSerieSeq = _cursor.getColumnIndexOrThrow("book_series_id");
      final int _cursorIndexOfPaid = _cursor.getColumnIndexOrThrow("paid");
      final int _cursorIndexOfAgeMax = _cursor.getColumnIndexOrThrow("ageMax");
      final int _cursorIndexOfAgeMin = _cursor.getColumnIndexOrThrow("ageMin");
      final int _cursorIndexOfPublisher = _cursor.getColumnIndexOrThrow("publisher");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfAudioLang = _cursor.getColumnIndexOrThrow("audioLang");
      final int _cursorIndexOfSubsLang = _cursor.getColumnIndexOrThrow("subsLang");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfPurchaseLinks = _cursor.getColumnIndexOrThrow("purchaseLinks");
      final int _cursorIndexOfPrizeList = _cursor.getColumnIndexOrThrow("prizeList");
      final int _cursorIndexOfParentTips = _cursor.getColumnIndexOrThrow("parentTips");
      final int _cursorIndexOfBadge = _cursor.getColumnIndexOrThrow("badge");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfDifficultyType = _cursor.getColumnIndexOrThrow("difficultyType");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("mediaType");
      final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("ext");
      // The row count only sets the list's starting capacity; the loop below decides what is
      // added.
      final List<PbReadRecord> _result = new ArrayList<PbReadRecord>(_cursor.getCount());
      // moveToNext starts before the first row, so each row is visited once, and the loop body
      // never runs when the cursor is empty.
      while(_cursor.moveToNext()) {
        final PbReadRecord _item;
        _item = new PbReadRecord();
        _item.bookId = _cursor.getLong(_cursorIndexOfBookId);
        _item.bookName = _cursor.getString(_cursorIndexOfBookName);
        _item.readPages = _cursor.getLong(_cursorIndexOfReadPages);
        _item.totalPages = _cursor.getLong(_cursorIndexOfTotalPages);
        _item.readTime = _cursor.getLong(_cursorIndexOfReadTime);
        _item.verticalThumburl = _cursor.getString(_cursorIndexOfVerticalThumburl);
        _item.thumburl = _cursor.getString(_cursorIndexOfThumburl);
        _item.bookSeries = _cursor.getString(_cursorIndexOfBookSeries);
        _item.bookSerieSeq = _cursor.getLong(_cursorIndexOfBookSerieSeq);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPaid);
        // Any non-zero stored value counts as true, so a 1 and a 2 both read back as paid.
        _item.paid = _tmp != 0;
        _item.ageMax = _cursor.getLong(_cursorIndexOfAgeMax);
        _item.ageMin = _cursor.getLong(_cursorIndexOfAgeMin);
        _item.publisher = _cursor.getString(_cursorIndexOfPublisher);
        _item.tags = _cursor.getString(_cursorIndexOfTags);
        _item.area = _cursor.getString(_cursorIndexOfArea);
        _item.desc = _cursor.getString(_cursorIndexOfDesc);
        _item.audioLang = _cursor.getString(_cursorIndexOfAudioLang);
        _item.subsLang = _cursor.getString(_cursorIndexOfSubsLang);
        _item.author = _cursor.getString(_cursorIndexOfAuthor);
        _item.purchaseLinks = _cursor.getString(_cursorIndexOfPurchaseLinks);
        // The stored prizeList string is turned back into a list by the same converter class that
        // wrote it.
        _item.prizeList = PictureBookTypeConverters.toStringList(_cursor.getString(_cursorIndexOfPrizeList));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfParentTips);
        _item.parentTips = _tmp_1 != 0;
        _item.badge = _cursor.getString(_cursorIndexOfBadge);
        _item.category = _cursor.getString(_cursorIndexOfCategory);
        _item.difficultyType = _cursor.getString(_cursorIndexOfDifficultyType);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsUpload);
        _item.isUpload = _tmp_2 != 0;
        _item.mediaType = _cursor.getInt(_cursorIndexOfMediaType);
        // ext is turned back into the extras object by PictureBookTypeConverters.toJsonObject, the
        // reverse of fromJsonObject used in bind.
        _item.extras = PictureBookTypeConverters.toJsonObject(_cursor.getString(_cursorIndexOfExtras));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both the return path and the exception path; the cursor is closed before its query
      // is released back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the records whose isUpload flag is stored as 0; the SQL has no ORDER BY, so callers
  // cannot rely on the row order.
  @Override
  public List<PbReadRecord> getAllNotUploadReadRecords() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "828")) {
      return (java.util.List<com.yc.main.db.PbReadRecord>) ipChange.ipc$dispatch("828", new Object[] {this});
    }
    // Only rows holding exactly 0 match; rows written by bind hold either 0 or 1.
    final String _sql = "select * from pb_read_record_table where isUpload=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
      final int _cursorIndexOfReadPages = _cursor.getColumnIndexOrThrow("readPages");
      final int _cursorIndexOfTotalPages = _cursor.getColumnIndexOrThrow("totalPages");
      final int _cursorIndexOfReadTime = _cursor.getColumnIndexOrThrow("last_update");
      final int _cursorIndexOfVerticalThumburl = _cursor.getColumnIndexOrThrow("vertical_thumburl");
      final int _cursorIndexOfThumburl = _cursor.getColumnIndexOrThrow("thumburl");
      final int _cursorIndexOfBookSeries = _cursor.getColumnIndexOrThrow("book_series");
      final int _cursorIndexOfBookSerieSeq = _cursor.getColumnIndexOrThrow("book_series_id");
      final int _cursorIndexOfPaid = _cursor.getColumnIndexOrThrow("paid");
      final int _cursorIndexOfAgeMax = _cursor.getColumnIndexOrThrow("ageMax");
      final int _cursorIndexOfAgeMin = _cursor.getColumnIndexOrThrow("ageMin");
      final int _cursorIndexOfPublisher = _cursor.getColumnIndexOrThrow("publisher");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfAudioLang = _cursor.getColumnIndexOrThrow("audioLang");
      final int _cursorIndexOfSubsLang = _cursor.getColumnIndexOrThrow("subsLang");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfPurchaseLinks = _cursor.getColumnIndexOrThrow("purchaseLinks");
      final int _cursorIndexOfPrizeList = _cursor.getColumnIndexOrThrow("prizeList");
      final int _cursorIndexOfParentTips = _cursor.getColumnIndexOrThrow("parentTips");
      final int _cursorIndexOfBadge = _cursor.getColumnIndexOrThrow("badge");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfDifficultyType = _cursor.getColumnIndexOrThrow("difficultyType");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("mediaType");
      final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("ext");
      // Mapping below matches getAllPicBookReadRecord field for field; a column change must be
      // applied to all four query methods and to bind.
      final List<PbReadRecord> _result = new ArrayList<PbReadRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PbReadRecord _item;
        _item = new PbReadRecord();
        _item.bookId = _cursor.getLong(_cursorIndexOfBookId);
        _item.bookName = _cursor.getString(_cursorIndexOfBookName);
        _item.readPages = _cursor.getLong(_cursorIndexOfReadPages);
        _item.totalPages = _cursor.getLong(_cursorIndexOfTotalPages);
        _item.readTime = _cursor.getLong(_cursorIndexOfReadTime);
        _item.verticalThumburl = _cursor.getString(_cursorIndexOfVerticalThumburl);
        _item.thumburl = _cursor.getString(_cursorIndexOfThumburl);
        _item.bookSeries = _cursor.getString(_cursorIndexOfBookSeries);
        _item.bookSerieSeq = _cursor.getLong(_cursorIndexOfBookSerieSeq);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPaid);
        _item.paid = _tmp != 0;
        _item.ageMax = _cursor.getLong(_cursorIndexOfAgeMax);
        _item.ageMin = _cursor.getLong(_cursorIndexOfAgeMin);
        _item.publisher = _cursor.getString(_cursorIndexOfPublisher);
        _item.tags = _cursor.getString(_cursorIndexOfTags);
        _item.area = _cursor.getString(_cursorIndexOfArea);
        _item.desc = _cursor.getString(_cursorIndexOfDesc);
        _item.audioLang = _cursor.getString(_cursorIndexOfAudioLang);
        _item.subsLang = _cursor.getString(_cursorIndexOfSubsLang);
        _item.author = _cursor.getString(_cursorIndexOfAuthor);
        _item.purchaseLinks = _cursor.getString(_cursorIndexOfPurchaseLinks);
        _item.prizeList = PictureBookTypeConverters.toStringList(_cursor.getString(_cursorIndexOfPrizeList));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfParentTips);
        _item.parentTips = _tmp_1 != 0;
        _item.badge = _cursor.getString(_cursorIndexOfBadge);
        _item.category = _cursor.getString(_cursorIndexOfCategory);
        _item.difficultyType = _cursor.getString(_cursorIndexOfDifficultyType);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsUpload);
        // Matching rows store 0 here, so every returned record has isUpload false.
        _item.isUpload = _tmp_2 != 0;
        _item.mediaType = _cursor.getInt(_cursorIndexOfMediaType);
        _item.extras = PictureBookTypeConverters.toJsonObject(_cursor.getString(_cursorIndexOfExtras));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns up to count records, most recently updated first; if the table has fewer rows, all of
  // them are returned.
  @Override
  public List<PbReadRecord> getRecentPicBookReadRecord(int count) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "872")) {
      return (java.util.List<com.yc.main.db.PbReadRecord>) ipChange.ipc$dispatch("872", new Object[] {this, count});
    }
    // With last_update values 50, 40, 30, 20 and 10 and count 3, the rows 50, 40 and 30 are
    // returned. SQLite treats a negative LIMIT as having no upper bound.
    final String _sql = "select * from pb_read_record_table order by last_update desc limit ?";
    // One argument slot is reserved for the LIMIT placeholder; the slot index is 1-based.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // count is bound as a long into the single placeholder, widened from int.
    _statement.bindLong(_argIndex, count);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
      final int _cursorIndexOfReadPages = _cursor.getColumnIndexOrThrow("readPages");
      final int _cursorIndexOfTotalPages = _cursor.getColumnIndexOrThrow("totalPages");
      final int _cursorIndexOfReadTime = _cursor.getColumnIndexOrThrow("last_update");
      final int _cursorIndexOfVerticalThumburl = _cursor.getColumnIndexOrThrow("vertical_thumburl");
      final int _cursorIndexOfThumburl = _cursor.getColumnIndexOrThrow("thumburl");
      final int _cursorIndexOfBookSeries = _cursor.getColumnIndexOrThrow("book_series");
      final int _cursorIndexOfBookSerieSeq = _cursor.getColumnIndexOrThrow("book_series_id");
      final int _cursorIndexOfPaid = _cursor.getColumnIndexOrThrow("paid");
      final int _cursorIndexOfAgeMax = _cursor.getColumnIndexOrThrow("ageMax");
      final int _cursorIndexOfAgeMin = _cursor.getColumnIndexOrThrow("ageMin");
      final int _cursorIndexOfPublisher = _cursor.getColumnIndexOrThrow("publisher");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfAudioLang = _cursor.getColumnIndexOrThrow("audioLang");
      final int _cursorIndexOfSubsLang = _cursor.getColumnIndexOrThrow("subsLang");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfPurchaseLinks = _cursor.getColumnIndexOrThrow("purchaseLinks");
      final int _cursorIndexOfPrizeList = _cursor.getColumnIndexOrThrow("prizeList");
      final int _cursorIndexOfParentTips = _cursor.getColumnIndexOrThrow("parentTips");
      final int _cursorIndexOfBadge = _cursor.getColumnIndexOrThrow("badge");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfDifficultyType = _cursor.getColumnIndexOrThrow("difficultyType");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("mediaType");
      final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("ext");
      // Capacity here is at most count, since the cursor already holds only the limited rows.
      final List<PbReadRecord> _result = new ArrayList<PbReadRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PbReadRecord _item;
        _item = new PbReadRecord();
        _item.bookId = _cursor.getLong(_cursorIndexOfBookId);
        _item.bookName = _cursor.getString(_cursorIndexOfBookName);
        _item.readPages = _cursor.getLong(_cursorIndexOfReadPages);
        _item.totalPages = _cursor.getLong(_cursorIndexOfTotalPages);
        _item.readTime = _cursor.getLong(_cursorIndexOfReadTime);
        _item.verticalThumburl = _cursor.getString(_cursorIndexOfVerticalThumburl);
        _item.thumburl = _cursor.getString(_cursorIndexOfThumburl);
        _item.bookSeries = _cursor.getString(_cursorIndexOfBookSeries);
        _item.bookSerieSeq = _cursor.getLong(_cursorIndexOfBookSerieSeq);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPaid);
        _item.paid = _tmp != 0;
        _item.ageMax = _cursor.getLong(_cursorIndexOfAgeMax);
        _item.ageMin = _cursor.getLong(_cursorIndexOfAgeMin);
        _item.publisher = _cursor.getString(_cursorIndexOfPublisher);
        _item.tags = _cursor.getString(_cursorIndexOfTags);
        _item.area = _cursor.getString(_cursorIndexOfArea);
        _item.desc = _cursor.getString(_cursorIndexOfDesc);
        _item.audioLang = _cursor.getString(_cursorIndexOfAudioLang);
        _item.subsLang = _cursor.getString(_cursorIndexOfSubsLang);
        _item.author = _cursor.getString(_cursorIndexOfAuthor);
        _item.purchaseLinks = _cursor.getString(_cursorIndexOfPurchaseLinks);
        _item.prizeList = PictureBookTypeConverters.toStringList(_cursor.getString(_cursorIndexOfPrizeList));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfParentTips);
        _item.parentTips = _tmp_1 != 0;
        _item.badge = _cursor.getString(_cursorIndexOfBadge);
        _item.category = _cursor.getString(_cursorIndexOfCategory);
        _item.difficultyType = _cursor.getString(_cursorIndexOfDifficultyType);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsUpload);
        _item.isUpload = _tmp_2 != 0;
        _item.mediaType = _cursor.getInt(_cursorIndexOfMediaType);
        _item.extras = PictureBookTypeConverters.toJsonObject(_cursor.getString(_cursorIndexOfExtras));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up the record with the given bookId and returns null when no row has that id.
  @Override
  public PbReadRecord getPicBookReadRecord(long bookId) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "850")) {
      return (com.yc.main.db.PbReadRecord) ipChange.ipc$dispatch("850", new Object[] {this, bookId});
    }
    // The id is passed as a bound argument, not concatenated into the SQL text.
    final String _sql = "select * from pb_read_record_table where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // bookId fills the one placeholder acquired above.
    _statement.bindLong(_argIndex, bookId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
      final int _cursorIndexOfReadPages = _cursor.getColumnIndexOrThrow("readPages");
      final int _cursorIndexOfTotalPages = _cursor.getColumnIndexOrThrow("totalPages");
      final int _cursorIndexOfReadTime = _cursor.getColumnIndexOrThrow("last_update");
      final int _cursorIndexOfVerticalThumburl = _cursor.getColumnIndexOrThrow("vertical_thumburl");
      final int _cursorIndexOfThumburl = _cursor.getColumnIndexOrThrow("thumburl");
      final int _cursorIndexOfBookSeries = _cursor.getColumnIndexOrThrow("book_series");
      final int _cursorIndexOfBookSerieSeq = _cursor.getColumnIndexOrThrow("book_series_id");
      final int _cursorIndexOfPaid = _cursor.getColumnIndexOrThrow("paid");
      final int _cursorIndexOfAgeMax = _cursor.getColumnIndexOrThrow("ageMax");
      final int _cursorIndexOfAgeMin = _cursor.getColumnIndexOrThrow("ageMin");
      final int _cursorIndexOfPublisher = _cursor.getColumnIndexOrThrow("publisher");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfAudioLang = _cursor.getColumnIndexOrThrow("audioLang");
      final int _cursorIndexOfSubsLang = _cursor.getColumnIndexOrThrow("subsLang");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfPurchaseLinks = _cursor.getColumnIndexOrThrow("purchaseLinks");
      final int _cursorIndexOfPrizeList = _cursor.getColumnIndexOrThrow("prizeList");
      final int _cursorIndexOfParentTips = _cursor.getColumnIndexOrThrow("parentTips");
      final int _cursorIndexOfBadge = _cursor.getColumnIndexOrThrow("badge");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfDifficultyType = _cursor.getColumnIndexOrThrow("difficultyType");
      final int _cursorIndexOfIsUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("mediaType");
      final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("ext");
      final PbReadRecord _result;
      // Only the first row is read; any further rows the cursor holds are ignored.
      if(_cursor.moveToFirst()) {
        _result = new PbReadRecord();
        _result.bookId = _cursor.getLong(_cursorIndexOfBookId);
        _result.bookName = _cursor.getString(_cursorIndexOfBookName);
        _result.readPages = _cursor.getLong(_cursorIndexOfReadPages);
        _result.totalPages = _cursor.getLong(_cursorIndexOfTotalPages);
        _result.readTime = _cursor.getLong(_cursorIndexOfReadTime);
        _result.verticalThumburl = _cursor.getString(_cursorIndexOfVerticalThumburl);
        _result.thumburl = _cursor.getString(_cursorIndexOfThumburl);
        _result.bookSeries = _cursor.getString(_cursorIndexOfBookSeries);
        _result.bookSerieSeq = _cursor.getLong(_cursorIndexOfBookSerieSeq);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPaid);
        // Boolean columns follow the same non-zero-is-true rule as in the list queries.
        _result.paid = _tmp != 0;
        _result.ageMax = _cursor.getLong(_cursorIndexOfAgeMax);
        _result.ageMin = _cursor.getLong(_cursorIndexOfAgeMin);
        _result.publisher = _cursor.getString(_cursorIndexOfPublisher);
        _result.tags = _cursor.getString(_cursorIndexOfTags);
        _result.area = _cursor.getString(_cursorIndexOfArea);
        _result.desc = _cursor.getString(_cursorIndexOfDesc);
        _result.audioLang = _cursor.getString(_cursorIndexOfAudioLang);
        _result.subsLang = _cursor.getString(_cursorIndexOfSubsLang);
        _result.author = _cursor.getString(_cursorIndexOfAuthor);
        _result.purchaseLinks = _cursor.getString(_cursorIndexOfPurchaseLinks);
        // prizeList and extras are rebuilt through the converters exactly as in the list queries.
        _result.prizeList = PictureBookTypeConverters.toStringList(_cursor.getString(_cursorIndexOfPrizeList));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfParentTips);
        _result.parentTips = _tmp_1 != 0;
        _result.badge = _cursor.getString(_cursorIndexOfBadge);
        _result.category = _cursor.getString(_cursorIndexOfCategory);
        _result.difficultyType = _cursor.getString(_cursorIndexOfDifficultyType);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsUpload);
        _result.isUpload = _tmp_2 != 0;
        _result.mediaType = _cursor.getInt(_cursorIndexOfMediaType);
        _result.extras = PictureBookTypeConverters.toJsonObject(_cursor.getString(_cursorIndexOfExtras));
      } else {
        // Reached when the cursor is empty, so callers must check the result for null before using
        // it.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs whether a record, null or an exception leaves the method, so the pooled query
      // is always returned.
      _cursor.close();
      _statement.release();
    }
  }
}
