/*
 * Extends the image-load flow monitor to flag loaded images that look too heavy and report them.
 * After each successful load, onSuccess checks the decoded bitmap size against a limit derived
 * from the screen, the file size against a fixed cap, and the recorded totalTime against a
 * threshold. If any check trips, it records the current page names and hands reporting to a
 * background task. reportAlarms then sends one report per tripped check through reportAlarm.
 */
package com.youku.phone.phenix;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.taobao.application.common.AppMonitorProxy;
import com.taobao.phenix.compat.stat.NetworkAnalyzer;
import com.taobao.phenix.compat.stat.TBImageFlowMonitor;
import com.taobao.phenix.compat.stat.TBImageRetrieveABListener;
import com.taobao.phenix.request.ImageStatistics;
import com.ut.mini.UTPageHitHelper;
import com.youku.analytics.AnalyticsTracker;
import com.youku.appalarm.AlarmHelper;
import com.youku.core.context.AppContext;
import com.youku.helper.Logger2;
import com.youku.middlewareservice.provider.task.TaskManager;

import java.util.HashMap;

class AlarmImageFlowMonitor extends TBImageFlowMonitor {

    /**
     * Cached limit from getScreenBitmapLimit; a value at or below zero means it is not yet
     * computed.
     */
    private static int maxBitmapBytes = -1;

    public AlarmImageFlowMonitor(int pthreads, int qs, NetworkAnalyzer analyzer, TBImageRetrieveABListener abListener) {
        super(pthreads, qs, analyzer, abListener);
    }

    @Override
    public void onSuccess(final ImageStatistics statistics) {
        // The base monitor still receives every success before the checks below run.
        super.onSuccess(statistics);
        if (Logger2.DEBUG) {
            Log.e("AlarmImageFlowMonitor", "url: " + statistics.c().getPath() + " bitmapByte: " + statistics.getBitmapByteCount());
        }
        final long bitmapLimit = getScreenBitmapLimit(AppContext.getApplicationContext());
        // A limit of zero or less turns this check off instead of flagging every image.
        boolean bitmapByteAlarm = bitmapLimit > 0 && statistics.getBitmapByteCount() > bitmapLimit; //bitmap超过手机屏幕分辨率alarm
        // 2 * 1024 * 1024 is 2,097,152, and the check is strictly greater than.
        boolean fileSizeAlarm = statistics.getSize() > 2 * 1024 * 1024; //图片文件超过2M alarm
        boolean loadTimeAlarm = false;
        if (statistics.Y() != null) {
            Integer loadTime = (Integer) statistics.Y().get("totalTime");
            // A missing map or a missing totalTime entry leaves this check false; only values
            // above 12000 trip it.
            loadTimeAlarm = loadTime != null && loadTime.intValue() > 12000;
        }
        if (bitmapByteAlarm || fileSizeAlarm || loadTimeAlarm) {
            final Activity currentActivity = AppMonitorProxy.getTopActivity();
            // Page names are read here, before the task is queued, so the report names the page
            // that was on top when the load finished.
            final String activityName = currentActivity == null ? "unknowPage" : currentActivity.getClass().getName();
            final String utPageName = TextUtils.isEmpty(UTPageHitHelper.getInstance().getCurrentPageName()) ? "unknowUtPage" : UTPageHitHelper.getInstance().getCurrentPageName();
            // loadTimeAlarm is reassigned above, so the anonymous Runnable cannot capture it
            // directly; these final copies carry all three flags.
            final boolean finalLoadTimeAlarm = loadTimeAlarm;
            final boolean finalFileSizeAlarm = fileSizeAlarm;
            final boolean finalBitmapByteAlarm = bitmapByteAlarm;
            TaskManager.execute(new Runnable() {
                @Override
                public void run() {
                    reportAlarms(statistics, activityName, utPageName, finalBitmapByteAlarm, finalFileSizeAlarm, finalLoadTimeAlarm);
                }
            });
        }
    }

    static void reportAlarms(ImageStatistics statistics, String activityName, String utPageName, boolean bitmapByteAlarm, boolean fileSizeAlarm, boolean loadTimeAlarm) {
        // The checks are independent, so one image can produce up to three reports.
        if (bitmapByteAlarm) {
            Log.e("AlarmImageFlowMonitor", "bitmapByteAlarm");
            reportAlarm(statistics, "BitmapByte_Exception", "1003", statistics.getBitmapByteCount(), activityName, utPageName);
        }
        if (fileSizeAlarm) {
            Log.e("AlarmImageFlowMonitor", "fileSizeAlarm");
            reportAlarm(statistics, "FileSize_Exception", "1004", (int) statistics.getSize(), activityName, utPageName);
        }
        if (loadTimeAlarm) {
            // The load time is read again from the statistics map; if it is missing now, the third
            // report is skipped.
            Integer loadTime = (Integer) statistics.Y().get("totalTime");
            if (loadTime != null) {
                Log.e("AlarmImageFlowMonitor", "loadTimeAlarm");
                reportAlarm(statistics, "LoadTime_Exception", "1005", loadTime.intValue(), activityName, utPageName);
            }
        }
    }

    private static void reportAlarm(ImageStatistics statistics, String type, String errorCode, int value, String activityName, String utPageName) {
        // A missing business id falls back to unknowBiz for both report sinks.
        String biz = TextUtils.isEmpty(statistics.mBizId) ? "unknowBiz" : statistics.mBizId;
        // dims feeds only the analytics event; the alarm call gets the same facts as positional
        // arguments plus one message joined with spaces.
        HashMap<String, String> dims = new HashMap();
        dims.put("errorCode", errorCode);
        dims.put("activity", activityName);
        dims.put("biz", biz);
        dims.put("utPage", utPageName);
        dims.put("value", value + "");
        dims.put("origUrl", statistics.c().getPath());

        AlarmHelper.alarm(type, errorCode, activityName, activityName + " " + biz + " " + utPageName + " value=" + value + " " + statistics.c().getPath(), utPageName, biz, "", "", "", "", "");
        AnalyticsTracker.utCustomEvent("HugeImgSize", 19999, "HugeImgSize", "", "", dims);
    }

    public static int getScreenBitmapLimit(Context context) {
        // Computed lazily on the first call and then reused; a result of zero stays at zero, so
        // the next call computes it again.
        if (maxBitmapBytes <= 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            if (Logger2.DEBUG) {
                Log.e("AlarmImageFlowMonitor", "device: w-" + dm.widthPixels + " h-" + dm.heightPixels);
            }
            // For a 1080 by 2340 display the limit is 1080 * 2340 * 4 = 10,108,800.
            maxBitmapBytes = dm.widthPixels * dm.heightPixels * 4;
        }
        return maxBitmapBytes;
    }
}
