/*
 * Sets up and drives a one-time report of loaded class names. init2 checks that
 * LoadedClassesChecker is usable, starts a dedicated handler thread, and hooks into
 * BackgroundHandler so that going to the background triggers uploadLoadedClasses on that thread.
 * The upload path consults the switch controller, unregisters background tracking, gathers class
 * names from the dex files and from any dynamic class loaders, and hands them to the data
 * consumer. The handler created here is shared with BackgroundHandler and UploadDataConsumer.
 */
package com.youku.arch.slimlady;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.youku.arch.slimlady.consumer.IDataConsumer;
import com.youku.arch.slimlady.consumer.UploadDataConsumer;
import com.youku.arch.slimlady.controller.ISwitchController;
import com.youku.arch.slimlady.provider.IDynamicClassProvider;
import com.youku.arch.slimladycore.LoadedClassesChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SlimLadyManager {
    public static String TAG = "SlimLady";

    private static class SlimLadyManagerHolder {
        private static final SlimLadyManager instance = new SlimLadyManager();
    }

    private SlimLadyManager() {
    }

    public static SlimLadyManager getInstance() {
        return SlimLadyManagerHolder.instance;
    }

    private boolean mInit;
    private Application mApplication;
    private IDataConsumer dataConsumer;
    private ISwitchController switchController;
    private IDynamicClassProvider classProvider;
    private Handler mHandler;

    private BackgroundHandler.BackgroundCallback backgroundCallback = new BackgroundHandler.BackgroundCallback() {
        @Override
        public void onBackground() {
            // Reposts onto the same slimlady-thread handler, so the class scan runs as its own
            // message rather than inside BackgroundHandler's callback loop.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean uploadSuccess = uploadLoadedClasses();
                    Log.d(TAG, "" + uploadSuccess);
                }
            });
        }
    };

    public boolean init2(Application application) {
        Log.d(TAG, "");
        // mInit is set before the feature check, so a second call returns false even when the
        // first one stopped because the feature is unsupported.
        if (mInit) {
            return false;
        }
        mInit = true;
        mApplication = application;
        boolean enabled = LoadedClassesChecker.getInstance().isEnabled();
        if (!enabled) {
            Log.d(TAG, "不支持此功能");
            Log.e(TAG, "不支持此功能");
            return false;
        }
        if (dataConsumer == null) {
            dataConsumer = new UploadDataConsumer(application);
        }
        // The thread and handler must exist before BackgroundHandler.getInstance below, because
        // its tracker reads getHandler when that singleton is built.
        HandlerThread handlerThread = new HandlerThread("slimlady-thread");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
        BackgroundHandler.getInstance().init(application);
        BackgroundHandler.getInstance().addCallback(backgroundCallback);
        Log.d(TAG, "");
        return true;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void setSwitchController(ISwitchController controller) {
        switchController = controller;
    }

    private boolean uploadLoadedClasses() {
        Log.e(TAG, "");
        // When the switch is off or no controller is set, tracking stays registered, so the next
        // background period tries again. Once past this check, tracking is cancelled and no
        // further attempt follows.
        if (!isEnabled()) {
            return false;
        }
        BackgroundHandler.getInstance().cancel();
        long start = System.currentTimeMillis();
        List<String> loadedClasses = getLoadedClasses();
        Log.d(TAG, "" + loadedClasses.size());
        Log.e(TAG, "" + (System.currentTimeMillis() - start));

        // An empty list means either that the checker is disabled or that nothing was found, and
        // in both cases nothing is passed to the consumer.
        if (loadedClasses.size() == 0) {
            return false;
        }
        return dataConsumer.onDataReceive(loadedClasses);
    }


    private boolean isEnabled() {
        if (switchController == null) {
            Log.d(TAG, "未自定义开关，退出");
            return false;
        }
        boolean enabled = switchController.isEnabled();
        Log.d(TAG, "自定义开关状态：" + enabled);
        return enabled;
    }


    /**
     * Dex class names come first, then each class loader's names, filtered by filterLoadedClasses,
     * are appended. No duplicates are removed, so 3 dex names plus 2 from one loader give 5
     * entries even if some overlap.
     */
    public List<String> getLoadedClasses() {
        List<String> totalLoadedClasses = new ArrayList<>();
        if (!LoadedClassesChecker.getInstance().isEnabled()) {
            return totalLoadedClasses;
        }

        List<String> dexLoadedClasses = LoadedClassesChecker.getInstance().listDexClassNames(mApplication);
        Log.d(TAG, "" + dexLoadedClasses.size());
        totalLoadedClasses.addAll(dexLoadedClasses);
        if (classProvider != null) {
            Map<ClassLoader, List<String>> map = classProvider.getClassLoaderAndClassesMap();
            for (Map.Entry<ClassLoader, List<String>> entry : map.entrySet()) {
                List<String> loadedClasses = LoadedClassesChecker.getInstance().filterLoadedClasses(entry.getKey(), entry.getValue());
                totalLoadedClasses.addAll(loadedClasses);
                Log.d(TAG, "动态加载类数量: " + loadedClasses.size());
            }
        }
        return totalLoadedClasses;
    }

}
