/*
 * Keeps a local play history in one SQLite table and serves it through a single shared instance
 * per process. Every public read or write first takes one fair ReentrantLock with a timeout. It
 * then opens the shared connection through a reference count and closes it again in a finally
 * block, so the connection is opened on first use and released when the last user is done. Reads
 * turn cursor rows into PlayHistoryInfo objects, while writes turn PlayHistoryInfo or
 * PlayHistoryItem objects into ContentValues and upsert them by video_id. Update and merge calls
 * take the lock again to look up the stored row before writing, and schema changes run through a
 * fall-through chain in onUpgrade.
 */
package com.youku.playhistory.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.youku.playhistory.data.HWClass;
import com.youku.playhistory.data.PlayHistoryInfo;
import com.youku.playhistory.data.PlayHistoryItem;
import com.youku.playhistory.data.Source;
import com.youku.playhistory.data.Tab;
import com.youku.playhistory.stats.TrackingLogger;
import com.youku.playhistory.utils.DebugLogger;
import com.youku.playhistory.utils.HistoryConfig;
import com.youku.playhistory.utils.HistoryLog;
import com.youku.playhistory.utils.PlayHistoryConverter;
import com.youku.playhistory.utils.SystemPropertyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放历史数据库. 所有读写操作都通过一个公平锁串行化, 主线程等待 3 秒, 其他线程等待 15 秒.
 */
public class PlayHistorySqliteHelper extends SQLiteOpenHelper {

    private static final String TAG = "PlayHistory.PlayHistorySqliteHelper";

    /**
     * Databases at versions 1 through 11 are brought up to this version by onUpgrade, whose last
     * step (11 to 12) adds utdid and json_raw.
     */
    private static final int VERSION = 12;

    private static final String DATABASE_NAME = "play_history.db";
    /**
     * Schema used for fresh installs and by the rebuild step in onUpgrade; it already holds every
     * column the upgrade steps add, so a new column needs both an entry here and an ALTER step in
     * onUpgrade. video_id has no unique constraint, so one row per video is kept only by the
     * query-then-update logic in the write methods.
     */
    private static final String SQL_CREATE_TABLE_PLAY_HISTORY =
            "CREATE TABLE IF NOT EXISTS play_history("
                    + "_id integer primary key autoincrement, "
                    + "video_id TEXT, "

                    // video common info
                    + "title TEXT, "
                    + "category TEXT, "
                    + "img TEXT, "
                    + "img_hd TEXT, "
                    + "lang_name TEXT, "
                    + "lang INTEGER, "
                    + "hd INTEGER, "
                    + "tp INTEGER, "
                    + "play_percent LONG, "
                    + "point LONG, "
                    + "duration LONG, "
                    + "last_update LONG, "
                    + "source INTEGER, "
                    + "hw_class INTEGER, "

                    // show info
                    + "show_id TEXT, "
                    + "show_name TEXT, "
                    + "show_has_next INTEGER, "
                    + "show_kind TEXT, "
                    + "show_img TEXT, "
                    + "show_v_img TEXT, "
                    + "show_video_type TEXT, "
                    + "show_video_seq INTEGER, "
                    + "show_video_stage INTEGER, "
                    + "paid INTEGER, "
                    + "folder_id TEXT, "
                    + "folder_place INTEGER, "
                    + "folder_video_count INTEGER, "
                    + "device_name TEXT, "
                    + "device_name_real TEXT, "
                    + "ytid INTEGER, "
                    + "pub_date TEXT, "
                    + "uploaded INTEGER, "
                    + "extra TEXT, "
                    + "captionLang TEXT, "
                    + "album_id LONG, "
                    + "album_seq INTEGER, "
                    + "audio_only INTEGER, "
                    + "show_w1h1_img TEXT, "
                    + "is_playable INTEGER, "
                    + "play_time INTEGER, "
                    + "ogc_video INTEGER,"
                    + "utdid TEXT,"
                    + "json_raw TEXT,"
                    + "display_title TEXT"
                    + ");";
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built helper.
     */
    private static volatile PlayHistorySqliteHelper sInstance;
    /**
     * Kept for reading the package name during the version 9 upgrade step.
     */
    private final Context mContext;
    /**
     * Number of current users of mDatabase: the connection is opened when the count goes from 0 to
     * 1 and closed when it drops back to 0.
     */
    private AtomicInteger mRefCount;
    /**
     * Shared connection, set by openDatabase and cleared after the last close; only meaningful
     * while mRefCount is above zero.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Fair, so waiting threads get the lock in arrival order. Reentrant, so a method holding it
     * can call other locked methods here (updateRecords calls getPlayHistoryById and
     * insertOrUpdateRecords) without blocking itself.
     */
    private ReentrantLock mLock = new ReentrantLock(true);
    /**
     * When true, closeDatabase returns at once and never lowers the count, so the first opened
     * connection stays open for the life of the process.
     */
    private boolean mIsDebug;

    /**
     * Private; the only instance comes from getInstance.
     */
    private PlayHistorySqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
        mContext = context;
        mRefCount = new AtomicInteger();

        // Debug mode is on only when the system property reads exactly "1"; an unset property
        // yields the null default and leaves it off.
        if ("1".equals(SystemPropertyUtil.getSystemProperty("debug.play.history.db", null))) {
            mIsDebug = true;
        }
    }

    /**
     * Enables write-ahead logging on devices that support it.
     */
    private void enableWriteAheadLogging(SQLiteDatabase database) {
        // Write-ahead logging is only available from API 11; older devices keep the default
        // journal mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            database.enableWriteAheadLogging();
        }
    }

    private SQLiteDatabase openDatabase() {
        // Only the first user really opens the connection, and later users reuse it. For example,
        // two nested calls raise the count to 2, and only the call that brings it back to 0 closes
        // it. WAL is enabled on each fresh open because the previous close dropped the old
        // connection.
        if (mRefCount.incrementAndGet() == 1) {
            mDatabase = getWritableDatabase();
            enableWriteAheadLogging(mDatabase);
        }
        return mDatabase;
    }

    private void closeDatabase() {
        if (mIsDebug) {
            DebugLogger.loge(TAG, "demo调试状态下不关闭数据库");
            return;
        }
        // The connection is closed only when the last user leaves; a failed close is logged and
        // not passed to the caller.
        if (mRefCount.decrementAndGet() == 0) {
            try {
                mDatabase.close();
                mDatabase = null;
            } catch (Exception e) {
                HistoryLog.logException(e);
                DebugLogger.loge(TAG, "closeDatabase has exception, " + e.getMessage());
            }
        }
    }

    /**
     * The unsynchronized check keeps the common path free of locking, and the second check inside
     * the block stops two racing threads from each building a helper. The context from the first
     * call is the one kept; contexts passed later are ignored.
     */
    public static PlayHistorySqliteHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PlayHistorySqliteHelper.class) {
                if (sInstance == null) {
                    sInstance = new PlayHistorySqliteHelper(context);
                }
            }
        }

        return sInstance;
    }

    /**
     * Tab 0 means all records, and count follows the rules of queryPlayHistory, so zero or less
     * returns every record.
     */
    public List<PlayHistoryInfo> getLatestPlayHistory(int count) {
        return queryPlayHistory(0, count);
    }

    /**
     * Load play history from DB by specified tab.
     *
     * @param tab   0 for all records, 1 for records with tp=1, 2 for records with tp=0
     * @param count number needed
     * @return a list of PlayHistoryInfo, or null on failure
     */
    public List<PlayHistoryInfo> queryPlayHistory(@Tab int tab, int count) {
        try {
            // If the lock is not obtained in time, the method falls through to return null, the
            // same value an interruption gives.
            if (mLock.tryLock(isMainThread() ? 3 : 15, TimeUnit.SECONDS)) {
                Cursor cursor = null;
                List<PlayHistoryInfo> result = null;

                try {
                    SQLiteDatabase database = openDatabase();
                    HistoryLog.d("getPlayHistory: start to query for " + count + " records.");

                    String limit = null;
                    // Twice the wanted count is fetched because readRecords drops rows with empty
                    // video ids and repeated show ids. For example, count 10 gives LIMIT "20", and
                    // readRecords stops once it has 10. A count of zero or less means no LIMIT,
                    // and count becomes Integer.MAX_VALUE so readRecords never stops early.
                    if (count > 0) {
                        limit = String.valueOf(count * 2);
                    } else {
                        count = Integer.MAX_VALUE;
                    }

                    // Distinct query ordered newest first. Tab 1 keeps tp=1 rows and tab 2 keeps
                    // tp=0 rows, while any other tab value leaves cursor null, so the method
                    // returns null rather than an empty list.
                    if (0 == tab) {
                        cursor = database.query(true,
                                                "play_history",
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                "last_update desc",
                                                limit);
                    } else if (1 == tab) {
                        cursor = database.query(true,
                                                "play_history",
                                                null,
                                                "tp=1",
                                                null,
                                                null,
                                                null,
                                                "last_update desc",
                                                limit);
                    } else if (2 == tab) {
                        cursor = database.query(true,
                                                "play_history",
                                                null,
                                                "tp=0",
                                                null,
                                                null,
                                                null,
                                                "last_update desc",
                                                limit);
                    }
                    if (null != cursor) {
                        result = readRecords(cursor, count);
                    }
                } catch (Exception e) {
                    // Query errors are only logged; result is assigned only after readRecords
                    // returns, so it stays null here.
                    DebugLogger.loge(TAG, "getPlayHistory failed, " + e.getMessage());
                } finally {
                    // Cursor and connection are released even on failure; closeDatabase must run
                    // once per openDatabase or the reference count never returns to zero.
                    try {
                        if (null != cursor) {
                            cursor.close();
                        }
                        closeDatabase();
                    } catch (Exception e) {
                        HistoryLog.logException(e);
                    }
                }

                return result;
            }
        } catch (InterruptedException e) {
            DebugLogger.loge(TAG, "getPlayHistory failed, " + e.getMessage());
        } finally {
            // Unlocks only if this thread holds the lock, which skips the unlock after a timed-out
            // tryLock. In a nested call it drops one hold and leaves the caller's hold in place.
            if (mLock.isHeldByCurrentThread()) {
                mLock.unlock();
            }
        }
        return null;
    }

    /**
     * Walks the rows in cursor order (newest first) and builds at most count results. Rows with an
     * empty videoId are skipped and don't count toward the limit. For records where
     * isNeedMergeWithShowId is true, only the first row per showId is kept, so the most recent one
     * for that show wins. Example: rows A (show S, merged), B (show S, merged) and C (not merged)
     * with count 2 give [A, C].
     */
    private List<PlayHistoryInfo> readRecords(Cursor cursor, int count) {
        List<PlayHistoryInfo> result = new ArrayList<PlayHistoryInfo>();
        if (cursor.moveToFirst()) {
            Set<String> idSet = new HashSet<String>();
            do {
                final PlayHistoryInfo info = cursorToPlayHistoryInfo(cursor);
                if (!TextUtils.isEmpty(info.videoId)) {
                    if (info.isNeedMergeWithShowId()) {
                        if (idSet.contains(info.showId)) {
                            // In a do-while, continue jumps to the moveToNext condition, so a
                            // skipped row still advances the cursor.
                            continue;
                        } else {
                            idSet.add(info.showId);
                        }
                    }
                    result.add(info);
                    if (result.size() >= count) {
                        break;
                    }
                }
            } while (cursor.moveToNext());
        }

        return result;
    }

    public PlayHistoryInfo getPlayHistoryById(String videoId) {
        return queryPlayHistoryById(videoId, false);
    }

    /**
     * Returns the newest row whose video_id or show_id equals the given id, so one id can match a
     * single video or a whole show. It returns null when nothing matches, on error, or when the
     * lock is not obtained.
     */
    public PlayHistoryInfo queryPlayHistoryById(String videoId, boolean isSearchByShow) {
        try {
            if (mLock.tryLock(isMainThread() ? 3 : 15, TimeUnit.SECONDS)) {
                PlayHistoryInfo result = null;
                Cursor cursor = null;

                try {
                    SQLiteDatabase database = openDatabase();
                    if (!isSearchByShow) {
                        cursor = database.query("play_history",
                                                null,
                                                "video_id=? or show_id=?",
                                                new String[]{videoId, videoId},
                                                null,
                                                null,
                                                "last_update desc");
                    } else {
                        // In show search mode a show_id match only counts for rows with tp=1,
                        // while a video_id match still counts for any row.
                        cursor = database.query("play_history",
                                                null,
                                                "video_id=? or (show_id=? and tp=1)",
                                                new String[]{videoId, videoId},
                                                null,
                                                null,
                                                "last_update desc");
                    }
                    // Only the first row is read, and ordering by last_update desc makes it the
                    // most recent match.
                    if (cursor.moveToFirst()) {
                        result = cursorToPlayHistoryInfo(cursor);
                    }
                } catch (Exception e) {
                    DebugLogger.loge(TAG, "getPlayHistoryById exception" + e.getMessage());
                } finally {
                    try {
                        if (null != cursor) {
                            cursor.close();
                        }
                        closeDatabase();
                    } catch (Exception e) {
                        HistoryLog.logException(e);
                    }
                }
                // Logged for both a missing match and a failed query, since both leave result
                // null.
                if (null == result) {
                    HistoryLog.d("getPlayHistoryById by ID " + videoId + ", result is null");
                }
                return result;
            }
        } catch (InterruptedException e) {
            DebugLogger.loge(TAG, "getPlayHistoryById exception" + e.getMessage());
        } finally {
            if (mLock.isHeldByCurrentThread()) {
                mLock.unlock();
            }
        }
        return null;
    }

    /**
     * Builds one PlayHistoryInfo from the cursor's current row, finding each column by name so the
     * query's column order doesn't matter. Any exception stops the filling, and the partly filled
     * object is still returned, so callers always get a non-null object. Integer flags become
     * booleans with > 0, except uploaded, which needs exactly 1.
     */
    private PlayHistoryInfo cursorToPlayHistoryInfo(Cursor cursor) {
        PlayHistoryInfo info = new PlayHistoryInfo();
        try {
            List<String> columnNames = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
            info.audioOnly = cursor.getInt(columnNames.indexOf("audio_only")) > 0;
            info.videoId = cursor.getString(columnNames.indexOf("video_id"));
            info.title = cursor.getString(columnNames.indexOf("title"));
            info.displayTitle = cursor.getString(columnNames.indexOf("display_title"));
            info.showId = cursor.getString(columnNames.indexOf("show_id"));
            info.category = cursor.getString(columnNames.indexOf("category"));
            info.img = cursor.getString(columnNames.indexOf("img"));
            info.hdImg = cursor.getString(columnNames.indexOf("img_hd"));
            info.langName = cursor.getString(columnNames.indexOf("lang_name"));
            info.hd = cursor.getInt(columnNames.indexOf("hd"));
            info.tp = cursor.getInt(columnNames.indexOf("tp"));
            info.playPercent = cursor.getLong(columnNames.indexOf("play_percent"));
            info.point = cursor.getLong(columnNames.indexOf("point"));
            info.duration = cursor.getLong(columnNames.indexOf("duration"));
            info.lastUpdate = cursor.getLong(columnNames.indexOf("last_update"));
            info.source = Source.getSource(cursor.getInt(columnNames.indexOf("source")));
            info.hwClass = HWClass.getHWClass(cursor.getInt(columnNames.indexOf("hw_class")));
            info.hasNext = cursor.getInt(columnNames.indexOf("show_has_next")) > 0;
            info.showKind = cursor.getString(columnNames.indexOf("show_kind"));
            info.showImg = cursor.getString(columnNames.indexOf("show_img"));
            info.showVImg = cursor.getString(columnNames.indexOf("show_v_img"));
            info.showW1H1ThumbUrl = cursor.getString(columnNames.indexOf("show_w1h1_img"));
            info.showName = cursor.getString(columnNames.indexOf("show_name"));
            info.showVideoType = cursor.getString(columnNames.indexOf("show_video_type"));
            info.showVideoSeq = cursor.getInt(columnNames.indexOf("show_video_seq"));
            info.stage = cursor.getInt(columnNames.indexOf("show_video_stage"));
            info.pubDate = cursor.getString(columnNames.indexOf("pub_date"));
            info.needPay = cursor.getInt(columnNames.indexOf("paid")) > 0;
            info.folderId = cursor.getString(columnNames.indexOf("folder_id"));
            info.folderPlace = cursor.getInt(columnNames.indexOf("folder_place"));
            info.albumId = cursor.getLong(columnNames.indexOf("album_id"));
            info.albumSeq = cursor.getLong(columnNames.indexOf("album_seq"));
            info.folderVideoCount = cursor.getInt(columnNames.indexOf("folder_video_count"));
            info.deviceName = cursor.getString(columnNames.indexOf("device_name"));
            info.deviceNameReal = cursor.getString(columnNames.indexOf("device_name_real"));
            info.isUploaded = cursor.getInt(columnNames.indexOf("uploaded")) == 1;
            info.captionLang = cursor.getString(columnNames.indexOf("captionLang"));
            info.isPlayable = cursor.getInt(columnNames.indexOf("is_playable")) > 0;
            info.playTime = cursor.getInt(columnNames.indexOf("play_time"));
            info.ogcVideo = cursor.getInt(columnNames.indexOf("ogc_video"));
            info.utdid = cursor.getString(columnNames.indexOf("utdid"));
            info.setJsonRaw(cursor.getString(columnNames.indexOf("json_raw")));
            // A malformed extra string is logged and leaves extras unset without stopping the rest
            // of the row.
            try {
                String extra = cursor.getString(columnNames.indexOf("extra"));
                if (null != extra) {
                    info.extras = new JSONObject(extra);
                }
            } catch (JSONException e) {
                HistoryLog.logException(e);
            }

            // Rows stored without a percent get one derived from point and duration with long
            // division. For example, point 300 and duration 1200 give 25. A zero duration is
            // skipped, so there is no division by zero.
            if (0 == info.playPercent && info.duration > 0) {
                info.playPercent = (info.point * 100) / info.duration;
            }
        } catch (Exception e) {
            HistoryLog.logException(e);
        }
        return info;
    }

    /**
     * Writes only items that already have a stored record (matched by video id or show id through
     * getPlayHistoryById) whose stored lastUpdate is not newer than the item's. Items with no
     * stored record are not written. Example: stored 100 and item 100 is written, while stored 101
     * and item 100 is dropped. Accepted items are cached, then upserted through
     * insertOrUpdateRecords, and the method returns the number of rows written, or 0 on timeout or
     * interruption.
     */
    public int updateRecords(List<PlayHistoryItem> itemList) {
        try {
            if (mLock.tryLock(isMainThread() ? 3 : 15, TimeUnit.SECONDS)) {
                List<PlayHistoryItem> itemUpdateList = new ArrayList<PlayHistoryItem>();
                for (PlayHistoryItem item: itemList) {
                    // Each lookup takes the lock again and opens and closes the connection once
                    // per item; the reentrant lock lets this run while the method already holds
                    // it.
                    PlayHistoryInfo info = getPlayHistoryById(item.videoId);
                    if (null != info) {
                        if (info.lastUpdate <= item.lastUpdate) {
                            itemUpdateList.add(item);
                        }
                    }
                }
                for (PlayHistoryItem item: itemUpdateList) {
                    // The cache is filled before the database write, with flag false here where
                    // mergeRecords passes true.
                    HistoryInfoHelper.cacheInfo(PlayHistoryConverter.toPlayHistoryInfo(item), false);
                }
                return insertOrUpdateRecords(itemUpdateList);
            }
        } catch (InterruptedException e) {
            DebugLogger.loge(TAG, "updateRecords exception" + e.getMessage());
        } finally {
            if (mLock.isHeldByCurrentThread()) {
                mLock.unlock();
            }
        }
        return 0;
    }

    /**
     * Same flow as updateRecords but for PlayHistoryInfo, with shouldMerge deciding, so items
     * without a stored record are written too. Accepted items are cached with flag true, then
     * upserted by insertOrUpdatePlayHistoryInfos. It returns the written count, or 0 on timeout or
     * interruption.
     */
    public int mergeRecords(List<PlayHistoryInfo> infoList) {
        try {
            if (mLock.tryLock(isMainThread() ? 3 : 15, TimeUnit.SECONDS)) {
                List<PlayHistoryInfo> mergedList = new ArrayList<PlayHistoryInfo>();
                for (PlayHistoryInfo info : infoList) {
                    PlayHistoryInfo currentInfo = getPlayHistoryById(info.videoId);
                    if (shouldMerge(currentInfo, info)) {
                        mergedList.add(info);
                    }
                }
                for (PlayHistoryInfo info : mergedList) {
                    HistoryInfoHelper.cacheInfo(info, true);
                }
                return insertOrUpdatePlayHistoryInfos(mergedList);
            }
        } catch (InterruptedException e) {
            DebugLogger.loge(TAG, "mergeRecords exception" + e.getMessage());
        } finally {
            if (mLock.isHeldByCurrentThread()) {
                mLock.unlock();
            }
        }
        return 0;
    }

    /**
     * A config switch can force every item through. Otherwise a missing stored record always
     * merges, and an existing one merges only when the new lastUpdate is more than 5 units later.
     * Example: stored 1000 merges with new 1006 but not with 1005. The units are those of
     * last_update, which the writers default to seconds.
     */
    private boolean shouldMerge(PlayHistoryInfo current, PlayHistoryInfo updated) {
        boolean forceMerge = HistoryConfig.isForceMergeEnabled();
        if (forceMerge) {
            return true;
        }

        if (null == current) {
            return true;
        } else {
            return (updated.lastUpdate - current.lastUpdate > 5);
        }
    }

    /**
     * Null or empty input returns 0 without touching the database; otherwise every info is
     * converted first and all rows are written in one batch transaction.
     */
    public int insertOrUpdatePlayHistoryInfos(List<PlayHistoryInfo> infoList) {
        try {
            if (mLock.tryLock(isMainThread() ? 3 : 15, TimeUnit.SECONDS)) {
                if (null != infoList && !infoList.isEmpty()) {
                    List<ContentValues> valuesList = new ArrayList<ContentValues>();
                    for (PlayHistoryInfo info : infoList) {
                        valuesList.add(toContentValues(info));
                    }
                    return batchInsertOrUpdate(valuesList);
                }
            }
        } catch (InterruptedException e) {
            DebugLogger.loge(TAG, "insertOrUpdatePlayHistoryInfos exception" + e.getMessage());
        } finally {
            if (mLock.isHeldByCurrentThread()) {
                mLock.unlock();
            }
        }
        return 0;
    }

    /**
     * Same flow as insertOrUpdatePlayHistoryInfos, using the PlayHistoryItem conversion instead.
     */
    public int insertOrUpdateRecords(List<PlayHistoryItem> itemList) {
        try {
            if (mLock.tryLock(isMainThread() ? 3 : 15, TimeUnit.SECONDS)) {
                if (null != itemList && !itemList.isEmpty()) {
                    List<ContentValues> valuesList = new ArrayList<ContentValues>();
                    for (PlayHistoryItem item : itemList) {
                        valuesList.add(toContentValues(item));
                    }
                    return batchInsertOrUpdate(valuesList);
                }
            }
        } catch (InterruptedException e) {
            DebugLogger.loge(TAG, "insertOrUpdate exception" + e.getMessage());
        } finally {
            if (mLock.isHeldByCurrentThread()) {
                mLock.unlock();
            }
        }
        return 0;
    }

    /**
     * 批量插入或更新数据库记录, 返回成功写入的条数.
     */
    private int batchInsertOrUpdate(List<ContentValues> valuesList) {
        int record = 0;
        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            database = openDatabase();
            // One transaction covers the whole batch. Any exception skips
            // setTransactionSuccessful, so endTransaction rolls back every row and the method
            // reports 0, even if earlier rows had succeeded.
            database.beginTransaction();
            for (ContentValues values : valuesList) {
                String videoId = values.getAsString("video_id");
                // The upsert is done by hand: the row is looked up by video_id, updated if found,
                // otherwise inserted. update returns the rows changed and insert returns the new
                // row id or -1, so value > 0 counts one success either way. If several rows share
                // a video id, the update changes all of them but counts once.
                cursor = database.query("play_history",
                                        null,
                                        "video_id=?",
                                        new String[]{videoId},
                                        null,
                                        null,
                                        null);
                long value;
                try {
                    if (null != cursor && cursor.moveToFirst()) {
                        value = database.update("play_history",
                                                values,
                                                "video_id=?",
                                                new String[]{videoId});
                    } else {
                        value = database.insert("play_history", null, values);
                    }
                } finally {
                    // Closed on each pass because the variable is reused for the next row's
                    // cursor.
                    if (null != cursor) {
                        cursor.close();
                    }
                }
                if (value > 0) {
                    ++record;
                }
                // Logged on each pass with the running count, so the last line shows the total
                // before commit.
                HistoryLog.d("Batch insert/update " + record + " records.");
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            DebugLogger.loge(TAG, "batch insertOrUpdate has exception, " + e.getMessage());
            record = 0;
        } finally {
            try {
                if (null != database) {
                    // endTransaction runs before closeDatabase so the transaction finishes while
                    // the connection is still open.
                    database.endTransaction();
                }
                closeDatabase();
            } catch (Exception e) {
                HistoryLog.logException(e);
            }
        }
        return record;
    }

    /**
     * Single-item upsert with the same lookup-then-update-or-insert rule as batchInsertOrUpdate
     * but without a transaction. It returns false for a null item, a timeout, an interruption or a
     * database error.
     */
    public boolean insertOrUpdate(PlayHistoryItem item) {
        boolean result = false;
        try {
            if (mLock.tryLock(isMainThread() ? 3 : 15, TimeUnit.SECONDS)) {
                if (null != item) {
                    Cursor cursor = null;
                    try {
                        SQLiteDatabase database = openDatabase();

                        cursor = database.query("play_history",
                                                null,
                                                "video_id=?",
                                                new String[]{item.videoId},
                                                null,
                                                null,
                                                null);
                        ContentValues values = toContentValues(item);
                        if (null != cursor && cursor.moveToFirst()) {
                            int value = database.update("play_history",
                                                        values,
                                                        "video_id=?",
                                                        new String[]{String.valueOf(item.videoId)});

                            HistoryLog.d("update a playhistory videoId of " + item.videoId +
                                             (value > 0 ? " successfully!" : "failed!!!"));
                            // update reports the rows changed, so success needs at least one.
                            result = value > 0;
                        } else {
                            long value = database.insert("play_history",
                                                         null, values);
                            HistoryLog.d("insert a playhistory videoId of " + item.videoId +
                                             (value > 0 ? " successfully!" : "failed!!!"));
                            // insert returns -1 on failure, so any non-negative row id counts as
                            // success.
                            result = value >= 0;
                        }
                    } catch (Exception e) {
                        DebugLogger.loge(TAG, "insertOrUpdate has exception, " + e.getMessage());
                    } finally {
                        try {
                            if (null != cursor) {
                                cursor.close();
                            }
                            closeDatabase();
                        } catch (Exception e) {
                            HistoryLog.logException(e);
                        }
                    }
                }
            }
        } catch (InterruptedException e) {
            DebugLogger.loge(TAG, "insertOrUpdate exception" + e.getMessage());
        } finally {
            if (mLock.isHeldByCurrentThread()) {
                mLock.unlock();
            }
        }
        return result;
    }

    /**
     * Maps every stored field of a PlayHistoryInfo to its column. last_update falls back to the
     * current time in seconds when unset, and a null source falls back to Source.DEFAULT_VIDEO.
     * extra and json_raw are only put when present; since an update changes only the columns
     * given, a value already stored in either column is kept rather than cleared.
     */
    private static ContentValues toContentValues(PlayHistoryInfo info) {
        ContentValues values = new ContentValues();
        values.put("audio_only", info.audioOnly ? 1 : 0);
        values.put("video_id", info.videoId);
        values.put("point", info.point);
        values.put("show_id", info.showId);
        values.put("show_name", info.showName);
        values.put("tp", info.tp);
        values.put("category", info.category);
        values.put("img", info.img);
        values.put("img_hd", info.hdImg);
        values.put("lang_name", info.langName);
        values.put("hw_class", info.hwClass.getId());
        values.put("show_video_type", info.showVideoType);
        values.put("show_video_seq", info.showVideoSeq);
        values.put("pub_date", info.pubDate);
        values.put("paid", info.needPay ? 1 : 0);
        values.put("folder_video_count", info.folderVideoCount);
        values.put("device_name", info.deviceName);
        values.put("device_name_real", info.deviceNameReal);
        values.put("last_update",
                   info.lastUpdate > 0 ? info.lastUpdate : (System.currentTimeMillis() / 1000));
        values.put("play_percent", info.playPercent);
        values.put("show_kind", info.showKind);
        values.put("show_video_stage", info.stage);
        values.put("source",
                   (info.source != null ? info.source : Source.DEFAULT_VIDEO).getId());
        values.put("folder_id", info.folderId);
        values.put("folder_place", info.folderPlace);
        values.put("album_id", info.albumId);
        values.put("album_seq", info.albumSeq);
        values.put("title", info.title);
        values.put("display_title", info.displayTitle);
        values.put("duration", info.duration);
        values.put("show_has_next", info.hasNext ? 1 : 0);
        values.put("show_img", info.showImg);
        values.put("show_v_img", info.showVImg);
        values.put("show_w1h1_img", info.showW1H1ThumbUrl);
        values.put("hd", info.hd);
        values.put("captionLang", info.captionLang);
        values.put("is_playable", info.isPlayable ? 1 : 0);
        values.put("uploaded", info.isUploaded ? 1 : 0);
        if (info.extras != null) {
            values.put("extra", info.extras.toString());
        }
        values.put("ogc_video", info.ogcVideo);
        values.put("utdid", info.utdid);
        String jsonRaw = info.getJsonRaw();
        if (!TextUtils.isEmpty(jsonRaw)) {
            values.put("json_raw", jsonRaw);
        }
        return values;
    }

    /**
     * Mapping for PlayHistoryItem, which carries fewer fields. img goes into the img_hd column,
     * is_playable is always 1, and ytid and play_time are written only on this path. ogc_video and
     * display_title come from getInfo only when it is not null. Columns not put here, such as img
     * and lang, keep their stored value on update.
     */
    private static ContentValues toContentValues(PlayHistoryItem item) {
        ContentValues values = new ContentValues();
        values.put("audio_only", item.audioOnly ? 1 : 0);
        values.put("video_id", item.videoId);
        values.put("point", item.point);
        values.put("show_id", item.showId);
        values.put("show_name", item.showName);
        values.put("tp", item.tp);
        values.put("category", item.category);
        values.put("lang_name", item.langName);
        values.put("last_update", item.lastUpdate > 0 ? item.lastUpdate : (System.currentTimeMillis() / 1000));
        // The percent is stored as a float here, unlike the long on the info path. For example,
        // point 30 and duration 120 give 25.0. Without a positive duration the column is not put.
        if (item.duration > 0) {
            values.put("play_percent", (float) (item.point * 100) / item.duration);
        }
        values.put("show_kind", item.showKind);
        values.put("show_video_stage", item.stage);
        values.put("source",
                   (item.source != null ? item.source : Source.DEFAULT_VIDEO).getId());
        values.put("folder_id", item.folderId);
        values.put("folder_place", item.folderPlace);
        values.put("album_id", item.albumId);
        values.put("album_seq", item.albumSeq);
        values.put("title", item.title);
        values.put("img_hd", item.img);
        values.put("ytid", item.ytid);
        values.put("duration", item.duration);
        values.put("show_has_next", item.hasNext ? 1 : 0);
        values.put("show_img", item.showImg);
        values.put("show_v_img", item.showVImg);
        values.put("show_w1h1_img", item.showW1H1ThumbUrl);
        values.put("hd", item.hd);
        values.put("captionLang", item.captionLang);
        values.put("is_playable", 1);
        values.put("uploaded", item.isUploaded ? 1 : 0);
        if (item.extras != null) {
            values.put("extra", item.extras.toString());
        }
        values.put("paid", item.needPay ? 1 : 0);
        values.put("play_time", item.playTime);
        values.put("utdid", item.utdid);

        PlayHistoryInfo playHistoryInfo = item.getInfo();
        if (playHistoryInfo != null) {
            values.put("ogc_video", playHistoryInfo.ogcVideo);
            values.put("display_title", playHistoryInfo.displayTitle);
        }
        return values;
    }

    // 清空数据库中数据
    public int clearData() {
        try {
            if (mLock.tryLock(isMainThread() ? 3 : 15, TimeUnit.SECONDS)) {
                try {
                    SQLiteDatabase database = openDatabase();
                    HistoryLog.d("clearData for new DB");

                    // A delete with a null where clause removes every row and returns how many
                    // were removed; errors are logged and the method returns 0.
                    return database.delete("play_history", null, null);
                } catch (Exception e) {
                    HistoryLog.logException(e);
                } finally {
                    // The finally block runs after the return value is computed, so the reference
                    // is dropped before the count reaches the caller.
                    closeDatabase();
                }
            }
        } catch (InterruptedException e) {
            DebugLogger.loge(TAG, "clearData exception" + e.getMessage());
        } finally {
            if (mLock.isHeldByCurrentThread()) {
                mLock.unlock();
            }
        }
        return 0;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Fresh installs get the full current schema at once, so onUpgrade never runs for them.
        db.execSQL(SQL_CREATE_TABLE_PLAY_HISTORY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Cases fall through: starting at the stored version, each step runs in turn until the
            // step whose target equals newVersion breaks. Example: old 8 and new 12 run the steps
            // for 8, 9, 10 and 11.
            switch (oldVersion) {
                case 1:
                    addUploadedColumn(db);
                    if (2 == newVersion) {
                        break;
                    }
                case 2:
                    addExtraColumn(db);
                    if (3 == newVersion) {
                        break;
                    }
                case 3:
                    addCaptionLangColumn(db);
                    if (4 == newVersion) {
                        break;
                    }
                case 4:
                    addAlbumColumns(db);
                    if (5 == newVersion) {
                        break;
                    }
                case 5:
                    addAudioOnlyColumns(db);
                    if (6 == newVersion) {
                        break;
                    }
                case 6:
                    addIsPlayableColumn(db);
                    if (7 == newVersion) {
                        break;
                    }
                case 7:
                    addPlayTimeColumn(db);
                    if (8 == newVersion) {
                        break;
                    }
                case 8:
                    addOgcVideoColumn(db);
                    if (9 == newVersion) {
                        break;
                    }
                case 9:
                    recreateTableForInternational(db);
                    if (10 == newVersion) {
                        break;
                    }
                case 10:
                    addDisplayTitleColumn(db);
                    if (11 == newVersion) {
                        break;
                    }
                case 11:
                    addUtdidAndJsonRawColumns(db);
                    break;
            }
            // A failing step stops the chain, and the exception is logged and tracked as a failure
            // but not rethrown, so onUpgrade still returns normally.
            TrackingLogger.logEvent("onUpgrade", "success");
        } catch (Exception e) {
            DebugLogger.loge(TAG, "onUpgrade has an exception, " + e.getMessage());
            TrackingLogger.logEvent("onUpgrade", "fail");
        }
    }

    private void addUploadedColumn(SQLiteDatabase db) {
        // Each add-column step matches a column already present in the create statement, so
        // upgraded and fresh databases end with the same columns.
        db.execSQL("alter table play_history add column uploaded INTEGER");
    }

    private void addExtraColumn(SQLiteDatabase db) {
        db.execSQL("alter table play_history add column extra TEXT");
    }

    private void addCaptionLangColumn(SQLiteDatabase db) {
        db.execSQL("alter table play_history add column captionLang TEXT");
    }

    private void addAlbumColumns(SQLiteDatabase db) {
        db.execSQL("alter table play_history add column album_id LONG");
        db.execSQL("alter table play_history add column album_seq INTEGER");
    }

    private void addAudioOnlyColumns(SQLiteDatabase db) {
        db.execSQL("alter table play_history add column audio_only INTEGER");
        db.execSQL("alter table play_history add column show_w1h1_img TEXT");
    }

    private void addIsPlayableColumn(SQLiteDatabase db) {
        // Default 1 marks every existing row playable once the column appears.
        db.execSQL("alter table play_history add column is_playable INTEGER default 1");
    }

    private void addPlayTimeColumn(SQLiteDatabase db) {
        // Default 0 gives existing rows a play time of zero instead of null.
        db.execSQL("alter table play_history add column play_time INTEGER default 0");
    }

    private void addOgcVideoColumn(SQLiteDatabase db) {
        db.execSQL("alter table play_history add column ogc_video INTEGER default 0");
    }

    /**
     * The table is dropped and rebuilt with the full schema only when the app's package name
     * equals this constant, which wipes the stored history. For any other package this step does
     * nothing.
     */
    private void recreateTableForInternational(SQLiteDatabase db) {
        ApplicationInfo applicationInfo = mContext.getApplicationInfo();
        if ("com.youku.international.phone".equals(applicationInfo.packageName)) {
            db.execSQL("drop table if exists play_history");
            db.execSQL(SQL_CREATE_TABLE_PLAY_HISTORY);
        }
    }

    private void addDisplayTitleColumn(SQLiteDatabase db) {
        db.execSQL("alter table play_history add column display_title TEXT");
    }

    private void addUtdidAndJsonRawColumns(SQLiteDatabase db) {
        db.execSQL("alter table play_history add column utdid TEXT");
        db.execSQL("alter table play_history add column json_raw TEXT");
    }

    /**
     * Picks which lock timeout applies by comparing the current thread with the main looper's
     * thread.
     */
    private boolean isMainThread() {
        return (Looper.getMainLooper().getThread() == Thread.currentThread());
    }
}
