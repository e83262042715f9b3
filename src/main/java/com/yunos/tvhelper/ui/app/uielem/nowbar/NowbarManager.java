/*
 * Adds a NowbarFragment to resumed activities, but only after the DLNA device list first changes.
 * createInst builds the singleton, whose constructor registers a one-shot device listener. The
 * first onDevsChanged unregisters that listener and calls init. init replays a resume for the
 * current top activity if none has resumed yet, registers activity lifecycle callbacks and creates
 * the NowbarDlnaController. From then on, every resume goes through installNowbar. freeInstIf
 * clears the singleton before closing it; closing removes both registrations and releases the
 * controller.
 */
package com.yunos.tvhelper.ui.app.uielem.nowbar;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.youku.core.context.AppContext;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

import java.util.Arrays;
import java.util.List;

public class NowbarManager {

    // ============================================================
    // const define

    private static final List<String> excludedActivityPrefixes = Arrays.asList(new String[] {
            // self
            "com.yunos.tvhelper.ui.trunk.activities.DevpickerActivity",
            "com.yunos.tvhelper.ui.trunk.activities.ControlPanelActivity",
            "com.yunos.tvhelper.ui.trunk.activities.ProjBoosterActivity",

            "com.youku.ui.activity.WVWebViewActivity",
            "com.youku.android.paysdk.cashier.VipPaymentActivity",
            "com.youku.weex.WXPageActivity",

            "com.ali.user.mobile.",

            "com.pp",
    });

    // ============================================================
    // data define

    private static NowbarManager sInstance;

    /**
     * Set by any resume callback; init reads it to decide whether the activity already on screen
     * needs a replayed resume, because callbacks registered later are not called for an activity
     * that has already resumed.
     */
    private boolean activityResumed;

    /**
     * Null until init runs; releaseHelpers closes it and sets it back to null.
     */
    private NowbarDlnaController nowbarHelper;

    // ============================================================
    // public method

    private String tag() {
        return Logger2.tag(this);
    }

    public static void createInst() {
        // Only one instance may exist; freeInstIf must run before createInst is called again.
        Preconditions.check(null == sInstance);
        sInstance = new NowbarManager();
    }

    public static void freeInstIf() {
        if (null != sInstance) {
            NowbarManager inst = sInstance;
            // Cleared before closeObj runs, so sInstance no longer points at an instance that is
            // being torn down.
            sInstance = null;
            inst.closeObj();
        }
    }

    // ============================================================
    // inner class

    private DlnaPublic.IDlnaDevsListener devsListener = new DlnaPublic.IDlnaDevsListener() {

        @Override
        public void onDevsChanged() {

            Logger2.i(tag(), "hit");

            // Unregistering first makes init run only once, on the first device change.
            DlnaApiBu.api().devs().unregisterListenerIf(devsListener);
            init();
        }
    };

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            activityResumed = true;

            installNowbar(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    // ============================================================
    // ctor

    private NowbarManager() {
        Logger2.i(tag(), "hit");

        DlnaApiBu.api().devs().registerListener(devsListener);
    }

    private void closeObj() {
        Logger2.i(tag(), "hit");

        // The listener is still registered if no device change has arrived yet, so it is removed
        // here as well.
        DlnaApiBu.api().devs().unregisterListenerIf(devsListener);
        releaseHelpers();
    }

    public boolean hasNowbar(Activity activity) {
        if (activity == null
                || !(activity instanceof FragmentActivity)) {
            return false;
        } else {
            // The tag must match the one installNowbar uses when adding the fragment, or every
            // resume would add another bar.
            Fragment fragment = ((FragmentActivity) activity).
                    getSupportFragmentManager().
                    findFragmentByTag("multiscreen_nowbar");

            if (fragment != null
                    && fragment instanceof NowbarFragment) {
                return true;
            } else {
                return false;
            }
        }
    }

    private void init() {
        Logger2.i(tag(), "hit");

        // If no activity has resumed since registration, the top activity gets the same handling
        // as a resume, so it receives a bar without waiting for the next resume.
        if (!activityResumed) {
            final Activity top = AppContext.getTopActivity();

            if (null == top) {
                Logger2.w(tag(), "no top activity");
            } else {
                Logger2.i(tag(), "top activity: " + top.getClass().getName());
                lifecycleCallbacks.onActivityResumed(top);
            }
        }

        // Registered after the replay, so the top activity is handled once here rather than twice.
        LegoApp.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);

        nowbarHelper = new NowbarDlnaController();
    }

    private void releaseHelpers() {
        Logger2.i(tag(), "hit");

        if (null != nowbarHelper) {
            nowbarHelper.closeObj();
            nowbarHelper = null;
        }

        LegoApp.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void installNowbar(final Activity activity) {
        // Checks run in order: null, non-FragmentActivity, bar already present, excluded class; an
        // activity is skipped at the first check it fails.
        if (activity == null) {
            Logger2.d(tag(), "null activity");
        } else if (!(activity instanceof FragmentActivity)) {
            Logger2.d(tag(), activity.getClass().getName() + ", not fragment activity");
        } else if (hasNowbar(activity)) {
            Logger2.d(tag(), activity.getClass().getName() + ", already have nowbar, no need add");
        } else if (!needsNowbar(activity)) {
            Logger2.i(tag(), activity.getClass().getName() + ", no need nowbar");
        } else {
            // The fragment goes into android.R.id.content, the activity's root content container;
            // commitAllowingStateLoss does not throw if the activity's state was already saved.
            Logger2.d(tag(), activity.getClass().getName() + ", install nowbar");
            ((FragmentActivity) activity).
                    getSupportFragmentManager().
                    beginTransaction().
                    add(android.R.id.content,
                            new NowbarFragment(), "multiscreen_nowbar").
                    commitAllowingStateLoss();
        }
    }

    /**
     * Prefix match on the full class name. For example, the entry "com.ali.user.mobile." excludes
     * every class in that package, and "com.pp" excludes any class whose name begins with those
     * letters.
     */
    private boolean needsNowbar(Activity activity) {
        for (String prefix : excludedActivityPrefixes) {
            if (activity.getClass().getName().startsWith(prefix)) {
                return false;
            }
        }

        return true;
    }



}
