/*
 * Stores launch operation records in the SQLite table launch_operation_table through Room and
 * reads them back as LocalLaunchOperationResInfoVO objects. The constructor builds three statement
 * adapters once: one for insert, one for delete by id and one for update by id. Each binds an
 * object's fields to numbered placeholders. Each write method wraps a single adapter call in a
 * transaction, so a failure rolls back everything that call wrote. The read methods bind their
 * arguments to a pooled RoomSQLiteQuery, find column indexes by name and copy rows into new
 * objects, closing the cursor and releasing the statement on every path. Each method other than
 * the constructor first checks a static $ipChange hook; when the runtime reports support for that
 * method's key, the call goes to the hook and the body below it is skipped.
 */
package com.dalroria.android.db.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unchecked warnings are suppressed because the hook returns Object, which
 * getAllLaunchOperationInfo and getRequiredConverters cast to generic List types.
 */
@SuppressWarnings("unchecked")
public final class LaunchOperationDao_Impl implements LaunchOperationDao {
  /**
   * A single hook shared by every instance of this class. The anonymous adapters below declare
   * their own field with this name, so inside them this.$ipChange reads the adapter's field, not
   * this one.
   */
  private static transient IpChange $ipChange;

  /**
   * The database that every adapter and query in this class runs against. The write methods also
   * use it to open, mark and end their transactions.
   */
  private final RoomDatabase db;

  /**
   * Builds and binds the INSERT OR ABORT statement; shared by the single-object and list insert
   * methods.
   */
  private final EntityInsertionAdapter<LocalLaunchOperationResInfoVO> __insertionAdapterOfLocalLaunchOperationResInfoVO;

  /**
   * Deletes by the id column only; both delete and deleteAll go through it.
   */
  private final EntityDeletionOrUpdateAdapter<LocalLaunchOperationResInfoVO> __deletionAdapterOfLocalLaunchOperationResInfoVO;

  /**
   * Rewrites every column of the row whose id matches the object's id; used by update.
   */
  private final EntityDeletionOrUpdateAdapter<LocalLaunchOperationResInfoVO> __updateAdapterOfLocalLaunchOperationResInfoVO;

  /**
   * The adapters are created here, before any DAO method can run, and each keeps a reference to
   * the same database.
   */
  public LaunchOperationDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // The column order in the SQL below must match the placeholder numbers used in bind: id is 1,
    // operation_id is 2, and so on through pad_image_save_path at 12.
    this.__insertionAdapterOfLocalLaunchOperationResInfoVO = new EntityInsertionAdapter<LocalLaunchOperationResInfoVO>(__db) {
      // The adapter's own hook. It hides the outer class's field of the same name, so this adapter
      // is patched separately from the DAO methods.
      private static transient IpChange $ipChange;

      @Override
      public String createQuery() {
        // If the runtime supports this key, the hook supplies the SQL string and the built-in
        // statement below is never returned.
        final IpChange $ipChange = this.$ipChange;
		      if (AndroidInstantRuntime.support($ipChange,"7228")) {
			 return (String) $ipChange.ipc$dispatch("7228",new Object[]{this});
		      }

        // nullif(?, 0) sends an id of 0 as NULL, so an object whose id was never set does not
        // insert a literal 0. When id is an INTEGER PRIMARY KEY, SQLite then assigns the next
        // rowid; a nonzero id such as 42 is inserted as 42. OR ABORT makes a constraint conflict
        // throw and undo this statement.
        return "INSERT OR ABORT INTO `launch_operation_table` (`id`,`operation_id`,`img_url`,`pad_img_url`,`jump_url`,`start_time`,`end_time`,`type`,`sort`,`count_down_time`,`image_save_path`,`pad_image_save_path`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one object to the insert statement. Primitive fields are bound directly; nullable
      // wrapper and String fields bind SQL NULL when null, so no unboxing can throw here.
      @Override
      public void bind(SupportSQLiteStatement stmt, LocalLaunchOperationResInfoVO value) {
        final IpChange $ipChange = this.$ipChange;
		      if (AndroidInstantRuntime.support($ipChange,"7214")) {
			 $ipChange.ipc$dispatch("7214",new Object[]{this,stmt,value});
			 	return;
		      }

        // Bound as a plain long, so 0 reaches nullif in the SQL and becomes NULL there.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.operationId);
        // Every nullable field from here to placeholder 12 follows the same pattern: null binds
        // NULL, otherwise the value binds as a string or long. Integer fields such as sort widen
        // to long.
        if (value.imgUrl == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.imgUrl);
        }
        if (value.padImgUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.padImgUrl);
        }
        if (value.jumpUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.jumpUrl);
        }
        if (value.startTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.startTime);
        }
        if (value.endTime == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.endTime);
        }
        if (value.type == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.type);
        }
        if (value.sort == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.sort);
        }
        if (value.countDownTime == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.countDownTime);
        }
        if (value.imageSavePath == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.imageSavePath);
        }
        if (value.padImageSavePath == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.padImageSavePath);
        }
      }
    };
    // The delete adapter needs only the object's id; every other field of the passed object is
    // ignored.
    this.__deletionAdapterOfLocalLaunchOperationResInfoVO = new EntityDeletionOrUpdateAdapter<LocalLaunchOperationResInfoVO>(__db) {
      private static transient IpChange $ipChange;

      @Override
      public String createQuery() {
        final IpChange $ipChange = this.$ipChange;
		      if (AndroidInstantRuntime.support($ipChange,"7126")) {
			 return (String) $ipChange.ipc$dispatch("7126",new Object[]{this});
		      }

        // Removes at most one row per object, the one whose id equals the bound value. If no row
        // has that id, nothing changes and no error is raised.
        return "DELETE FROM `launch_operation_table` WHERE `id` = ?";
      }

      // Binds only placeholder 1, which is the only one in the delete statement.
      @Override
      public void bind(SupportSQLiteStatement stmt, LocalLaunchOperationResInfoVO value) {
        final IpChange $ipChange = this.$ipChange;
		      if (AndroidInstantRuntime.support($ipChange,"7122")) {
			 $ipChange.ipc$dispatch("7122",new Object[]{this,stmt,value});
			 	return;
		      }

        stmt.bindLong(1, value.id);
      }
    };
    // The update statement has thirteen placeholders. The first twelve set every column, and the
    // thirteenth selects the row by id.
    this.__updateAdapterOfLocalLaunchOperationResInfoVO = new EntityDeletionOrUpdateAdapter<LocalLaunchOperationResInfoVO>(__db) {
      private static transient IpChange $ipChange;

      @Override
      public String createQuery() {
        final IpChange $ipChange = this.$ipChange;
		      if (AndroidInstantRuntime.support($ipChange,"7113")) {
			 return (String) $ipChange.ipc$dispatch("7113",new Object[]{this});
		      }

        // Because SET id and WHERE id receive the same value, an update never changes a row's id;
        // it can only overwrite the other eleven columns of an existing row. If no row has that
        // id, nothing is written.
        return "UPDATE OR ABORT `launch_operation_table` SET `id` = ?,`operation_id` = ?,`img_url` = ?,`pad_img_url` = ?,`jump_url` = ?,`start_time` = ?,`end_time` = ?,`type` = ?,`sort` = ?,`count_down_time` = ?,`image_save_path` = ?,`pad_image_save_path` = ? WHERE `id` = ?";
      }

      // Binds the same twelve values in the same order as the insert adapter, then repeats the id
      // for the WHERE clause.
      @Override
      public void bind(SupportSQLiteStatement stmt, LocalLaunchOperationResInfoVO value) {
        final IpChange $ipChange = this.$ipChange;
		      if (AndroidInstantRuntime.support($ipChange,"7108")) {
			 $ipChange.ipc$dispatch("7108",new Object[]{this,stmt,value});
			 	return;
		      }

        // Unlike the insert path there is no nullif here, so an id of 0 matches only a row whose
        // stored id is actually 0.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.operationId);
        if (value.imgUrl == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.imgUrl);
        }
        if (value.padImgUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.padImgUrl);
        }
        if (value.jumpUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.jumpUrl);
        }
        if (value.startTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.startTime);
        }
        if (value.endTime == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.endTime);
        }
        if (value.type == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.type);
        }
        if (value.sort == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.sort);
        }
        if (value.countDownTime == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.countDownTime);
        }
        if (value.imageSavePath == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.imageSavePath);
        }
        if (value.padImageSavePath == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.padImageSavePath);
        }
        // Placeholder 13 is the WHERE id; it must equal placeholder 1 for the row to keep its id.
        stmt.bindLong(13, value.id);
      }
    };
  }

  /**
   * Inserts one object inside its own transaction. A constraint conflict throws out of the
   * adapter, skips setTransactionSuccessful, and endTransaction then rolls the write back.
   */
  @Override
  public void insert(LocalLaunchOperationResInfoVO splash) {
    final IpChange $ipChange = LaunchOperationDao_Impl.this.$ipChange;
		      if (AndroidInstantRuntime.support($ipChange,"7016")) {
			 $ipChange.ipc$dispatch("7016",new Object[]{this,splash});
			 	return;
		      }

    // Throws if called from within a coroutine-based Room transaction on this thread; this
    // blocking method must not run there.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The adapter compiles or reuses the insert statement, binds the object and executes it.
      __insertionAdapterOfLocalLaunchOperationResInfoVO.insert(splash);
      // Only reached when the insert did not throw; without it, endTransaction would discard the
      // write.
      db.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike, committing or rolling back and releasing the
      // transaction.
      db.endTransaction();
    }
  }

  /**
   * Inserts the whole list in one transaction, so it is all or nothing: if the third of five
   * objects conflicts, the first two are rolled back too. An empty list commits without writing.
   */
  @Override
  public void insert(List<LocalLaunchOperationResInfoVO> splashList) {
    final IpChange $ipChange = LaunchOperationDao_Impl.this.$ipChange;
		      if (AndroidInstantRuntime.support($ipChange,"7018")) {
			 $ipChange.ipc$dispatch("7018",new Object[]{this,splashList});
			 	return;
		      }

    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The adapter binds and executes the statement once per element, in list order.
      __insertionAdapterOfLocalLaunchOperationResInfoVO.insert(splashList);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Deletes the row whose id matches splash.id inside a transaction; a missing row is not an
   * error.
   */
  @Override
  public void delete(LocalLaunchOperationResInfoVO splash) {
    final IpChange $ipChange = LaunchOperationDao_Impl.this.$ipChange;
		      if (AndroidInstantRuntime.support($ipChange,"6986")) {
			 $ipChange.ipc$dispatch("6986",new Object[]{this,splash});
			 	return;
		      }

    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handle binds the object and runs the delete statement once.
      __deletionAdapterOfLocalLaunchOperationResInfoVO.handle(splash);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Deletes one row per element by id, all inside a single transaction; if any delete throws, none
   * of them are kept. Duplicate ids are harmless because the second delete matches nothing.
   */
  @Override
  public void deleteAll(List<LocalLaunchOperationResInfoVO> splashList) {
    final IpChange $ipChange = LaunchOperationDao_Impl.this.$ipChange;
		      if (AndroidInstantRuntime.support($ipChange,"6988")) {
			 $ipChange.ipc$dispatch("6988",new Object[]{this,splashList});
			 	return;
		      }

    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handleMultiple repeats the bind and execute for each element of the list.
      __deletionAdapterOfLocalLaunchOperationResInfoVO.handleMultiple(splashList);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Overwrites all columns of the row with the same id. The object must carry the stored id, or no
   * row is changed.
   */
  @Override
  public void update(LocalLaunchOperationResInfoVO splash) {
    final IpChange $ipChange = LaunchOperationDao_Impl.this.$ipChange;
		      if (AndroidInstantRuntime.support($ipChange,"7019")) {
			 $ipChange.ipc$dispatch("7019",new Object[]{this,splash});
			 	return;
		      }

    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The object's id is bound twice, once into SET and once into WHERE, so the row keeps its
      // key.
      __updateAdapterOfLocalLaunchOperationResInfoVO.handle(splash);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Returns every row as a new object. An empty table gives an empty list, never null.
   */
  @Override
  public List<LocalLaunchOperationResInfoVO> getAllLaunchOperationInfo() {
    final IpChange $ipChange = LaunchOperationDao_Impl.this.$ipChange;
		      if (AndroidInstantRuntime.support($ipChange,"6989")) {
			 return (List<LocalLaunchOperationResInfoVO>) $ipChange.ipc$dispatch("6989",new Object[]{this});
		      }

    // No WHERE or ORDER BY, so the list follows whatever order SQLite scans the table in.
    final String _sql = "select * from launch_operation_table";
    // Takes a statement with zero arguments from Room's pool; it must be released after use, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and with no cancellation signal.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Columns are found by name, not position, so a changed column order in select * does not
      // break the mapping. A missing column throws here, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOperationId = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_id");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfPadImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pad_img_url");
      final int _cursorIndexOfJumpUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "jump_url");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfCountDownTime = CursorUtil.getColumnIndexOrThrow(_cursor, "count_down_time");
      final int _cursorIndexOfImageSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_save_path");
      final int _cursorIndexOfPadImageSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "pad_image_save_path");
      // Sized from the row count so the list does not grow while rows are added.
      final List<LocalLaunchOperationResInfoVO> _result = new ArrayList<LocalLaunchOperationResInfoVO>(_cursor.getCount());
      // Each step reads one row into a fresh object, so no object is shared between list entries.
      while(_cursor.moveToNext()) {
        final LocalLaunchOperationResInfoVO _item;
        _item = new LocalLaunchOperationResInfoVO();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        final long _tmpOperationId;
        _tmpOperationId = _cursor.getLong(_cursorIndexOfOperationId);
        _item.operationId = _tmpOperationId;
        final String _tmpImgUrl;
        // For nullable columns, isNull is checked first so that SQL NULL becomes Java null rather
        // than a default such as 0 or an empty value.
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _item.imgUrl = _tmpImgUrl;
        final String _tmpPadImgUrl;
        if (_cursor.isNull(_cursorIndexOfPadImgUrl)) {
          _tmpPadImgUrl = null;
        } else {
          _tmpPadImgUrl = _cursor.getString(_cursorIndexOfPadImgUrl);
        }
        _item.padImgUrl = _tmpPadImgUrl;
        final String _tmpJumpUrl;
        if (_cursor.isNull(_cursorIndexOfJumpUrl)) {
          _tmpJumpUrl = null;
        } else {
          _tmpJumpUrl = _cursor.getString(_cursorIndexOfJumpUrl);
        }
        _item.jumpUrl = _tmpJumpUrl;
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _item.startTime = _tmpStartTime;
        final Long _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        }
        _item.endTime = _tmpEndTime;
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.type = _tmpType;
        // sort and count_down_time are read with getInt into Integer fields, so stored values
        // beyond the int range would not survive the read.
        final Integer _tmpSort;
        if (_cursor.isNull(_cursorIndexOfSort)) {
          _tmpSort = null;
        } else {
          _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        }
        _item.sort = _tmpSort;
        final Integer _tmpCountDownTime;
        if (_cursor.isNull(_cursorIndexOfCountDownTime)) {
          _tmpCountDownTime = null;
        } else {
          _tmpCountDownTime = _cursor.getInt(_cursorIndexOfCountDownTime);
        }
        _item.countDownTime = _tmpCountDownTime;
        final String _tmpImageSavePath;
        if (_cursor.isNull(_cursorIndexOfImageSavePath)) {
          _tmpImageSavePath = null;
        } else {
          _tmpImageSavePath = _cursor.getString(_cursorIndexOfImageSavePath);
        }
        _item.imageSavePath = _tmpImageSavePath;
        final String _tmpPadImageSavePath;
        if (_cursor.isNull(_cursorIndexOfPadImageSavePath)) {
          _tmpPadImageSavePath = null;
        } else {
          _tmpPadImageSavePath = _cursor.getString(_cursorIndexOfPadImageSavePath);
        }
        _item.padImageSavePath = _tmpPadImageSavePath;
        _result.add(_item);
      }
      // Returned only after every row is copied, so closing the cursor in finally cannot affect
      // the result.
      return _result;
    } finally {
      // Closing the cursor and then releasing the statement back to the pool happen even when a
      // column lookup or read throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the lowest-sort row that is active at now, or null when none is.
   */
  @Override
  public LocalLaunchOperationResInfoVO getSortFirstLaunchOperation(long now) {
    final IpChange $ipChange = LaunchOperationDao_Impl.this.$ipChange;
		      if (AndroidInstantRuntime.support($ipChange,"6995")) {
			 return (LocalLaunchOperationResInfoVO) $ipChange.ipc$dispatch("6995",new Object[]{this,now});
		      }

    // Both bounds are strict, and rows with a NULL start_time or end_time never match. In SQLite
    // an ascending ORDER BY puts NULL sort values before all numbers. Example, now = 1000: row A
    // (start 500, end 2000, sort 2) and row B (start 900, end 1500, sort 1) both match, while row
    // C (start 1000) fails start_time < 1000; B is returned.
    final String _sql = "select * from launch_operation_table where start_time < ? and end_time > ? order by sort limit 1";
    // Two arguments are reserved, one for each of the two question marks in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The same now value fills both placeholders, the start and the end comparison.
    _statement.bindLong(_argIndex, now);
    _argIndex = 2;
    _statement.bindLong(_argIndex, now);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOperationId = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_id");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfPadImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pad_img_url");
      final int _cursorIndexOfJumpUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "jump_url");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfCountDownTime = CursorUtil.getColumnIndexOrThrow(_cursor, "count_down_time");
      final int _cursorIndexOfImageSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_save_path");
      final int _cursorIndexOfPadImageSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "pad_image_save_path");
      final LocalLaunchOperationResInfoVO _result;
      // moveToFirst is false when nothing matched; limit 1 means at most one row is ever read.
      if(_cursor.moveToFirst()) {
        _result = new LocalLaunchOperationResInfoVO();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.id = _tmpId;
        final long _tmpOperationId;
        _tmpOperationId = _cursor.getLong(_cursorIndexOfOperationId);
        _result.operationId = _tmpOperationId;
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _result.imgUrl = _tmpImgUrl;
        final String _tmpPadImgUrl;
        if (_cursor.isNull(_cursorIndexOfPadImgUrl)) {
          _tmpPadImgUrl = null;
        } else {
          _tmpPadImgUrl = _cursor.getString(_cursorIndexOfPadImgUrl);
        }
        _result.padImgUrl = _tmpPadImgUrl;
        final String _tmpJumpUrl;
        if (_cursor.isNull(_cursorIndexOfJumpUrl)) {
          _tmpJumpUrl = null;
        } else {
          _tmpJumpUrl = _cursor.getString(_cursorIndexOfJumpUrl);
        }
        _result.jumpUrl = _tmpJumpUrl;
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _result.startTime = _tmpStartTime;
        final Long _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        }
        _result.endTime = _tmpEndTime;
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.type = _tmpType;
        final Integer _tmpSort;
        if (_cursor.isNull(_cursorIndexOfSort)) {
          _tmpSort = null;
        } else {
          _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        }
        _result.sort = _tmpSort;
        final Integer _tmpCountDownTime;
        if (_cursor.isNull(_cursorIndexOfCountDownTime)) {
          _tmpCountDownTime = null;
        } else {
          _tmpCountDownTime = _cursor.getInt(_cursorIndexOfCountDownTime);
        }
        _result.countDownTime = _tmpCountDownTime;
        final String _tmpImageSavePath;
        if (_cursor.isNull(_cursorIndexOfImageSavePath)) {
          _tmpImageSavePath = null;
        } else {
          _tmpImageSavePath = _cursor.getString(_cursorIndexOfImageSavePath);
        }
        _result.imageSavePath = _tmpImageSavePath;
        final String _tmpPadImageSavePath;
        if (_cursor.isNull(_cursorIndexOfPadImageSavePath)) {
          _tmpPadImageSavePath = null;
        } else {
          _tmpPadImageSavePath = _cursor.getString(_cursorIndexOfPadImageSavePath);
        }
        _result.padImageSavePath = _tmpPadImageSavePath;
      } else {
        // Callers get null rather than an empty object when no operation is active.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Works like getSortFirstLaunchOperation but also skips rows whose operation_id is in blackIds.
   * The list must not be null, because its size is read before anything else.
   */
  @Override
  public LocalLaunchOperationResInfoVO getSortFirstLaunchOperationExceptBlackList(long now, List<Long> blackIds) {
    final IpChange $ipChange = LaunchOperationDao_Impl.this.$ipChange;
		      if (AndroidInstantRuntime.support($ipChange,"7004")) {
			 return (LocalLaunchOperationResInfoVO) $ipChange.ipc$dispatch("7004",new Object[]{this,now,blackIds});
		      }

    // The SQL is assembled per call because the IN list needs one placeholder for each element of
    // blackIds.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from launch_operation_table where start_time < ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and end_time > ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and operation_id not in (");
    // The list size fixes both the number of placeholders and the argument count, so the list must
    // not change between here and the binding loop.
    final int _inputSize = blackIds.size();
    // Appends one placeholder per element, separated by commas; for three ids the clause reads not
    // in (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") order by sort limit 1");
    final String _sql = _stringBuilder.toString();
    // Example: three ids give 5 arguments, now at 1 and 2 and the ids at 3, 4 and 5. An empty list
    // gives 2.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, now);
    _argIndex = 2;
    _statement.bindLong(_argIndex, now);
    _argIndex = 3;
    // Ids are bound in iteration order starting at placeholder 3, right after the two time bounds.
    for (Long _item : blackIds) {
      // A null element binds SQL NULL. Under SQL's three-valued logic, NOT IN over a list that
      // contains NULL is never true, so the query then returns no row and the method returns null.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    db.assertNotSuspendingTransaction();
    // Executed the same way as the other reads: no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOperationId = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_id");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfPadImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pad_img_url");
      final int _cursorIndexOfJumpUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "jump_url");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfCountDownTime = CursorUtil.getColumnIndexOrThrow(_cursor, "count_down_time");
      final int _cursorIndexOfImageSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_save_path");
      final int _cursorIndexOfPadImageSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "pad_image_save_path");
      final LocalLaunchOperationResInfoVO _result;
      // Only the first row is mapped, and the query's limit 1 ensures there is at most one row.
      if(_cursor.moveToFirst()) {
        _result = new LocalLaunchOperationResInfoVO();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.id = _tmpId;
        final long _tmpOperationId;
        _tmpOperationId = _cursor.getLong(_cursorIndexOfOperationId);
        _result.operationId = _tmpOperationId;
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _result.imgUrl = _tmpImgUrl;
        final String _tmpPadImgUrl;
        if (_cursor.isNull(_cursorIndexOfPadImgUrl)) {
          _tmpPadImgUrl = null;
        } else {
          _tmpPadImgUrl = _cursor.getString(_cursorIndexOfPadImgUrl);
        }
        _result.padImgUrl = _tmpPadImgUrl;
        final String _tmpJumpUrl;
        if (_cursor.isNull(_cursorIndexOfJumpUrl)) {
          _tmpJumpUrl = null;
        } else {
          _tmpJumpUrl = _cursor.getString(_cursorIndexOfJumpUrl);
        }
        _result.jumpUrl = _tmpJumpUrl;
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _result.startTime = _tmpStartTime;
        final Long _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        }
        _result.endTime = _tmpEndTime;
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.type = _tmpType;
        final Integer _tmpSort;
        if (_cursor.isNull(_cursorIndexOfSort)) {
          _tmpSort = null;
        } else {
          _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        }
        _result.sort = _tmpSort;
        final Integer _tmpCountDownTime;
        if (_cursor.isNull(_cursorIndexOfCountDownTime)) {
          _tmpCountDownTime = null;
        } else {
          _tmpCountDownTime = _cursor.getInt(_cursorIndexOfCountDownTime);
        }
        _result.countDownTime = _tmpCountDownTime;
        final String _tmpImageSavePath;
        if (_cursor.isNull(_cursorIndexOfImageSavePath)) {
          _tmpImageSavePath = null;
        } else {
          _tmpImageSavePath = _cursor.getString(_cursorIndexOfImageSavePath);
        }
        _result.imageSavePath = _tmpImageSavePath;
        final String _tmpPadImageSavePath;
        if (_cursor.isNull(_cursorIndexOfPadImageSavePath)) {
          _tmpPadImageSavePath = null;
        } else {
          _tmpPadImageSavePath = _cursor.getString(_cursorIndexOfPadImageSavePath);
        }
        _result.padImageSavePath = _tmpPadImageSavePath;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists the type converter classes this DAO needs. Every column maps directly to a long, integer
   * or string, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    final IpChange $ipChange = LaunchOperationDao_Impl.$ipChange;
		      if (AndroidInstantRuntime.support($ipChange,"6993")) {
			 return (List<Class<?>>) $ipChange.ipc$dispatch("6993",new Object[0]);
		      }

    // Collections.emptyList returns a shared immutable list, so callers cannot add to it.
    return Collections.emptyList();
  }
}
