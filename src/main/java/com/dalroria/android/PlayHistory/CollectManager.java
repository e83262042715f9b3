/*
 * Stores the user's video favorites ("collects") either on the server through mtop requests or in
 * a local content-provider table, choosing by login state and network availability. Each public
 * add or cancel notifies the registered listeners twice: once at once with the intended state, and
 * again with the outcome. All state is static and shared by every caller. pendingVideoIds marks
 * adds still in flight, collectCount caches the local row count so the table stays at 200 rows,
 * and collectChanged is raised whenever the list may have changed. syncCollects uploads the local
 * rows to the server one request at a time and empties the local table.
 */
package com.dalroria.android.PlayHistory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.draralor.mtop.IMtopRequestCallBack;
import com.draralor.utils.Logger;
import com.draralor.utils.Util;
import com.dalroria.android.Favorite.FavoriteFragment;
import com.dalroria.android.PlayHistory.NetBeans.CheckCollectedStateMtopRequest;
import com.dalroria.android.PlayHistory.NetBeans.CollectAddOrCancelMtopRequest;
import com.dalroria.android.PlayHistory.NetBeans.CollectGetMtopRequest;
import com.dalroria.android.PlayHistory.NetBeans.CollectListResult;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.db.ChildProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CollectManager {
    private static String TAG = CollectManager.class.getSimpleName();

    public interface CollectUpdateListener {
        void onCollectUpdatedWithResult(String vid, boolean isCollect, boolean isSuccess);

        void onCollectUpdated(String vid, boolean isCollect);
    }

    /**
     * Cached number of local collect rows, refreshed from a full local query at the start of every
     * addLocalCollect; decremented by deleteLocalCollect.
     */
    private static int collectCount;
    /**
     * addListener skips a listener already present (compared with equals), so the same listener is
     * never called twice for one event.
     */
    private static List<CollectUpdateListener> listeners = new ArrayList<>();
    /**
     * Holds one entry per add that has not finished; a vid added twice has two entries, and each
     * completion removes only one, so isCollecting stays true until both finish.
     */
    private static ArrayList<String> pendingVideoIds = new ArrayList<>();
    /**
     * Set by local adds and deletes, successful remote adds and successful remote checks; nothing
     * in this class clears it.
     */
    public static boolean collectChanged = false;//收藏列表是否变更

    public static void addListener(CollectUpdateListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public static void removeListener(CollectUpdateListener listener) {
        listeners.remove(listener);
    }

    public static void addCollect(final Context context, final String showid, final String showName,
                                  final String vid, final String mediaType, final String img,
                                  final String title) {
        // Marked pending before any listener is called, so a listener that calls isCollecting(vid)
        // during onCollectUpdated already sees true.
        pendingVideoIds.add(vid);

        FavoriteFragment.shouldRefresh = true;
        for (CollectUpdateListener listener : listeners) {
            listener.onCollectUpdated(vid, true);
        }

        final long collectTime = System.currentTimeMillis();
        // Stores locally when logged out or offline; the remote add happens only when both login
        // and network are present.
        if (!UserUtil.getInstance().isLoggedIn() || !Util.hasInternet()) {
            addLocalCollect(context, showid, showName, vid, mediaType, collectTime, img, title);
            for (CollectUpdateListener listener : listeners) {
                // The local path reports success right after addLocalCollect returns, because the
                // local write is synchronous.
                listener.onCollectUpdatedWithResult(vid, true, true);
            }
        } else {
            sendAddRequest(context, showid, vid, UserUtil.getInstance().getUserId(), mediaType, "" + collectTime, img, title);
        }
    }



    /**
     * Unlike addCollect, this never touches pendingVideoIds, so isCollecting is not affected by a
     * cancel.
     */
    public static void cancelCollect(final Context context, final String showid, final String vid) {
        for (CollectUpdateListener listener : listeners) {
            listener.onCollectUpdated(vid, false);
        }

        FavoriteFragment.shouldRefresh = true;

        // The local row is deleted when logged out, or logged in but offline; only the logged-in
        // and online case goes to the server.
        if (UserUtil.getInstance().isLoggedIn()) {
            if (!Util.hasInternet()) {
                deleteLocalCollect(context, showid, vid);
                for (CollectUpdateListener listener : listeners) {
                    listener.onCollectUpdatedWithResult(vid, false, true);
                }
            } else {
                sendCancelRequest(context, showid, vid, UserUtil.getInstance().getUserId());
            }
        } else {
            deleteLocalCollect(context, showid, vid);
            for (CollectUpdateListener listener : listeners) {
                listener.onCollectUpdatedWithResult(vid, false, true);
            }
        }
    }

    public static boolean isCollecting(String vid) {
        return pendingVideoIds.contains(vid);
    }

    /**
     * The local table answers unless the user is logged in and online. Either way the answer
     * arrives through state.onResult, synchronously for the local path.
     */
    public static void checkCollected(final Context context, String vid, final checkState state) {
        if (UserUtil.getInstance().isLoggedIn()) {
            if (!Util.hasInternet()) {
                checkCollectedLocal(context, vid, state);
            } else {
                checkCollectedRemote(context, vid, state);
            }
        } else {
            checkCollectedLocal(context, vid, state);
        }
    }

    /**
     * page and size are forwarded only on the remote path; the local path returns every stored
     * row.
     */
    public static void loadCollects(final Context context, int page, int size, IMtopRequestCallBack<CollectListResult> callBack) {
        if (UserUtil.getInstance().isLoggedIn() && Util.hasInternet()) {
            requestCollects(context, UserUtil.getInstance().getUserId(), page, size, callBack);
        } else {
            queryLocalCollects(context, callBack);
        }
    }


    public static interface checkState {
        public void onResult(boolean state);
    }

    private static void sendAddRequest(final Context context, String showid, final String vid, String userId, String mediaType, String createTime, String img, String title) {
        new CollectAddOrCancelMtopRequest(context, vid, true).startRequest(new IMtopRequestCallBack<Boolean>() {
            @Override
            public void onResult(boolean success, Boolean result, int errorCode) {
                // On success the server's Boolean decides the reported outcome; on failure
                // listeners get false. In both cases the vid leaves the pending list afterwards.
                if (success) {
                    for (CollectUpdateListener listener : listeners) {
                        listener.onCollectUpdatedWithResult(vid, true, result);
                    }
                    collectChanged = true;
                } else {
                    for (CollectUpdateListener listener : listeners) {
                        listener.onCollectUpdatedWithResult(vid, true, false);
                    }
                }
                pendingVideoIds.remove(vid);
            }
        });
    }

    /**
     * Hands the caller's callback straight to the add request, so syncNext can chain the next
     * upload from the response.
     */
    private static void addCollectRequest(final Context context, String showid, final
    String vid, String userId, String mediaType, String createTime, String img, String title,
                                          final IMtopRequestCallBack<Boolean> callback) {
        new CollectAddOrCancelMtopRequest(context, vid, true).startRequest(callback);
    }

    /**
     * _id of the next row to remove once the local table is full; re-read from the first row of
     * the table on every overflow and then advanced by one.
     */
    static int deleteIndex = 1;

    private static void addLocalCollect(Context context, String showid, String showName, String vid, String mediaType,
                                        long collectTime, String img, String title) {
        // Without a vid or showid nothing is stored, but the vid still leaves the pending list so
        // isCollecting does not stay true.
        if (TextUtils.isEmpty(vid) || TextUtils.isEmpty(showid)) {
            pendingVideoIds.remove(vid);
            return;
        } else {
            // queryLocalCollects calls back before it returns, so collectCount holds the current
            // row count by the time the 200 check below runs.
            queryLocalCollects(context, new IMtopRequestCallBack<CollectListResult>() {
                @Override
                public void onResult(boolean success, CollectListResult result, int errorCode) {
                    if (success && result != null && result.data != null) {
                        collectCount = result.data.size();
                    }
                }
            });
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ContentValues values = new ContentValues();

        values.put("title", title);
        values.put("vid", vid);
        values.put("showid", showid);
        values.put("showname", TextUtils.isEmpty(showName) ? "" : showName);
        values.put("img", img);
        // createtime formats the collectTime that addCollect passed in; createtime_long, next,
        // reads the clock again at insert time as a millisecond string.
        values.put("createtime", format.format(new Date(collectTime)));
        values.put("createtime_long", String.valueOf(System.currentTimeMillis()));
        values.put("stream_types", mediaType);
        values.putNull("redundancy_1");
        values.putNull("redundancy_2");
        values.putNull("redundancy_3");
        values.putNull("redundancy_4");
        values.putNull("redundancy_5");
        Logger.debug(TAG, "add collect count" + collectCount);

        // Example: with 199 rows the insert runs and the count becomes 200. The next add finds 200
        // rows and takes the replace branch instead.
        if (collectCount < 200) {
            if (context.getContentResolver().insert(
                    ChildProvider.collectUri,
                    values
            ) != null) {
                // Counted only when the provider returns a URI for the new row.
                collectCount += 1;
            }
        } else {
            // Local list is full: replace the oldest entry
            Cursor cursor = context.getContentResolver().query(ChildProvider.collectUri, null, "", null, "");
            // The first row of an unsorted query gives the _id to delete; if the table is empty,
            // the previous deleteIndex is kept.
            if ((cursor.moveToNext())) {
                deleteIndex = cursor.getInt(cursor.getColumnIndex("_id"));
            }
            cursor.close();
            context.getContentResolver().delete(ChildProvider.collectUri, "_id='" + deleteIndex + "'", null);
            context.getContentResolver().insert(
                    ChildProvider.collectUri,
                    values
            );
            Logger.debug(TAG, "delete collect index" + deleteIndex);
            deleteIndex++;

        }
        collectChanged = true;
        // collectChanged is set and the pending mark cleared whether or not the insert or replace
        // succeeded.
        pendingVideoIds.remove(vid);
    }

    private static void sendCancelRequest(final Context context, String showid, final
    String vid, String vuid) {
        new CollectAddOrCancelMtopRequest(context, vid, false).startRequest(new IMtopRequestCallBack<Boolean>() {
            @Override
            public void onResult(boolean success, Boolean result, int errorCode) {
                // Success passes the server's Boolean on; a failed request reports false. Unlike
                // sendAddRequest, this does not set collectChanged.
                if (success) {
                    for (CollectUpdateListener listener : listeners) {
                        listener.onCollectUpdatedWithResult(vid, false, result);
                    }
                } else {
                    for (CollectUpdateListener listener : listeners) {
                        listener.onCollectUpdatedWithResult(vid, false, false);
                    }
                }
            }
        });
    }

    private static void deleteLocalCollect(Context context, String showid, String vid) {
        // Removes every local row with this vid. The cached count drops by exactly one whenever
        // delete returns anything other than -1.
        if (context.getContentResolver().delete(ChildProvider.collectUri, "vid=?", new String[]{String.valueOf(vid)}) != -1) {
            collectCount -= 1;
            collectChanged = true;
        }
    }

    private static void checkCollectedRemote(Context context, String vid, final checkState state) {
        new CheckCollectedStateMtopRequest(context, vid).startRequest(new IMtopRequestCallBack<Boolean>() {
            @Override
            public void onResult(boolean success, Boolean result, int errorCode) {
                // With a null state the response is dropped. A failed request is reported as not
                // collected.
                if (state != null) {
                    if (success) {
                        state.onResult(result);
                        collectChanged = true;
                    } else {
                        state.onResult(false);
                    }
                }
            }
        });
    }

    /**
     * Any row matching the vid counts as collected. The finally block closes the cursor even if
     * the query or the callback throws.
     */
    private static void checkCollectedLocal(Context context, String vid, final checkState state) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ChildProvider.collectUri,
                    null,
                    "vid=?",
                    new String[]{String.valueOf(vid)},
                    null);

            boolean existed = cursor.moveToNext();
            if (state != null) {
                state.onResult(existed);
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private static void requestCollects(Context context, String vuid, int page, int size, IMtopRequestCallBack<CollectListResult> callBack) {
        new CollectGetMtopRequest(context).startRequest(callBack);
    }

    public static void queryLocalCollects(Context context, IMtopRequestCallBack<CollectListResult> callBack) {
        // With a null context nothing is queried and the callback is never invoked.
        if (context != null) {
            CollectListResult mResult = new CollectListResult();

            // Sorted by _id descending, so the most recently inserted rows come first.
            Cursor cursor = context.getContentResolver().query(ChildProvider.collectUri, null, "", null, "_id DESC ");
            while (cursor.moveToNext()) {
                // A throwaway outer CollectListResult exists only because Data is an inner class
                // and needs an enclosing instance; the row itself goes into mResult.
                CollectListResult temp = new CollectListResult();
                CollectListResult.Data mData = temp.new Data();
                mData.title = cursor.getString(cursor.getColumnIndex("title"));
                mData.video_id = cursor.getString(cursor.getColumnIndex("vid"));
                mData.showid = cursor.getString(cursor.getColumnIndex("showid"));
                mData.img = cursor.getString(cursor.getColumnIndex("img"));
                mData.media_type = cursor.getString(cursor.getColumnIndex("stream_types"));
                mData.showname = cursor.getString(cursor.getColumnIndex("showname"));
                mData.update_at = cursor.getString(cursor.getColumnIndex("createtime"));
                mData.create_time_long = cursor.getString(cursor.getColumnIndex("createtime_long"));
                mResult.data.add(mData);
            }
            cursor.close();

            if (callBack != null) {
                // The local query always reports success with error code 0, even when the table is
                // empty.
                callBack.onResult(true, mResult, 0);
            }
        }
    }

    public static void syncCollects(final Context mContext, final UserUtil.SysCallback callback) {
        // Offline, the sync ends at once through onComplete and the local rows stay untouched.
        if (!Util.hasInternet()) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        } else {
            queryLocalCollects(mContext, new IMtopRequestCallBack<CollectListResult>() {
                @Override
                public void onResult(boolean success, CollectListResult result, int errorCode) {
                    // reportIndex counts the items each run takes from its list, reset to 0 before each run.
                    reportIndex = 0;
                    syncNext(mContext, result, callback);
                }
            });
        }
    }

    /**
     * Incremented once per item taken off the list in syncNext.
     */
    static int reportIndex;

    // Reports local collects to the server one by one
    private static void syncNext(final Context mContext, final CollectListResult result, final UserUtil.SysCallback callback) {
        int length = 0;
        if (result != null && result.data != null) {
            length = result.data.size();
        }
        // The chain ends here: an empty or null list calls onComplete, and callback is
        // null-checked because callers may pass none.
        if (length == 0) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        // Taking the head off the shared list means each response's call to syncNext moves to the
        // next item, until the list is empty.
        final CollectListResult.Data data = result.data.remove(0);
        reportIndex++;
        addCollectRequest(mContext,
                data.showid,
                data.video_id,
                UserUtil.getInstance().getUserId(),
                data.media_type,
                data.create_time_long,
                data.img,
                data.title,
                new IMtopRequestCallBack<Boolean>() {
                    @Override
                    public void onResult(boolean success, Boolean added, int errorCode) {
                        if (success) {
                            Logger.log("report collect success");
                        } else {
                            Logger.log("report collect faild");
                        }
                        // The next upload starts only after the previous response, whether it
                        // succeeded or failed, so requests never overlap.
                        syncNext(mContext, result, callback);
                    }
                });
        // Empties the whole local table right after the request is sent; the rows still to upload
        // live only in the in-memory result list from here on.
        mContext.getContentResolver().delete(ChildProvider.collectUri, "", null);
    }

}
