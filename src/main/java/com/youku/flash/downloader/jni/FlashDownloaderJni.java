/*
 * Loads the two native downloader libraries and initialises the native cache downloader when the
 * class is first used, then exposes the native task, network and config calls as static methods.
 * loadSo sets soLoaded only when both System.loadLibrary calls succeed, and initDownload passes a
 * logging flag to native init and then sets isInited, which IYKCache.isInited reports. With
 * player-remote support a load failure is swallowed and isInited follows soLoaded; otherwise the
 * load error is rethrown and isInited becomes true once init returns.
 */
package com.youku.flash.downloader.jni;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.youku.core.config.UpsConfig;
import com.youku.core.context.AppContext;
import com.youku.flash.downloader.jni.component.NetworkDetectCallback;
import com.youku.flash.downloader.jni.model.CacheTaskItem;
import com.youku.middlewareservice.provider.youku.player.PlayerRemoteProviderProxy;
import com.youku.sopalladium.SoLoaderGui;

import java.util.List;
import java.util.Map;

/**
 * 缓存 jni代理类
 */
@Keep
final class FlashDownloaderJni {
    private static final String TAG = "DownloaderJniV2";
    /**
     * Set only in loadSo's plain System.loadLibrary path; the relinker fallback leaves it false,
     * which keeps isInited false under player-remote support.
     */
    static boolean soLoaded = false;
    static boolean isInited = false;

    /**
     * Read only in initDownload, so a listener assigned after that call is notified only if
     * initDownload runs again, as IYKCache.init makes it do.
     */
    static IYKCache.NativeSoLoadedListener mListener;

    static {
        // Class loading runs both steps once; an error rethrown by loadSo makes class
        // initialisation fail, so every later use of this class fails too.
        loadSo();
        initDownload();
    }

    static void initDownload() {
        try {
            boolean isOfflineOrRelease = true;
            // Logging is on for a debuggable build or any non-empty upsMode other than "official";
            // e.g. upsMode "test" makes isOfflineOrRelease false and needLog true, while an empty
            // upsMode leaves it off in a non-debuggable build.
            if (!TextUtils.isEmpty(UpsConfig.upsMode) && !"official".equals(UpsConfig.upsMode)) {
                isOfflineOrRelease = false;
            }

            // If native init throws, for example because the libraries did not load, the catch
            // below swallows it and isInited keeps its previous value.
            init(AppContext.isDebuggable() || !isOfflineOrRelease);

            if (PlayerRemoteProviderProxy.supportPlayerRemote()) {
                isInited = soLoaded;
                if (mListener != null && isInited) {
                    mListener.soLoaded();
                }
            } else {
                isInited = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    static void loadSo() {
        try {
            System.loadLibrary("dnautils");
            System.loadLibrary("flash-downloader-lib");
            soLoaded = true;
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            unsatisfiedLinkError.printStackTrace();
            // The fallback loads run but their outcome is not recorded; without player-remote
            // support the original error is still rethrown after them.
            SoLoaderGui.loadSoWithRelinker("dnautils");
            SoLoaderGui.loadSoWithRelinker("flash-downloader-lib");

            if (!PlayerRemoteProviderProxy.supportPlayerRemote()) {
                throw unsatisfiedLinkError;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            SoLoaderGui.loadSoWithRelinker("dnautils");
            SoLoaderGui.loadSoWithRelinker("flash-downloader-lib");
            if (!PlayerRemoteProviderProxy.supportPlayerRemote()) {
                throw th;
            }
        }
    }

    /////////////////////// jni/native function ////////////////////////

    private native static void init(boolean needLog);

    /**
     * Each native method binds to the libraries loaded in loadSo; calling one whose implementation
     * was never loaded throws UnsatisfiedLinkError.
     */
    native static String PCDNCheckCompletion(String dir, int resolutionType);
    native static void removeAllTask();
    native static List<CacheTaskItem> getAllTasks();
    native static void removeTask(CacheTaskItem task);
    native static void startTask(CacheTaskItem task);
    native static void pauseTask(CacheTaskItem task);
    native static void startAllTask(boolean forceNetwork);
    native static void pauseAllTask();
    native static void addCacheTasks(List<CacheTaskItem> list);
    native static int getDownloadMaxCount();
    native static void setDownloadMaxCount(int maxCount);
    native static void setLogAndReport(ILogAndReport report);
    native static void setNetworkTool(IYKNetwork network);
    native static void setNetworkState(int networkState);
    native static int parseJavaStateToCpp(int javaState);
    native static int parseJavaFormatToCpp(int javaFormat);
    native static void setH265Support(boolean support);
    native static void setDataTrafficMode(boolean dataTraffic);
    native static void setCacheListener(CacheListener cacheListener);
    native static void refreshTasksFromDisk();
    native static void setHttpHeaderInfo(Map<String, String> headerMap);
    native static void setDownloadSDCardPath(String downloadPath);
    native static String dumpTaskInfo();
    native static String dumpConfigInfo();
    native static void setAppForeground(boolean foreground);
    native static boolean hasLivingTask();


    native static void setSpeedUp(boolean isOpen);

    native static void setSlowdownSpeed(boolean isOpen);

    native static void setNetworkCardName(String o2oCardName, String rateoCardName);

    native static void setUtilTool(IUtilTool utilTool);

    native static void setVipType(int level);

    native static boolean hasDownloadingTasks();

    native static void loadPcdnCachePaths(List<String> list);
    native static void detectNetwork(int nantcd, NetworkDetectCallback callback);

    native static void setDChannelState(boolean active);
    native static byte[] getEncryptHeaderBytes();


    //是否处于省流量模式
    native static boolean getDataTrafficMode();
    //是否处于会员
    native static boolean isUsingVip();


    native static void pcdnRepairFinishTasks(List<String> list);
}
