/*
 * Detects repeated crashes soon after launch and degrades the app by clearing data.
 * recordCrashWithType raises a persisted crash count when a crash lands within crashWindowMs of
 * start, and stores 0 otherwise. On the next start in the main process, handleStartup reads that
 * count, fetches a remote rule when it is two or more, and if the chosen rule is enabled runs
 * level 1 (external cache cleanup) at exactly two or level 2 (app data cleanup) above two. A
 * main-thread task then clears the count after crashWindowMs and reports recovery. withConfig must
 * run before start and before recordCrash, which reads config without a check.
 */
package com.tmall;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tmall.rule.SafeModeConfigStore;
import com.tmall.rule.SafeModeRule;
import com.tmall.cache.SafeModeFileCleaner;
import com.tmall.cache.SafeModeUtil;
import com.tmall.concrete.DefaultLevelCallback;
import com.tmall.interfae.ISafeModeLevelCallback;
import com.tmall.interfae.ISafeModeReporter;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class SafeModeWatcher {
    //启动时间,用于判断崩溃是否计入crashCount
    private long lastStartTime = 0;
    private final int delayMs = 5000;
    //支持调用者自定义提供用户处理和数据上报
    private ISafeModeReporter reporter = null;

    /**
     * Optional hooks run after the built-in level 1 or level 2 cleanup; anything they throw is
     * caught and logged.
     */
    private ISafeModeLevelCallback levelCallback = null;

    //持久化存储崩溃记录以及config.isGray和config.isPreEnv
    private SharedPreferences prefs;

    /**
     * Null until withConfig; start and report return early while it is null.
     */
    public SafeModeConfig config = null;

    private Thread.UncaughtExceptionHandler uncaughtHandler = null;

    /**
     * Bound to the main looper, so the crash-count reset runs on the main thread.
     */
    private Handler mHandler;

    private SafeModeWatcher() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static final SafeModeWatcher getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 业务方使用入口，传递一个SafeModeConfig
     */
    public SafeModeWatcher withConfig(@NonNull SafeModeConfig config) {
        this.config = config;
        prefs = this.config.context.getSharedPreferences("tm_safe_watcher", Context.MODE_PRIVATE);
        // Persisted values override the caller's flags: environment 1 forces pre, 2 forces
        // non-pre, any other value keeps isPreEnv; a stored gray flag can only turn isGray on.
        int taskEnv = prefs.getInt("environment", 0);
        if (taskEnv == 1) {
            this.config.isPreEnv = true;
        } else if (taskEnv == 2) {
            this.config.isPreEnv = false;
        }
        if (prefs.getBoolean("gray", false)) {
            this.config.isGray = true;
        }
        // Replaces any reporter set earlier, so a custom setReporter call has to come after
        // withConfig.
        setReporter(new DefaultLevelCallback());
        return this;
    }

    public SafeModeWatcher setLevelCallback(ISafeModeLevelCallback callback) {
        this.levelCallback = callback;
        return this;
    }

    /**
     * Stored crash type, -1 when none was recorded, -2 when withConfig has not run.
     */
    private int getCrashType() {
        if (prefs != null) {
            return prefs.getInt("crashType", -1);
        }
        return -2;
    }

    /**
     * Stored count, 0 when absent, -1 when prefs is unset.
     */
    private int getCrashCount() {
        if (prefs != null) {
            return prefs.getInt("crashCount", 0);
        }
        return -1;
    }

    public void setReporter(ISafeModeReporter reporter) {
        this.reporter = reporter;
    }

    /**
     * 业务方使用入口，调用start启动降级检测保护
     * 仅主进程生效
     */
    public void start() {
        if (config == null) {
            Log.e("SAFEMODE", "You should call method `with` before start.");
            return;
        }
        try {
            // Secondary processes return here, so only the main process degrades, cleans and
            // schedules the reset.
            if (!SafeModeUtil.isMainProcess(config.context)) return;
            handleStartup();
            // Set only after handleStartup returns; until then it is 0 on a fresh instance, and
            // recordCrashWithType treats any crash as outside the window and stores a count of 0.
            lastStartTime = System.currentTimeMillis();
            // A launch that survives crashWindowMs from now (30000 ms by default) has its count
            // cleared.
            scheduleCrashReset(config.crashWindowMs);
        } catch (Throwable e) {
            Log.e("SAFEMODE", "start exception.");
            e.printStackTrace();
            report("LIMBO_EXCEPTION", "");
        }
    }

    /**
     * Does nothing without a reporter, without config, or with reporting off; otherwise the
     * reporter runs on a new thread, not the caller's, and its Exceptions are only logged.
     */
    public void report(final String type, final String detailCode) {
        if (reporter == null || config == null || !config.reportEnabled) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    reporter.report(config.context, type, detailCode);
                } catch (Exception e) {
                    Log.e("SAFEMODE", "report data error!!!!");
                }
            }
        };
        new Thread(r).start();
    }

    private void handleStartup() {
        int fetchCfgType = -1;
        boolean isTaskExist;
        boolean needUpdate;
        int crashCount;

        {
            // Count persisted by recordCrashWithType during earlier launches; the reset for this
            // launch is scheduled only after this method finishes.
            crashCount = getCrashCount();
            Log.i("SAFEMODE", "CRASH's Count is " + crashCount);

            // needUpdate blocks level 2 and the full-data cleanup; this class reads it but never
            // writes it.
            needUpdate = prefs.getBoolean("needUpdate", false);
            // The bundled rule is loaded on every start, so a local rule is on hand for the
            // fallback below and for deleteExpiredFiles even when no fetch happens.
            SafeModeConfigStore.getInstance().localRule = SafeModeRule.loadDefaultRule();
            if (crashCount >= 2) {
                // A result of 0 means a usable fetch and 1 means no connected network; 1, 2, 3 and
                // 5 are reported below, other codes go unreported.
                fetchCfgType = fetchCdnConfig(true);
                Log.i("SAFEMODE", "Fetch CDN res = " + fetchCfgType);
                if (fetchCfgType == 1) {
                    report("FETCH_CDN_CONFIG", "NO_NETWORK");
                } else if (fetchCfgType == 2) {
                    report("FETCH_CDN_CONFIG", "REQUEST_TIMEOUT");
                } else if (fetchCfgType == 3) {
                    report("FETCH_CDN_CONFIG", "EXCEPTION");
                } else if (fetchCfgType == 5) {
                    report("FETCH_CDN_CONFIG", "CONFIG_FURTURE_BUG");
                }
                //没有可用配置时默认允许降级
                isTaskExist = true;
                SafeModeRule configToUse = null;
                // The remote rule counts only when this fetch returned 0; otherwise the bundled
                // rule decides, and with neither rule the watcher still degrades.
                if (fetchCfgType == 0 && SafeModeConfigStore.getInstance().remoteRule != null) {
                    configToUse = SafeModeConfigStore.getInstance().remoteRule;
                } else if (SafeModeConfigStore.getInstance().localRule != null) {
                    configToUse = SafeModeConfigStore.getInstance().localRule;
                }
                if (configToUse != null) {
                    isTaskExist = configToUse.getEnable();
                } else {
                    Log.e("SAFEMODE", "local and remote config is null!!!");
                }

                if (isTaskExist) {
                    // Example: two crashes inside the window give level 1; three or more give
                    // level 2 unless needUpdate is set, in which case nothing is cleaned at
                    // startup.
                    if (crashCount == 2) {
                        processLevel1();
                    } else if (crashCount > 2 && !needUpdate) {
                        processLevel2();
                    }
                }

            }
        }

        //只有crashcount<=2(未降级，或降为到基础级)且没有配置下发时才执行删除操作
        if (crashCount <= 2 && !needUpdate) {
            cleanAllDataIfNeeded();
        }

        // fetchCfgType stays -1 when no fetch ran above, so file rules then come from the local
        // rule.
        deleteExpiredFiles(fetchCfgType);
        if (crashCount < 2) {
            // Below two crashes the config is still refreshed with flag false and its result
            // ignored; at two or more it was already fetched above with flag true.
            fetchCdnConfig(false);
        }
    }

    private void cleanAllDataIfNeeded() {
        if (prefs == null) return;
        // The flag is committed back to false right after clearCache, so each request clears app
        // data only once.
        if (prefs.getBoolean("needCleanAllData", false)) {
            SafeModeFileCleaner.getInstance().clearCache(config.context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("needCleanAllData", false);
            editor.commit();
        }
    }

    private void deleteExpiredFiles(int fetchCfgType) {
        SafeModeRule configToUse = null;
        if (fetchCfgType == 0 && SafeModeConfigStore.remoteRule != null) {
            configToUse = SafeModeConfigStore.remoteRule;
        } else if (SafeModeConfigStore.localRule != null) {
            configToUse = SafeModeConfigStore.localRule;
        } else {
            return;
        }
        ArrayList<HashMap<String, String>> filerules = configToUse.getFileRules();
        if (filerules == null) {
            return;
        }

        SharedPreferences prefs = config.context.getSharedPreferences("tm_safe_delfiles", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Each item carries startTime and endTime as yyyy-MM-dd HH:mm:ss, plus filePath and
        // maxCount; inside that window the path is cleared at most maxCount times per rule
        // version, counted in tm_safe_delfiles.
        for (HashMap<String, String> ruleItem : filerules) {
            try {
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date startTime = fmt.parse(ruleItem.get("startTime"));
                Date endTime = fmt.parse(ruleItem.get("endTime"));

                Date now = new Date();
                if (now.after(startTime) && now.before(endTime)) {
                    // Example: maxCount 2 with rule version v3 clears the path on two starts, key
                    // path_v3 going from 0 to 1 to 2, then skips it until the version changes.
                    int gotV = prefs.getInt(ruleItem.get("filePath") + "_" + configToUse.version, 0);
                    if (gotV < Integer.valueOf(ruleItem.get("maxCount"))) {
                        File targetFile = new File(ruleItem.get("filePath"));
                        Log.i("SAFEMODE", "force executor is deleting file [" + targetFile.getAbsolutePath() + "].");
                        Log.i("SAFEMODE", "trying to force executor is deleting file [" + targetFile.getAbsolutePath() + "].");
                        SafeModeFileCleaner.getInstance().clearExternal(targetFile);
                        editor.putInt(ruleItem.get("filePath") + "_" + configToUse.version, ++gotV);
                        editor.apply();
                    }
                }
            } catch (ParseException e) {
                // A malformed date or maxCount skips only that item and the loop goes on to the
                // next.
                Log.e("SAFEMODE", "ParseException");
            } catch (NumberFormatException e) {
                Log.e("SAFEMODE", "NumberFormatException");
            }
        }
    }

    private int fetchCdnConfig(boolean flag) {
        // Runs synchronously on the caller's thread; with a connected network it returns
        // SafeModeConfigStore.fetchConfig's code for a URL built from config, otherwise 1.
        ConnectivityManager connectMgr = (ConnectivityManager) config.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            String fetchParams = SafeModeUtil.buildConfigUrl(config);
            return SafeModeConfigStore.getInstance().fetchConfig(fetchParams, flag);
        } else {
            return 1;
        }
    }

    private void processLevel1() {
        Log.i("SAFEMODE", "Enter level 1.");
        report("LEVEL1", "TYPE = " + getCrashType());
        // keepExternalCache skips only the deletion; the report and the custom callback still run.
        if (!config.keepExternalCache) {
            SafeModeFileCleaner.getInstance().clearExternal(config.context.getExternalCacheDir());
        }
        if (levelCallback != null) {
            try {
                levelCallback.processLvl1();
            } catch (Throwable t) {
                Log.e("SAFEMODE", "customized processLv1 crashing!");
            }
        }
    }

    private void processLevel2() {
        Log.i("SAFEMODE", "Enter level 2.");
        report("LEVEL2", "TYPE = " + getCrashType());
        // keepAppData skips only clearCache; the report and the custom callback still run.
        if (!config.keepAppData) {
            SafeModeFileCleaner.getInstance().clearCache(config.context);
        }

        if (levelCallback != null) {
            try {
                levelCallback.processLvl2();
            } catch (Throwable t) {
                Log.e("SAFEMODE", "customized processLv2 crashing!");
            }
        }
    }

    private void scheduleCrashReset(int delayMs) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (prefs == null) {
                    return;
                }
                // The count is cleared in every case, then recovery is reported from the level the
                // previous count reached: 2 gives LEVEL1_SOLVE, 3 LEVEL2_SOLVE, 4 or more
                // LEVEL+_SOLVE, while 0 and 1 report nothing.
                int crashCount = getCrashCount();
                prefs.edit().putInt("crashCount", 0).apply();
                if (crashCount == 0 || crashCount == 1) {
                    //正常启动的情况下就不打点了
                } else {
                    switch (crashCount) {
                        case 2:
                            //从level1恢复
                            report("LEVEL1_SOLVE", "TYPE = " + getCrashType());
                            break;
                        case 3:
                            //从level2恢复
                            report("LEVEL2_SOLVE", "TYPE = " + getCrashType());
                            break;
                        default:
                            //从更高级别恢复
                            report("LEVEL+_SOLVE", "TYPE = " + getCrashType());
                            break;
                    }
                }
            }
        };

        //自动重置crashCount
        mHandler.postDelayed(r, delayMs);
    }

    /**
     * 记录一次崩溃
     */
    public void recordCrash() {
        recordCrashWithType(0);
    }

    //rawCrashType用于记录崩溃的类型数据，会在通知调用者时透传
    public void recordCrashWithType(int rawCrashType) {
        // Only the main process counts crashes, matching start.
        if (!SafeModeUtil.isMainProcess(config.context)) return;
        int crashCount = getCrashCount();
        long nowTimeStamp = System.currentTimeMillis();
        // Example with the default 30000 ms window: a crash 12 s after start turns a stored 1 into
        // 2, while one at 45 s stores 0, so only launches that crash early build up the count.
        if (Math.abs(nowTimeStamp - lastStartTime) > config.crashWindowMs) {
            prefs.edit().putInt("crashCount", 0).commit();
        } else {
            prefs.edit().putInt("crashCount", ++crashCount).commit();
        }
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTime = fmt.format(new Date());
        // commit writes synchronously, so the count, time and type are all persisted by the time
        // this method returns.
        prefs.edit().putString("crashTime", currentTime).commit();
        prefs.edit().putInt("crashType", rawCrashType).commit();
    }


    /**
     * The instance is created when this holder class is first initialized, on the first
     * getInstance call, under the JVM's class-initialization locking.
     */
    private static class InstanceHolder {
        public static final SafeModeWatcher instance = new SafeModeWatcher();
    }
}
