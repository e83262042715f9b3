/*
 * Maps UploadTask objects to and from rows of UploadTaskTable through Room's SQLite layer. The
 * constructor builds three statement adapters that reuse the same RoomDatabase: insert-or-replace
 * and full-row update each bind all 27 columns, and delete matches on taskId alone. insertTasks
 * and deleteTasks wrap their adapter in a transaction on that database. findByTaskId and
 * findByYtid acquire a pooled query, bind arguments, and copy each cursor row field by field into
 * a new UploadTask before closing the cursor and releasing the query. In every adapter the bind
 * positions must follow the column order in its SQL text, or values land in the wrong columns.
 */
package com.yc.module.upload.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter fields below use raw generic types, so calls on them are unchecked; this annotation
 * silences those warnings.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class UploadTaskDaoImpl extends UploadTaskDao {
  // Shared by all three adapters and both queries; the transactions in insertTasks and deleteTasks
  // are begun and ended on it.
  private final RoomDatabase db;

  // Holds the INSERT OR REPLACE statement text and its binding; used only by insertTasks.
  private final EntityInsertionAdapter insertAdapter;

  // Deletes by primary key; used only by deleteTasks.
  private final EntityDeletionOrUpdateAdapter deleteAdapter;

  // Rewrites every column of the row whose taskId matches the task passed in.
  private final EntityDeletionOrUpdateAdapter updateAdapter;

  // Only defines the SQL and the binding for each adapter; nothing touches the database until a
  // DAO method runs.
  public UploadTaskDaoImpl(RoomDatabase db) {
    this.db = db;
    this.insertAdapter = new EntityInsertionAdapter<UploadTask>(db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that when a row conflicts on a key constraint, SQLite removes the old
        // row and writes this one, so inserting a task whose taskId already exists overwrites it
        // instead of failing. The 27 placeholders pair one to one with the 27 listed columns.
        return "INSERT OR REPLACE INTO `UploadTaskTable`(`taskId`,`title`,`categoryId`,`categoryTitle`,`videoDesc`,`eventId`,`eventTitle`,`privacy`,`ytid`,`filePath`,`createTime`,`size`,`progress`,`uploadedSize`,`status`,`step`,`vid`,`coverPath`,`uploadType`,`errorCode`,`errorDesc`,`fileId`,`duration`,`albumId`,`uploadToken`,`ossObject`,`ossBucket`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadTask value) {
        // Android's bindString rejects a null value, so each nullable String field is checked
        // first and bound as SQL NULL instead.
        if (value.taskId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.taskId);
        }
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        // int fields are widened to long because SQLite integers are bound only through bindLong;
        // an unset int is stored as 0, not NULL.
        stmt.bindLong(3, (long) value.categoryId);
        if (value.categoryTitle == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.categoryTitle);
        }
        if (value.videoDesc == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.videoDesc);
        }
        stmt.bindLong(6, (long) value.eventId);
        if (value.eventTitle == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.eventTitle);
        }
        if (value.privacy == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.privacy);
        }
        if (value.ytid == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.ytid);
        }
        if (value.filePath == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.filePath);
        }
        // createTime, size, uploadedSize and similar fields are already long and are bound without
        // a cast.
        stmt.bindLong(11, value.createTime);
        stmt.bindLong(12, value.size);
        stmt.bindLong(13, (long) value.progress);
        stmt.bindLong(14, value.uploadedSize);
        stmt.bindLong(15, (long) value.status);
        stmt.bindLong(16, (long) value.step);
        if (value.vid == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.vid);
        }
        if (value.coverPath == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.coverPath);
        }
        stmt.bindLong(19, (long) value.uploadType);
        stmt.bindLong(20, (long) value.errorCode);
        if (value.errorDesc == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.errorDesc);
        }
        stmt.bindLong(22, value.fileId);
        stmt.bindLong(23, value.duration);
        if (value.albumId == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.albumId);
        }
        if (value.uploadToken == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.uploadToken);
        }
        if (value.ossObject == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.ossObject);
        }
        if (value.ossBucket == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.ossBucket);
        }
      }
    };
    // The delete adapter binds only the key, so other fields of the task passed in do not affect
    // which row is removed.
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<UploadTask>(db) {
      @Override
      public String createQuery() {
        // Removes at most the one row whose taskId equals the bound value.
        return "DELETE FROM `UploadTaskTable` WHERE `taskId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadTask value) {
        // A null taskId binds NULL, and `taskId = NULL` is never true in SQL, so no row is
        // deleted.
        if (value.taskId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.taskId);
        }
      }
    };
    // The update adapter uses the same first 27 bindings as the insert adapter, plus a 28th for
    // the WHERE clause.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<UploadTask>(db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation stop this statement and undo its own changes.
        // taskId is set to the same value it is matched on, so the key never changes; for task "a"
        // this runs SET taskId = 'a', … WHERE taskId = 'a'.
        return "UPDATE OR ABORT `UploadTaskTable` SET `taskId` = ?,`title` = ?,`categoryId` = ?,`categoryTitle` = ?,`videoDesc` = ?,`eventId` = ?,`eventTitle` = ?,`privacy` = ?,`ytid` = ?,`filePath` = ?,`createTime` = ?,`size` = ?,`progress` = ?,`uploadedSize` = ?,`status` = ?,`step` = ?,`vid` = ?,`coverPath` = ?,`uploadType` = ?,`errorCode` = ?,`errorDesc` = ?,`fileId` = ?,`duration` = ?,`albumId` = ?,`uploadToken` = ?,`ossObject` = ?,`ossBucket` = ? WHERE `taskId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadTask value) {
        // Positions 1 to 27 must stay in step with the insert binding above whenever a column is
        // added or reordered.
        if (value.taskId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.taskId);
        }
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        stmt.bindLong(3, (long) value.categoryId);
        if (value.categoryTitle == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.categoryTitle);
        }
        if (value.videoDesc == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.videoDesc);
        }
        stmt.bindLong(6, (long) value.eventId);
        if (value.eventTitle == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.eventTitle);
        }
        if (value.privacy == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.privacy);
        }
        if (value.ytid == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.ytid);
        }
        if (value.filePath == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.filePath);
        }
        stmt.bindLong(11, value.createTime);
        stmt.bindLong(12, value.size);
        stmt.bindLong(13, (long) value.progress);
        stmt.bindLong(14, value.uploadedSize);
        stmt.bindLong(15, (long) value.status);
        stmt.bindLong(16, (long) value.step);
        if (value.vid == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.vid);
        }
        if (value.coverPath == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.coverPath);
        }
        stmt.bindLong(19, (long) value.uploadType);
        stmt.bindLong(20, (long) value.errorCode);
        if (value.errorDesc == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.errorDesc);
        }
        stmt.bindLong(22, value.fileId);
        stmt.bindLong(23, value.duration);
        if (value.albumId == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.albumId);
        }
        if (value.uploadToken == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.uploadToken);
        }
        if (value.ossObject == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.ossObject);
        }
        if (value.ossBucket == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.ossBucket);
        }
        // Position 28 is the WHERE key. A null taskId matches no row, so nothing is updated.
        if (value.taskId == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.taskId);
        }
      }
    };
  }

  // Runs the whole batch in one transaction. If any insert throws, setTransactionSuccessful is
  // skipped and endTransaction rolls back every row of the batch.
  @Override
  public void insertTasks(UploadTask... taskList) {
    db.beginTransaction();
    try {
      // Binds and executes the prepared statement once for each element of the varargs array.
      insertAdapter.insert(taskList);
      db.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally so the transaction is closed on every path; it commits only
      // when marked successful.
      db.endTransaction();
    }
  }

  // Deletes each task by its taskId inside one transaction, so either the whole batch is removed
  // or none of it is.
  @Override
  public void deleteTasks(UploadTask... taskList) {
    db.beginTransaction();
    try {
      // handleMultiple returns the number of affected rows, and that count is discarded here.
      deleteAdapter.handleMultiple(taskList);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  // Returns the task stored under taskId, or null when no row matches.
  @Override
  public UploadTask findByTaskId(String taskId) {
    final String _sql = "select * from UploadTaskTable where taskId = ?";
    // Takes a query object with one argument slot from Room's pool. It must be released in the
    // finally block so the slot can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which matches no row under `=`, so the method returns null.
    if (taskId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, taskId);
    }
    // Reads run outside any explicit transaction, so they see whatever has been committed when the
    // query executes.
    final Cursor _cursor = db.query(_statement);
    try {
      // Column indexes are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws IllegalArgumentException if a column is missing from the result, for example if the
      // table lacks ossBucket.
      final int _cursorIndexOfTaskId = _cursor.getColumnIndexOrThrow("taskId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfCategoryTitle = _cursor.getColumnIndexOrThrow("categoryTitle");
      final int _cursorIndexOfVideoDesc = _cursor.getColumnIndexOrThrow("videoDesc");
      final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("eventId");
      final int _cursorIndexOfEventTitle = _cursor.getColumnIndexOrThrow("eventTitle");
      final int _cursorIndexOfPrivacy = _cursor.getColumnIndexOrThrow("privacy");
      final int _cursorIndexOfYtid = _cursor.getColumnIndexOrThrow("ytid");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfUploadedSize = _cursor.getColumnIndexOrThrow("uploadedSize");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfStep = _cursor.getColumnIndexOrThrow("step");
      final int _cursorIndexOfVid = _cursor.getColumnIndexOrThrow("vid");
      final int _cursorIndexOfCoverPath = _cursor.getColumnIndexOrThrow("coverPath");
      final int _cursorIndexOfUploadType = _cursor.getColumnIndexOrThrow("uploadType");
      final int _cursorIndexOfErrorCode = _cursor.getColumnIndexOrThrow("errorCode");
      final int _cursorIndexOfErrorDesc = _cursor.getColumnIndexOrThrow("errorDesc");
      final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("fileId");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("albumId");
      final int _cursorIndexOfUploadToken = _cursor.getColumnIndexOrThrow("uploadToken");
      final int _cursorIndexOfOssObject = _cursor.getColumnIndexOrThrow("ossObject");
      final int _cursorIndexOfOssBucket = _cursor.getColumnIndexOrThrow("ossBucket");
      final UploadTask _result;
      // Only the first row is read; an empty result makes moveToFirst return false and the method
      // return null.
      if(_cursor.moveToFirst()) {
        _result = new UploadTask();
        // Each getter reads the column position found above, so the field order here does not have
        // to match the table's column order.
        _result.taskId = _cursor.getString(_cursorIndexOfTaskId);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _result.categoryTitle = _cursor.getString(_cursorIndexOfCategoryTitle);
        _result.videoDesc = _cursor.getString(_cursorIndexOfVideoDesc);
        _result.eventId = _cursor.getInt(_cursorIndexOfEventId);
        _result.eventTitle = _cursor.getString(_cursorIndexOfEventTitle);
        _result.privacy = _cursor.getString(_cursorIndexOfPrivacy);
        _result.ytid = _cursor.getString(_cursorIndexOfYtid);
        _result.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _result.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.size = _cursor.getLong(_cursorIndexOfSize);
        _result.progress = _cursor.getInt(_cursorIndexOfProgress);
        _result.uploadedSize = _cursor.getLong(_cursorIndexOfUploadedSize);
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.step = _cursor.getInt(_cursorIndexOfStep);
        _result.vid = _cursor.getString(_cursorIndexOfVid);
        _result.coverPath = _cursor.getString(_cursorIndexOfCoverPath);
        _result.uploadType = _cursor.getInt(_cursorIndexOfUploadType);
        _result.errorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        _result.errorDesc = _cursor.getString(_cursorIndexOfErrorDesc);
        _result.fileId = _cursor.getLong(_cursorIndexOfFileId);
        _result.duration = _cursor.getLong(_cursorIndexOfDuration);
        _result.albumId = _cursor.getString(_cursorIndexOfAlbumId);
        _result.uploadToken = _cursor.getString(_cursorIndexOfUploadToken);
        _result.ossObject = _cursor.getString(_cursorIndexOfOssObject);
        _result.ossBucket = _cursor.getString(_cursorIndexOfOssBucket);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every task with the given ytid whose status is not the given value, or an empty list,
  // never null.
  @Override
  public List<UploadTask> findByYtid(String ytid, int status) {
    // The `!=` excludes one status. For example, findByYtid("x", 3) returns rows with ytid 'x' and
    // status 0, 1, 2 or 4, but not 3.
    final String _sql = "select * from UploadTaskTable where ytid = ? and status != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null ytid binds NULL, which `=` never matches, so the result is an empty list.
    if (ytid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ytid);
    }
    _argIndex = 2;
    // The int status is widened to long for binding and compared as an SQLite integer.
    _statement.bindLong(_argIndex, status);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfTaskId = _cursor.getColumnIndexOrThrow("taskId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfCategoryTitle = _cursor.getColumnIndexOrThrow("categoryTitle");
      final int _cursorIndexOfVideoDesc = _cursor.getColumnIndexOrThrow("videoDesc");
      final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("eventId");
      final int _cursorIndexOfEventTitle = _cursor.getColumnIndexOrThrow("eventTitle");
      final int _cursorIndexOfPrivacy = _cursor.getColumnIndexOrThrow("privacy");
      final int _cursorIndexOfYtid = _cursor.getColumnIndexOrThrow("ytid");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfUploadedSize = _cursor.getColumnIndexOrThrow("uploadedSize");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfStep = _cursor.getColumnIndexOrThrow("step");
      final int _cursorIndexOfVid = _cursor.getColumnIndexOrThrow("vid");
      final int _cursorIndexOfCoverPath = _cursor.getColumnIndexOrThrow("coverPath");
      final int _cursorIndexOfUploadType = _cursor.getColumnIndexOrThrow("uploadType");
      final int _cursorIndexOfErrorCode = _cursor.getColumnIndexOrThrow("errorCode");
      final int _cursorIndexOfErrorDesc = _cursor.getColumnIndexOrThrow("errorDesc");
      final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("fileId");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("albumId");
      final int _cursorIndexOfUploadToken = _cursor.getColumnIndexOrThrow("uploadToken");
      final int _cursorIndexOfOssObject = _cursor.getColumnIndexOrThrow("ossObject");
      final int _cursorIndexOfOssBucket = _cursor.getColumnIndexOrThrow("ossBucket");
      // The list is presized to the cursor's row count so adding rows does not grow it.
      final List<UploadTask> _result = new ArrayList<UploadTask>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once. With
      // no ORDER BY, SQLite decides the row order.
      while(_cursor.moveToNext()) {
        final UploadTask _item;
        _item = new UploadTask();
        _item.taskId = _cursor.getString(_cursorIndexOfTaskId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.categoryTitle = _cursor.getString(_cursorIndexOfCategoryTitle);
        _item.videoDesc = _cursor.getString(_cursorIndexOfVideoDesc);
        _item.eventId = _cursor.getInt(_cursorIndexOfEventId);
        _item.eventTitle = _cursor.getString(_cursorIndexOfEventTitle);
        _item.privacy = _cursor.getString(_cursorIndexOfPrivacy);
        _item.ytid = _cursor.getString(_cursorIndexOfYtid);
        _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.size = _cursor.getLong(_cursorIndexOfSize);
        _item.progress = _cursor.getInt(_cursorIndexOfProgress);
        _item.uploadedSize = _cursor.getLong(_cursorIndexOfUploadedSize);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.step = _cursor.getInt(_cursorIndexOfStep);
        _item.vid = _cursor.getString(_cursorIndexOfVid);
        _item.coverPath = _cursor.getString(_cursorIndexOfCoverPath);
        _item.uploadType = _cursor.getInt(_cursorIndexOfUploadType);
        _item.errorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        _item.errorDesc = _cursor.getString(_cursorIndexOfErrorDesc);
        _item.fileId = _cursor.getLong(_cursorIndexOfFileId);
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        _item.albumId = _cursor.getString(_cursorIndexOfAlbumId);
        _item.uploadToken = _cursor.getString(_cursorIndexOfUploadToken);
        _item.ossObject = _cursor.getString(_cursorIndexOfOssObject);
        _item.ossBucket = _cursor.getString(_cursorIndexOfOssBucket);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and pooled statement are freed whether the loop finishes or throws.
      _cursor.close();
      _statement.release();
    }
  }
}
