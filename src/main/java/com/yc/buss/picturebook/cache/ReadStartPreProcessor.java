/*
 * Route pre-processor for navigations to /picture_book/detail. It stamps the navigation start time
 * and asynchronously loads that book's read record through PlayHistoryManager. A partly read
 * record puts its resume page into ReadProgressCache, keyed by the raw pictureBookId query string.
 * Other paths pass through unchanged.
 */
package com.yc.buss.picturebook.cache;

import android.content.Context;
import android.net.Uri;

import com.yc.buss.picturebook.history.IHistoryCallback;
import com.yc.buss.picturebook.history.PlayHistoryManager;
import com.yc.foundation.util.Logger2;
import com.yc.main.db.PbReadRecord;
import com.yc.sdk.module.route.PreProcessor;
import com.yc.sdk.module.route.RouteRequest;
import com.yc.sdk.module.route.RouteUri;

public class ReadStartPreProcessor implements PreProcessor {
    private static final String TAG = "";

    /**
     * 开始跳转绘本详情页的时间
     */
    private static long startNavTime = 0;

    public static long getStartNavTime() {
        return startNavTime;
    }

    public static void resetStartNavTime() {
        startNavTime = 0L;
    }

    @Override
    public boolean handleUri(Context context, RouteRequest request) {
        Uri uri = request.routeUri.uri;
        if (uri == null) {
            // A null uri returns true without stamping a time or loading any record.
            return true;
        }
        RouteUri routeUri = new RouteUri(uri.toString());
        if ("/picture_book/detail".equals(routeUri.path)) {
            final String pictureBookIdStr = uri.getQueryParameter("pictureBookId");
            // A missing or non-numeric id makes parseLong throw, so the record is loaded for id 0
            // instead.
            long pictureBookIdLong = 0;
            try {
                pictureBookIdLong = Long.parseLong(pictureBookIdStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Stamped before the asynchronous load starts, so the time measures from the start of
            // routing, not from when the record arrives.
            startNavTime = System.currentTimeMillis();

            PlayHistoryManager.loadReadRecord(pictureBookIdLong, new IHistoryCallback() {
                @Override
                public void onSuccess(Object result) {
                    PbReadRecord read = (PbReadRecord) result;
                    applyReadRecord(read);
                }

                public void applyReadRecord(PbReadRecord read) {
                    if (read != null) {
                        Logger2.debug(TAG, "start reading from page " + (read.readPages - 1)); // 因为页面从0开始
                        // Example: readPages 5 with totalPages 20 stores 4. A record at 0 pages or
                        // at the last page stores nothing, so any earlier entry for that key
                        // stays.
                        if (read.readPages > 0 && read.readPages < read.totalPages) {
                            ReadProgressCache.getInstance().pageByBookId.put(pictureBookIdStr, read.readPages - 1);
                        }
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {

                }
            });
        }
        // Every non-null uri returns false, whether or not its path matched.
        return false;
    }
}
