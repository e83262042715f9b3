package com.dalroria.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalroria.android.database.ChildDatabaseHelper;
import com.dalroria.android.init.base.AppInitializer;
import com.dalroria.android.init.base.ExecutorManager;
import com.yc.foundation.framework.thread.Waitable;
import com.yc.foundation.util.DeviceUtil;
import com.yc.sdk.base.ChildConfig;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.sdk.business.AppPreferences;

import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/** The end of a test's app, as the end of its process: what a phone would never carry into the next start. */
public final class AppProcess {

    private AppProcess() {
    }

    /**
     * The app's waits end with its process: the shared pools' threads still waiting on one of this app's
     * start-up steps (the update check waits for UpdateInitTask, which only a consent's start-up runs) are let
     * go, as they would be killed with it, instead of holding the pools' threads in every later test. The
     * consent starts the held-back init on the start-up pool: lets it end within this test, so that its
     * service binds are answered here and not in the next test's app; then takes the stored consent back, as
     * a later Application in this process with consent stored waits for start-up tasks already run. The
     * start-up engine goes with the process: the next app gets its own, whose consent starts its start-up
     * (this one's stage stays started, so a later consent started nothing: no MTOP init, no request sent).
     */
    public static void end() throws InterruptedException {
        Map<String, Waitable> waits = ReflectionHelpers.getField(AppInitializer.getInstance(), "waitableMap");
        for (Waitable wait : waits.values()) {
            wait.finish();
        }
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ExecutorManager.getInstance().getExecutorService();
        for (int i = 0; i < 400 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        AppPreferences.getPrefs().putBoolean("isShowPrivacy", false);
        // The shared video player goes with the process: a later test's player is its own, not one still playing,
        // and no play info asked for by this one (e.g. on a projection's end) answers into the next test's app.
        PlayerInstanceManager.releaseShared(false);
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.setStaticField(PlayerInstanceManager.class, "videoPlayerInstance", null);
        ReflectionHelpers.setStaticField(AppInitializer.class, "instance", null);
        // So does the open play-history database (its helper is a static one, made with the first test's app): a
        // later app opens its own storage's file, not the rows an earlier test's app saved (a show's newest row is
        // where its player resumes).
        ChildDatabaseHelper database = ReflectionHelpers.getStaticField(ChildDatabaseHelper.class, "instance");
        if (database != null) {
            database.close();
            ReflectionHelpers.setStaticField(ChildDatabaseHelper.class, "instance", null);
        }
        // An open parent centre goes with the process too: it marks the app's config as in the parents' mode
        // (ParentHomeActivity sets it ready until it is destroyed), where a later test's player hides its more button.
        ChildConfig.getInstance().setReady(false);
        // So does the last tap's time: the next test's clock starts anew, and a tap within 500 ms of a later time
        // stored here was taken for a double tap and dropped (the pay tip's sign-in in the whole suite).
        DeviceUtil.lastClickTime = 0L;
        DeviceUtil.currentClickTime = 0L;
    }
}
