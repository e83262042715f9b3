/*
 * Downloads one resource item by building a single request on the first start and re-adding that
 * same request to the shared queue on every later start. Each start is counted as a round, so the
 * session can give up after five. Construction assigns an id and reports a cache-start tracking
 * event. start chooses the URL through the downloader's free-flow getter and sets up either an md5
 * check or, without one, an optional header check plus range and size settings read from config.
 * stop cancels the queued request, and the session installs itself through setListener to receive
 * results.
 */
package com.alimm.xadsdk.business.splashad.download;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.taobao.downloader.api.Request;
import com.taobao.downloader.api.RequestQueue;
import com.taobao.downloader.inner.ICustomFileChecker;
import com.taobao.downloader.inner.ILoaderListener;
import com.youku.oneadsdk.base.config.AdConfigManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 资源下载任务类
 * 1.创建表征该任务的唯一id；
 * 2.不可重复执行（配合重试机制）；
 * 3.支持取消下载；
 */
public class RsDownloadTask {

    private static final String TAG = "RsDownloadTask";

    /**
     * Shared by all tasks, so ids start at 0 and increase across every session.
     */
    private static AtomicLong sUniqueIdGenerator = new AtomicLong(0);

    /**
     * Incremented on every start; reaching 5 makes isRoundLimitReached true.
     */
    private int roundCount;
    private RequestQueue requestQueue;
    private RsItemInfo itemInfo;
    /**
     * Built once and reused, so every retry re-adds the same request object.
     */
    private Request request;
    private long mStartTime;
    private long mId;
    protected OnDownloadFinishedListener listener;
    private String cachePath;

    /**
     * Leaves every field unset, reports no start event and keeps an id of 0.
     */
    public RsDownloadTask() {
    }

    public RsDownloadTask(RequestQueue requestQueue, RsItemInfo itemInfo, String cachePath) {
        mId = sUniqueIdGenerator.getAndIncrement();
        this.requestQueue = requestQueue;
        this.itemInfo = itemInfo;
        this.cachePath = cachePath;
        this.roundCount = 0;
        recordCacheStart(itemInfo);
    }

    /**
     * 上报资源缓存开始事件
     */
    protected void recordCacheStart(RsItemInfo itemInfo) {
        if (itemInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>(16);
        params.put("rst", itemInfo.mRst);
        params.put("rs", itemInfo.mUrl);
        // 上报FileName
        params.put("md", itemInfo.mFileName);
        params.put("fp", itemInfo.md5Value);
        params.put("isXcdn", isXcdn() ? "1" : "0");
        params.put("isComplete", "0");
        params.put("isStart", "1");
        try {
            // Extras are merged last, so an extra with the same key as rst, rs, md, fp or one of
            // the flags replaces that value.
            HashMap<String, String> extras = itemInfo.getExtras();
            if (extras != null && !extras.isEmpty()) {
                params.putAll(extras);
            }
        } catch (Exception e) {
            Log.e(TAG, "recordCacheStart: ");
        }
        // An adType of 0 or below is reported as 12.
        int adType = itemInfo.adType > 0 ? itemInfo.adType : 12;
        AdSdkManager.getInstance().getUserTracker().trace(19999,
                "xad_cache", String.valueOf(adType), "0", params);
    }

    public RsItemInfo getItemInfo() {
        return itemInfo;
    }

    /**
     * True from the fifth start onward, because start increments roundCount before it queues the
     * request.
     */
    public boolean isRoundLimitReached() {
        return roundCount >= 5;
    }

    public void setListener(OnDownloadFinishedListener listener) {
        this.listener = listener;
    }

    public void start() {
        mStartTime = SystemClock.elapsedRealtime();
        // The round is counted before the request is queued, so the first start already reports
        // round 1.
        ++roundCount;
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "start: mItemInfo = " + itemInfo + ",mRoundCount = " + roundCount + ", mStartTime = " + mStartTime);
        }
        // Only the first start builds the request; later starts skip straight to re-adding it.
        if (request == null) {
            String downloadUrl = getDownloadUrl(itemInfo);
            Request.Build build = new Request.Build().setUrl(downloadUrl)
                    .setName(itemInfo.mFileName).setCachePath(cachePath).setUseCache(true).setNetwork(itemInfo.network);
            // With a known md5, the downloader checks it, and the header check and the range and
            // size settings below are not applied.
            if (!TextUtils.isEmpty(itemInfo.md5Value)) {
                build.setMd5(itemInfo.md5Value);
            } else {
                // 当开关打开并且url不在白名单才进行服务端md5校验
                if (needsHeaderMd5Check(downloadUrl)) {
                    build.setCustomFileChecker(new ICustomFileChecker() {
                    });
                }
                // todo 如果有必要可以将是否支持断点续传设置到配置文件中
                build.setSupportRange(false).setAutoCheckSize(isAutoCheckSizeEnabled());
            }
            request = build.build();
            request.listener = new RsDownloadListener();
        }
        requestQueue.add(request);
    }

    /**
     * Whitelisted hosts never get the header check; for other hosts, the flag set in
     * RsDownloader.init decides.
     */
    private boolean needsHeaderMd5Check(String downloadUrl) {
        if (isUrlInWhiteList(downloadUrl)) {
            return false;
        }
        return RsDownloader.getInstance().isHeaderMd5Check();
    }

    /**
     * 定义url的白名单，白名单中的url不需要服务端进行md5校验
     */
    private boolean isUrlInWhiteList(String downloadUrl) {
        // Matches by substring of the host: with a config value of "foo,bar", a host such as
        // img.bar.net matches. A missing config value, an empty host or any exception gives false.
        try {
            if (TextUtils.isEmpty(downloadUrl)) {
                return false;
            }
            String configWhiteListHost = AdConfigManager.getInstance().getConfig("one_ad_config", "headerMdWhiteList", "cdn-host.example");
            if (TextUtils.isEmpty(configWhiteListHost)) {
                return false;
            }
            String[] split = configWhiteListHost.split(",");
            // A config value made only of commas splits into no entries.
            if (split.length <= 0) {
                return false;
            }
            String downloadHost = null;
            Uri downloadUri = Uri.parse(downloadUrl);
            if (downloadUri != null) {
                downloadHost = downloadUri.getHost();
            }
            
            if (TextUtils.isEmpty(downloadHost)) {
                return false;
            }
            
            for (String item : split) {
                if (downloadHost.contains(item)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            Log.e(TAG, "isUrlInWhiteList: ", e);
            return false;
        }
    }

    /**
     * Read from config on every call, and false when the config has no value.
     */
    private boolean isAutoCheckSizeEnabled() {
        // 是否支持autoCheckSize，默认false
        boolean autoCheckSizeEnabled = AdConfigManager.getInstance().getConfig("one_ad_config", "enableTBAutoCheckSize", false);
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "是否支持autoCheckSize " + autoCheckSizeEnabled);
        }
        return autoCheckSizeEnabled;
    }

    /**
     * Does nothing if start never ran, because no request exists yet.
     */
    public void stop() {
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "stop: mItemInfo = " + itemInfo + ",mRoundCount = " + roundCount);
        }
        Request request = this.request;
        if (request != null) {
            // 此处取消掉了添加在 requestQueue 中的 request，而 request 仍然持有 listener 的引用
            requestQueue.cancel(request);
        }
    }

    @Override
    public String toString() {
        return "RsDownloadTask{" +
                "id = " + mId +
                ",item = " + itemInfo +
                "}@" + Integer.toHexString(hashCode());
    }

    /**
     * When a free-flow getter is installed, its result replaces the item URL entirely; it receives
     * the rst type and the original URL.
     */
    private String getDownloadUrl(@NonNull RsItemInfo mItemInfo) {
        if (RsDownloader.getInstance().getFreeFlowUrlGetter() != null) {
            return RsDownloader.getInstance().getFreeFlowUrlGetter().getFreeFlowUrl(mItemInfo.mRst, mItemInfo.mUrl);
        }
        return mItemInfo.mUrl;
    }

    /**
     * Reported as isXcdn in the start event, and a subclass may override it. Because
     * recordCacheStart runs inside the constructor, an override runs before the subclass's own
     * fields are set.
     */
    protected boolean isXcdn() {
        return false;
    }

    class RsDownloadListener implements ILoaderListener {
    }

    @VisibleForTesting
    public interface OnDownloadFinishedListener {
        void onDownloadTaskFinished(RsDownloadTask task, int resultCode);
    }
}
