/*
 * Downloads video-banner ad assets into an app cache directory through RsDownloader sessions and
 * checks whether they are on disk. cacheVbAssets opens a session with a finish callback, queues
 * each bid's items and then starts the session. When the session finishes, each bid's lottie zip
 * is copied into a zip subdirectory. isVbAssetReady and getCachedFile look files up by the
 * creative item's name, the same name passed to the downloader.
 */
package com.alimm.xadsdk.business.splashad;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.AdCreativeInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.CreativeItem;
import com.alimm.xadsdk.base.model.InteractionInfo;
import com.alimm.xadsdk.base.utils.FileUtils;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.business.splashad.download.RsDownloadSession;
import com.alimm.xadsdk.business.splashad.download.RsDownloader;
import com.alimm.xadsdk.business.splashad.download.RsItemInfo;
import com.taobao.downloader.api.Request;

import java.io.File;
import java.util.List;

/**
 *  视频底部 banner 缓存管理类，负责素材下载、lottie 相关的管理
 */
public class VbCacheManager {

    /**
     * Both paths are computed once and kept for the whole process. VB_CACHE_PATH stays null, and
     * is retried on each call, while no cache root is available.
     */
    private static String VB_CACHE_PATH = null;
    private static String ZIP_CACHE_PATH = null;

    /**
     * 获取视频 banner 素材缓存目录，取不到存储目录时返回 null
     */
    public static String getVbCacheDir(@NonNull Context context) {
        if (TextUtils.isEmpty(VB_CACHE_PATH)) {
            // Tries cache root type 0 first and falls back to type 1. Both get the same ad/vbCache
            // suffix.
            File parent = FileUtils.getCacheRootDir(context, 0);
            if (parent != null) {
                VB_CACHE_PATH = FileUtils.joinPath(parent.getAbsolutePath(), "ad/vbCache");
            } else {
                parent = FileUtils.getCacheRootDir(context, 1);
                if (parent != null) {
                    VB_CACHE_PATH = FileUtils.joinPath(parent.getAbsolutePath(), "ad/vbCache");
                }
            }
        }
        return VB_CACHE_PATH;
    }

    /**
     * 判断 name 对应的文件是否存在，存在则返回全路径，不存在返回 null
     * @param context context
     * @param name 要检查的文件
     * @return 返回检测的结果
     */
    public static String getCachedFile(@NonNull Context context, String name) {
        if (FileUtils.exists(getVbCacheDir(context))) {
            String ret = FileUtils.joinPath(getVbCacheDir(context), name);
            if (FileUtils.exists(ret)) return ret;
        }
        return null;
    }

    public static String getZipCacheDir(@NonNull Context context) {
        if (TextUtils.isEmpty(ZIP_CACHE_PATH)) {
            // Built from the video-banner directory on the first call and then cached, like
            // VB_CACHE_PATH.
            ZIP_CACHE_PATH = FileUtils.joinPath(getVbCacheDir(context), "zip");
            if (LogUtils.DEBUG) {
                LogUtils.d("VbCacheManager", "getVideoBannerAdZipCachePath: " + ZIP_CACHE_PATH);
            }
        }
        return ZIP_CACHE_PATH;
    }

    public static void cacheVbAssets(final Context context, final List<BidInfo> bidInfos, int sessionType) {
        // Session type 4 fetches only lottie zips and allows mobile networks for them. Any other
        // type fetches all assets, with the lottie zip limited to Wi-Fi.
        boolean lottieOnly = sessionType == 4;
        if (LogUtils.DEBUG) {
            LogUtils.d("VbCacheManager", "cacheVbAsset bidInfos = " + bidInfos
                    + ",sessionType = " + sessionType + ",lottieOnly = " + lottieOnly);
        }
        if (bidInfos == null || bidInfos.size() <= 0) return;
        // The session and its callback must exist before items are added, and startSession is
        // called last. The callback handles every bid whatever the success count, because
        // onAssetDownloaded only copies zips that are present.
        RsDownloader.getInstance().newSession(sessionType, getVbCacheDir(context), new RsDownloadSession.SessionCallback() {
                    @Override
                    public void onFinished(int sessionType, int suc) {
                        for (BidInfo bidInfo : bidInfos) {
                            onAssetDownloaded(context, bidInfo);
                        }
                    }
                }
        );

        for (BidInfo bidInfo : bidInfos) {
            downloadAssets(bidInfo, sessionType, lottieOnly);
        }
        RsDownloader.getInstance().startSession(sessionType);
    }

    private static void downloadAssets(BidInfo bidInfo, int sessionType, boolean lottieOnly) {
        if (lottieOnly) {
            enqueueLottieZip(bidInfo, sessionType, Request.Network.MOBILE);
        } else {
            enqueueAssets(bidInfo, sessionType);
            enqueueLottieZip(bidInfo, sessionType, Request.Network.WIFI);
        }
    }

    private static void enqueueAssets(BidInfo bidInfo, int sessionType) {
        if (bidInfo == null || bidInfo.getCreativeInfo() == null) return;
        // Main videos wait for Wi-Fi, while images and the interaction effect video may use
        // mobile. Type "2" marks a video and "1" an image.
        enqueueItem(sessionType, bidInfo.getCreativeInfo().getVideoCreativeInfo(), "2", Request.Network.WIFI); // 主视频
        enqueueItem(sessionType, bidInfo.getCreativeInfo().getImageCreativeInfo(), "1", Request.Network.MOBILE); // 图片
        if (bidInfo.getInteractionInfo() != null
                && bidInfo.getInteractionInfo().getCreativeInfo() != null) {
            enqueueItem(sessionType, bidInfo.getInteractionInfo().getCreativeInfo().getEffectVideoCreativeInfo(), "2", Request.Network.MOBILE); // 互动特效视频
        }
        List<AdCreativeInfo> rotation = bidInfo.getCreativeInfo().getRotation();
        if (rotation != null && rotation.size() > 0) {
            for (AdCreativeInfo ci : rotation) {
                // Null rotation entries are skipped.
                if (ci == null) continue;
                enqueueItem(sessionType, ci.getImageCreativeInfo(), "1", Request.Network.MOBILE); // 主图
                enqueueItem(sessionType, ci.getVideoCreativeInfo(), "2", Request.Network.WIFI); // 主视频
            }
        }
    }

    private static void enqueueItem(int sessionType, CreativeItem item, String type, Request.Network network) {
        // Items with no URL are not queued.
        if (item == null || TextUtils.isEmpty(item.getUrl())) return;
        RsDownloader.getInstance().addDownloadItem(sessionType, new RsItemInfo(item.getUrl(), item.getName(), item.getContentMd5(),
                type, network, 0X7D2));
    }

    private static void enqueueLottieZip(BidInfo bidInfo, int sessionType, Request.Network network) {
        final CreativeItem creativeItem = getLottieZipItem(bidInfo);
        enqueueItem(sessionType, creativeItem, "4", network); // lottie
    }


    private static void onAssetDownloaded(@NonNull final Context context, @NonNull final BidInfo bidInfo) {
        if (LogUtils.DEBUG) LogUtils.d("VbCacheManager", "handleAssetDownloadFinished: bidInfo = " + bidInfo);
        CreativeItem item = getLottieZipItem(bidInfo);
        if (item != null) {
            File zipFileName = new File(FileUtils.joinPath(getVbCacheDir(context), item.getName()));
            File outputFilePath = new File(FileUtils.joinPath(getZipCacheDir(context), item.getName()));
            if (LogUtils.DEBUG) LogUtils.d("VbCacheManager", "handleAssetDownloadFinished: zipFileName = "
                    + zipFileName.getAbsolutePath() + ", outputFilePath = "
                    + outputFilePath.getAbsolutePath());
            // Any old copy is deleted first, even when no new zip was downloaded, so a stale copy
            // is not left behind.
            if (outputFilePath.exists()) {
                FileUtils.deleteFile(outputFilePath);
            }
            if (zipFileName.exists()) {
                FileUtils.copyFile(zipFileName.getAbsolutePath(), outputFilePath.getAbsolutePath());
            }
        }
    }

    /**
     * 只有调用过 cacheVbAssets 才会有下载；非 22111 模板直接视为已就绪
     */
    public static boolean isVbAssetReady(Context context, BidInfo bidInfo) {
        // A null bid counts as ready, and so does every bid except template 22111 with interaction
        // creative info. For those, being ready means the effect video file exists in the cache
        // directory.
        if (bidInfo == null) return true;

        if (SplashAdUtils.isTemplate22111Bid(bidInfo)) {
            if (bidInfo.getInteractionInfo() != null
                    && bidInfo.getInteractionInfo().getCreativeInfo() != null) {
                return isItemCached(context, bidInfo.getInteractionInfo().getCreativeInfo().getEffectVideoCreativeInfo());
            }
        }
        return true;
    }

    private static boolean isItemCached(Context context, CreativeItem item) {
        // An item without a URL counts as not cached, so a 22111 bid with no effect video is never
        // ready.
        if (item == null || TextUtils.isEmpty(item.getUrl())) return false;
        return !TextUtils.isEmpty(getCachedFile(context, item.getName()));
    }

    public static CreativeItem getLottieZipItem(BidInfo bidInfo) {
        try {
            // A null bidInfo throws here and is caught, so the method returns null instead of
            // failing.
            InteractionInfo interactionInfo = bidInfo.getInteractionInfo();
            if (interactionInfo != null && interactionInfo.getCreativeInfo() != null) {
                CreativeItem ret = interactionInfo.getCreativeInfo().getLottieZipCreativeInfo();
                if (ret != null && !TextUtils.isEmpty(ret.getUrl())) {
                    return ret;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
