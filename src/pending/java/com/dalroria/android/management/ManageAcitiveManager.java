/*
 * Tracks activities listed by the server and which of them the user has already handled.
 * loadActives fetches a page through the shared bean loader and, for request id 1, keeps it in the
 * static activeResult with each entry's state filled in from the content provider.
 * hasPendingActive later scans that cached list. saveActiveState records an id as handled and
 * queryActiveState reads it back, so an entry counts as pending until saveActiveState has run for
 * its id.
 */
package com.dalroria.android.Management;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.draralor.netBeanLoader.IBeanLoader;
import com.draralor.utils.ListUtils;
import com.draralor.utils.UTUtils;
import com.draralor.utils.Util;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.db.ChildProvider;

public class ManageAcitiveManager {
    /**
     * When true, hasPendingActive reports false whatever the cached list holds.
     */
    public static boolean disabled = false;//是否禁用

    public static ManageActiveResult activeResult = null;

    /**
     * Returns true as soon as one cached entry has no stored row; for example, three entries with
     * only two saved ids give true. A null or empty cached list gives false.
     */
    public static boolean hasPendingActive() {
        if (activeResult == null || ListUtils.sizeOf(activeResult.result) <= 0) {
            return false;
        }
        if (disabled) {
            return false;
        }
        for (ManageActiveResult.ResultEntity resultEntity : activeResult.result) {
            int activeState = queryActiveState(DalroRiaApplication.mApp, String.valueOf(resultEntity.id));
            if (activeState == 0) {
                return true;
            }
        }
        return false;
    }

    public static void loadActives(final Context context, final OnActiveDoneListener listener, String page) {
        IBeanLoader loader = DalroRiaApplication.getBeanLoader();
        // The callback is set on the loader before the load starts. The cache and network paths
        // handle results the same way, and the listener is told even when the result is null,
        // empty or for another request id.
        loader.setCallback(new IBeanLoader.ILoadCallback<ManageActiveResult>() {
            @Override
            public void onCacheResult(int requestId, ManageActiveResult result) {
                if (1 == requestId && result != null && ListUtils.sizeOf(result.result) > 0) {
                    activeResult = result;
                    for (ManageActiveResult.ResultEntity resultEntity : result.result) {
                        resultEntity.state = queryActiveState(DalroRiaApplication.mApp, String.valueOf(resultEntity.id));
                    }
                }
                if (listener != null) {
                    listener.onActiveDone(requestId, result);
                }
            }

            @Override
            public void onNetworkResult(int requestId, ManageActiveResult result) {
                if (1 == requestId && result != null && ListUtils.sizeOf(result.result) > 0) {
                    activeResult = result;
                    for (ManageActiveResult.ResultEntity resultEntity : result.result) {
                        resultEntity.state = queryActiveState(DalroRiaApplication.mApp, String.valueOf(resultEntity.id));
                    }
                }
                if (listener != null) {
                    listener.onActiveDone(requestId, result);
                }
            }
        });
        // Without internet, the cached copy for this page is used instead of a network call.
        if (Util.hasInternet()) {
            loader.loadFromNetwork(new ManageActiveBean(page));
        } else {
            loader.loadFromCache(new ManageActiveBean(page));
        }
    }

    public static void saveActiveState(Context context, String activeId) {
        // Deleting first keeps one row per id, so repeated saves do not stack duplicate rows.
        context.getContentResolver().delete(ChildProvider.activeUri, "active_id=?", new String[]{activeId});
        ContentValues values = new ContentValues();
        values.put("active_id", activeId);
        values.put("active_state", 1);
        values.putNull("redundancy_1");
        values.putNull("redundancy_2");
        values.putNull("redundancy_3");
        values.putNull("redundancy_4");
        values.putNull("redundancy_5");
        context.getContentResolver().insert(ChildProvider.activeUri, values);
    }

    public static int queryActiveState(Context context, String activeId) {
        Cursor cursor = null;
        int state = 0;
        try {
            cursor = context.getContentResolver().query(ChildProvider.activeUri, null, "active_id=?", new String[]{activeId}, null);
            // Any matching row yields 1; the row's stored active_state column is not read.
            while (cursor != null && cursor.moveToNext()) {
                state = 1;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return state;
    }

    public static void reportHandpickClick() {
        UTUtils.sendControlHit("page_xxykhandpick", "historyhandpickclick", "a2h19.8263550.history.handpickclick");
    }
}
