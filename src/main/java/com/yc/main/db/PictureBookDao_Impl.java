/*
 * Stores and queries picture-book records, held as LocalPicBookInfo objects, in the SQLite table
 * picture_book_table through Room. The constructor builds one insert adapter and two adapters that
 * delete or update the row matched on id. Each adapter binds the entity's 33 fields to positional
 * parameters in one fixed column order. The write methods run their adapter inside a transaction.
 * The read methods run a SELECT *, look up each column index by name once and copy every row into
 * a fresh LocalPicBookInfo. Before running its own body, every DAO method, and each adapter's
 * createQuery and typed bind method, checks a static $ipChange hook; when
 * AndroidInstantRuntime.support accepts the method's key, the arguments go to ipc$dispatch and
 * that result is used instead.
 */
package com.yc.main.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements PictureBookDao over one RoomDatabase. Every instance field is final and set once in
 * the constructor. Each query method acquires its own RoomSQLiteQuery and cursor and frees both
 * before returning, so no per-call state survives from one call to the next.
 */
public class PictureBookDao_Impl implements PictureBookDao {
  /**
   * Static, so one hook value is shared by every instance of this class. Each method reads it into
   * a local first and tests that local, so the check and the dispatch use the same reference.
   */
  private static transient IpChange $ipChange;

  /**
   * The database each adapter is bound to. Every transaction and query in this class goes through
   * it.
   */
  private final RoomDatabase __db;

  /**
   * Binds all 33 columns of a LocalPicBookInfo into an INSERT OR ABORT statement. Both insert
   * overloads use it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLocalPicBookInfo;

  /**
   * Deletes the row whose id equals the entity's id. Every other field of the entity is ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLocalPicBookInfo;

  /**
   * Rewrites all 33 columns of the row matched by id. The entity's id fills both the SET part and
   * the WHERE part.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfLocalPicBookInfo;

  /**
   * All three adapters are created here with the same database. Their SQL comes from createQuery,
   * so the statements each one executes are fixed for the life of this instance unless the hook
   * overrides them.
   */
  public PictureBookDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Room's insertion adapter obtains its statement from createQuery, calls bind for each entity,
    // then executes the insert. The anonymous subclass only has to supply the SQL and the binding.
    this.__insertionAdapterOfLocalPicBookInfo = new EntityInsertionAdapter(__db) {
      // This adapter has its own static hook, separate from the outer class's field. Only this
      // adapter's methods consult it.
      private static transient IpChange $ipChange;

      public String createQuery() {
        IpChange change = $ipChange;
        // When the hook accepts this key, the string it returns is used as the SQL and the literal
        // below is not returned.
        if (AndroidInstantRuntime.support(change, "898")) {
          return (String)change.ipc$dispatch("898", new Object[]{this});
        } else {
          // The 33 placeholders map one-to-one, left to right, onto the listed columns: ?1 is id
          // and ?33 is effective_days. OR ABORT makes a constraint conflict abort this statement
          // and throw, instead of replacing or ignoring the existing row.
          return "INSERT OR ABORT INTO `picture_book_table`(`id`,`series_id`,`cdn_url`,`encrypt_version`,`secret_key`,`local_zip_path`,`local_package_path`,`local_zip_file_name`,`download_start_time`,`has_downloading_task`,`download_status`,`download_progress`,`book_cover`,`book_name`,`age_max`,`age_min`,`category`,`publisher`,`desc`,`book_size`,`difficulty_type`,`author`,`total_pages`,`exception_tag`,`cache_type`,`cache_file_save_time`,`task_id`,`extend_1`,`extend_2`,`star_price`,`expire_time`,`purchase`,`effective_days`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
      }

      // Room calls this entry point with an untyped item. The cast means any object other than a
      // LocalPicBookInfo fails with ClassCastException before any value is bound.
      public void bind(SupportSQLiteStatement statement, Object item) {
        this.bindInsertValues(statement, (LocalPicBookInfo)item);
      }

      // Binds in exactly the column order of createQuery. A column added in the middle there means
      // shifting every later index here by one; otherwise values land in the wrong columns without
      // any error.
      public void bindInsertValues(SupportSQLiteStatement stmt, LocalPicBookInfo value) {
        IpChange change = $ipChange;
        // A hooked call skips all binding below, so the hook is responsible for filling all 33
        // positions.
        if (AndroidInstantRuntime.support(change, "896")) {
          change.ipc$dispatch("896", new Object[]{this, stmt, value});
        } else {
          // Position 1 always receives value.id, so the stored id comes from the caller's object.
          stmt.bindLong(1, value.id);
          stmt.bindLong(2, value.mBookSerieId);
          // String fields may be null, so each string column is bound with bindNull or bindString.
          // Primitive fields, like the two above, go straight to bindLong and can never write
          // NULL.
          if (value.mCdnUrl == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindString(3, value.mCdnUrl);
          }

          if (value.mEncryptVersion == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, value.mEncryptVersion);
          }

          if (value.mSecretKey == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, value.mSecretKey);
          }

          if (value.mLocalZipPath == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, value.mLocalZipPath);
          }

          if (value.mLocalPackagePath == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, value.mLocalPackagePath);
          }

          if (value.mLocalZipFileName == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, value.mLocalZipFileName);
          }

          // Positions 9 to 12 go through bindLong whatever their Java integer type. The read
          // methods later fetch position 9 with getLong and positions 10 to 12 with getInt.
          stmt.bindLong(9, value.mDownloadStartTime);
          stmt.bindLong(10, value.mHasDownloadingTask);
          stmt.bindLong(11, value.mDownloadStatus);
          stmt.bindLong(12, value.mDownProgress);
          if (value.mBookCover == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, value.mBookCover);
          }

          if (value.mBookName == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, value.mBookName);
          }

          // age_max comes before age_min here, matching the column list. Swapping only one side
          // would store the two bounds reversed.
          stmt.bindLong(15, value.mAgeMax);
          stmt.bindLong(16, value.mAgeMin);
          if (value.mCategory == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, value.mCategory);
          }

          if (value.mPublisher == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, value.mPublisher);
          }

          if (value.mDesc == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, value.mDesc);
          }

          // book_size is bound as a long at position 20, between the desc and difficulty_type
          // strings.
          stmt.bindLong(20, value.mBookSize);
          if (value.mDifficultyType == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, value.mDifficultyType);
          }

          if (value.mAuthor == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, value.mAuthor);
          }

          // Positions 23 to 27 are all numeric and are bound unconditionally, so a default of zero
          // on the object is written as zero, not NULL.
          stmt.bindLong(23, value.mTotalPages);
          stmt.bindLong(24, value.mExceptionTag);
          stmt.bindLong(25, value.mCacheType);
          stmt.bindLong(26, value.mCacheFileSaveTime);
          stmt.bindLong(27, value.mTaskId);
          // The two extension columns are free-form strings, each bound as NULL when unset.
          if (value.mExtend_1 == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, value.mExtend_1);
          }

          if (value.mExtend_2 == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, value.mExtend_2);
          }

          // star_price is numeric, while expire_time right after it is stored as a nullable
          // string, not a number.
          stmt.bindLong(30, value.mStarPrice);
          if (value.mExpireTime == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, value.mExpireTime);
          }

          // The boolean is stored as 1 for true and 0 for false. The read methods map any non-zero
          // value back to true.
          stmt.bindLong(32, (long)(value.mPurchase ? 1 : 0));
          // Position 33 is the last placeholder. The bound positions must match the 33 in the
          // statement exactly.
          stmt.bindLong(33, value.mEffectiveDays);
        }
      }
    };
    // Room's handle runs this DELETE once per entity and returns the number of rows changed; the
    // callers here discard that count. An id with no matching row changes nothing and raises no
    // error.
    this.__deletionAdapterOfLocalPicBookInfo = new EntityDeletionOrUpdateAdapter(__db) {
      // This hook belongs to the delete adapter alone.
      private static transient IpChange $ipChange;

      public String createQuery() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "926")) {
          return (String)change.ipc$dispatch("926", new Object[]{this});
        } else {
          // Only the id column is matched, so a partially filled entity is enough as long as its
          // id is set.
          return "DELETE FROM `picture_book_table` WHERE `id` = ?";
        }
      }

      // Same untyped entry point as the insert adapter. The cast fails for any object that is not
      // a LocalPicBookInfo.
      public void bind(SupportSQLiteStatement statement, Object item) {
        this.bindDeleteKey(statement, (LocalPicBookInfo)item);
      }

      public void bindDeleteKey(SupportSQLiteStatement stmt, LocalPicBookInfo value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "924")) {
          change.ipc$dispatch("924", new Object[]{this, stmt, value});
        } else {
          // The single placeholder takes value.id. An id of 0 deletes a row only if a row was
          // stored with id 0.
          stmt.bindLong(1, value.id);
        }
      }
    };
    // Executes one UPDATE per entity through handle. Like the delete adapter, it reports the
    // changed-row count to callers that ignore it.
    this.__updateAdapterOfLocalPicBookInfo = new EntityDeletionOrUpdateAdapter(__db) {
      // This hook belongs to the update adapter alone.
      private static transient IpChange $ipChange;

      public String createQuery() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "934")) {
          return (String)change.ipc$dispatch("934", new Object[]{this});
        } else {
          // There are 34 placeholders: the 33 in the SET list, in the same order as the insert,
          // plus the WHERE id at the end. If no row has that id, the statement changes nothing. OR
          // ABORT aborts on a constraint conflict.
          return "UPDATE OR ABORT `picture_book_table` SET `id` = ?,`series_id` = ?,`cdn_url` = ?,`encrypt_version` = ?,`secret_key` = ?,`local_zip_path` = ?,`local_package_path` = ?,`local_zip_file_name` = ?,`download_start_time` = ?,`has_downloading_task` = ?,`download_status` = ?,`download_progress` = ?,`book_cover` = ?,`book_name` = ?,`age_max` = ?,`age_min` = ?,`category` = ?,`publisher` = ?,`desc` = ?,`book_size` = ?,`difficulty_type` = ?,`author` = ?,`total_pages` = ?,`exception_tag` = ?,`cache_type` = ?,`cache_file_save_time` = ?,`task_id` = ?,`extend_1` = ?,`extend_2` = ?,`star_price` = ?,`expire_time` = ?,`purchase` = ?,`effective_days` = ? WHERE `id` = ?";
        }
      }

      // Untyped entry point again; it casts, then hands off to the typed binder.
      public void bind(SupportSQLiteStatement statement, Object item) {
        this.bindUpdateValues(statement, (LocalPicBookInfo)item);
      }

      // Binds the full row, then the key.
      public void bindUpdateValues(SupportSQLiteStatement stmt, LocalPicBookInfo value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "929")) {
          change.ipc$dispatch("929", new Object[]{this, stmt, value});
        } else {
          // Positions 1 to 33 mirror bindInsertValues exactly. Keep the two methods in step
          // whenever a column changes.
          stmt.bindLong(1, value.id);
          stmt.bindLong(2, value.mBookSerieId);
          if (value.mCdnUrl == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindString(3, value.mCdnUrl);
          }

          if (value.mEncryptVersion == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, value.mEncryptVersion);
          }

          if (value.mSecretKey == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, value.mSecretKey);
          }

          if (value.mLocalZipPath == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, value.mLocalZipPath);
          }

          if (value.mLocalPackagePath == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, value.mLocalPackagePath);
          }

          if (value.mLocalZipFileName == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, value.mLocalZipFileName);
          }

          stmt.bindLong(9, value.mDownloadStartTime);
          stmt.bindLong(10, value.mHasDownloadingTask);
          stmt.bindLong(11, value.mDownloadStatus);
          stmt.bindLong(12, value.mDownProgress);
          if (value.mBookCover == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, value.mBookCover);
          }

          if (value.mBookName == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, value.mBookName);
          }

          stmt.bindLong(15, value.mAgeMax);
          stmt.bindLong(16, value.mAgeMin);
          if (value.mCategory == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, value.mCategory);
          }

          if (value.mPublisher == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, value.mPublisher);
          }

          if (value.mDesc == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, value.mDesc);
          }

          stmt.bindLong(20, value.mBookSize);
          if (value.mDifficultyType == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, value.mDifficultyType);
          }

          if (value.mAuthor == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, value.mAuthor);
          }

          stmt.bindLong(23, value.mTotalPages);
          stmt.bindLong(24, value.mExceptionTag);
          stmt.bindLong(25, value.mCacheType);
          stmt.bindLong(26, value.mCacheFileSaveTime);
          stmt.bindLong(27, value.mTaskId);
          if (value.mExtend_1 == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, value.mExtend_1);
          }

          if (value.mExtend_2 == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, value.mExtend_2);
          }

          stmt.bindLong(30, value.mStarPrice);
          if (value.mExpireTime == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, value.mExpireTime);
          }

          // The boolean is stored as 1 or 0, the same as in the insert binder.
          stmt.bindLong(32, (long)(value.mPurchase ? 1 : 0));
          stmt.bindLong(33, value.mEffectiveDays);
          // Position 34 is the WHERE key. Because it and position 1 both come from value.id, an
          // update sets id to its own value and cannot move a row to a new id.
          stmt.bindLong(34, value.id);
        }
      }
    };
  }

  /**
   * Writes one record atomically. If the adapter throws, setTransactionSuccessful is skipped,
   * endTransaction in the finally block rolls back, and the exception propagates to the caller.
   */
  public void insert(LocalPicBookInfo picBookInfo) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "1075")) {
      change.ipc$dispatch("1075", new Object[]{this, picBookInfo});
    } else {
      // beginTransaction comes before the try, so endTransaction in finally is only reached for a
      // transaction that was actually started.
      this.__db.beginTransaction();

      try {
        // Runs the INSERT OR ABORT built above. A conflicting row makes this line throw.
        this.__insertionAdapterOfLocalPicBookInfo.insert(picBookInfo);
        // Marks the transaction for commit. It must follow the adapter call so a failed insert is
        // never committed.
        this.__db.setTransactionSuccessful();
      } finally {
        // Commits when the transaction was marked successful and rolls back otherwise. It runs
        // even when the insert throws, so the call never leaves a transaction open.
        this.__db.endTransaction();
      }

    }
  }

  /**
   * Inserts the whole list in one transaction. With [a, b, c], a failure on b rolls back a as
   * well, so either every row is written or none is. An empty list opens and commits a transaction
   * that writes nothing.
   */
  public void insert(List<LocalPicBookInfo> picBookInfoList) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "1078")) {
      change.ipc$dispatch("1078", new Object[]{this, picBookInfoList});
    } else {
      this.__db.beginTransaction();

      try {
        // The adapter iterates the list and reuses one bound statement per element, in list order.
        this.__insertionAdapterOfLocalPicBookInfo.insert(picBookInfoList);
        this.__db.setTransactionSuccessful();
      } finally {
        this.__db.endTransaction();
      }

    }
  }

  /**
   * Deletes one record by id inside its own transaction. A missing row is not an error, while an
   * exception rolls the transaction back and propagates.
   */
  public void delete(LocalPicBookInfo picBookInfo) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "940")) {
      change.ipc$dispatch("940", new Object[]{this, picBookInfo});
    } else {
      this.__db.beginTransaction();

      try {
        // handle binds the entity's id and executes the DELETE.
        this.__deletionAdapterOfLocalPicBookInfo.handle(picBookInfo);
        this.__db.setTransactionSuccessful();
      } finally {
        this.__db.endTransaction();
      }

    }
  }

  /**
   * Deletes each listed entity by id inside one transaction. Entities whose id has no row are
   * passed over without error. Any exception rolls back the deletions already made in this call.
   */
  public void deleteAll(List<LocalPicBookInfo> picBookInfoList) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "943")) {
      change.ipc$dispatch("943", new Object[]{this, picBookInfoList});
    } else {
      this.__db.beginTransaction();

      try {
        // handleMultiple walks the list in order, executing one DELETE per element.
        this.__deletionAdapterOfLocalPicBookInfo.handleMultiple(picBookInfoList);
        this.__db.setTransactionSuccessful();
      } finally {
        this.__db.endTransaction();
      }

    }
  }

  /**
   * Rewrites every column of the row with picBookInfo's id, so fields left at their defaults on
   * the object overwrite the stored values. If no row has that id, the table is left unchanged.
   */
  public void update(LocalPicBookInfo picBookInfo) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "1079")) {
      change.ipc$dispatch("1079", new Object[]{this, picBookInfo});
    } else {
      this.__db.beginTransaction();

      try {
        // A constraint conflict in UPDATE OR ABORT throws here, which skips the commit mark below.
        this.__updateAdapterOfLocalPicBookInfo.handle(picBookInfo);
        this.__db.setTransactionSuccessful();
      } finally {
        this.__db.endTransaction();
      }

    }
  }

  /**
   * Returns every row as new objects, in whatever order SQLite yields, since the query has no
   * ORDER BY. An empty table gives an empty list, not null.
   */
  public List<LocalPicBookInfo> getAllPicBookInfo() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "946")) {
      return (List)change.ipc$dispatch("946", new Object[]{this});
    } else {
      String _sql = "select * from picture_book_table";
      // acquire takes a statement from Room's shared pool, sized for 0 arguments. It must be
      // released exactly once, which the finally block below does.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      // query runs synchronously on the calling thread and returns a cursor over the full result.
      Cursor _cursor = this.__db.query(_statement);

      List<LocalPicBookInfo> books;
      try {
        // Indexes are resolved by column name once, before the loop, so the row loop does not
        // depend on the table's physical column order. A missing column throws
        // IllegalArgumentException here, and the finally block still closes the cursor.
        int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        int _cursorIndexOfBookSerieId = _cursor.getColumnIndexOrThrow("series_id");
        int _cursorIndexOfCdnUrl = _cursor.getColumnIndexOrThrow("cdn_url");
        int _cursorIndexOfEncryptVersion = _cursor.getColumnIndexOrThrow("encrypt_version");
        int _cursorIndexOfSecretKey = _cursor.getColumnIndexOrThrow("secret_key");
        int _cursorIndexOfLocalZipPath = _cursor.getColumnIndexOrThrow("local_zip_path");
        int _cursorIndexOfLocalPackagePath = _cursor.getColumnIndexOrThrow("local_package_path");
        int _cursorIndexOfLocalZipFileName = _cursor.getColumnIndexOrThrow("local_zip_file_name");
        int _cursorIndexOfDownloadStartTime = _cursor.getColumnIndexOrThrow("download_start_time");
        int _cursorIndexOfHasDownloadingTask = _cursor.getColumnIndexOrThrow("has_downloading_task");
        int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("download_status");
        int _cursorIndexOfDownProgress = _cursor.getColumnIndexOrThrow("download_progress");
        int _cursorIndexOfBookCover = _cursor.getColumnIndexOrThrow("book_cover");
        int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("book_name");
        int _cursorIndexOfAgeMax = _cursor.getColumnIndexOrThrow("age_max");
        int _cursorIndexOfAgeMin = _cursor.getColumnIndexOrThrow("age_min");
        int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
        int _cursorIndexOfPublisher = _cursor.getColumnIndexOrThrow("publisher");
        int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
        int _cursorIndexOfBookSize = _cursor.getColumnIndexOrThrow("book_size");
        int _cursorIndexOfDifficultyType = _cursor.getColumnIndexOrThrow("difficulty_type");
        int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
        int _cursorIndexOfTotalPages = _cursor.getColumnIndexOrThrow("total_pages");
        int _cursorIndexOfExceptionTag = _cursor.getColumnIndexOrThrow("exception_tag");
        int _cursorIndexOfCacheType = _cursor.getColumnIndexOrThrow("cache_type");
        int _cursorIndexOfCacheFileSaveTime = _cursor.getColumnIndexOrThrow("cache_file_save_time");
        int _cursorIndexOfTaskId = _cursor.getColumnIndexOrThrow("task_id");
        int _cursorIndexOfExtend1 = _cursor.getColumnIndexOrThrow("extend_1");
        int _cursorIndexOfExtend2 = _cursor.getColumnIndexOrThrow("extend_2");
        int _cursorIndexOfStarPrice = _cursor.getColumnIndexOrThrow("star_price");
        int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expire_time");
        int _cursorIndexOfPurchase = _cursor.getColumnIndexOrThrow("purchase");
        int _cursorIndexOfEffectiveDays = _cursor.getColumnIndexOrThrow("effective_days");
        // getCount pre-sizes the list to the number of rows, so adding never has to grow it.
        List<LocalPicBookInfo> _result = new ArrayList<>(_cursor.getCount());

        // The cursor starts before the first row, so the first moveToNext lands on row 0 and the
        // loop stops after the last row. With no rows, the body never runs.
        while(_cursor.moveToNext()) {
          // A new object per row keeps the list's elements independent of each other.
          LocalPicBookInfo _item = new LocalPicBookInfo();
          _item.id = _cursor.getLong(_cursorIndexOfId);
          _item.mBookSerieId = _cursor.getLong(_cursorIndexOfBookSerieId);
          _item.mCdnUrl = _cursor.getString(_cursorIndexOfCdnUrl);
          _item.mEncryptVersion = _cursor.getString(_cursorIndexOfEncryptVersion);
          _item.mSecretKey = _cursor.getString(_cursorIndexOfSecretKey);
          _item.mLocalZipPath = _cursor.getString(_cursorIndexOfLocalZipPath);
          _item.mLocalPackagePath = _cursor.getString(_cursorIndexOfLocalPackagePath);
          _item.mLocalZipFileName = _cursor.getString(_cursorIndexOfLocalZipFileName);
          _item.mDownloadStartTime = _cursor.getLong(_cursorIndexOfDownloadStartTime);
          _item.mHasDownloadingTask = _cursor.getInt(_cursorIndexOfHasDownloadingTask);
          _item.mDownloadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
          _item.mDownProgress = _cursor.getInt(_cursorIndexOfDownProgress);
          _item.mBookCover = _cursor.getString(_cursorIndexOfBookCover);
          _item.mBookName = _cursor.getString(_cursorIndexOfBookName);
          _item.mAgeMax = _cursor.getLong(_cursorIndexOfAgeMax);
          _item.mAgeMin = _cursor.getLong(_cursorIndexOfAgeMin);
          _item.mCategory = _cursor.getString(_cursorIndexOfCategory);
          _item.mPublisher = _cursor.getString(_cursorIndexOfPublisher);
          _item.mDesc = _cursor.getString(_cursorIndexOfDesc);
          _item.mBookSize = _cursor.getLong(_cursorIndexOfBookSize);
          _item.mDifficultyType = _cursor.getString(_cursorIndexOfDifficultyType);
          _item.mAuthor = _cursor.getString(_cursorIndexOfAuthor);
          _item.mTotalPages = _cursor.getInt(_cursorIndexOfTotalPages);
          _item.mExceptionTag = _cursor.getInt(_cursorIndexOfExceptionTag);
          _item.mCacheType = _cursor.getInt(_cursorIndexOfCacheType);
          _item.mCacheFileSaveTime = _cursor.getLong(_cursorIndexOfCacheFileSaveTime);
          _item.mTaskId = _cursor.getInt(_cursorIndexOfTaskId);
          _item.mExtend_1 = _cursor.getString(_cursorIndexOfExtend1);
          _item.mExtend_2 = _cursor.getString(_cursorIndexOfExtend2);
          _item.mStarPrice = _cursor.getLong(_cursorIndexOfStarPrice);
          _item.mExpireTime = _cursor.getString(_cursorIndexOfExpireTime);
          // purchase is read as an int and converted to a boolean: 0 gives false, and any other
          // value, such as 1 or 2, gives true.
          int _tmp = _cursor.getInt(_cursorIndexOfPurchase);
          _item.mPurchase = _tmp != 0;
          _item.mEffectiveDays = _cursor.getLong(_cursorIndexOfEffectiveDays);
          _result.add(_item);
        }

        // The result is assigned only after the loop completes. An exception while reading leaves
        // nothing returned and propagates after cleanup.
        books = _result;
      } finally {
        // The cursor is closed and the statement released back to the pool on both success and
        // failure. The statement must not be used after release.
        _cursor.close();
        _statement.release();
      }

      return books;
    }
  }

  /**
   * Looks up one record by id. It returns null when no row matches, and reads only the first row
   * if several rows share the id.
   */
  public LocalPicBookInfo getPicBookInfo(long id) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "1019")) {
      return (LocalPicBookInfo)change.ipc$dispatch("1019", new Object[]{this, id});
    } else {
      String _sql = "select * from picture_book_table where id=?";
      // The pooled statement is sized for one argument, the id.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      // The id is bound as a parameter rather than joined into the SQL. For id 42 the query is the
      // text above with ?1 = 42.
      _statement.bindLong(1, id);
      Cursor _cursor = this.__db.query(_statement);

      LocalPicBookInfo info;
      try {
        // Column lookup by name happens before the row check, so a missing column throws even when
        // no row matches.
        int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        int _cursorIndexOfBookSerieId = _cursor.getColumnIndexOrThrow("series_id");
        int _cursorIndexOfCdnUrl = _cursor.getColumnIndexOrThrow("cdn_url");
        int _cursorIndexOfEncryptVersion = _cursor.getColumnIndexOrThrow("encrypt_version");
        int _cursorIndexOfSecretKey = _cursor.getColumnIndexOrThrow("secret_key");
        int _cursorIndexOfLocalZipPath = _cursor.getColumnIndexOrThrow("local_zip_path");
        int _cursorIndexOfLocalPackagePath = _cursor.getColumnIndexOrThrow("local_package_path");
        int _cursorIndexOfLocalZipFileName = _cursor.getColumnIndexOrThrow("local_zip_file_name");
        int _cursorIndexOfDownloadStartTime = _cursor.getColumnIndexOrThrow("download_start_time");
        int _cursorIndexOfHasDownloadingTask = _cursor.getColumnIndexOrThrow("has_downloading_task");
        int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("download_status");
        int _cursorIndexOfDownProgress = _cursor.getColumnIndexOrThrow("download_progress");
        int _cursorIndexOfBookCover = _cursor.getColumnIndexOrThrow("book_cover");
        int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("book_name");
        int _cursorIndexOfAgeMax = _cursor.getColumnIndexOrThrow("age_max");
        int _cursorIndexOfAgeMin = _cursor.getColumnIndexOrThrow("age_min");
        int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
        int _cursorIndexOfPublisher = _cursor.getColumnIndexOrThrow("publisher");
        int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
        int _cursorIndexOfBookSize = _cursor.getColumnIndexOrThrow("book_size");
        int _cursorIndexOfDifficultyType = _cursor.getColumnIndexOrThrow("difficulty_type");
        int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
        int _cursorIndexOfTotalPages = _cursor.getColumnIndexOrThrow("total_pages");
        int _cursorIndexOfExceptionTag = _cursor.getColumnIndexOrThrow("exception_tag");
        int _cursorIndexOfCacheType = _cursor.getColumnIndexOrThrow("cache_type");
        int _cursorIndexOfCacheFileSaveTime = _cursor.getColumnIndexOrThrow("cache_file_save_time");
        int _cursorIndexOfTaskId = _cursor.getColumnIndexOrThrow("task_id");
        int _cursorIndexOfExtend1 = _cursor.getColumnIndexOrThrow("extend_1");
        int _cursorIndexOfExtend2 = _cursor.getColumnIndexOrThrow("extend_2");
        int _cursorIndexOfStarPrice = _cursor.getColumnIndexOrThrow("star_price");
        int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expire_time");
        int _cursorIndexOfPurchase = _cursor.getColumnIndexOrThrow("purchase");
        int _cursorIndexOfEffectiveDays = _cursor.getColumnIndexOrThrow("effective_days");
        LocalPicBookInfo _result;
        // moveToFirst returns false for an empty result, which leads to the null return below.
        if (_cursor.moveToFirst()) {
          _result = new LocalPicBookInfo();
          _result.id = _cursor.getLong(_cursorIndexOfId);
          _result.mBookSerieId = _cursor.getLong(_cursorIndexOfBookSerieId);
          _result.mCdnUrl = _cursor.getString(_cursorIndexOfCdnUrl);
          _result.mEncryptVersion = _cursor.getString(_cursorIndexOfEncryptVersion);
          _result.mSecretKey = _cursor.getString(_cursorIndexOfSecretKey);
          _result.mLocalZipPath = _cursor.getString(_cursorIndexOfLocalZipPath);
          _result.mLocalPackagePath = _cursor.getString(_cursorIndexOfLocalPackagePath);
          _result.mLocalZipFileName = _cursor.getString(_cursorIndexOfLocalZipFileName);
          _result.mDownloadStartTime = _cursor.getLong(_cursorIndexOfDownloadStartTime);
          _result.mHasDownloadingTask = _cursor.getInt(_cursorIndexOfHasDownloadingTask);
          _result.mDownloadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
          _result.mDownProgress = _cursor.getInt(_cursorIndexOfDownProgress);
          _result.mBookCover = _cursor.getString(_cursorIndexOfBookCover);
          _result.mBookName = _cursor.getString(_cursorIndexOfBookName);
          _result.mAgeMax = _cursor.getLong(_cursorIndexOfAgeMax);
          _result.mAgeMin = _cursor.getLong(_cursorIndexOfAgeMin);
          _result.mCategory = _cursor.getString(_cursorIndexOfCategory);
          _result.mPublisher = _cursor.getString(_cursorIndexOfPublisher);
          _result.mDesc = _cursor.getString(_cursorIndexOfDesc);
          _result.mBookSize = _cursor.getLong(_cursorIndexOfBookSize);
          _result.mDifficultyType = _cursor.getString(_cursorIndexOfDifficultyType);
          _result.mAuthor = _cursor.getString(_cursorIndexOfAuthor);
          _result.mTotalPages = _cursor.getInt(_cursorIndexOfTotalPages);
          _result.mExceptionTag = _cursor.getInt(_cursorIndexOfExceptionTag);
          _result.mCacheType = _cursor.getInt(_cursorIndexOfCacheType);
          _result.mCacheFileSaveTime = _cursor.getLong(_cursorIndexOfCacheFileSaveTime);
          _result.mTaskId = _cursor.getInt(_cursorIndexOfTaskId);
          _result.mExtend_1 = _cursor.getString(_cursorIndexOfExtend1);
          _result.mExtend_2 = _cursor.getString(_cursorIndexOfExtend2);
          _result.mStarPrice = _cursor.getLong(_cursorIndexOfStarPrice);
          _result.mExpireTime = _cursor.getString(_cursorIndexOfExpireTime);
          // Same zero/non-zero conversion as in the list queries, done inline.
          _result.mPurchase = _cursor.getInt(_cursorIndexOfPurchase) != 0;
          _result.mEffectiveDays = _cursor.getLong(_cursorIndexOfEffectiveDays);
        } else {
          // No matching row: callers must check for null before using the result.
          _result = null;
        }

        info = _result;
      } finally {
        // Cleanup runs before the return, whether a record was found, not found or the read threw.
        _cursor.close();
        _statement.release();
      }

      return info;
    }
  }

  /**
   * Selects at most ten rows that have cache_type 1, a positive cache_file_save_time and an id not
   * in keepIds, oldest save time first. Nothing is deleted here; the rows are only returned.
   */
  public List<LocalPicBookInfo> getPicBookInfoToDel(List<Long> keepIds) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "1070")) {
      return (List)change.ipc$dispatch("1070", new Object[]{this, keepIds});
    } else {
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      // The SQL is assembled at run time because the number of placeholders depends on keepIds.
      _stringBuilder.append("select * from picture_book_table where cache_type=1 and id not in (");
      // A null keepIds throws NullPointerException here, before any statement is acquired.
      int _inputSize = keepIds.size();
      // appendPlaceholders writes one ? per id, separated by commas. For keepIds [5, 9] the SQL
      // becomes "... id not in (?,?) ...". An empty list writes nothing, leaving "not in ()",
      // which SQLite accepts and which excludes no id.
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      // Only rows with a recorded save time qualify. Ascending order with limit 10 returns the ten
      // rows with the smallest cache_file_save_time.
      _stringBuilder.append(") and cache_file_save_time>0 order by cache_file_save_time asc limit 10 ");
      String _sql = _stringBuilder.toString();
      // The argument count equals the list size, because the fixed SQL parts contain no
      // placeholders. With [5, 9] it is 2.
      int _argCount = 0 + _inputSize;
      // A pooled statement is acquired for exactly _argCount bindings, matching the placeholders
      // just written.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;

      // Binding starts at index 1 and advances once per element in list order, so for [5, 9], ?1 =
      // 5 and ?2 = 9.
      for(Iterator<Long> iterator = keepIds.iterator(); iterator.hasNext(); ++_argIndex) {
        Long _item = iterator.next();
        // A null element is bound as SQL NULL. In a NOT IN list, a NULL makes the test unknown for
        // every id not otherwise listed, so the query then returns no rows.
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
      }

      // The query runs only after every placeholder has been bound.
      Cursor _cursor = this.__db.query(_statement);

      List<LocalPicBookInfo> books;
      try {
        int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        int _cursorIndexOfBookSerieId = _cursor.getColumnIndexOrThrow("series_id");
        int _cursorIndexOfCdnUrl = _cursor.getColumnIndexOrThrow("cdn_url");
        int _cursorIndexOfEncryptVersion = _cursor.getColumnIndexOrThrow("encrypt_version");
        int _cursorIndexOfSecretKey = _cursor.getColumnIndexOrThrow("secret_key");
        int _cursorIndexOfLocalZipPath = _cursor.getColumnIndexOrThrow("local_zip_path");
        int _cursorIndexOfLocalPackagePath = _cursor.getColumnIndexOrThrow("local_package_path");
        int _cursorIndexOfLocalZipFileName = _cursor.getColumnIndexOrThrow("local_zip_file_name");
        int _cursorIndexOfDownloadStartTime = _cursor.getColumnIndexOrThrow("download_start_time");
        int _cursorIndexOfHasDownloadingTask = _cursor.getColumnIndexOrThrow("has_downloading_task");
        int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("download_status");
        int _cursorIndexOfDownProgress = _cursor.getColumnIndexOrThrow("download_progress");
        int _cursorIndexOfBookCover = _cursor.getColumnIndexOrThrow("book_cover");
        int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("book_name");
        int _cursorIndexOfAgeMax = _cursor.getColumnIndexOrThrow("age_max");
        int _cursorIndexOfAgeMin = _cursor.getColumnIndexOrThrow("age_min");
        int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
        int _cursorIndexOfPublisher = _cursor.getColumnIndexOrThrow("publisher");
        int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
        int _cursorIndexOfBookSize = _cursor.getColumnIndexOrThrow("book_size");
        int _cursorIndexOfDifficultyType = _cursor.getColumnIndexOrThrow("difficulty_type");
        int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
        int _cursorIndexOfTotalPages = _cursor.getColumnIndexOrThrow("total_pages");
        int _cursorIndexOfExceptionTag = _cursor.getColumnIndexOrThrow("exception_tag");
        int _cursorIndexOfCacheType = _cursor.getColumnIndexOrThrow("cache_type");
        int _cursorIndexOfCacheFileSaveTime = _cursor.getColumnIndexOrThrow("cache_file_save_time");
        int _cursorIndexOfTaskId = _cursor.getColumnIndexOrThrow("task_id");
        int _cursorIndexOfExtend1 = _cursor.getColumnIndexOrThrow("extend_1");
        int _cursorIndexOfExtend2 = _cursor.getColumnIndexOrThrow("extend_2");
        int _cursorIndexOfStarPrice = _cursor.getColumnIndexOrThrow("star_price");
        int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expire_time");
        int _cursorIndexOfPurchase = _cursor.getColumnIndexOrThrow("purchase");
        int _cursorIndexOfEffectiveDays = _cursor.getColumnIndexOrThrow("effective_days");
        // Pre-sized by row count, which here is at most 10 because of the limit.
        List<LocalPicBookInfo> _result = new ArrayList<>(_cursor.getCount());

        // The rows are copied in the query's ascending save-time order, so the first element has
        // the oldest save time.
        while(_cursor.moveToNext()) {
          LocalPicBookInfo _item = new LocalPicBookInfo();
          _item.id = _cursor.getLong(_cursorIndexOfId);
          _item.mBookSerieId = _cursor.getLong(_cursorIndexOfBookSerieId);
          _item.mCdnUrl = _cursor.getString(_cursorIndexOfCdnUrl);
          _item.mEncryptVersion = _cursor.getString(_cursorIndexOfEncryptVersion);
          _item.mSecretKey = _cursor.getString(_cursorIndexOfSecretKey);
          _item.mLocalZipPath = _cursor.getString(_cursorIndexOfLocalZipPath);
          _item.mLocalPackagePath = _cursor.getString(_cursorIndexOfLocalPackagePath);
          _item.mLocalZipFileName = _cursor.getString(_cursorIndexOfLocalZipFileName);
          _item.mDownloadStartTime = _cursor.getLong(_cursorIndexOfDownloadStartTime);
          _item.mHasDownloadingTask = _cursor.getInt(_cursorIndexOfHasDownloadingTask);
          _item.mDownloadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
          _item.mDownProgress = _cursor.getInt(_cursorIndexOfDownProgress);
          _item.mBookCover = _cursor.getString(_cursorIndexOfBookCover);
          _item.mBookName = _cursor.getString(_cursorIndexOfBookName);
          _item.mAgeMax = _cursor.getLong(_cursorIndexOfAgeMax);
          _item.mAgeMin = _cursor.getLong(_cursorIndexOfAgeMin);
          _item.mCategory = _cursor.getString(_cursorIndexOfCategory);
          _item.mPublisher = _cursor.getString(_cursorIndexOfPublisher);
          _item.mDesc = _cursor.getString(_cursorIndexOfDesc);
          _item.mBookSize = _cursor.getLong(_cursorIndexOfBookSize);
          _item.mDifficultyType = _cursor.getString(_cursorIndexOfDifficultyType);
          _item.mAuthor = _cursor.getString(_cursorIndexOfAuthor);
          _item.mTotalPages = _cursor.getInt(_cursorIndexOfTotalPages);
          _item.mExceptionTag = _cursor.getInt(_cursorIndexOfExceptionTag);
          _item.mCacheType = _cursor.getInt(_cursorIndexOfCacheType);
          _item.mCacheFileSaveTime = _cursor.getLong(_cursorIndexOfCacheFileSaveTime);
          _item.mTaskId = _cursor.getInt(_cursorIndexOfTaskId);
          _item.mExtend_1 = _cursor.getString(_cursorIndexOfExtend1);
          _item.mExtend_2 = _cursor.getString(_cursorIndexOfExtend2);
          _item.mStarPrice = _cursor.getLong(_cursorIndexOfStarPrice);
          _item.mExpireTime = _cursor.getString(_cursorIndexOfExpireTime);
          int _tmp = _cursor.getInt(_cursorIndexOfPurchase);
          _item.mPurchase = _tmp != 0;
          _item.mEffectiveDays = _cursor.getLong(_cursorIndexOfEffectiveDays);
          _result.add(_item);
        }

        books = _result;
      } finally {
        // The cursor is closed and the pooled statement released whether mapping succeeded or
        // threw.
        _cursor.close();
        _statement.release();
      }

      return books;
    }
  }

  /**
   * Returns the rows whose id appears in bookIds. Duplicate ids do not duplicate rows, ids with no
   * row are skipped, and the result follows SQLite's order, not the order of bookIds.
   */
  public List<LocalPicBookInfo> getBooks(List<Long> bookIds) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "953")) {
      return (List)change.ipc$dispatch("953", new Object[]{this, bookIds});
    } else {
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      // The IN list is built at run time, as in the keep-list query above, but here it includes
      // rather than excludes ids.
      _stringBuilder.append("select * from picture_book_table where id in (");
      int _inputSize = bookIds.size();
      // For bookIds [3, 7, 7] the SQL ends "id in (?,?,?)" with three bound arguments. An empty
      // list gives "id in ()", which matches nothing, so the result is empty.
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      String _sql = _stringBuilder.toString();
      int _argCount = 0 + _inputSize;
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;

      // Arguments are bound from index 1 in list order, one per placeholder.
      for(Iterator<Long> iterator = bookIds.iterator(); iterator.hasNext(); ++_argIndex) {
        Long _item = iterator.next();
        // A null element binds NULL, which equals no id, so it simply matches nothing.
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
      }

      // The query runs after all bindings; a null bookIds would already have thrown at size().
      Cursor _cursor = this.__db.query(_statement);

      List<LocalPicBookInfo> books;
      try {
        int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        int _cursorIndexOfBookSerieId = _cursor.getColumnIndexOrThrow("series_id");
        int _cursorIndexOfCdnUrl = _cursor.getColumnIndexOrThrow("cdn_url");
        int _cursorIndexOfEncryptVersion = _cursor.getColumnIndexOrThrow("encrypt_version");
        int _cursorIndexOfSecretKey = _cursor.getColumnIndexOrThrow("secret_key");
        int _cursorIndexOfLocalZipPath = _cursor.getColumnIndexOrThrow("local_zip_path");
        int _cursorIndexOfLocalPackagePath = _cursor.getColumnIndexOrThrow("local_package_path");
        int _cursorIndexOfLocalZipFileName = _cursor.getColumnIndexOrThrow("local_zip_file_name");
        int _cursorIndexOfDownloadStartTime = _cursor.getColumnIndexOrThrow("download_start_time");
        int _cursorIndexOfHasDownloadingTask = _cursor.getColumnIndexOrThrow("has_downloading_task");
        int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("download_status");
        int _cursorIndexOfDownProgress = _cursor.getColumnIndexOrThrow("download_progress");
        int _cursorIndexOfBookCover = _cursor.getColumnIndexOrThrow("book_cover");
        int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("book_name");
        int _cursorIndexOfAgeMax = _cursor.getColumnIndexOrThrow("age_max");
        int _cursorIndexOfAgeMin = _cursor.getColumnIndexOrThrow("age_min");
        int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
        int _cursorIndexOfPublisher = _cursor.getColumnIndexOrThrow("publisher");
        int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
        int _cursorIndexOfBookSize = _cursor.getColumnIndexOrThrow("book_size");
        int _cursorIndexOfDifficultyType = _cursor.getColumnIndexOrThrow("difficulty_type");
        int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
        int _cursorIndexOfTotalPages = _cursor.getColumnIndexOrThrow("total_pages");
        int _cursorIndexOfExceptionTag = _cursor.getColumnIndexOrThrow("exception_tag");
        int _cursorIndexOfCacheType = _cursor.getColumnIndexOrThrow("cache_type");
        int _cursorIndexOfCacheFileSaveTime = _cursor.getColumnIndexOrThrow("cache_file_save_time");
        int _cursorIndexOfTaskId = _cursor.getColumnIndexOrThrow("task_id");
        int _cursorIndexOfExtend1 = _cursor.getColumnIndexOrThrow("extend_1");
        int _cursorIndexOfExtend2 = _cursor.getColumnIndexOrThrow("extend_2");
        int _cursorIndexOfStarPrice = _cursor.getColumnIndexOrThrow("star_price");
        int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expire_time");
        int _cursorIndexOfPurchase = _cursor.getColumnIndexOrThrow("purchase");
        int _cursorIndexOfEffectiveDays = _cursor.getColumnIndexOrThrow("effective_days");
        // The list is sized by the number of rows actually found, which can be smaller than
        // bookIds when ids repeat or are absent.
        List<LocalPicBookInfo> _result = new ArrayList<>(_cursor.getCount());

        while(_cursor.moveToNext()) {
          LocalPicBookInfo _item = new LocalPicBookInfo();
          _item.id = _cursor.getLong(_cursorIndexOfId);
          _item.mBookSerieId = _cursor.getLong(_cursorIndexOfBookSerieId);
          _item.mCdnUrl = _cursor.getString(_cursorIndexOfCdnUrl);
          _item.mEncryptVersion = _cursor.getString(_cursorIndexOfEncryptVersion);
          _item.mSecretKey = _cursor.getString(_cursorIndexOfSecretKey);
          _item.mLocalZipPath = _cursor.getString(_cursorIndexOfLocalZipPath);
          _item.mLocalPackagePath = _cursor.getString(_cursorIndexOfLocalPackagePath);
          _item.mLocalZipFileName = _cursor.getString(_cursorIndexOfLocalZipFileName);
          _item.mDownloadStartTime = _cursor.getLong(_cursorIndexOfDownloadStartTime);
          _item.mHasDownloadingTask = _cursor.getInt(_cursorIndexOfHasDownloadingTask);
          _item.mDownloadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
          _item.mDownProgress = _cursor.getInt(_cursorIndexOfDownProgress);
          _item.mBookCover = _cursor.getString(_cursorIndexOfBookCover);
          _item.mBookName = _cursor.getString(_cursorIndexOfBookName);
          _item.mAgeMax = _cursor.getLong(_cursorIndexOfAgeMax);
          _item.mAgeMin = _cursor.getLong(_cursorIndexOfAgeMin);
          _item.mCategory = _cursor.getString(_cursorIndexOfCategory);
          _item.mPublisher = _cursor.getString(_cursorIndexOfPublisher);
          _item.mDesc = _cursor.getString(_cursorIndexOfDesc);
          _item.mBookSize = _cursor.getLong(_cursorIndexOfBookSize);
          _item.mDifficultyType = _cursor.getString(_cursorIndexOfDifficultyType);
          _item.mAuthor = _cursor.getString(_cursorIndexOfAuthor);
          _item.mTotalPages = _cursor.getInt(_cursorIndexOfTotalPages);
          _item.mExceptionTag = _cursor.getInt(_cursorIndexOfExceptionTag);
          _item.mCacheType = _cursor.getInt(_cursorIndexOfCacheType);
          _item.mCacheFileSaveTime = _cursor.getLong(_cursorIndexOfCacheFileSaveTime);
          _item.mTaskId = _cursor.getInt(_cursorIndexOfTaskId);
          _item.mExtend_1 = _cursor.getString(_cursorIndexOfExtend1);
          _item.mExtend_2 = _cursor.getString(_cursorIndexOfExtend2);
          _item.mStarPrice = _cursor.getLong(_cursorIndexOfStarPrice);
          _item.mExpireTime = _cursor.getString(_cursorIndexOfExpireTime);
          int _tmp = _cursor.getInt(_cursorIndexOfPurchase);
          _item.mPurchase = _tmp != 0;
          _item.mEffectiveDays = _cursor.getLong(_cursorIndexOfEffectiveDays);
          _result.add(_item);
        }

        books = _result;
      } finally {
        _cursor.close();
        _statement.release();
      }

      return books;
    }
  }

  /**
   * Returns the rows whose has_downloading_task is exactly 1, in no set order.
   */
  public List<LocalPicBookInfo> getDownloadTerminatedBooks() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "983")) {
      return (List)change.ipc$dispatch("983", new Object[]{this});
    } else {
      String _sql = "select * from picture_book_table where has_downloading_task=1";
      // The fixed filter has no parameters, so the pooled statement is acquired with 0 arguments.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      Cursor _cursor = this.__db.query(_statement);

      List<LocalPicBookInfo> books;
      try {
        int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        int _cursorIndexOfBookSerieId = _cursor.getColumnIndexOrThrow("series_id");
        int _cursorIndexOfCdnUrl = _cursor.getColumnIndexOrThrow("cdn_url");
        int _cursorIndexOfEncryptVersion = _cursor.getColumnIndexOrThrow("encrypt_version");
        int _cursorIndexOfSecretKey = _cursor.getColumnIndexOrThrow("secret_key");
        int _cursorIndexOfLocalZipPath = _cursor.getColumnIndexOrThrow("local_zip_path");
        int _cursorIndexOfLocalPackagePath = _cursor.getColumnIndexOrThrow("local_package_path");
        int _cursorIndexOfLocalZipFileName = _cursor.getColumnIndexOrThrow("local_zip_file_name");
        int _cursorIndexOfDownloadStartTime = _cursor.getColumnIndexOrThrow("download_start_time");
        int _cursorIndexOfHasDownloadingTask = _cursor.getColumnIndexOrThrow("has_downloading_task");
        int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("download_status");
        int _cursorIndexOfDownProgress = _cursor.getColumnIndexOrThrow("download_progress");
        int _cursorIndexOfBookCover = _cursor.getColumnIndexOrThrow("book_cover");
        int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("book_name");
        int _cursorIndexOfAgeMax = _cursor.getColumnIndexOrThrow("age_max");
        int _cursorIndexOfAgeMin = _cursor.getColumnIndexOrThrow("age_min");
        int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
        int _cursorIndexOfPublisher = _cursor.getColumnIndexOrThrow("publisher");
        int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
        int _cursorIndexOfBookSize = _cursor.getColumnIndexOrThrow("book_size");
        int _cursorIndexOfDifficultyType = _cursor.getColumnIndexOrThrow("difficulty_type");
        int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
        int _cursorIndexOfTotalPages = _cursor.getColumnIndexOrThrow("total_pages");
        int _cursorIndexOfExceptionTag = _cursor.getColumnIndexOrThrow("exception_tag");
        int _cursorIndexOfCacheType = _cursor.getColumnIndexOrThrow("cache_type");
        int _cursorIndexOfCacheFileSaveTime = _cursor.getColumnIndexOrThrow("cache_file_save_time");
        int _cursorIndexOfTaskId = _cursor.getColumnIndexOrThrow("task_id");
        int _cursorIndexOfExtend1 = _cursor.getColumnIndexOrThrow("extend_1");
        int _cursorIndexOfExtend2 = _cursor.getColumnIndexOrThrow("extend_2");
        int _cursorIndexOfStarPrice = _cursor.getColumnIndexOrThrow("star_price");
        int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expire_time");
        int _cursorIndexOfPurchase = _cursor.getColumnIndexOrThrow("purchase");
        int _cursorIndexOfEffectiveDays = _cursor.getColumnIndexOrThrow("effective_days");
        // Empty when no row has the flag set; never null.
        List<LocalPicBookInfo> _result = new ArrayList<>(_cursor.getCount());

        while(_cursor.moveToNext()) {
          LocalPicBookInfo _item = new LocalPicBookInfo();
          _item.id = _cursor.getLong(_cursorIndexOfId);
          _item.mBookSerieId = _cursor.getLong(_cursorIndexOfBookSerieId);
          _item.mCdnUrl = _cursor.getString(_cursorIndexOfCdnUrl);
          _item.mEncryptVersion = _cursor.getString(_cursorIndexOfEncryptVersion);
          _item.mSecretKey = _cursor.getString(_cursorIndexOfSecretKey);
          _item.mLocalZipPath = _cursor.getString(_cursorIndexOfLocalZipPath);
          _item.mLocalPackagePath = _cursor.getString(_cursorIndexOfLocalPackagePath);
          _item.mLocalZipFileName = _cursor.getString(_cursorIndexOfLocalZipFileName);
          _item.mDownloadStartTime = _cursor.getLong(_cursorIndexOfDownloadStartTime);
          _item.mHasDownloadingTask = _cursor.getInt(_cursorIndexOfHasDownloadingTask);
          _item.mDownloadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
          _item.mDownProgress = _cursor.getInt(_cursorIndexOfDownProgress);
          _item.mBookCover = _cursor.getString(_cursorIndexOfBookCover);
          _item.mBookName = _cursor.getString(_cursorIndexOfBookName);
          _item.mAgeMax = _cursor.getLong(_cursorIndexOfAgeMax);
          _item.mAgeMin = _cursor.getLong(_cursorIndexOfAgeMin);
          _item.mCategory = _cursor.getString(_cursorIndexOfCategory);
          _item.mPublisher = _cursor.getString(_cursorIndexOfPublisher);
          _item.mDesc = _cursor.getString(_cursorIndexOfDesc);
          _item.mBookSize = _cursor.getLong(_cursorIndexOfBookSize);
          _item.mDifficultyType = _cursor.getString(_cursorIndexOfDifficultyType);
          _item.mAuthor = _cursor.getString(_cursorIndexOfAuthor);
          _item.mTotalPages = _cursor.getInt(_cursorIndexOfTotalPages);
          _item.mExceptionTag = _cursor.getInt(_cursorIndexOfExceptionTag);
          _item.mCacheType = _cursor.getInt(_cursorIndexOfCacheType);
          _item.mCacheFileSaveTime = _cursor.getLong(_cursorIndexOfCacheFileSaveTime);
          _item.mTaskId = _cursor.getInt(_cursorIndexOfTaskId);
          _item.mExtend_1 = _cursor.getString(_cursorIndexOfExtend1);
          _item.mExtend_2 = _cursor.getString(_cursorIndexOfExtend2);
          _item.mStarPrice = _cursor.getLong(_cursorIndexOfStarPrice);
          _item.mExpireTime = _cursor.getString(_cursorIndexOfExpireTime);
          int _tmp = _cursor.getInt(_cursorIndexOfPurchase);
          _item.mPurchase = _tmp != 0;
          _item.mEffectiveDays = _cursor.getLong(_cursorIndexOfEffectiveDays);
          _result.add(_item);
        }

        books = _result;
      } finally {
        _cursor.close();
        _statement.release();
      }

      return books;
    }
  }

  /**
   * Returns the rows whose has_downloading_task is 0 and whose download_status is anything but 1.
   * A row with NULL in either column is excluded, because comparisons with NULL are never true.
   */
  public List<LocalPicBookInfo> getCacheTerminatedBooks() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "955")) {
      return (List)change.ipc$dispatch("955", new Object[]{this});
    } else {
      String _sql = "select * from picture_book_table where has_downloading_task=0 and download_status<>1";
      // No arguments to bind; both conditions are literal values in the SQL.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      Cursor _cursor = this.__db.query(_statement);

      List<LocalPicBookInfo> books;
      try {
        int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        int _cursorIndexOfBookSerieId = _cursor.getColumnIndexOrThrow("series_id");
        int _cursorIndexOfCdnUrl = _cursor.getColumnIndexOrThrow("cdn_url");
        int _cursorIndexOfEncryptVersion = _cursor.getColumnIndexOrThrow("encrypt_version");
        int _cursorIndexOfSecretKey = _cursor.getColumnIndexOrThrow("secret_key");
        int _cursorIndexOfLocalZipPath = _cursor.getColumnIndexOrThrow("local_zip_path");
        int _cursorIndexOfLocalPackagePath = _cursor.getColumnIndexOrThrow("local_package_path");
        int _cursorIndexOfLocalZipFileName = _cursor.getColumnIndexOrThrow("local_zip_file_name");
        int _cursorIndexOfDownloadStartTime = _cursor.getColumnIndexOrThrow("download_start_time");
        int _cursorIndexOfHasDownloadingTask = _cursor.getColumnIndexOrThrow("has_downloading_task");
        int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("download_status");
        int _cursorIndexOfDownProgress = _cursor.getColumnIndexOrThrow("download_progress");
        int _cursorIndexOfBookCover = _cursor.getColumnIndexOrThrow("book_cover");
        int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("book_name");
        int _cursorIndexOfAgeMax = _cursor.getColumnIndexOrThrow("age_max");
        int _cursorIndexOfAgeMin = _cursor.getColumnIndexOrThrow("age_min");
        int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
        int _cursorIndexOfPublisher = _cursor.getColumnIndexOrThrow("publisher");
        int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
        int _cursorIndexOfBookSize = _cursor.getColumnIndexOrThrow("book_size");
        int _cursorIndexOfDifficultyType = _cursor.getColumnIndexOrThrow("difficulty_type");
        int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
        int _cursorIndexOfTotalPages = _cursor.getColumnIndexOrThrow("total_pages");
        int _cursorIndexOfExceptionTag = _cursor.getColumnIndexOrThrow("exception_tag");
        int _cursorIndexOfCacheType = _cursor.getColumnIndexOrThrow("cache_type");
        int _cursorIndexOfCacheFileSaveTime = _cursor.getColumnIndexOrThrow("cache_file_save_time");
        int _cursorIndexOfTaskId = _cursor.getColumnIndexOrThrow("task_id");
        int _cursorIndexOfExtend1 = _cursor.getColumnIndexOrThrow("extend_1");
        int _cursorIndexOfExtend2 = _cursor.getColumnIndexOrThrow("extend_2");
        int _cursorIndexOfStarPrice = _cursor.getColumnIndexOrThrow("star_price");
        int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expire_time");
        int _cursorIndexOfPurchase = _cursor.getColumnIndexOrThrow("purchase");
        int _cursorIndexOfEffectiveDays = _cursor.getColumnIndexOrThrow("effective_days");
        // The row mapping is identical to the other list queries; only the WHERE clause differs.
        List<LocalPicBookInfo> _result = new ArrayList<>(_cursor.getCount());

        while(_cursor.moveToNext()) {
          LocalPicBookInfo _item = new LocalPicBookInfo();
          _item.id = _cursor.getLong(_cursorIndexOfId);
          _item.mBookSerieId = _cursor.getLong(_cursorIndexOfBookSerieId);
          _item.mCdnUrl = _cursor.getString(_cursorIndexOfCdnUrl);
          _item.mEncryptVersion = _cursor.getString(_cursorIndexOfEncryptVersion);
          _item.mSecretKey = _cursor.getString(_cursorIndexOfSecretKey);
          _item.mLocalZipPath = _cursor.getString(_cursorIndexOfLocalZipPath);
          _item.mLocalPackagePath = _cursor.getString(_cursorIndexOfLocalPackagePath);
          _item.mLocalZipFileName = _cursor.getString(_cursorIndexOfLocalZipFileName);
          _item.mDownloadStartTime = _cursor.getLong(_cursorIndexOfDownloadStartTime);
          _item.mHasDownloadingTask = _cursor.getInt(_cursorIndexOfHasDownloadingTask);
          _item.mDownloadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
          _item.mDownProgress = _cursor.getInt(_cursorIndexOfDownProgress);
          _item.mBookCover = _cursor.getString(_cursorIndexOfBookCover);
          _item.mBookName = _cursor.getString(_cursorIndexOfBookName);
          _item.mAgeMax = _cursor.getLong(_cursorIndexOfAgeMax);
          _item.mAgeMin = _cursor.getLong(_cursorIndexOfAgeMin);
          _item.mCategory = _cursor.getString(_cursorIndexOfCategory);
          _item.mPublisher = _cursor.getString(_cursorIndexOfPublisher);
          _item.mDesc = _cursor.getString(_cursorIndexOfDesc);
          _item.mBookSize = _cursor.getLong(_cursorIndexOfBookSize);
          _item.mDifficultyType = _cursor.getString(_cursorIndexOfDifficultyType);
          _item.mAuthor = _cursor.getString(_cursorIndexOfAuthor);
          _item.mTotalPages = _cursor.getInt(_cursorIndexOfTotalPages);
          _item.mExceptionTag = _cursor.getInt(_cursorIndexOfExceptionTag);
          _item.mCacheType = _cursor.getInt(_cursorIndexOfCacheType);
          _item.mCacheFileSaveTime = _cursor.getLong(_cursorIndexOfCacheFileSaveTime);
          _item.mTaskId = _cursor.getInt(_cursorIndexOfTaskId);
          _item.mExtend_1 = _cursor.getString(_cursorIndexOfExtend1);
          _item.mExtend_2 = _cursor.getString(_cursorIndexOfExtend2);
          _item.mStarPrice = _cursor.getLong(_cursorIndexOfStarPrice);
          _item.mExpireTime = _cursor.getString(_cursorIndexOfExpireTime);
          int _tmp = _cursor.getInt(_cursorIndexOfPurchase);
          _item.mPurchase = _tmp != 0;
          _item.mEffectiveDays = _cursor.getLong(_cursorIndexOfEffectiveDays);
          _result.add(_item);
        }

        books = _result;
      } finally {
        _cursor.close();
        _statement.release();
      }

      return books;
    }
  }

  /**
   * Returns every row whose download_status is not 1, whatever its downloading flag or cache type.
   * Rows with a NULL download_status are not returned.
   */
  public List<LocalPicBookInfo> getDownloadNotFinishBooks() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "966")) {
      return (List)change.ipc$dispatch("966", new Object[]{this});
    } else {
      String _sql = "select * from picture_book_table where download_status<>1";
      // Parameterless query, acquired with 0 arguments.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      Cursor _cursor = this.__db.query(_statement);

      List<LocalPicBookInfo> books;
      try {
        int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        int _cursorIndexOfBookSerieId = _cursor.getColumnIndexOrThrow("series_id");
        int _cursorIndexOfCdnUrl = _cursor.getColumnIndexOrThrow("cdn_url");
        int _cursorIndexOfEncryptVersion = _cursor.getColumnIndexOrThrow("encrypt_version");
        int _cursorIndexOfSecretKey = _cursor.getColumnIndexOrThrow("secret_key");
        int _cursorIndexOfLocalZipPath = _cursor.getColumnIndexOrThrow("local_zip_path");
        int _cursorIndexOfLocalPackagePath = _cursor.getColumnIndexOrThrow("local_package_path");
        int _cursorIndexOfLocalZipFileName = _cursor.getColumnIndexOrThrow("local_zip_file_name");
        int _cursorIndexOfDownloadStartTime = _cursor.getColumnIndexOrThrow("download_start_time");
        int _cursorIndexOfHasDownloadingTask = _cursor.getColumnIndexOrThrow("has_downloading_task");
        int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("download_status");
        int _cursorIndexOfDownProgress = _cursor.getColumnIndexOrThrow("download_progress");
        int _cursorIndexOfBookCover = _cursor.getColumnIndexOrThrow("book_cover");
        int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("book_name");
        int _cursorIndexOfAgeMax = _cursor.getColumnIndexOrThrow("age_max");
        int _cursorIndexOfAgeMin = _cursor.getColumnIndexOrThrow("age_min");
        int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
        int _cursorIndexOfPublisher = _cursor.getColumnIndexOrThrow("publisher");
        int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
        int _cursorIndexOfBookSize = _cursor.getColumnIndexOrThrow("book_size");
        int _cursorIndexOfDifficultyType = _cursor.getColumnIndexOrThrow("difficulty_type");
        int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
        int _cursorIndexOfTotalPages = _cursor.getColumnIndexOrThrow("total_pages");
        int _cursorIndexOfExceptionTag = _cursor.getColumnIndexOrThrow("exception_tag");
        int _cursorIndexOfCacheType = _cursor.getColumnIndexOrThrow("cache_type");
        int _cursorIndexOfCacheFileSaveTime = _cursor.getColumnIndexOrThrow("cache_file_save_time");
        int _cursorIndexOfTaskId = _cursor.getColumnIndexOrThrow("task_id");
        int _cursorIndexOfExtend1 = _cursor.getColumnIndexOrThrow("extend_1");
        int _cursorIndexOfExtend2 = _cursor.getColumnIndexOrThrow("extend_2");
        int _cursorIndexOfStarPrice = _cursor.getColumnIndexOrThrow("star_price");
        int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expire_time");
        int _cursorIndexOfPurchase = _cursor.getColumnIndexOrThrow("purchase");
        int _cursorIndexOfEffectiveDays = _cursor.getColumnIndexOrThrow("effective_days");
        // The list holds one object per non-matching-status row, in SQLite's order.
        List<LocalPicBookInfo> _result = new ArrayList<>(_cursor.getCount());

        while(_cursor.moveToNext()) {
          LocalPicBookInfo _item = new LocalPicBookInfo();
          _item.id = _cursor.getLong(_cursorIndexOfId);
          _item.mBookSerieId = _cursor.getLong(_cursorIndexOfBookSerieId);
          _item.mCdnUrl = _cursor.getString(_cursorIndexOfCdnUrl);
          _item.mEncryptVersion = _cursor.getString(_cursorIndexOfEncryptVersion);
          _item.mSecretKey = _cursor.getString(_cursorIndexOfSecretKey);
          _item.mLocalZipPath = _cursor.getString(_cursorIndexOfLocalZipPath);
          _item.mLocalPackagePath = _cursor.getString(_cursorIndexOfLocalPackagePath);
          _item.mLocalZipFileName = _cursor.getString(_cursorIndexOfLocalZipFileName);
          _item.mDownloadStartTime = _cursor.getLong(_cursorIndexOfDownloadStartTime);
          _item.mHasDownloadingTask = _cursor.getInt(_cursorIndexOfHasDownloadingTask);
          _item.mDownloadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
          _item.mDownProgress = _cursor.getInt(_cursorIndexOfDownProgress);
          _item.mBookCover = _cursor.getString(_cursorIndexOfBookCover);
          _item.mBookName = _cursor.getString(_cursorIndexOfBookName);
          _item.mAgeMax = _cursor.getLong(_cursorIndexOfAgeMax);
          _item.mAgeMin = _cursor.getLong(_cursorIndexOfAgeMin);
          _item.mCategory = _cursor.getString(_cursorIndexOfCategory);
          _item.mPublisher = _cursor.getString(_cursorIndexOfPublisher);
          _item.mDesc = _cursor.getString(_cursorIndexOfDesc);
          _item.mBookSize = _cursor.getLong(_cursorIndexOfBookSize);
          _item.mDifficultyType = _cursor.getString(_cursorIndexOfDifficultyType);
          _item.mAuthor = _cursor.getString(_cursorIndexOfAuthor);
          _item.mTotalPages = _cursor.getInt(_cursorIndexOfTotalPages);
          _item.mExceptionTag = _cursor.getInt(_cursorIndexOfExceptionTag);
          _item.mCacheType = _cursor.getInt(_cursorIndexOfCacheType);
          _item.mCacheFileSaveTime = _cursor.getLong(_cursorIndexOfCacheFileSaveTime);
          _item.mTaskId = _cursor.getInt(_cursorIndexOfTaskId);
          _item.mExtend_1 = _cursor.getString(_cursorIndexOfExtend1);
          _item.mExtend_2 = _cursor.getString(_cursorIndexOfExtend2);
          _item.mStarPrice = _cursor.getLong(_cursorIndexOfStarPrice);
          _item.mExpireTime = _cursor.getString(_cursorIndexOfExpireTime);
          int _tmp = _cursor.getInt(_cursorIndexOfPurchase);
          _item.mPurchase = _tmp != 0;
          _item.mEffectiveDays = _cursor.getLong(_cursorIndexOfEffectiveDays);
          _result.add(_item);
        }

        books = _result;
      } finally {
        _cursor.close();
        _statement.release();
      }

      return books;
    }
  }

  /**
   * Returns the rows with download_status 1 and cache_type 2, newest download_start_time first.
   * Rows with equal start times come back in no guaranteed order among themselves.
   */
  public List<LocalPicBookInfo> getDownloadedBooks() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "990")) {
      return (List)change.ipc$dispatch("990", new Object[]{this});
    } else {
      // Descending order on download_start_time puts the largest stored value first. For start
      // times 100, 300 and 200, the list order is 300, 200, 100.
      String _sql = "select * from picture_book_table where download_status=1 and cache_type=2 order by download_start_time desc";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      Cursor _cursor = this.__db.query(_statement);

      List<LocalPicBookInfo> books;
      try {
        int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        int _cursorIndexOfBookSerieId = _cursor.getColumnIndexOrThrow("series_id");
        int _cursorIndexOfCdnUrl = _cursor.getColumnIndexOrThrow("cdn_url");
        int _cursorIndexOfEncryptVersion = _cursor.getColumnIndexOrThrow("encrypt_version");
        int _cursorIndexOfSecretKey = _cursor.getColumnIndexOrThrow("secret_key");
        int _cursorIndexOfLocalZipPath = _cursor.getColumnIndexOrThrow("local_zip_path");
        int _cursorIndexOfLocalPackagePath = _cursor.getColumnIndexOrThrow("local_package_path");
        int _cursorIndexOfLocalZipFileName = _cursor.getColumnIndexOrThrow("local_zip_file_name");
        int _cursorIndexOfDownloadStartTime = _cursor.getColumnIndexOrThrow("download_start_time");
        int _cursorIndexOfHasDownloadingTask = _cursor.getColumnIndexOrThrow("has_downloading_task");
        int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("download_status");
        int _cursorIndexOfDownProgress = _cursor.getColumnIndexOrThrow("download_progress");
        int _cursorIndexOfBookCover = _cursor.getColumnIndexOrThrow("book_cover");
        int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("book_name");
        int _cursorIndexOfAgeMax = _cursor.getColumnIndexOrThrow("age_max");
        int _cursorIndexOfAgeMin = _cursor.getColumnIndexOrThrow("age_min");
        int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
        int _cursorIndexOfPublisher = _cursor.getColumnIndexOrThrow("publisher");
        int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
        int _cursorIndexOfBookSize = _cursor.getColumnIndexOrThrow("book_size");
        int _cursorIndexOfDifficultyType = _cursor.getColumnIndexOrThrow("difficulty_type");
        int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
        int _cursorIndexOfTotalPages = _cursor.getColumnIndexOrThrow("total_pages");
        int _cursorIndexOfExceptionTag = _cursor.getColumnIndexOrThrow("exception_tag");
        int _cursorIndexOfCacheType = _cursor.getColumnIndexOrThrow("cache_type");
        int _cursorIndexOfCacheFileSaveTime = _cursor.getColumnIndexOrThrow("cache_file_save_time");
        int _cursorIndexOfTaskId = _cursor.getColumnIndexOrThrow("task_id");
        int _cursorIndexOfExtend1 = _cursor.getColumnIndexOrThrow("extend_1");
        int _cursorIndexOfExtend2 = _cursor.getColumnIndexOrThrow("extend_2");
        int _cursorIndexOfStarPrice = _cursor.getColumnIndexOrThrow("star_price");
        int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expire_time");
        int _cursorIndexOfPurchase = _cursor.getColumnIndexOrThrow("purchase");
        int _cursorIndexOfEffectiveDays = _cursor.getColumnIndexOrThrow("effective_days");
        List<LocalPicBookInfo> _result = new ArrayList<>(_cursor.getCount());

        // Rows are appended in cursor order, so the list keeps the descending start-time order
        // from the SQL.
        while(_cursor.moveToNext()) {
          LocalPicBookInfo _item = new LocalPicBookInfo();
          _item.id = _cursor.getLong(_cursorIndexOfId);
          _item.mBookSerieId = _cursor.getLong(_cursorIndexOfBookSerieId);
          _item.mCdnUrl = _cursor.getString(_cursorIndexOfCdnUrl);
          _item.mEncryptVersion = _cursor.getString(_cursorIndexOfEncryptVersion);
          _item.mSecretKey = _cursor.getString(_cursorIndexOfSecretKey);
          _item.mLocalZipPath = _cursor.getString(_cursorIndexOfLocalZipPath);
          _item.mLocalPackagePath = _cursor.getString(_cursorIndexOfLocalPackagePath);
          _item.mLocalZipFileName = _cursor.getString(_cursorIndexOfLocalZipFileName);
          _item.mDownloadStartTime = _cursor.getLong(_cursorIndexOfDownloadStartTime);
          _item.mHasDownloadingTask = _cursor.getInt(_cursorIndexOfHasDownloadingTask);
          _item.mDownloadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
          _item.mDownProgress = _cursor.getInt(_cursorIndexOfDownProgress);
          _item.mBookCover = _cursor.getString(_cursorIndexOfBookCover);
          _item.mBookName = _cursor.getString(_cursorIndexOfBookName);
          _item.mAgeMax = _cursor.getLong(_cursorIndexOfAgeMax);
          _item.mAgeMin = _cursor.getLong(_cursorIndexOfAgeMin);
          _item.mCategory = _cursor.getString(_cursorIndexOfCategory);
          _item.mPublisher = _cursor.getString(_cursorIndexOfPublisher);
          _item.mDesc = _cursor.getString(_cursorIndexOfDesc);
          _item.mBookSize = _cursor.getLong(_cursorIndexOfBookSize);
          _item.mDifficultyType = _cursor.getString(_cursorIndexOfDifficultyType);
          _item.mAuthor = _cursor.getString(_cursorIndexOfAuthor);
          _item.mTotalPages = _cursor.getInt(_cursorIndexOfTotalPages);
          _item.mExceptionTag = _cursor.getInt(_cursorIndexOfExceptionTag);
          _item.mCacheType = _cursor.getInt(_cursorIndexOfCacheType);
          _item.mCacheFileSaveTime = _cursor.getLong(_cursorIndexOfCacheFileSaveTime);
          _item.mTaskId = _cursor.getInt(_cursorIndexOfTaskId);
          _item.mExtend_1 = _cursor.getString(_cursorIndexOfExtend1);
          _item.mExtend_2 = _cursor.getString(_cursorIndexOfExtend2);
          _item.mStarPrice = _cursor.getLong(_cursorIndexOfStarPrice);
          _item.mExpireTime = _cursor.getString(_cursorIndexOfExpireTime);
          int _tmp = _cursor.getInt(_cursorIndexOfPurchase);
          _item.mPurchase = _tmp != 0;
          _item.mEffectiveDays = _cursor.getLong(_cursorIndexOfEffectiveDays);
          _result.add(_item);
        }

        books = _result;
      } finally {
        // Cleanup mirrors every other read method: close the cursor first, then return the
        // statement to the pool.
        _cursor.close();
        _statement.release();
      }

      return books;
    }
  }
}
