/*
 * Downloads one RsItemInfo resource into a given directory through XcdnEngine and reports how it
 * ended. The constructor gives the task a process-wide increasing id, creates its engine and
 * records a cache start. start() builds the engine config, launches the download and keeps the
 * returned task id. The engine callback is filtered on that id and parses the completion message.
 * It then notifies the listener with 1 on success or a non-positive error code on failure, and
 * sends an xad_cache tracking event. stop() cancels the current engine task once start() has
 * stored a positive id.
 */
package com.alimm.xadsdk.business.splashad.download;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.phone.xcdnengine.XcdnEngine;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class RsXcdnDownloadTask extends RsDownloadTask {

    private long mTaskId;
    private long mStartTime; // 每次 start() 时记录
    private RsItemInfo mItemInfo;
    private XcdnEngine mEngine;
    private int mRoundCount; // start() 的调用次数
    private String mSaveDir;

    private long mId;
    /**
     * Shared by all instances; getAndIncrement gives each task a distinct id starting at 0, which
     * is only used in toString.
     */
    private static AtomicLong sUniqueIdGenerator = new AtomicLong(0);

    public RsXcdnDownloadTask(Context context, RsItemInfo itemInfo, String dirPath) {
        mId = sUniqueIdGenerator.getAndIncrement(); // 分配ID
        mItemInfo = itemInfo;
        mSaveDir = dirPath;
        mRoundCount = 0;
        mEngine = new XcdnEngine(context);
        recordCacheStart(mItemInfo);
    }

    /**
     * Sends event 19999 "xad_cache" with code "0" and the item's fields. Extras are merged last,
     * so an extra with the same key (for example rst or isXcdn) replaces the fixed value.
     */
    private static void recordCacheSucceed(RsItemInfo versionInfo, boolean isFromCache, long time) {
        if (versionInfo == null) {
            return;
        }

        Map<String, String> trackParams = new HashMap<>(16);
        trackParams.put("rst", versionInfo.mRst);
        trackParams.put("rs", versionInfo.mUrl);
        trackParams.put("md", versionInfo.mFileName);
        trackParams.put("time", String.valueOf(time));
        trackParams.put("fp", versionInfo.md5Value);
        trackParams.put("fromCache", isFromCache ? "1" : "0");
        trackParams.put("isXcdn", "1");
        trackParams.put("isComplete", "0");
        try {
            HashMap<String, String> extras = versionInfo.getExtras();
            if (extras != null && !extras.isEmpty()) {
                trackParams.putAll(extras);
            }
        } catch (Exception e) {
            Log.e("RsXcdnDownloadTask", "recordCacheSucceed: ", e);
        }

        // For example, an adType of 0 or -3 is reported as 12, while 7 stays 7.
        int adType = versionInfo.adType > 0 ? versionInfo.adType : 12; // 小于1处理为12
        AdSdkManager.getInstance().getUserTracker().trace(19999, "xad_cache",
                String.valueOf(adType), "0", trackParams);

    }

    /**
     * Builds the same event as recordCacheSucceed, but passes the error code as the event code and
     * puts the engine message under reason instead of time and fromCache.
     */
    private static void recordCacheFailed(RsItemInfo versionInfo, String errorCode, String errMsg) {
        if (versionInfo == null) {
            return;
        }

        Map<String, String> trackParams = new HashMap<>(16);
        trackParams.put("rst", versionInfo.mRst);
        trackParams.put("rs", versionInfo.mUrl);
        trackParams.put("md", versionInfo.mFileName);
        trackParams.put("reason", errMsg);
        trackParams.put("fp", versionInfo.md5Value);
        trackParams.put("isXcdn", "1");
        trackParams.put("isComplete", "0");
        try {
            HashMap<String, String> extras = versionInfo.getExtras();
            if (extras != null && !extras.isEmpty()) {
                trackParams.putAll(extras);
            }
        } catch (Exception e) {
            Log.e("RsXcdnDownloadTask", "recordCacheFailed: ", e);
        }

        int adType = versionInfo.adType > 0 ? versionInfo.adType : 12; // 小于1处理为12
        AdSdkManager.getInstance().getUserTracker().trace(19999, "xad_cache",
                String.valueOf(adType), errorCode, trackParams);
    }


    @Override
    public RsItemInfo getItemInfo() {
        return mItemInfo;
    }

    @Override
    public void setListener(OnDownloadFinishedListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        mStartTime = SystemClock.elapsedRealtime();
        mRoundCount++;

        if (LogUtils.DEBUG) {
            LogUtils.d("RsXcdnDownloadTask", "start: " + "mItemInfo = " + mItemInfo
                    + ",mRoundCount = " + mRoundCount + ", mStartTime = " + mStartTime);
        }
        // biz_id, support_http, without_range and use_p2p are the same for every download; md5 is
        // added only when the item has a non-empty value.
        HashMap<String, String> cfg = new HashMap<>();
        cfg.put("biz_id", "5");
        cfg.put("support_http", "1");
        cfg.put("without_range", "1");
        cfg.put("use_p2p", "0");
        if (!TextUtils.isEmpty(mItemInfo.md5Value)) {
            cfg.put("md5", mItemInfo.md5Value);
        }
        // Directory and file name are joined with one '/', e.g. dir /data/rs and name a.mp4 give
        // /data/rs/a.mp4.
        String saveFilePath = mSaveDir + "/" + mItemInfo.mFileName;
        // mTaskId is overwritten on every start(), so callbacks still arriving from an earlier
        // round no longer match it and are dropped by the check below.
        mTaskId = mEngine.xcdnDownload(getDownloadUrl(mItemInfo), saveFilePath, cfg, new XcdnEngine.Callback() {
            @Override
            public void onEvent(long taskId, int event, int errCode, String message) {
                if (taskId != mTaskId) { // 忽略非当前任务的回调
                    return;
                }
                // Only event 8 is acted on. Within it, errCode 32 takes the success path and any
                // other value takes the failure path.
                if (event == 8) { // 下载结束
                    if (errCode == 32) {
                        // The message is read as ';'-separated key:value items. "cost" gives the
                        // elapsed time, and "name" holds comma-separated key=value pairs, of which
                        // only fromCache is read. For example, "cost:350;name:fromCache=1,x=2"
                        // yields time 350 and isFromCache 1. Without a cost item, time stays -1.
                        String[] items = message.split(";");
                        long time = -1;
                        int isFromCache = 0;
                        if (items.length > 0) {
                            for (String item : items) {
                                String[] keyValue = item.split(":");
                                if ("cost".equals(keyValue[0])) {
                                    time = Long.parseLong(keyValue[1]);
                                } else if ("name".equals(keyValue[0])) {
                                    String[] innerItems = keyValue[1].split(",");
                                    if (innerItems.length > 0) {
                                        for (String innerItem : innerItems) {
                                            String[] innerKeyValue = innerItem.split("=");
                                            if ("fromCache".equals(innerKeyValue[0])) {
                                                isFromCache = Integer.parseInt(innerKeyValue[1]);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (LogUtils.DEBUG) {
                            LogUtils.w("RsXcdnDownloadTask", "[XCDN]onCompleted: " +
                                    "fromCache = " + isFromCache + ", "
                                    + "elapsed = " + time
                                    + ", mRoundCount = " + mRoundCount
                                    + ", task = " + RsXcdnDownloadTask.this);
                        }
                        // The listener is notified before tracking runs, with 1 as the success
                        // result.
                        if (listener != null) {
                            listener.onDownloadTaskFinished(RsXcdnDownloadTask.this, 1);
                        }
                        recordCacheSucceed(mItemInfo, isFromCache == 1, time);
                    } else {
                        // 错误码统一转为负数
                        if (errCode > 0) {
                            errCode *= -1;
                        }
                        if (LogUtils.DEBUG) {
                            LogUtils.d("RsXcdnDownloadTask", "onError：" + " errCode = " + errCode + ", msg = " + message);
                        }
                        if (listener != null) {
                            // After the sign flip, engine code 5 is reported as -5 both to the
                            // listener and as the tracking code; zero or negative codes pass
                            // through unchanged.
                            listener.onDownloadTaskFinished(RsXcdnDownloadTask.this, errCode);
                        }
                        recordCacheFailed(mItemInfo, String.valueOf(errCode), message);
                    }
                }
            }
        });
    }

    @Override
    public void stop() {
        if (LogUtils.DEBUG) {
            LogUtils.d("RsXcdnDownloadTask", "stop: " + "mItemInfo = " + mItemInfo
                    + ",mRoundCount = " + mRoundCount);
        }
        // mTaskId is 0 until start() stores the engine's id, so stop() before start() does
        // nothing; a non-positive id returned by the engine is also never cancelled.
        if (mTaskId > 0) {
            mEngine.cancelDownload(mTaskId);
        }
    }

    @Override
    public String toString() {
        // Includes the unique mId and the hex hashCode so log lines from different tasks for the
        // same item can be told apart.
        return "RsXcdnDownloadTask{" +
                "id = " + mId +
                ",item = " + mItemInfo +
                '}'
                + "@" + Integer.toHexString(hashCode());
    }

    /**
     * Uses the downloader's free-flow URL getter when one is registered, passing it rst and the
     * original URL; otherwise downloads from mUrl directly.
     */
    private String getDownloadUrl(@NonNull RsItemInfo info) {
        String url;
        if (RsDownloader.getInstance().getFreeFlowUrlGetter() != null) {
            url = RsDownloader.getInstance().getFreeFlowUrlGetter().getFreeFlowUrl(
                    info.mRst, info.mUrl);
        } else {
            url = info.mUrl;
        }
        return url;
    }

    @Override
    public boolean isRoundLimitReached() {
        return true;
    }

}
