/*
 * Requests groups of downloadable native libraries through SolidManager and loads them once a
 * group reports DOWNLOADED, recording progress in static flags that any caller can read.
 * checkH266So and checkPlayerSo each send at most one request at a time, guarded by a requesting
 * flag that is cleared on DOWNLOAD_FAIL or when loading throws, so a later call can retry.
 * checkPlayerSo reports its outcome through the static playerSoListener, and the nested listener
 * classes load other groups when handed to requestSoGroup. loadSoFile loads one library by the
 * path SolidManager reports for a file name.
 */
package com.youku.player.init;

import android.text.TextUtils;
import android.util.Log;

import com.draralor.utils.LogUtils2;
import com.youku.arch.solid.SolidManager;
import com.youku.arch.solid.Status;
import com.youku.arch.solid.lifecycle.LifecycleInfo;
import com.youku.arch.solid.lifecycle.OnSoGroupStatusChangeListener;
import com.youku.arch.solid.lifecycle.SolidResponse;
import com.youku.flash.downloader.jni.IYKCache;
import com.youku.media.arch.instruments.ConfigFetcher;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RemoteSoLoader {
    private static boolean enabled = true;
    /**
     * Single static receiver for checkPlayerSo outcomes; it must be set before the response
     * arrives to be notified, and null means no notifications are sent.
     */
    public static PlayerSoLoadedListener playerSoListener;
    public static ConcurrentHashMap<String, Boolean> soLoadStatus = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, String> soPaths = new ConcurrentHashMap<>();
    /**
     * Fixed pool of five threads, created when the class is first initialized.
     */
    public static ExecutorService loadExecutor = Executors.newFixedThreadPool(5);
    public static volatile boolean extraSoRequesting = false;
    public static volatile boolean extraSoLoaded = false;
    public static volatile boolean otherSoRequesting = false;
    public static volatile boolean otherSoLoaded = false;
    /**
     * Set true when the super-resolution group reports DOWNLOADED and set false by loadSoFile when
     * a load throws.
     */
    public static boolean superResLoading = false;
    public static volatile boolean playerSoRequesting = false;
    public static volatile boolean playerSoLoaded = false;
    /**
     * Set after all fifteen super-resolution loads have been tried, whether or not each one
     * succeeded.
     */
    public static volatile boolean superResLoaded = false;
    /**
     * Set by WisePlaySoListener on DOWNLOADED; no library is loaded on that path.
     */
    public static volatile boolean wisePlayLoaded = false;
    public static volatile String h266SoPath = null;
    /** Paths of the downloaded subtitle and network libraries; null until they are loaded. */
    public static volatile String subtitleSoPath = null;
    public static volatile String cronetSoPath = null;
    public static volatile boolean h266Requested = false;
    public static volatile boolean h266Loaded = false;
    public static volatile boolean wisePlayRequesting = false;

    public static void checkH266So() {
        if (LogUtils2.DEBUG) {
            LogUtils2.d("RemoteSoLoader", "checkH266So");
        }

        // Remote switch with default "1": a missing config lets loading go ahead, while any other
        // value, such as "0", returns before any request is made.
        String loadSoControllerCH = ConfigFetcher.getInstance().getConfig("player_so_266_config", "loadso", "1");
        if (!"1".equals(loadSoControllerCH)) {
            if (LogUtils2.DEBUG) {
                LogUtils2.d("RemoteSoLoader", "aps close 266 so file load, return!");
            }
            return;
        }
        // h266Requested stays true while a request is pending or after a successful load, so
        // repeat calls do nothing until a failure clears it.
        if (!h266Requested) {
            LogUtils2.d("RemoteSoLoader", "LoadSo once name = libdvvcd.so");
            h266Requested = true;
            LifecycleInfo lifecycleInfo = new LifecycleInfo();
            lifecycleInfo.name = "H266";
            SolidManager.requestSoGroup(lifecycleInfo, new OnSoGroupStatusChangeListener() {
                public void onResponse(SolidResponse solidResponse) {
                    // Only DOWNLOADED loads the library; DOWNLOAD_FAIL lets a later call ask again.
                    // h266SoPath and h266Loaded are set only after loadLibrary returns, so they
                    // stay unset if it throws.
                    if (solidResponse.status == Status.DOWNLOADED) {
                        try {
                            LogUtils2.e("RemoteSoLoader", "load h266 remote so success !!!");
                            // loadLibrary maps "dvvcd" to libdvvcd.so, and the path is then looked
                            // up under that file name.
                            System.loadLibrary("dvvcd");
                            LifecycleInfo lifecycleInfo = new LifecycleInfo();
                            lifecycleInfo.name = "libdvvcd.so";
                            RemoteSoLoader.h266SoPath = SolidManager.getSoInfo(lifecycleInfo).data;
                            h266Loaded = true;
                        } catch (Throwable e) {
                            LogUtils2.e("RemoteSoLoader", "load h266 remote so failed !!!");
                            h266Requested = false;
                        }
                    } else if (solidResponse.status == Status.DOWNLOAD_FAIL) {
                        h266Requested = false;
                    }
                }
            });
        }
    }

    public static String soInfo = null;

    public static String soExtra = null;

    public static void checkPlayerSo() {
        if (LogUtils2.DEBUG) {
            LogUtils2.d("RemoteSoLoader", "checkPlayerSo");
        }

        // Guard against duplicate requests; it stays true after success and through every status
        // other than DOWNLOAD_FAIL.
        if (!playerSoRequesting) {
            Log.e("RemoteSoLoader", "checkPlayerSo begin to request");
            playerSoRequesting = true;
            LifecycleInfo playerlibNames = new LifecycleInfo();
            playerlibNames.name = "PlayerLib";
            SolidManager.requestSoGroup(playerlibNames, new OnSoGroupStatusChangeListener() {
                public void onResponse(SolidResponse solidResponse) {
                    if (solidResponse.status == Status.DOWNLOADED) {
                        try {
                            // playerSoLoaded keeps a second DOWNLOADED response from loading the
                            // libraries or calling successful() again.
                            if (!RemoteSoLoader.playerSoLoaded) {
                                Log.e("RemoteSoLoader", "LoadPlayerSo Begin");
                                // The sixteen libraries load in this fixed order; if one throws,
                                // the rest are skipped, playerSoLoaded stays false and the catch
                                // below reports fail.
                                System.loadLibrary("dnautils");
                                System.loadLibrary("ntkhttp");
                                System.loadLibrary("pcdn_acc");
                                System.loadLibrary("pcdn_ng");
                                System.loadLibrary("pcdn_live_ng");
                                System.loadLibrary("ffmpeg");
                                System.loadLibrary("opr");
                                System.loadLibrary("downloader");
                                System.loadLibrary("YouKuABR");
                                System.loadLibrary("aliplayer");
                                System.loadLibrary("alixplayer");
                                System.loadLibrary("aurora");
                                System.loadLibrary("flash-downloader-lib");
                                System.loadLibrary("grtn");
                                System.loadLibrary("multiscreen-jni");
                                System.loadLibrary("uplayer24");
                                Log.e("RemoteSoLoader", "LoadPlayerSo success!");
                                // Set before the listener is called, so code run inside
                                // successful() already sees the libraries as loaded.
                                playerSoLoaded = true;
                                if (playerSoListener != null) {
                                    playerSoListener.successful();
                                }
                                // Runs after successful() has been called. If init throws, the
                                // error is only logged, since the libraries are already loaded.
                                try {
                                    IYKCache.init();
                                    Log.e("RemoteSoLoader", "cache Inited status:" + IYKCache.isInited());
                                } catch (Throwable initError) {
                                    Log.e("RemoteSoLoader", "cache init failed " + initError.getMessage());
                                }
                            }
                        } catch (Throwable e) {
                            // A throw from successful() also lands here, after playerSoLoaded is
                            // already true; fail is then called and the request flag is cleared.
                            e.printStackTrace();
                            Log.e("RemoteSoLoader", "load PlayerLib remote so failed !!!" + e.getMessage());
                            playerSoRequesting = false;
                            if (playerSoListener != null) {
                                playerSoListener.fail(e);
                            }
                        }
                    } else {
                        // Every status other than DOWNLOADED is passed to loading(), DOWNLOAD_FAIL
                        // included; only DOWNLOAD_FAIL also clears the request flag.
                        Log.e("RemoteSoLoader", "checkPlayerSo noload because solid status is " + solidResponse.status);
                        if (solidResponse.status == Status.DOWNLOAD_FAIL) {
                            playerSoRequesting = false;
                        }
                        if (playerSoListener != null) {
                            playerSoListener.loading(solidResponse.status);
                        }
                    }
                }
            });
        }
    }

    /**
     * Looks up the path for the file named in lifecycleInfo and loads it by absolute path with
     * System.load. A null or empty path is skipped without touching any flag, and a load error is
     * logged and clears superResLoading instead of being thrown.
     */
    public static void loadSoFile(LifecycleInfo lifecycleInfo) {
        String superResPath = SolidManager.getSoInfo(lifecycleInfo).data;
        if (!TextUtils.isEmpty(superResPath)) {
            try {
                System.load(superResPath);
                LogUtils2.d("RemoteSoLoader", "checkSuperResolutionSo System.load() success! SO_PATH =" + superResPath);
            } catch (Throwable e) {
                superResLoading = false;
                LogUtils2.d("RemoteSoLoader", "checkSuperResolutionSo System.load() failed!" + superResPath);
            }
        }
    }

    /**
     * Callbacks from checkPlayerSo: successful after all player libraries load, fail with the
     * error thrown while loading, loading with each non-DOWNLOADED status.
     */
    public interface PlayerSoLoadedListener {
        void successful();

        void fail(Throwable e);

        void loading(Status status);
    }

    /**
     * Loads libPandora.so by the full path SolidManager reports, only on DOWNLOADED and without
     * changing any flag; load errors are only logged. The package-private constructor limits
     * creation to this package.
     */
    public static final class PandoraSoListener implements OnSoGroupStatusChangeListener {
        PandoraSoListener() {}

        @Override
        public void onResponse(SolidResponse solidResponse) {
            if (solidResponse.status == Status.DOWNLOADED) {
                LifecycleInfo lifecycleInfo = new LifecycleInfo();
                lifecycleInfo.name = "libPandora.so";
                String superResPath = SolidManager.getSoInfo(lifecycleInfo).data;
                if (!TextUtils.isEmpty(superResPath)) {
                    try {
                        System.load(superResPath);
                        LogUtils2.d("RemoteSoLoader", "checkPandoraSo System.load(pandoraPath) success! SO_PATH =" + superResPath);
                    } catch (Throwable e) {
                        LogUtils2.d("RemoteSoLoader", "checkPandoraSo System.load(SO_PATH) failed!");
                    }
                }

            }
        }
    }

    /**
     * Loads jingle_rtc_so and then raphael_jni by name on DOWNLOADED; if the first throws, the
     * second is skipped and the error is only logged.
     */
    public static final class RaphaelSoListener implements OnSoGroupStatusChangeListener {
        RaphaelSoListener() {}

        @Override
        public void onResponse(SolidResponse solidResponse) {
            if (solidResponse.status == Status.DOWNLOADED) {
                try {
                    System.loadLibrary("jingle_rtc_so");
                    System.loadLibrary("raphael_jni");
                } catch (Throwable e) {
                    LogUtils2.e("RemoteSoLoader", "load raphael remote so failed !!!");
                }
            }
        }
    }

    /**
     * On DOWNLOADED, loads fifteen super-resolution libraries one after another by path through
     * loadSoFile. One LifecycleInfo is reused, its name changed before each call, and since
     * loadSoFile catches its own errors, a failure in one file does not stop the following ones.
     */
    public static final class SuperResSoListener implements OnSoGroupStatusChangeListener {
        SuperResSoListener() {}

        @Override
        public void onResponse(SolidResponse solidResponse) {
            if (solidResponse.status == Status.DOWNLOADED) {
                // Set before any load, so a failed load inside loadSoFile can clear it while the
                // remaining loads continue.
                RemoteSoLoader.superResLoading = true;
                LifecycleInfo lifecycleInfo = new LifecycleInfo();
                lifecycleInfo.name = "libhawrap.so";
                RemoteSoLoader.loadSoFile(lifecycleInfo);
                lifecycleInfo.name = "libcorebase.so";
                RemoteSoLoader.loadSoFile(lifecycleInfo);
                lifecycleInfo.name = "libsuperres.so";
                RemoteSoLoader.loadSoFile(lifecycleInfo);
                lifecycleInfo.name = "libcvfoundry.so";
                RemoteSoLoader.loadSoFile(lifecycleInfo);
                lifecycleInfo.name = "libavpbase.so";
                RemoteSoLoader.loadSoFile(lifecycleInfo);
                lifecycleInfo.name = "libCVFilter.so";
                RemoteSoLoader.loadSoFile(lifecycleInfo);
                lifecycleInfo.name = "libDataSink.so";
                RemoteSoLoader.loadSoFile(lifecycleInfo);
                lifecycleInfo.name = "libDataSource.so";
                RemoteSoLoader.loadSoFile(lifecycleInfo);
                lifecycleInfo.name = "libmediafilter.so";
                RemoteSoLoader.loadSoFile(lifecycleInfo);
                lifecycleInfo.name = "libhiai_ir.so";
                RemoteSoLoader.loadSoFile(lifecycleInfo);
                lifecycleInfo.name = "libhiai.so";
                RemoteSoLoader.loadSoFile(lifecycleInfo);
                lifecycleInfo.name = "libhiai_ir_build.so";
                RemoteSoLoader.loadSoFile(lifecycleInfo);
                lifecycleInfo.name = "libSRPAIExt.so";
                RemoteSoLoader.loadSoFile(lifecycleInfo);
                lifecycleInfo.name = "libSRPAI.so";
                RemoteSoLoader.loadSoFile(lifecycleInfo);
                lifecycleInfo.name = "libSRPAIMate.so";
                RemoteSoLoader.loadSoFile(lifecycleInfo);
                RemoteSoLoader.superResLoaded = true;
            }
        }

    }

    /**
     * Marks the WisePlay group as available on DOWNLOADED and ignores every other status.
     */
    public static final class WisePlaySoListener implements OnSoGroupStatusChangeListener {
        WisePlaySoListener() {}

        @Override
        public void onResponse(SolidResponse solidResponse) {
            if (solidResponse.status == Status.DOWNLOADED) {
                try {
                    LogUtils2.e("RemoteSoLoader", "load wiseplay remote so success !!!");
                    RemoteSoLoader.wisePlayLoaded = true;
                } catch (Throwable e) {
                    LogUtils2.e("RemoteSoLoader", "load wiseplay remote so failed !!!");
                }
            }
        }
    }
}
