/*
 * Keeps the play history in a local content-provider table and on the server. reportPlayHistory is
 * the write path: when isUpdate is set it broadcasts the position and updates the stored download
 * info, for signed-in users it uploads the entry, and in every case it rewrites the local row.
 * fetchHistory reads from the server when the user is signed in and from the local table
 * otherwise. syncHistory uploads the local rows one at a time, each upload waiting for the
 * previous callback, and then empties the table; the static currentIndex is reset on each sync.
 */
package com.dalroria.android.PlayHistory;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.draralor.mtop.IMtopRequestCallBack;
import com.draralor.netBeanLoader.IBeanLoader;
import com.draralor.utils.Logger;
import com.draralor.utils.Util;
import com.eltevel.download.sdk.DownloadInfo;
import com.eltevel.download.sdk.DownloadUtils;
import com.dalroria.android.Donwload.DownloadManager;
import com.dalroria.android.PlayHistory.NetBeans.FavorInfoBean;
import com.dalroria.android.PlayHistory.NetBeans.FavorIpInfo;
import com.dalroria.android.PlayHistory.NetBeans.HistoryAddBean;
import com.dalroria.android.PlayHistory.NetBeans.HistoryAddMtopRequest;
import com.dalroria.android.PlayHistory.NetBeans.HistoryBean;
import com.dalroria.android.PlayHistory.NetBeans.HistoryGetMtopRequest;
import com.dalroria.android.PlayHistory.NetBeans.HistoryItemBean;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.db.ChildProvider;

import java.util.ArrayList;

public class PlayHistoryUtils {

    /**
     * Count of items reportNextHistory has taken from its list. syncHistory resets it to 0 before
     * each pass.
     */
    static int currentIndex = 0;

    public static void reportPlayHistory(final Context context,
                                         String showname, String title, final String vid,
                                         final String showId, String img_hd, String createtime,
                                         final int lastplaypoint, String lang, String rate,
                                         int duration, int isStage, int stage, String mediaType, boolean isUpdate, IBeanLoader.ILoadCallback<HistoryAddBean> listener) {
        if (isUpdate) {
            // The video ID and position are broadcast under "readed_action" on the caller's
            // thread, before any other step.
            Intent intent = new Intent("readed_action");
            intent.putExtra("videoId", vid);
            intent.putExtra("position", lastplaypoint);
            context.sendBroadcast(intent);
            // Download bookkeeping runs on a new thread: only a finished download with stored info
            // gets its play position and last-play time saved, and any exception is logged and
            // dropped.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        DownloadManager mDownloadManager = DalroRiaApplication.getDownloadManager();
                        boolean isDownloadded = mDownloadManager.isFinished2(vid);
                        if (isDownloadded) {
                            DownloadInfo info = mDownloadManager.getDownloadInfo(vid);
                            if (info != null) {
                                info.playTime = lastplaypoint;
                                info.lastPlayTime = System.currentTimeMillis();
                                DownloadUtils.saveDownloadInfo(info);
                            }
                        }
                    } catch (Exception e) {
                        Logger.d("AddHisToServer", "e : " + e);
                    }
                }
            }.start();
        }
        // "1" once playback has come within 60 seconds of the end
        String done = (duration - lastplaypoint) > 60 ? "0" : "1";

        if (UserUtil.getInstance().isLoggedIn()) {
//            上报服务器的历史
        Logger.d("PlayHistoryUtils", "vid : " + vid + "   showId : " + showId + "   createTime : " + createtime);

            // The upload for signed-in users is fire-and-forget: its callback does nothing with
            // the result.
            uploadHistory(context, vid, showId, lastplaypoint, new IMtopRequestCallBack() {
                @Override

                public void onResult(boolean isSuccess, Object result, int tag) {
                }
            });


        }
        // The local row is written whether or not the user is signed in, so the table holds
        // entries for syncHistory to upload later.
        saveHistoryToDb(context, showname, title, vid, showId, img_hd
                , createtime, lastplaypoint, lang, rate, duration, isStage,
                stage, done, mediaType);
    }

    private static void saveHistoryToDb(Context context, String showname, String title, String vid, String showId, String img_hd, String createtime, int lastplaypoint, String lang, String rate, int duration, int isStage, int stage, String done, String media_type) {
        // Deleting by showid before inserting keeps one row per show. loadLocalHistory sorts by
        // _id descending, so a replayed show moves to the top when the provider gives the new row
        // a larger _id.
        String deleteSelection = "showid=?";
        String[] selectionArgs = new String[]{showId};
        context.getContentResolver().delete(ChildProvider.playHistoryUri,
                deleteSelection, selectionArgs);
        ContentValues values = new ContentValues();
        // redundancy_1 holds the show name and redundancy_2 holds the media type; loadLocalHistory
        // maps them back to showname and media_type.
        values.put("redundancy_1", showname);
        values.put("title", title);
        values.put("vid", vid);
        values.put("showid", showId);
        values.put("img_hd", img_hd);
        // The same image URL goes into both img_hd and show_thumburl; PlayHistoryHolder loads its
        // thumbnail from show_thumburl.
        values.put("show_thumburl", img_hd);
        values.put("createtime", createtime);
        // Stored as text; reportNextHistory parses it back to an int and uses 0 when parsing
        // fails.
        values.put("lastplaypoint", String.valueOf(lastplaypoint));
        values.put("lang", lang);
        values.put("rate", rate);
        values.put("done", done);
        values.put("duration", duration);
        values.put("isStage", isStage);
        values.put("stage", stage);
        values.put("redundancy_2", media_type);
        values.putNull("redundancy_3");
        values.putNull("redundancy_4");
        values.putNull("redundancy_5");
        context.getContentResolver().insert(ChildProvider.playHistoryUri, values);
    }

    /**
     * Starts one add request carrying showId, vid and the play position given in souhuSdkPlaying,
     * and hands the result to the given callback.
     */
    private static void uploadHistory(Context context, String vid, String showId, int souhuSdkPlaying, IMtopRequestCallBack mtopRequestCallBack) {
        HistoryAddMtopRequest historyAddMtopRequest = new HistoryAddMtopRequest(context, showId, vid, souhuSdkPlaying);
        historyAddMtopRequest.startRequest(mtopRequestCallBack);
    }

    /**
     * Passes an empty rate and a null listener, and forwards isDownload as isUpdate, so a
     * downloaded item also triggers the broadcast and the download-info update.
     */
    public static void reportPlayHistoryNoRate(final Context context, String showname, String title, String vid, String id, String img, String createTime, int playPoint, String language, int allTime, int isStage, int currentPeriod, String orderInfo, boolean isDownload) {
        reportPlayHistory(context, showname, title, vid, id, img, createTime, playPoint, language, "", allTime, isStage, currentPeriod, orderInfo, isDownload, null);
    }

    /**
     * 拉取播放历史
     */
    public static void fetchHistory(Context context, int pageCount, IMtopRequestCallBack<HistoryBean> mtopRequestCallBack) {
        // When signed in, the server request answers the callback; when signed out,
        // loadLocalHistory answers it synchronously.
        if (UserUtil.getInstance().isLoggedIn()) {
            HistoryGetMtopRequest historyGetMtopRequest = new HistoryGetMtopRequest(context);
            historyGetMtopRequest.startRequest(mtopRequestCallBack);
        } else {
            loadLocalHistory(context, pageCount, mtopRequestCallBack);
        }
    }

    public static void fetchFavorites(Context context, IBeanLoader.ILoadCallback<FavorIpInfo> loadCallback) {
        // When signed out nothing loads and loadCallback is never called; when signed in, the
        // callback is attached after loadFromNetwork has started.
        if (UserUtil.getInstance().isLoggedIn()) {
            IBeanLoader loader = DalroRiaApplication.getBeanLoader();
            loader.loadFromNetwork(new FavorInfoBean());
            if (loadCallback != null) {
                loader.setCallback(loadCallback);
            }
        }
    }

    /**
     * Calls callBack synchronously with every local row, highest _id first; with a null context it
     * returns without calling back.
     */
    private static void loadLocalHistory(Context context, final int PAGE_SIZE, IMtopRequestCallBack<HistoryBean> callBack) {
        if (context != null) {

            HistoryBean historyBean = new HistoryBean();
            historyBean.data = new ArrayList<HistoryItemBean>();

            Cursor cursor = null;
            try {
                // An empty selection with no arguments selects every row.
                cursor = context.getContentResolver().query(ChildProvider.playHistoryUri, null, "", null, "_id DESC ");
                // A null cursor throws here, and the catch below then lets the list go out empty
                // or partly filled.
                while (cursor.moveToNext()) {

                    HistoryItemBean item = new HistoryItemBean();
                    item._id = cursor.getInt(cursor.getColumnIndex("_id"));
                    item.showname = cursor.getString(cursor.getColumnIndex("redundancy_1"));
                    item.title = cursor.getString(cursor.getColumnIndex("title"));
                    item.vid = cursor.getString(cursor.getColumnIndex("vid"));
                    item.showid = cursor.getString(cursor.getColumnIndex("showid"));
                    item.img_hd = cursor.getString(cursor.getColumnIndex("img_hd"));
                    item.show_thumburl = cursor.getString(cursor.getColumnIndex("show_thumburl"));
                    item.createtime = cursor.getString(cursor.getColumnIndex("createtime"));
                    item.lastplaypoint = cursor.getString(cursor.getColumnIndex("lastplaypoint"));
                    item.lang = cursor.getString(cursor.getColumnIndex("lang"));
                    item.rate = cursor.getString(cursor.getColumnIndex("rate"));
                    item.done = cursor.getString(cursor.getColumnIndex("done"));
                    item.media_type = cursor.getString(cursor.getColumnIndex("redundancy_2"));
                    historyBean.data.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // The status is "success" and isSuccess is true even when reading failed part way
            // through.
            historyBean.status = "success";
            if (callBack != null)
                callBack.onResult(true, historyBean, 0);
        }
    }

    /**
     * Returns the matching row as an item, or null when no row matches or reading fails; when
     * several rows match, the last one read wins.
     */
    public static HistoryItemBean findHistoryItem(Context context, String showId) {
        HistoryItemBean historyItem = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ChildProvider.playHistoryUri, null, "showid=?", new String[]{showId}, null);
            // Only a null cursor, not an empty one, makes it retry the same value against the vid
            // column.
            if (cursor == null) {
                cursor = context.getContentResolver().query(ChildProvider.playHistoryUri, null, "vid=?", new String[]{showId}, null);
            }
            while (cursor.moveToNext()) {
                historyItem = new HistoryItemBean();
                historyItem._id = cursor.getInt(cursor.getColumnIndex("_id"));
                historyItem.title = cursor.getString(cursor.getColumnIndex("title"));
                historyItem.vid = cursor.getString(cursor.getColumnIndex("vid"));
                historyItem.showid = cursor.getString(cursor.getColumnIndex("showid"));
                historyItem.img_hd = cursor.getString(cursor.getColumnIndex("img_hd"));
                historyItem.show_thumburl = cursor.getString(cursor.getColumnIndex("show_thumburl"));
                historyItem.createtime = cursor.getString(cursor.getColumnIndex("createtime"));
                historyItem.lastplaypoint = cursor.getString(cursor.getColumnIndex("lastplaypoint"));
                historyItem.lang = cursor.getString(cursor.getColumnIndex("lang"));
                historyItem.rate = cursor.getString(cursor.getColumnIndex("rate"));
                historyItem.done = cursor.getString(cursor.getColumnIndex("done"));
                // duration and stage are stored as integers and turned into strings here; showname
                // is not read.
                historyItem.totalTime = cursor.getInt(cursor.getColumnIndex("duration")) + "";
                historyItem.isStage = cursor.getInt(cursor.getColumnIndex("isStage"));
                historyItem.video_stage = cursor.getInt(cursor.getColumnIndex("stage")) + "";
                historyItem.media_type = cursor.getString(cursor.getColumnIndex("redundancy_2"));
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return historyItem;
    }

    /**
     * The empty selection and null arguments put no condition on the delete.
     */
    public static void clearHistory(Context context) {
        context.getContentResolver().delete(ChildProvider.playHistoryUri, "", null);
    }

    public static void syncHistory(final Context context, final UserUtil.SysCallback callback) {
        // Without internet the callback fires at once, and nothing is uploaded or cleared.
        if (!Util.hasInternet()) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        // loadLocalHistory reads the rows and calls back before it returns, so the row list is in
        // memory and the first upload has started before clearHistory empties the table.
        loadLocalHistory(context, 6, new IMtopRequestCallBack<HistoryBean>() {
            @Override
            public void onResult(boolean isSuccess, HistoryBean data, int errorCode) {
                currentIndex = 0;
                reportNextHistory(context, data, callback);
            }
        });
        clearHistory(context);
    }

    /**
     * Uploads one item per call and recurses from the upload callback, so requests run one after
     * another, and success and failure both move on. Example: three rows give three uploads and
     * leave currentIndex at 3; the fourth call finds the list empty and calls onComplete.
     */
    private static void reportNextHistory(final Context context, final HistoryBean bean, final UserUtil.SysCallback callback) {
        int size = bean == null || bean.data == null ? 0 : bean.data.size();
        if (size == 0) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        // Removing the head shrinks bean.data, and that is what ends the chain.
        HistoryItemBean item = bean.data.remove(0);
        currentIndex++;
        int souhuSdkPlaying = 0;
        try {
            // A null or non-numeric lastplaypoint throws NumberFormatException, and the upload
            // then goes out with position 0.
            souhuSdkPlaying = Integer.valueOf(item.lastplaypoint);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        uploadHistory(context, item.vid, item.showid, souhuSdkPlaying, new IMtopRequestCallBack() {
            @Override
            public void onResult(boolean isSuccess, Object result, int tag) {
                Logger.d("reportHistory", "success:" + isSuccess + ",errorCode" + tag);
                reportNextHistory(context, bean, callback);
            }
        });
    }
}
