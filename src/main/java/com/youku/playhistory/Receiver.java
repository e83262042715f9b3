/*
 * Reacts to three broadcasts by handing work to DeviceUtil.execute: on login it uploads the
 * locally stored history and refreshes, on a connectivity change with an active network it warms
 * up, uploads only records not yet uploaded and refreshes, and on logout it clears local history.
 * A successful upload fills each item's ytid, flags it uploaded and writes the items back through
 * PlayHistorySqliteHelper. pushAllHistory also turns FetchFromNetStrategy's force-update flag off
 * for the length of the push.
 */
package com.youku.playhistory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.annotation.WorkerThread;

import com.youku.playhistory.data.PlayHistoryInfo;
import com.youku.playhistory.data.PlayHistoryItem;
import com.youku.playhistory.db.HistoryInfoHelper;
import com.youku.playhistory.db.PlayHistorySqliteHelper;
import com.youku.playhistory.network.HistoryRequest;
import com.youku.playhistory.strategy.FetchFromNetStrategy;
import com.youku.playhistory.utils.DebugLogger;
import com.youku.playhistory.utils.DeviceUtil;
import com.youku.playhistory.utils.HistoryLog;
import com.youku.playhistory.utils.PlayHistoryConverter;

import java.util.ArrayList;
import java.util.List;

public class Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        final String action = intent.getAction();
        // With no action there is nothing to match, so the broadcast is ignored.
        if (action == null) return;

        if ("passport_user_login".equals(action)) {
            DeviceUtil.execute(new Runnable() {
                @Override
                public void run() {
                    // The local records are passed to the upload before the refresh is started.
                    pushAllHistory(context);
                    PlayHistoryManager.refreshPlayHistory(context);
                }
            });
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            DeviceUtil.resetNetworkCache(context);
            // Only an active network schedules work; a broadcast reporting lost connectivity just
            // resets the cache.
            if (DeviceUtil.hasActiveNetwork(context)) {
                DeviceUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        PlayHistoryStartup.warmUp(context);
                        pushUnuploadedHistory(context);
                        PlayHistoryManager.refreshPlayHistory(context);
                    }
                });
            }
        } else if ("passport_user_logout".equals(action)) {
            DeviceUtil.execute(new Runnable() {
                @Override
                public void run() {
                    HistoryInfoHelper.clearHistory(context);
                }
            });
        }
    }

    @WorkerThread
    private static void pushUnuploadedHistory(final Context context) {
        List<PlayHistoryInfo> records = HistoryInfoHelper.getHistoryList(context, 30);
        // A null list ends here; an empty one ends at the isEmpty check below.
        if (records == null) {
            return;
        }
        final List<PlayHistoryItem> historyItems = new ArrayList<>();
        for (PlayHistoryInfo playHistoryInfo : records) {
            // Only records still flagged as not uploaded are sent, e.g. 30 records with 25
            // uploaded give 5 items.
            if (!playHistoryInfo.isUploaded) {
                historyItems.add(PlayHistoryConverter.toHistoryData(playHistoryInfo));
            }
        }
        // Skips the request when every record is already uploaded.
        if (historyItems.isEmpty()) {
            return;
        }
        HistoryRequest.uploadPlayHistories(context, historyItems, new HistoryRequest.IHistoryRequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Marking the sent items uploaded and saving them lets later connectivity pushes
                // leave them out.
                for (PlayHistoryItem item : historyItems) {
                    PlayHistoryConverter.fillYtid(item);
                    item.isUploaded = true;
                }
                PlayHistorySqliteHelper.getInstance(context).updateRecords(historyItems);
            }

            @Override
            public void onFailure(String errorCode, String errMsg) {
                // Failure only logs, so the records stay not uploaded and are sent again on a
                // later connectivity broadcast.
                DebugLogger.loge("Receiver", "batchPush to server failed. errorCode = " + errorCode + ", errMsg = " + errMsg);
            }
        });
    }

    @WorkerThread
    private static void pushAllHistory(final Context context) {
        // The flag stays off until there is nothing to push or the upload succeeds.
        FetchFromNetStrategy.setForceUpdate(false);
        List<PlayHistoryInfo> records = HistoryInfoHelper.getHistoryList(context, 30);
        if (records == null || records.isEmpty()) {
            // With nothing to upload, the flag is restored at once.
            FetchFromNetStrategy.setForceUpdate(true);
            return;
        }
        final List<PlayHistoryItem> historyItems = new ArrayList<>();
        for (PlayHistoryInfo playHistoryInfo : records) {
            // Unlike pushUnuploadedHistory, every record is sent, including those already
            // uploaded.
            historyItems.add(PlayHistoryConverter.toHistoryData(playHistoryInfo));
        }
        HistoryRequest.uploadPlayHistories(context, historyItems, new HistoryRequest.IHistoryRequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                FetchFromNetStrategy.setForceUpdate(true);
                HistoryLog.d("batchPush to server successfully, insertOrUpdate DB");
                for (PlayHistoryItem item : historyItems) {
                    PlayHistoryConverter.fillYtid(item);
                    item.isUploaded = true;
                }
                PlayHistorySqliteHelper.getInstance(context).updateRecords(historyItems);
            }

            @Override
            public void onFailure(String errorCode, String errMsg) {
                // On failure the force-update flag is not restored and stays false.
                DebugLogger.loge("Receiver", "batchPush to server failed. errorCode = " + errorCode + ", errMsg = " + errMsg);
            }
        });
    }
}
