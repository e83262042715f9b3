/*
 * Reads and writes play history rows of ChildPlayHistoryTable as ChildHistoryDTO objects.
 * toContentValues and fromCursor map between the DTO and the table's columns, and the query
 * methods turn rows into DTOs through fromCursor by way of queryHistory or queryFirst. save looks
 * up an existing row with the same rule as findHistory before choosing between update and insert,
 * then notifies HistoryHelper. As in the banner classes, each method defers to the static
 * $ipChange hook when it reports support for the method's key.
 */
package com.dalroria.android.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.util.ChildUTUtils;
import com.dalroria.android.db.table.ChildPlayHistoryTable;
import com.dalroria.android.onearch.history.HistoryHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ChildHistoryDb {
    private static transient IpChange $ipChange;

    public ChildHistoryDb() {
    }

    /**
     * Deletes every row whose showid matches one of showIds, then every row whose folderId matches
     * one of folderIds, issuing one delete per id. Returns -1 for a null context and 0 otherwise.
     * Lists judged empty by ChildUTUtils.isEmpty are skipped, and an exception from a delete ends
     * the loop and propagates to the caller.
     */
    public static long deleteByIds(Context context, List<String> showIds, List<String> folderIds) throws Exception {
        if (AndroidInstantRuntime.support($ipChange, "28193")) {
            return (Long)$ipChange.ipc$dispatch("28193", new Object[]{context, showIds, folderIds});
        } else if (context == null) {
            return -1L;
        } else {
            Iterator iterator;
            String[] showArgs;
            if (!ChildUTUtils.isEmpty(showIds)) {
                iterator = showIds.iterator();

                while(iterator.hasNext()) {
                    String showId = (String)iterator.next();
                    ChildPlayHistoryTable table = ChildPlayHistoryTable.getInstance();
                    StringBuilder selection = new StringBuilder();
                    selection.append("showid = ");
                    selection.append("?");
                    showArgs = new String[1];
                    showArgs[0] = showId;
                    // Each id is bound as a ? argument, not spliced into the selection text.
                    table.delete2(selection.toString(), showArgs);
                }
            }

            if (!ChildUTUtils.isEmpty(folderIds)) {
                iterator = folderIds.iterator();

                while(iterator.hasNext()) {
                    String folderId = (String)iterator.next();
                    ChildPlayHistoryTable folderTable = ChildPlayHistoryTable.getInstance();
                    StringBuilder folderSelection = new StringBuilder();
                    folderSelection.append("folderId = ");
                    folderSelection.append("?");
                    String[] folderArgs = new String[1];
                    folderArgs[0] = folderId;
                    folderTable.delete2(folderSelection.toString(), folderArgs);
                }
            }

            return 0L;
        }
    }

    /**
     * Returns null for a null context and a list otherwise. The list is empty when nothing matches
     * or when the query throws, since errors are only logged and the rows gathered so far are
     * returned.
     */
    public static List<ChildHistoryDTO> queryHistory(Context context, String selection, String[] selectionArgs, String orderBy, int limit) {
        Object dispatched;
        if (AndroidInstantRuntime.support($ipChange, "28214")) {
            dispatched = (List)$ipChange.ipc$dispatch("28214", new Object[]{context, selection, selectionArgs, orderBy, limit});
            return (List)dispatched;
        } else if (context == null) {
            return null;
        } else {
            ArrayList histories = new ArrayList();
            Cursor cursor = null;

            Cursor result;
            try {
                // A limit of -1 selects the query form without a row limit; any other value is
                // passed as text, so 20 becomes "20".
                if (limit == -1) {
                    result = ChildPlayHistoryTable.getInstance().query3((String[])null, selection, selectionArgs, orderBy);
                } else {
                    result = ChildPlayHistoryTable.getInstance().query2((String[])null, selection, selectionArgs, orderBy, String.valueOf(limit));
                }

                cursor = result;
                // A null cursor leaves the list empty.
                if (result != null) {
                    HashSet listedShowIds = new HashSet();

                    // A show already listed is skipped again unless the row belongs to a folder
                    while(result.moveToNext()) {
                        String showId = result.getString(result.getColumnIndex("showid"));
                        String folderId = result.getString(result.getColumnIndex("folderId"));
                        // Example: under a createtime DESC order, two non-folder rows with showid
                        // A keep only the first and newest one, while every folder row for A is
                        // kept.
                        if (!listedShowIds.contains(showId) || !TextUtils.isEmpty(folderId)) {
                            ChildHistoryDTO history = fromCursor(result);
                            listedShowIds.add(history.showId);
                            histories.add(history);
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.error("HistoryDb", "queryDb" + e);
            } finally {
                // The cursor is closed on every path, including after an exception partway through
                // the loop.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

            }

            return histories;
        }
    }

    /**
     * audioOnly selects rows whose audioOnly is '1' or '0', so false means rows marked not
     * audio-only rather than all rows. The folderId IS '' test keeps rows written without a
     * folder, which toContentValues stores as an empty string; childrenOnly adds a showKind match.
     */
    public static List<ChildHistoryDTO> queryRecent(Context context, int limit, boolean audioOnly, boolean childrenOnly) {
        Object histories;
        if (AndroidInstantRuntime.support($ipChange, "28221")) {
            histories = (List)$ipChange.ipc$dispatch("28221", new Object[]{context, limit, audioOnly, childrenOnly});
            return (List)histories;
        } else {
            String audioFlag;
            if (audioOnly) {
                audioFlag = "1";
            } else {
                audioFlag = "0";
            }

            if (childrenOnly) {
                histories = queryHistory(context, "showKind like '%少儿%' AND audioOnly='" + audioFlag + "' AND folderId IS ''", (String[])null, "createtime DESC ", limit);
            } else {
                histories = queryHistory(context, "audioOnly='" + audioFlag + "' AND folderId IS ''", (String[])null, "createtime DESC ", limit);
            }

            return (List)histories;
        }
    }

    /**
     * Returns rows with sync 0, newest first. The limit argument is -1, so the cap of 30 rows is
     * carried inside the ordering text instead.
     */
    public static List<ChildHistoryDTO> getUnsyncedHistory() {
        return (List)(AndroidInstantRuntime.support($ipChange, "28229") ? (List)$ipChange.ipc$dispatch("28229", new Object[0]) : queryHistory(AppInfo2.getApplication(), "sync = ?", new String[]{"0"}, "createtime DESC  LIMIT 30 ", -1));
    }

    /**
     * Maps a DTO to table columns. The show name goes to redundancy_1, and lang is written to both
     * lang and newLang, of which fromCursor reads only newLang.
     */
    public static ContentValues toContentValues(ChildHistoryDTO history) {
        Object dispatched;
        if (AndroidInstantRuntime.support($ipChange, "28212")) {
            dispatched = (ContentValues)$ipChange.ipc$dispatch("28212", new Object[]{history});
            return (ContentValues)dispatched;
        } else {
            ContentValues values = new ContentValues();
            values.put("redundancy_1", history.showName);
            values.put("title", history.videoTitle);
            values.put("vid", history.videoId);
            values.put("showid", history.showId);
            values.put("img_hd", history.videoThumbUrl);
            values.put("show_thumburl", history.showThumbUrl);
            values.put("createtime", history.lastupdate);
            // Stored in seconds: a point of 45000 ms becomes "45", and fromCursor multiplies it
            // back to 45000.
            values.put("lastplaypoint", String.valueOf(history.point / 1000L));
            values.put("lang", history.lang);
            values.put("duration", history.seconds);
            values.put("stage", history.stage);
            values.putNull("redundancy_3");
            values.putNull("redundancy_4");
            values.putNull("redundancy_5");
            values.put("showVThumbUrl", history.showVthumbUrl);
            // Non-playlist rows get an empty folderId, which the folderId IS '' filter in
            // queryRecent relies on; folderPlace is not written for them.
            if (history.isPlayList()) {
                values.put("folderId", history.folderId);
                values.put("folderPlace", history.folderPlace);
            } else {
                values.put("folderId", "");
            }

            int syncFlag;
            if (history.sync) {
                syncFlag = 1;
            } else {
                syncFlag = 0;
            }

            // Booleans are stored as 1 or 0; fromCursor treats only exactly 1 as synced.
            values.put("sync", syncFlag);
            values.put("tp", history.tp);
            values.put("category", history.category);
            values.put("showKind", history.showKind);
            values.put("logType", history.logType);
            values.put("newLang", history.lang);
            values.put("mediaType", history.mediaType);
            values.put("audioOnly", history.audioOnly);
            values.put("showW1H1ThumbUrl", history.showW1H1ThumbUrl);
            return values;
        }
    }

    /**
     * Builds a DTO from the cursor's current row, so the cursor must already be positioned on a
     * row.
     */
    public static ChildHistoryDTO fromCursor(Cursor cursor) {
        Object dispatched;
        if (AndroidInstantRuntime.support($ipChange, "28210")) {
            dispatched = (ChildHistoryDTO)$ipChange.ipc$dispatch("28210", new Object[]{cursor});
            return (ChildHistoryDTO)dispatched;
        } else {
            ChildHistoryDTO history = new ChildHistoryDTO();
            history._id = cursor.getInt(cursor.getColumnIndex("_id"));
            history.mediaType = cursor.getInt(cursor.getColumnIndex("mediaType"));
            history.showId = cursor.getString(cursor.getColumnIndex("showid"));
            history.showName = cursor.getString(cursor.getColumnIndex("redundancy_1"));
            history.videoTitle = cursor.getString(cursor.getColumnIndex("title"));
            history.videoId = cursor.getString(cursor.getColumnIndex("vid"));
            history.videoThumbUrl = cursor.getString(cursor.getColumnIndex("img_hd"));
            history.showThumbUrl = cursor.getString(cursor.getColumnIndex("show_thumburl"));
            history.showVthumbUrl = cursor.getString(cursor.getColumnIndex("showVThumbUrl"));
            history.stage = cursor.getInt(cursor.getColumnIndex("stage"));
            history.category = cursor.getString(cursor.getColumnIndex("category"));
            history.showKind = cursor.getString(cursor.getColumnIndex("showKind"));
            history.logType = cursor.getInt(cursor.getColumnIndex("logType"));
            history.mediaType = cursor.getInt(cursor.getColumnIndex("mediaType"));
            // audioOnly is only ever set to true here; a 0 leaves the DTO's default in place.
            if (cursor.getInt(cursor.getColumnIndex("audioOnly")) > 0) {
                history.audioOnly = true;
            }

            history.showW1H1ThumbUrl = cursor.getString(cursor.getColumnIndex("showW1H1ThumbUrl"));
            // A stored 0 for mediaType, tp or newLang is read as 1.
            if (history.mediaType == 0) {
                history.mediaType = 1;
            }

            history.tp = cursor.getInt(cursor.getColumnIndex("tp"));
            if (history.tp == 0) {
                history.tp = 1;
            }

            history.lang = cursor.getInt(cursor.getColumnIndex("newLang"));
            if (history.lang == 0) {
                history.lang = 1;
            }

            history.folderId = cursor.getString(cursor.getColumnIndex("folderId"));
            history.folderPlace = cursor.getInt(cursor.getColumnIndex("folderPlace"));
            boolean synced = false;
            if (cursor.getInt(cursor.getColumnIndex("sync")) == 1) {
                synced = true;
            }

            history.sync = synced;

            // If one of these three strings fails to parse, that field and the ones after it keep
            // their defaults. A null string also lands here, since Long.valueOf throws
            // NumberFormatException for null.
            try {
                history.lastupdate = Long.valueOf(cursor.getString(cursor.getColumnIndex("createtime"))).longValue();
                // A timestamp in milliseconds is brought down to seconds
                if (history.lastupdate > System.currentTimeMillis() / 1000L) {
                    history.lastupdate /= 1000L;
                }

                // lastplaypoint is held in seconds and is scaled to milliseconds here.
                history.point = Long.valueOf(cursor.getString(cursor.getColumnIndex("lastplaypoint"))).longValue() * 1000L;
                history.seconds = Long.valueOf(cursor.getString(cursor.getColumnIndex("duration"))).longValue();
            } catch (NumberFormatException e) {
                ;
            }

            // Skipped when seconds is 0, which also covers a parse failure before duration was
            // read, so there is no division by zero.
            if (history.seconds != 0L) {
                history.playPercent = (int)(history.point * 100L / history.seconds);
            }

            return history;
        }
    }

    /**
     * With a videoId, the first vid match is returned; otherwise the newest row for showId is
     * returned. String.valueOf turns a null showId into the text "null". Returns null when nothing
     * matches or when the query throws, and the cursor is closed either way.
     */
    private static ChildHistoryDTO queryFirst(Context context, String videoId, String showId) {
        ChildHistoryDTO dispatched;
        if (AndroidInstantRuntime.support($ipChange, "28223")) {
            dispatched = (ChildHistoryDTO)$ipChange.ipc$dispatch("28223", new Object[]{context, videoId, showId});
            return (ChildHistoryDTO)dispatched;
        } else {
            ChildHistoryDTO history = null;
            Cursor cursor = null;

            Cursor result;
            try {
                if (!TextUtils.isEmpty(videoId)) {
                    result = ChildPlayHistoryTable.getInstance().query3((String[])null, "vid=?", new String[]{videoId}, (String)null);
                } else {
                    result = ChildPlayHistoryTable.getInstance().query3((String[])null, "showid=?", new String[]{String.valueOf(showId)}, "createtime DESC ");
                }

                cursor = result;
                if (result != null) {
                    // moveToFirst positions the cursor before fromCursor reads the current row.
                    if (result.moveToFirst()) {
                        history = fromCursor(result);
                    }
                }
            } catch (Exception e) {
                Logger2.error("HistoryDb", "queryDb e=" + e);
                return history;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

            }

            return history;
        }
    }

    /**
     * Public entry to queryFirst, with the same lookup: vid first, otherwise the newest row for
     * the show.
     */
    public static ChildHistoryDTO findHistory(Context context, String videoId, String showId) {
        Object history;
        if (AndroidInstantRuntime.support($ipChange, "28230")) {
            history = (ChildHistoryDTO)$ipChange.ipc$dispatch("28230", new Object[]{context, videoId, showId});
            return (ChildHistoryDTO)history;
        } else {
            history = queryFirst(context, videoId, showId);
            return (ChildHistoryDTO)history;
        }
    }

    /**
     * An existing row is rewritten in place, matched on vid, or on its row id when no vid is
     * given; otherwise a new row is inserted.
     * Change listeners are notified in both cases.
     */
    public static void save(Context context, ChildHistoryDTO history) {
        if (AndroidInstantRuntime.support($ipChange, "28191")) {
            $ipChange.ipc$dispatch("28191", new Object[]{context, history});
        } else {
            ContentValues values = toContentValues(history);
            // Because the lookup falls back to showid, an empty videoId makes the update below
            // target the newest row of that show by its _id.
            ChildHistoryDTO existing = queryFirst(context, history.videoId, history.showId);
            if (existing != null) {
                ChildPlayHistoryTable table = ChildPlayHistoryTable.getInstance();
                if (TextUtils.isEmpty(history.videoId)) {
                    table.update2(values, "_id =?", new String[]{String.valueOf(existing._id)});
                } else {
                    String[] args = new String[]{history.videoId};
                    table.update2(values, "vid =?", args);
                }
            } else {
                ChildPlayHistoryTable.getInstance().insert(values);
            }

            // Runs after both update and insert, so listeners see the saved state.
            HistoryHelper.INSTANCE.notifyChanged();
        }
    }
}
