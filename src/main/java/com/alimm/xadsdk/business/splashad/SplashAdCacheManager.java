/*
 * Manages the on-disk cache for splash ad creatives: it resolves the cache directories, queues
 * creative downloads, decides whether a bid's files are ready, and trims or wipes the cache. After
 * a download session finishes, the creatives that are present are grouped by day as
 * "creativeId_groupId" entries and saved to a private SharedPreferences file keyed by "yyyy-MM-dd"
 * date. Two directory trees are kept apart: a default splash directory, plus a separate effect
 * directory for bids where isNewEffect() is true. Directory paths are static and resolved lazily
 * on first use. Instance state is limited to the app context and the enableCacheAdUnit flag.
 */
package com.alimm.xadsdk.business.splashad;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.CreativeItem;
import com.alimm.xadsdk.base.model.InteractionCreativeInfo;
import com.alimm.xadsdk.base.model.InteractionInfo;
import com.alimm.xadsdk.base.utils.AdParamUtils;
import com.alimm.xadsdk.base.utils.FileUtils;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.business.splashad.analytics.SplashAdAnalytics;
import com.alimm.xadsdk.business.splashad.download.RsDownloadSession;
import com.alimm.xadsdk.business.splashad.download.RsDownloader;
import com.alimm.xadsdk.business.splashad.download.RsItemInfo;
import com.taobao.downloader.api.Request;
import com.youku.oneadsdk.base.config.AdConfigManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开屏广告缓存管理器
 */
public class SplashAdCacheManager {

    private static final String TAG = "SplashAdCacheManager";

    /**
     * Effect-style creatives live in this subdirectory of the cache root. Keeping them apart from
     * "ad/splash" lets clearEffectCachedAssetDir remove them on their own, and the count and age
     * trimming never touches them.
     */
    private static final String EFFECT_SPLASH_AD_DIR = "ad/EffectSplash";

    /* 广告素材缓存目录 */
    private static String splashAdCacheDirPath;

    /**
     * Lazily resolved root of the effect cache tree; stays null until a cache root directory can
     * be found.
     */
    private static String splashEffectAdCachePath;

    /* zip包解压路径 */
    private static String zipCachePath;

    /* 开屏广告请求返回的json文件路径 */
    private static String splashAdResponseFilePath;

    /**
     * Read from config when the instance is built and again after clearCachedAdvIds. When true,
     * every cached-list entry gets an "adGroupType#" prefix.
     */
    private boolean enableCacheAdUnit;
    /**
     * Application context from AdSdkManager. Every instance method uses it for file paths and
     * SharedPreferences, so AdSdkManager must hold a context before the first getInstance call.
     */
    private Context mContext;

    /**
     * The constructor runs once, inside SingletonHolder, so the config value read here is a
     * snapshot from that moment.
     */
    private SplashAdCacheManager() {
        mContext = AdSdkManager.getInstance().getAppContext();
        enableCacheAdUnit = AdConfigManager.getInstance().getConfig("one_ad_config",
                "enableCacheAdUnit",
                true);
    }

    /**
     * The holder class is only initialised on the first call here. The JVM's class-initialisation
     * rules therefore build exactly one instance, lazily, without explicit locking.
     */
    public static SplashAdCacheManager getInstance() {
        return SplashAdCacheManager.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        static final SplashAdCacheManager INSTANCE = new SplashAdCacheManager();
    }

    /**
     * 获得开屏广告素材缓存路径
     */
    public static String getSplashAdCacheDirPath(@NonNull Context context) {
        // The path is built only while the cached value is empty. The cache root from
        // getCacheRootDir(context, 0) is tried first, and getCacheRootDir(context, 1) only if that
        // returns null. If both are null the field stays null, this method returns null, and the
        // next call tries again.
        if (TextUtils.isEmpty(splashAdCacheDirPath)) {
            File adDir = FileUtils.getCacheRootDir(context, 0);
            if (adDir != null) {
                splashAdCacheDirPath = FileUtils.joinPath(adDir.getAbsolutePath(), "ad/splash");
            } else {
                adDir = FileUtils.getCacheRootDir(context, 1);
                if (adDir != null) {
                    splashAdCacheDirPath = FileUtils.joinPath(adDir.getAbsolutePath(), "ad/splash");
                }
            }
            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "getSplashAdCacheDirPath: path = " + splashAdCacheDirPath);
            }
        }
        return splashAdCacheDirPath;
    }

    /**
     * 创意素材缓存路径，根目录
     *
     * @param context context
     * @return String
     */
    public static String getSplashEffectAdCachePath(@NonNull Context context) {
        // Same lazy two-step lookup as getSplashAdCacheDirPath, but under EFFECT_SPLASH_AD_DIR. If
        // both roots are null the result is null and the lookup is retried on the next call.
        if (TextUtils.isEmpty(splashEffectAdCachePath)) {
            File adDir = FileUtils.getCacheRootDir(context, 0);
            if (adDir != null) {
                splashEffectAdCachePath = FileUtils.joinPath(adDir.getAbsolutePath(), EFFECT_SPLASH_AD_DIR);
            } else {
                adDir = FileUtils.getCacheRootDir(context, 1);
                if (adDir != null) {
                    splashEffectAdCachePath = FileUtils.joinPath(adDir.getAbsolutePath(), EFFECT_SPLASH_AD_DIR);
                }
            }
            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "sSplashEffectAdCachePath: path = " + splashEffectAdCachePath);
            }
        }
        return splashEffectAdCachePath;
    }

    /**
     * 获取开屏请求返回缓存文件名
     */
    public static String getSplashAdResponseFile(@NonNull Context context) {
        // This is a single file path under the cache root, not a directory.
        // deleteCachedResponseJson removes it with FileUtils.delete.
        if (TextUtils.isEmpty(splashAdResponseFilePath)) {
            File adDir = FileUtils.getCacheRootDir(context, 0);
            if (adDir != null) {
                splashAdResponseFilePath = FileUtils.joinPath(adDir.getAbsolutePath(), "ad/splash_ad_resp");
            } else {
                adDir = FileUtils.getCacheRootDir(context, 1);
                if (adDir != null) {
                    splashAdResponseFilePath = FileUtils.joinPath(adDir.getAbsolutePath(), "ad/splash_ad_resp");
                }
            }
            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "getSplashAdResponseFile: fileName = " + splashAdResponseFilePath);
            }
        }
        return splashAdResponseFilePath;
    }

    /**
     * 获得zip缓存路径
     */
    public static String getZipCachePath(@NonNull Context context) {
        // Zip extraction happens under the default splash directory ("ad/splash/zip"). Deleting
        // that directory in clearAllCachedAssetDir therefore also removes the extracted packages.
        if (TextUtils.isEmpty(zipCachePath)) {
            zipCachePath = FileUtils.joinPath(getSplashAdCacheDirPath(context), "zip");
        }
        return zipCachePath;
    }

    /**
     * 获得广告素材缓存路径
     *
     * @param context  Context
     * @param fileName 文件名
     * @param bidInfo  广告信息，新样式时从创意素材目录查找
     */
    public static String getSplashCacheFile(@NonNull Context context, String fileName, BidInfo bidInfo) {
        // New-effect bids are looked up only in the effect directory and never fall back to the
        // default one. When the checkSplashFileName config is on (the default), an empty name
        // returns null at once.
        if (bidInfo != null && bidInfo.isNewEffect()) {
            if (AdConfigManager.getInstance().getConfig("one_ad_config",
                    "checkSplashFileName",
                    true)) {
                if (TextUtils.isEmpty(fileName)) {
                    return null;
                }
            }
            return getSplashEffectCacheFile(context, fileName);
        }
        // For other bids, the result is non-null only if the directory exists, the joined path
        // resolves inside it, and the file exists. A name such as "../x" would resolve outside the
        // directory and yields null.
        String splashAdCacheDirPath = SplashAdCacheManager.getSplashAdCacheDirPath(context);
        if (FileUtils.exists(splashAdCacheDirPath)) {
            String filePath = FileUtils.joinPath(splashAdCacheDirPath, fileName);
            if (isPathInsideDir(splashAdCacheDirPath, filePath) && FileUtils.exists(filePath)) {
                Log.d(TAG, "getSplashCacheFile: " + filePath);
                return filePath;
            }
        }
        return null;
    }

    /**
     * Same existence and containment checks as the default branch of getSplashCacheFile, but
     * against the effect directory.
     */
    private static String getSplashEffectCacheFile(Context context, String fileName) {
        String splashAdCacheDirPath = SplashAdCacheManager.getSplashEffectAdCachePath(context);
        if (FileUtils.exists(splashAdCacheDirPath)) {
            String filePath = FileUtils.joinPath(splashAdCacheDirPath, fileName);
            if (isPathInsideDir(splashAdCacheDirPath, filePath) && FileUtils.exists(filePath)) {
                Log.d(TAG, "getSplashCacheFile: effect = " + filePath);
                return filePath;
            }
        }
        return null;
    }

    /**
     * 判断文件路径是否位于指定目录内
     */
    private static boolean isPathInsideDir(String dirPath, String filePath) {
        // Both paths are canonicalised, so "..", "." and symlinks are resolved before comparing.
        // Appending File.separator stops a sibling such as "/cache/ad/splashX" from matching
        // "/cache/ad/splash". The directory itself counts as inside. Any IOException during
        // canonicalisation counts as outside.
        if (dirPath == null || filePath == null) {
            return false;
        }
        try {
            String dir = new File(dirPath).getCanonicalPath();
            String file = new File(filePath).getCanonicalPath();
            return file.equals(dir) || file.startsWith(dir + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 按照文件修改时间升序排序
     */
    private static void sortFilesByModifyTime(List<File> files) {
        // The sort is in place, oldest first; deleteAssetForCacheFull relies on this order. Null
        // entries sort before all files.
        if (files == null || files.size() <= 1) {
            return;
        }
        try {
            // lastModified() is read from disk on each comparison. If a file changes during the
            // sort, the comparator can become inconsistent and Collections.sort may throw
            // IllegalArgumentException. That exception is caught, logged, and the list is left in
            // whatever order it reached.
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    if (file1 == null && file2 == null) {
                        return 0;
                    } else if (file1 == null && file2 != null) {
                        return -1;
                    } else if (file1 != null && file2 == null) {
                        return 1;
                    }
                    if (file1.lastModified() < file2.lastModified()) {
                        return -1;
                    } else if (file1.lastModified() == file2.lastModified()) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            LogUtils.d(TAG, "sortFilesByModifyTime: exception.", e);
        }
    }

    /**
     * 下载广告素材
     *
     * @param advsList 广告信息列表
     */
    public void downloadAssets(final List<BidInfo> advsList) {

        // The callback runs when the session finishes. It re-checks every bid on disk, saves the
        // per-day cached list and unzips interaction packages. Exceptions are swallowed so that a
        // single bad bid cannot escape into the downloader.
        RsDownloadSession.SessionCallback sessionCallback = new RsDownloadSession.SessionCallback() {
            @Override
            public void onFinished(int fromType, int status) {
                try {
                    handleAssetDownloadFinished(mContext, advsList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Because fromType 1 is not 0, this always takes the else branch of downloadAdAsset.
        // Non-effect creatives go to the default directory, and effect creatives go to a second
        // session writing into the effect directory.
        downloadAdAsset(1, advsList, sessionCallback);
    }

    public void downloadAdAsset(final int fromType, final List<BidInfo> advsList,
                                final RsDownloadSession.SessionCallback callback) {
        try {
            // Analytics is initialised before the empty check, so it happens even when there is
            // nothing to download.
            SplashAdAnalytics.getInstance().init(mContext);
            if (advsList == null || advsList.isEmpty()) {
                LogUtils.d(TAG, "downloadAdAsset no adv information.");
                return;
            }
            // The branch is chosen by the first bid only. For example, for [effect, normal] with
            // fromType 0 and the config on, only the effect bid is downloaded and the normal bid
            // is dropped. For [normal, effect], only the normal bid is downloaded, because the
            // default session skips effect bids.
            BidInfo firstItem = advsList.get(0);
            if (fromType == 0 && AdConfigManager.getInstance().getConfig(
                    "one_ad_config",
                    "eanbleFixSplashRTDownload",
                    true)) {
                // The effect-only path builds a filtered list and sends it to the effect directory
                // under session type 5, so the default directory is left untouched.
                if (firstItem != null && firstItem.isNewEffect()) {
                    List<BidInfo> list = new ArrayList<>();
                    for (BidInfo bidInfo : advsList) {
                        boolean isNewEffect = bidInfo.isNewEffect();
                        if (isNewEffect) {
                            list.add(bidInfo);
                        }
                    }
                    //立即下载请求下载到非default的目录
                    downloadAdAssetToPath(5,
                            list, callback,
                            getSplashEffectAdCachePath(mContext), true);
                } else {
                    downloadAdAssetToPath(fromType, advsList, callback,
                            getSplashAdCacheDirPath(mContext), false);
                }
            } else {
                // The default session gets the full list, but downloadAdAssetToPath skips effect
                // bids because onlyDownloadNewEffect is false. The effect bids are then queued
                // again below in their own session with type 5 and the effect directory.
                downloadAdAssetToPath(fromType, advsList, callback,
                        getSplashAdCacheDirPath(mContext), false);

                //创意缓存单独下载一份
                List<BidInfo> newEffectList = new ArrayList<>();
                for (BidInfo bidInfo : advsList) {
                    boolean isNewEffect = bidInfo.isNewEffect();
                    if (isNewEffect) {
                        newEffectList.add(bidInfo);
                    }
                }

                String effectSavePath = getSplashEffectAdCachePath(mContext);
                // The effect session's completion is ignored, so handleAssetDownloadFinished only
                // runs for the session started by downloadAssets.
                RsDownloadSession.SessionCallback effectCallback = new RsDownloadSession.SessionCallback() {
                    @Override
                    public void onFinished(int totalCount, int failedCount) {

                    }
                };
                downloadAdAssetToPath(5,
                        newEffectList, effectCallback,
                        effectSavePath, true);
            }
        } catch (Exception e) {
            Log.e(TAG, "downloadAdAsset: ", e);
            e.printStackTrace();
        }

    }

    /**
     * A session keyed by fromType is opened with the target directory and callback. One or more
     * items per bid are queued into it, and the session is started only after the loop. Every
     * addDownloadItem call here must use the same fromType as newSession and startSession, or the
     * items would land in a different session. With onlyDownloadNewEffect true, no filtering
     * happens and every bid in the list is queued.
     */
    public void downloadAdAssetToPath(final int fromType, final List<BidInfo> advsList,
                                      final RsDownloadSession.SessionCallback callback, final String downloadToPath
            , boolean onlyDownloadNewEffect) {
        try {
            SplashAdAnalytics.getInstance().init(mContext);
            if (advsList == null || advsList.isEmpty()) {
                LogUtils.d(TAG, "downloadAdAsset no adv information.");
                return;
            }
            RsDownloader.getInstance().newSession(fromType, downloadToPath, callback);

            //远程请求需要轮循下载的vb
            List<BidInfo> vbToDownloadList = null;
            for (final BidInfo bidInfo : advsList) {

                // In a default-directory session, effect bids are skipped so that their files are
                // written only by the effect session.
                if (!onlyDownloadNewEffect && bidInfo.isNewEffect()) {
                    //只下载非新样式的时候，新样式的跳过
                    if (LogUtils.DEBUG) {
                        LogUtils.d(TAG, "downloadAdAsset: \u975e\u6548\u679c\u4e0b\u8f7d\u65f6\u673a");
                    }
                    continue;
                }

                if (LogUtils.DEBUG) {
                    LogUtils.d(TAG, "downloadAdAsset: rs = " + bidInfo.getCreativeUrl()
                            + ", name = " + bidInfo.getCreativeName()
                            + ", RST = " + bidInfo.getCreativeType()
                            + ", MD5 = " + bidInfo.getCreativeMd5()
                            + ", source = " + bidInfo.getGroupSource());
                }

                // 主素材下载
                bidInfo.getTemplateId();

                // The asset state is recorded when the item is queued. handleAssetDownloadFinished
                // later records state 2 or 1 for the same creative name once the files are
                // checked.
                SplashAdAnalytics.getInstance().recordAssetState(mContext, bidInfo.getCreativeName(), 0);

                // The same report-parameter map is attached to every item queued for this bid,
                // including backup and interaction files.
                HashMap<String, String> extras = bidInfo.getReportParamsMap();

                // 如果是视频，那么需要增加图片下载，作为视频降级策略
                if (TextUtils.equals("2", bidInfo.getCreativeType())) {
                    Log.d(TAG, "downloadAdAsset: \u4e0b\u8f7d\u89c6\u9891\u7d20\u6750");

                    // The video is queued under Request.Network.WIFI, while every other item in
                    // this method uses MOBILE. The backup image can therefore be fetched even when
                    // the video is not, and isAssetCached can fall back to it.
                    RsDownloader.getInstance().addDownloadItem(fromType,
                            new RsItemInfo(bidInfo.getCreativeUrl(),
                                    bidInfo.getCreativeName(),
                                    bidInfo.getCreativeMd5(),
                                    bidInfo.getCreativeType(),
                                    Request.Network.WIFI)
                                    .addExtras(extras));


                    // getCreativeInfo() is dereferenced without a null check, so video bids are
                    // expected to carry creative info. A NullPointerException here is caught by
                    // the outer catch and stops the rest of the queue, including startSession.
                    CreativeItem imgBackupCreative = bidInfo.getCreativeInfo().getImageCreativeInfo();
                    if (imgBackupCreative != null
                            && !TextUtils.isEmpty(imgBackupCreative.getUrl())) {
                        if (LogUtils.DEBUG) {
                            LogUtils.d(TAG, "download backup image: " + imgBackupCreative.getUrl());
                        }
                        RsDownloader.getInstance().addDownloadItem(fromType,
                                new RsItemInfo(imgBackupCreative.getUrl(),
                                        imgBackupCreative.getName(),
                                        imgBackupCreative.getContentMd5(),
                                        "1",
                                        Request.Network.MOBILE)
                                        .addExtras(extras));
                    }
                } else {
                    Log.d(TAG, "downloadAdAsset: \u4e0b\u8f7d\u5176\u4ed6\u7d20\u6750");
                    RsDownloader.getInstance().addDownloadItem(fromType,
                            new RsItemInfo(bidInfo.getCreativeUrl(),
                                    bidInfo.getCreativeName(),
                                    bidInfo.getCreativeMd5(),
                                    bidInfo.getCreativeType(),
                                    Request.Network.MOBILE)
                                    .addExtras(extras));
                }

                // 互动图片下载
                InteractionInfo tri = bidInfo.getInteractionInfo();

                // The interaction image is downloaded only for large-format templates. It has no
                // MD5, so an empty string is passed. replaceAssetWithLocalPath later looks this
                // file up by tri.getCreativeName().
                if (SplashAdUtils.isLargeFormatTemplate(bidInfo)
                        && tri != null
                        && TextUtils.equals("1", tri.getCreativeType())
                        && !TextUtils.isEmpty(tri.getCreativeUrl())) {
                    if (LogUtils.DEBUG) {
                        LogUtils.d(TAG, "download interaction image asset: " + tri.getCreativeUrl());
                    }
                    // 大格式模板，互动是图片素材，则将互动素材加到下载列表中
                    RsDownloader.getInstance().addDownloadItem(fromType,
                            new RsItemInfo(tri.getCreativeUrl(),
                                    tri.getCreativeName(),
                                    "",
                                    "1",
                                    Request.Network.MOBILE)
                                    .addExtras(extras));
                }

                // 互动zip下载
                if (SplashAdUtils.isTemplate168Or169Or370(bidInfo)
                        && tri != null
                        && TextUtils.equals("4", tri.getCreativeType())
                        && !TextUtils.isEmpty(tri.getCreativeUrl())) {
                    if (LogUtils.DEBUG) {
                        LogUtils.d(TAG, "download interaction zip asset: " + tri.getCreativeUrl());
                    }
                    /* 互动是zip包素材，则将互动素材加到下载列表中 */
                    RsDownloader.getInstance().addDownloadItem(fromType,
                            new RsItemInfo(tri.getCreativeUrl(),
                                    tri.getCreativeName(),
                                    "",
                                    "4",
                                    Request.Network.MOBILE)
                                    .addExtras(extras));
                }

                // 互动效果视频素材下载
                if (SplashAdUtils.isTemplate22107OrVb(bidInfo)
                        && tri != null) {
                    // The effect video is queued as type "2" with MOBILE network. For template
                    // 22107, isAssetCached refuses the ad until a file with this name is present.
                    InteractionCreativeInfo info = tri.getCreativeInfo();
                    if (info != null) {
                        CreativeItem effectVideoCreativeInfo = info.getEffectVideoCreativeInfo();
                        if (effectVideoCreativeInfo != null && !TextUtils.isEmpty(effectVideoCreativeInfo.getUrl())) {
                            RsDownloader.getInstance().addDownloadItem(
                                    fromType,
                                    new RsItemInfo(effectVideoCreativeInfo.getUrl(),
                                            effectVideoCreativeInfo.getName(),
                                            effectVideoCreativeInfo.getContentMd5(),
                                            "2",
                                            Request.Network.MOBILE)
                                            .addExtras(extras));
                        }
                    }
                }

                /* secondaryBidInfo 轮询素材下载 */
                if (SplashAdUtils.isInteractiveTemplate(bidInfo)) {
                    // The secondary bid is added without a null check, so the list may contain
                    // null. It is handed to VbCacheManager, not to this session.
                    BidInfo secondaryBidInfo = bidInfo.getSecondaryBidInfo();
                    if (vbToDownloadList == null) {
                        vbToDownloadList = new ArrayList<>();
                    }
                    vbToDownloadList.add(secondaryBidInfo);
                }
            }
            // Nothing downloads until this call, so every item must be added before it. The
            // secondary assets are cached afterwards through VbCacheManager with mode 2,
            // separately from this session.
            RsDownloader.getInstance().startSession(fromType);
            if (vbToDownloadList != null && vbToDownloadList.size() > 0) {
                /* 下载轮询素材 */
                VbCacheManager.cacheVbAssets(mContext, vbToDownloadList, 2);
            }
        } catch (Exception e) {
            Log.e(TAG, "downloadAdAsset: ", e);
            e.printStackTrace();
        }
    }

    /**
     * 处理素材下载完成后的一系列操作
     */
    private void handleAssetDownloadFinished(@NonNull Context context, @NonNull List<BidInfo> advsList) {
        // Runs in the session callback, after all items of the session have finished or failed.
        Log.d(TAG, "handleAssetDownloadFinished: ");
        // The map collects one value per "yyyy-MM-dd" date, built up across all bids. It is
        // written to SharedPreferences in a single batch at the end, so a date's stored value is
        // replaced rather than merged with earlier sessions.
        HashMap<String, String> preCacheAdvIds = new HashMap<>(16);
        for (BidInfo bidInfo : advsList) {
            // isCreativeCached does not rewrite paths, but it can change a video bid's creative
            // type to "1" when only the backup image exists.
            if (isCreativeCached(bidInfo)) {/* 素材缓存成功 */
                Log.d(TAG, "handleAssetDownloadFinished: " + bidInfo);
                addToCacheList(preCacheAdvIds, bidInfo);
                SplashAdAnalytics.getInstance().recordAssetState(context, bidInfo.getCreativeName(), 2);
            } else {/* 素材缓存失败 */
                SplashAdAnalytics.getInstance().recordAssetState(context, bidInfo.getCreativeName(), 1);
            }

            /* 解压可互动包 */
            decompressInteractionZipAssetIfNeeded(context, bidInfo);
        }
        /* 保存缓存成功的广告信息 */
        setCacheAdvIds(preCacheAdvIds, true);
    }

    /**
     * Effect bids are never added to the per-day list. The useNewSplashCacheList config (default
     * on) chooses a list spanning several days over a single start-day entry.
     */
    public void addToCacheList(@NonNull Map<String, String> preCacheAdvIds, @NonNull BidInfo bidInfo) {
        if (bidInfo.isNewEffect()) {//新样式不使用本地缓存策略
            return;
        }
        boolean isNewCacheList = AdConfigManager.getInstance().getConfig("one_ad_config",
                "useNewSplashCacheList",
                true);
        if (isNewCacheList) {
            generateNewCacheList(preCacheAdvIds, bidInfo);
        } else {
            generateLegacyCacheList(preCacheAdvIds, bidInfo);
        }
    }

    /**
     * 返回当天0点时间对应的毫秒数
     */
    private static long getTodayStartTime() {
        // Uses the device's default time zone through Calendar, like every day boundary in this
        // class.
        long nowTime = System.currentTimeMillis();
        return getDayStartTime(nowTime);
    }

    /**
     * 返回时间戳对应当天的0点时间对应的毫秒数
     *
     * @param timeStamp 毫秒级时间戳
     */
    private static long getDayStartTime(long timeStamp) {
        // Truncates to local midnight. For example, 14:35:20.123 on some day becomes 00:00:00.000
        // of that same day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The bid is written into every day from max(its start day, today) up to, but not including,
     * min(today + splashCacheMaxThreshold days, its end time). For example, with threshold 30, a
     * start time yesterday and an end time at noon three days from now, the days run from today to
     * today+3, giving 4 date keys. If the end time is in the past, the loop does not run.
     */
    private void generateNewCacheList(Map<String, String> preCacheAdvIds, BidInfo bidInfo) {
        long maxThreshold = AdConfigManager.getInstance().getConfig("one_ad_config",
                "splashCacheMaxThreshold",
                30);
        long nowDayStartTime = getTodayStartTime();
        Log.d(TAG, "generateNewCacheList: " + nowDayStartTime);

        // Release times are multiplied by 1000L, so they are treated as seconds and widened to
        // long before the product is formed.
        long startDayStartTime = getDayStartTime(bidInfo.getReleaseStartTime() * 1000L);
        Log.d(TAG, "generateNewCacheList: startDay = " + startDayStartTime);

        long cacheFirstDay = Math.max(startDayStartTime, nowDayStartTime);
        // maxThreshold is a long, so the millisecond product is computed in long arithmetic. The
        // end bound is the exact end time, not its midnight, so a partial last day still counts if
        // it starts before the end time.
        long cacheLastDay = Math.min(nowDayStartTime + maxThreshold * 24 * 60 * 60 * 1000,
                bidInfo.getReleaseEndTime() * 1000L);

        boolean isRtEnable = SplashAdConfig.getInstance().isRtRequestEnabled();

        Log.d(TAG, "generateNewCacheList: " + cacheFirstDay + ", " + cacheLastDay);

        String adsGroupType;
        for (long timeStamp = cacheFirstDay; timeStamp < cacheLastDay; timeStamp += 24L * 60L * 60L * 1000L) {
            String now = AdParamUtils.formatDate(timeStamp, "yyyy-MM-dd");
            // Entries for the same day are comma-joined. For example, an existing "1#7_9" for that
            // day becomes "1#7_9,1#8_9" when a second bid of group type 1 is added.
            String cachedAdList = preCacheAdvIds.get(now);
            if (!TextUtils.isEmpty(cachedAdList)) {
                cachedAdList = cachedAdList + ",";
            } else {
                cachedAdList = "";
            }
            //保存广告类型
            if (enableCacheAdUnit) {
                adsGroupType = bidInfo.getAdGroupType();
                cachedAdList += (adsGroupType + "#");
            }

            // The source is added only when RT requests are enabled and the source is neither
            // empty nor the literal text "null".
            if (isRtEnable && !TextUtils.isEmpty(bidInfo.getGroupSource())
                    && !"null".equals(bidInfo.getGroupSource())) {
                cachedAdList += (bidInfo.getGroupSource() + "#");
            }

            cachedAdList += (bidInfo.getCreativeId() + "_" + bidInfo.getGroupId());
            // "creativeId_groupId,creativeId_groupId"
            preCacheAdvIds.put(now, cachedAdList);
        }
        Log.d(TAG, "generateNewCacheList: " + preCacheAdvIds);
    }

    /**
     * Legacy mode writes the bid under only one date key, the day of its release start time, even
     * if that day is in the past.
     */
    private void generateLegacyCacheList(Map<String, String> preCacheAdvIds, BidInfo bidInfo) {
        String now = AdParamUtils.formatDate(bidInfo.getReleaseStartTime() * 1000L, "yyyy-MM-dd");
        String cachedAdList = preCacheAdvIds.get(now);
        String adsGroupType;
        if (!TextUtils.isEmpty(cachedAdList)) {
            cachedAdList = cachedAdList + ",";
        } else {
            cachedAdList = "";
        }
        //保存广告类型
        if (enableCacheAdUnit) {
            adsGroupType = bidInfo.getAdGroupType();
            cachedAdList += (adsGroupType + "#");
        }
        // 增加RT source
        if (SplashAdConfig.getInstance().isRtRequestEnabled()
                && !TextUtils.isEmpty(bidInfo.getGroupSource())
                && !"null".equals(bidInfo.getGroupSource())) {
            cachedAdList += (bidInfo.getGroupSource() + "#");
        }

        cachedAdList += (bidInfo.getCreativeId() + "_" + bidInfo.getGroupId());
        // "creativeId_groupId,creativeId_groupId"
        preCacheAdvIds.put(now, cachedAdList);
    }

    /**
     * Extraction runs only for templates 168, 169 and 370 with a creative type "4" interaction.
     * The zip is read from the default splash directory and unpacked into
     * getZipCachePath/<creativeName>.
     */
    public void decompressInteractionZipAssetIfNeeded(@NonNull Context context, @NonNull BidInfo bidInfo) {
        /* 带互动zip包的模板需要在此进行解压 */
        if (SplashAdUtils.isTemplate168Or169(bidInfo) || SplashAdUtils.isTemplate370(bidInfo)) {
            InteractionInfo triInfo = bidInfo.getInteractionInfo();
            if (triInfo != null
                    && TextUtils.equals("4", triInfo.getCreativeType())) {
                String zipFileName = triInfo.getCreativeName();
                String extractPath = SplashAdCacheManager.getZipCachePath(context);
                String outputFilePath = FileUtils.joinPath(extractPath, zipFileName);
                String zipFilePath = FileUtils.joinPath(getSplashAdCacheDirPath(context), zipFileName);
                // If either the output path or the source zip path resolves outside its directory
                // (for example, a name containing ".."), the method returns without unzipping.
                if (!isPathInsideDir(extractPath, outputFilePath)
                        || !isPathInsideDir(getSplashAdCacheDirPath(context), zipFilePath)) {
                    return;
                }
                FileUtils.unzip(zipFilePath, outputFilePath);
                if (LogUtils.DEBUG) {
                    LogUtils.d(TAG, "decompressInteractionZipAssetIfNeeded: zipFileName = " + zipFileName
                            + ", outputFilePath = " + outputFilePath);
                }
            }
        }
    }

    /**
     * 判断素材是否已缓存
     */
    public boolean isCreativeCached(@NonNull BidInfo bidInfo) {
        // This is a readiness check only. The bid's creative and interaction paths stay pointing
        // at their remote values.
        return isAssetCached(bidInfo, false);
    }

    /**
     * A bid counts as cached when its main file exists, or its backup image for non-164/165 video
     * templates. Interactive templates also need their secondary assets ready. Template 22107 also
     * needs its interaction file and, if present, its effect video file. With
     * replaceOriginAssetPath true, a true result also points the bid's paths at the local files.
     */
    public boolean isAssetCached(@NonNull BidInfo bidInfo, boolean replaceOriginAssetPath) {
        if (bidInfo == null) {
            return false;
        }

        String assetFileName = bidInfo.getCreativeName();
        String filePath = getSplashCacheFile(mContext, assetFileName, bidInfo);
        /* 如果视频缓存失败，则尝试使用图片 */
        if (TextUtils.isEmpty(filePath)
                && TextUtils.equals("2", bidInfo.getCreativeType())
                && !SplashAdUtils.isTemplate164Or165(bidInfo)) {
            CreativeItem backupCreative = bidInfo.getCreativeInfo().getImageCreativeInfo();
            if (backupCreative != null && !TextUtils.isEmpty(backupCreative.getUrl())) {
                String backupFileName = backupCreative.getName();
                filePath = getSplashCacheFile(mContext, backupFileName, bidInfo);
                if (LogUtils.DEBUG) {
                    LogUtils.d(TAG, "isAssetCached: use backup image path = " + filePath
                            + ", backupFileName = " + backupFileName);
                }
                if (!TextUtils.isEmpty(filePath)) {
                    bidInfo.setCreativeType("1");
                }
            }
        }

        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "isAssetCached: filePath = " + filePath + ", replaceAssetPath = "
                    + replaceOriginAssetPath + ", creativeName = " + bidInfo.getCreativeName());
        }

        if (!TextUtils.isEmpty(filePath)) {
            int templateId = bidInfo.getTemplateId();
            /* 需要判断轮询的素材是否下载成功, 未下载成功不抛出广告 */
            if (SplashAdUtils.isInteractiveTemplate(bidInfo)
                    && !VbCacheManager.isVbAssetReady(mContext, bidInfo.getSecondaryBidInfo())) {
                if (LogUtils.DEBUG) {
                    LogUtils.e(TAG, "isAssetCached: loop vb\u6ca1\u6709\u7f13\u5b58");
                }
                return false;
            }

            /* 模板22107需要判断互动素材是否下载成功, 未下载成功不抛出广告 */
            if (templateId == 22107
                    && bidInfo.getInteractionInfo() != null
                    && bidInfo.getInteractionInfo().getCreativeInfo() != null) {
                InteractionCreativeInfo cInfo = bidInfo.getInteractionInfo().getCreativeInfo();
                String tpaUrl = cInfo.getCreativeName();
                String tpaUrlPath = getSplashCacheFile(mContext, tpaUrl, bidInfo);
                if (!TextUtils.isEmpty(tpaUrl) && TextUtils.isEmpty(tpaUrlPath)) {
                    if (LogUtils.DEBUG) {
                        LogUtils.e(TAG, "isAssetCached: interactionUrl = " + tpaUrlPath
                                + ", backupFileName = " + tpaUrl);
                    }
                    return false;
                }

                if (cInfo.getEffectVideoCreativeInfo() != null) {
                    String tpaLottie = cInfo.getEffectVideoCreativeInfo().getName();
                    String tpaLottiePath = getSplashCacheFile(mContext, tpaLottie, bidInfo);
                    if (!TextUtils.isEmpty(tpaLottie) && TextUtils.isEmpty(tpaLottiePath)) {
                        if (LogUtils.DEBUG) {
                            LogUtils.e(TAG, "isAssetCached: interactionLottie = " + tpaLottiePath
                                    + ", backupFileName = " + tpaLottie);
                        }
                        return false;
                    }
                }
            }
            /* 如果缓存文件成功，则将 creativePath 指向本地文件路径 */
            if (replaceOriginAssetPath) {
                replaceAssetWithLocalPath(bidInfo, filePath);
            }
            return true;
        }

        return false;
    }

    /**
     * Sets the main creativePath, then the interaction path. For creative type "1" this is the
     * cached image file. For type "4" it is the extracted package's index.html under the zip
     * directory. In every other case it is null, which overwrites any earlier value.
     */
    public void replaceAssetWithLocalPath(@NonNull BidInfo bidInfo, String filePath) {
        /* 将 creativePath 指向本地文件路径 */
        bidInfo.setCreativePath(filePath);

        InteractionInfo interactionInfo = bidInfo.getInteractionInfo();
        if (interactionInfo != null) {
            String itType = interactionInfo.getCreativeType();
            String itUrl = interactionInfo.getCreativeUrl();
            /* 互动资源的 creativePath 指向本地文件路径 */
            String interactAssetFile = null;
            if (TextUtils.equals("1", itType)
                    && !TextUtils.isEmpty(interactionInfo.getCreativeUrl())) {
                interactAssetFile = getSplashCacheFile(mContext, interactionInfo.getCreativeName(), bidInfo);
            } else if (TextUtils.equals("4", itType)
                    && !TextUtils.isEmpty(itUrl)) {
                /* zip解压在 SplashAdCacheManager.getZipCachePath()下 */
                interactAssetFile = FileUtils.getFilePath(getZipCachePath(mContext),
                        interactionInfo.getCreativeName(), "index.html");
                // A package name that resolves outside the zip directory leaves the interaction
                // path null instead of pointing elsewhere.
                if (!isPathInsideDir(getZipCachePath(mContext), interactAssetFile)) {
                    interactAssetFile = null;
                }
            }
            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "replaceAssetWithLocalPath: interactAssetFile = " + interactAssetFile
                        + ", url = " + itUrl);
            }
            interactionInfo.setCreativePath(interactAssetFile);
        }
    }

    /**
     * 清理过期的或数量过多需要清理的文件
     */
    public void trimCachedAssets() {
        // Expired files are removed first, so the count-based pass below only sees what survived.
        // Both passes cover only the default splash directory, not the effect directory.
        deleteAssetForExpired(mContext, SplashAdConfig.getInstance().getAssetExpireTime());
        deleteAssetForCacheFull(mContext, SplashAdConfig.getInstance().getMaxAssetNum());
    }

    /**
     * FileUtils.delete is given the directory itself, so the directory goes too. The extracted zip
     * tree under it is removed as well, and the effect tree is cleared right after.
     */
    public void clearAllCachedAssetDir() {
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "clearAllCachedAsset.");
        }
        /* 删除缓存广告目录下所有文件以及自身 */
        FileUtils.delete(getSplashAdCacheDirPath(mContext));
        //删除特效文件
        clearEffectCachedAssetDir();
    }

    //删除特效文件目录
    public void clearEffectCachedAssetDir() {
        FileUtils.delete(getSplashEffectAdCachePath(mContext));
    }

    /**
     * Clears the response file, every asset directory and every SharedPreferences entry in this
     * file, including pre_request_id and pre_cache_date.
     */
    public void deleteAllCachedFiles() {
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "deleteAllCachedFiles.");
        }
        /* 删除开屏广告请求返回的json */
        deleteCachedResponseJson();
        /* 清除所有的广告素材缓存 */
        clearAllCachedAssetDir();
        /* 清除所有广告素材缓存记录 */
        clearCachedAdvIds();
    }

    public void deleteCachedResponseJson() {
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "deleteCachedResponseJson.");
        }
        FileUtils.delete(getSplashAdResponseFile(mContext));
    }

    /**
     * 删除缓存数量已满需要删除的文件
     */
    private void deleteAssetForCacheFull(@NonNull Context context, int maxCacheNum) {
        // Counts every entry FileUtils.listFiles returns for the default directory.
        List<File> fileList = FileUtils.listFiles(
                getSplashAdCacheDirPath(context));
        int cacheNum = fileList.size();
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "deleteAssetForCacheFull: maxCacheNum = " + maxCacheNum
                    + ", fileCount = " + cacheNum);
        }
        // Trimming starts once the count reaches the maximum and aims to go down to half of it.
        // For example, with a maximum of 20 and 25 files, 25 − 10 = 15 of the oldest files are
        // candidates. Any that belong to today's ads are kept, so fewer may actually be removed.
        if (cacheNum >= maxCacheNum) {
            sortFilesByModifyTime(fileList);
            int deleteCount = cacheNum - (maxCacheNum / 2);
            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "deleteAssetForCacheFull: deleteFileCount = " + deleteCount);
            }
            for (int i = 0; i < deleteCount; i++) {
                File file = fileList.get(i);
                // Today's assets are skipped. Only files outside that set get state 4 recorded and
                // are then deleted.
                if (!SplashAdAnalytics.getInstance().isTodayAsset(file.getName())) {//不在当天的广告里面，执行删除
                    SplashAdAnalytics.getInstance().recordAssetState(context, file.getName(), 4);
                    FileUtils.deleteFile(file);
                }
            }
        }
    }

    /**
     * 根据缓存时间删除缓存的文件
     */
    private void deleteAssetForExpired(@NonNull final Context context, int expireTime) {
        try {
            // FileUtils.deleteExpiredFiles consults this rule. A file is kept only while analytics
            // lists it as a today asset. Otherwise state 3 is recorded and false lets it be
            // removed.
            FileUtils.FileKeepRule keepRule = new FileUtils.FileKeepRule() {
                @Override
                public boolean needKept(String fileName) {
                    if (!SplashAdAnalytics.getInstance().isTodayAsset(fileName)) {//不在当天的广告里面，执行删除
                        SplashAdAnalytics.getInstance().recordAssetState(context, fileName, 3);
                        return false;
                    }
                    return true;
                }
            };

            FileUtils.deleteExpiredFiles(getSplashAdCacheDirPath(context),
                    expireTime, keepRule);
        } catch (Exception e) {
            LogUtils.e(TAG, "deleteAssetForExpired: exception.", e);
        }
    }

    /**
     * Returns an empty string when no id has been stored, or after clearCachedAdvIds.
     */
    public String getPreRequestId() {
        SharedPreferences preferences = mContext.getSharedPreferences(
                "mm_adsdk_local_adv_ids", Context.MODE_PRIVATE);
        return preferences.getString("pre_request_id", "");
    }

    public void setPreRequestId(String requestId) {
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "setPreRequestId: preRequestId = " + requestId);
        }
        SharedPreferences preferences = mContext.getSharedPreferences(
                "mm_adsdk_local_adv_ids", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pre_request_id", requestId);
        editor.apply();
    }

    /**
     * 获得缓存的广告 id
     *
     * @return cached ads' ids
     */
    public String getAdvIds(long nowTimeInMs) {
        // The timestamp is formatted to the same "yyyy-MM-dd" key that setCacheAdvIds writes. The
        // result is that day's comma-joined list, or an empty string if nothing is cached for the
        // day.
        SharedPreferences preferences = mContext.getSharedPreferences(
                "mm_adsdk_local_adv_ids", Context.MODE_PRIVATE);
        String date = AdParamUtils.formatDate(nowTimeInMs, "yyyy-MM-dd");
        String advIds = preferences.getString(date, "");
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "getAdvIds: date = " + date + ", advIds = " + advIds);
        }
        return advIds;
    }

    /**
     * Returns the date of the last successful setCacheAdvIds call, or an empty string if none.
     */
    public String getAdCacheDate() {
        SharedPreferences preferences = mContext.getSharedPreferences(
                "mm_adsdk_local_adv_ids", Context.MODE_PRIVATE);
        String key = "pre_cache_date";
        String date = preferences.getString(key, "");
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "getAdCacheDate: date = " + date);
        }
        return date;
    }

    /**
     * 保存缓存的广告 id
     *
     * @param cachedIds 缓存的广告素材列表
     */
    public void setCacheAdvIds(Map<String, String> cachedIds, boolean isReportTrack) {
        // An empty or null map returns before writing, so pre_cache_date and tracking are
        // untouched.
        if (cachedIds == null || cachedIds.isEmpty()) {
            return;
        }
        SharedPreferences preferences = mContext.getSharedPreferences(
                "mm_adsdk_local_adv_ids", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        StringBuilder sb = new StringBuilder();
        for (HashMap.Entry<String, String> entry : cachedIds.entrySet()) {
            // Each date key replaces whatever was stored for that date. Dates not in the map keep
            // their earlier values until clearCachedAdvIds runs.
            editor.putString(entry.getKey(), entry.getValue());
            // The report string concatenates entries with no separator between them, for example
            // "date#2024-01-01cached_ids#1#7_9date#2024-01-02cached_ids#…".
            sb.append("date#");
            sb.append(entry.getKey());
            sb.append("cached_ids#");
            sb.append(entry.getValue());
            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "setCacheAdvIds: date = " + entry.getKey()
                        + ", cached_ids = " + entry.getValue());
            }
        }
        // pre_cache_date is written in the same apply() as the id lists, so both are committed
        // together.
        editor.putString("pre_cache_date",
                AdParamUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"));
        editor.apply();
        if (isReportTrack) {
            Map<String, String> params = new HashMap<>(16);
            params.put("cachelist", sb.toString());
            params.put("isComplete", "1");
            AdSdkManager.getInstance().getUserTracker().trace(19999,
                    "xad_cache", String.valueOf(12), "0", params);
        }
    }

    /**
     * editor.clear() removes every key in this preferences file, not just the date lists.
     * enableCacheAdUnit is then re-read, so a config change takes effect for lists built after the
     * clear.
     */
    public void clearCachedAdvIds() {
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "clearCachedAdvIds.");
        }
        SharedPreferences preferences = mContext.getSharedPreferences(
                "mm_adsdk_local_adv_ids", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
        enableCacheAdUnit = AdConfigManager.getInstance().getConfig("one_ad_config",
                "enableCacheAdUnit",
                true);
    }
}
