/*
 * Tracks the app's live activities and reacts to their lifecycle through callbacks registered on
 * the Application. registerLifecycleCallbacks must be called once at startup for getTopActivity
 * and the finish methods to see anything: it keeps activityList in creation order, counts started
 * activities to post foreground and background events, and on create and resume re-applies screen
 * sizing and the eye-protection overlay and releases the shared player for player-like pages.
 * registerFirstCreateCallback is a separate one-shot hook that fires for the first activity
 * created and then installs GrayMode's page checks. All state is static and shared by these
 * callbacks.
 */
package com.dalroria.android.init;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewTreeObserver;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.GrayMode;
import com.youku.kubus.Event;
import com.dalroria.android.ChildNewHomeActivity;
import com.dalroria.android.parent.activity.ParentHomeActivity;
import com.dalroria.android.playback.ChildPlayerActivity;
import com.dalroria.android.updater.ChildUpdate;
import com.dalroria.android.utils.autosize.AutoSizeManager;
import com.dalroria.android.webview.ui.WebPageParams;
import com.dalroria.android.webview.ui.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {
    private static transient IpChange $ipChange;
    /**
     * Activities in creation order, added in onActivityCreated and removed in onActivityDestroyed;
     * entries stay referenced until their destroy callback runs.
     */
    private static List<Activity> activityList = new ArrayList();
    /**
     * Number of activities between onStart and onStop; moving between 0 and 1 marks the app
     * entering the foreground or background.
     */
    private static int foregroundCount;

    public interface OnFirstCreateCallback {
        void onFirstCreated(Activity activity, Bundle bundle);
    }

    /**
     * Releases the shared player for player-like pages; web pages release it unless they are pay pages.
     */
    private static void releasePlayerForActivity(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "25110")) {
            $ipChange.ipc$dispatch("25110", new Object[]{activity});
            return;
        }
        // Pages are matched by simple class name, so a subclass with a different name does not
        // match.
        String simpleName = activity.getClass().getSimpleName();
        if (simpleName.equals("PbPlayerActivity") || simpleName.equals("ChildPlayerActivity") || simpleName.equals("InteractionMainActivity") || simpleName.equals("InteractiveGameActivity") || simpleName.equals(ParentHomeActivity.class.getSimpleName()) || simpleName.equals("DubRecorderActivity")) {
            PlayerInstanceManager.getFullScreenInstance().release(true);
        } else if (activity instanceof WebViewActivity) {
            WebPageParams webUriInfo = ((WebViewActivity) activity).getWebUriInfo();
            // Without web params neither branch applies and the player is left alone.
            if (webUriInfo == null) {
                return;
            }
            if (webUriInfo.isPayPage()) {
                Logger2.debug("handleAudio", "is PayPage");
            } else {
                PlayerInstanceManager.getFullScreenInstance().release(true);
            }
        }
    }


    /**
     * Does nothing when either argument is null.
     */
    public static void registerFirstCreateCallback(final Application application, final OnFirstCreateCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "25113")) {
            $ipChange.ipc$dispatch("25113", new Object[]{application, callback});
        } else if (application != null && callback != null) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                private static transient IpChange $ipChange;

                public void onActivityDestroyed(Activity activity) {
                    if (AndroidInstantRuntime.support($ipChange, "23779")) {
                        $ipChange.ipc$dispatch("23779", new Object[]{this, activity});
                    }
                }

                public void onActivityPaused(Activity activity) {
                    if (AndroidInstantRuntime.support($ipChange, "23782")) {
                        $ipChange.ipc$dispatch("23782", new Object[]{this, activity});
                    }
                }

                public void onActivityResumed(Activity activity) {
                    if (AndroidInstantRuntime.support($ipChange, "23787")) {
                        $ipChange.ipc$dispatch("23787", new Object[]{this, activity});
                    }
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                    if (AndroidInstantRuntime.support($ipChange, "23790")) {
                        $ipChange.ipc$dispatch("23790", new Object[]{this, activity, bundle});
                    }
                }

                public void onActivityStarted(Activity activity) {
                    if (AndroidInstantRuntime.support($ipChange, "23794")) {
                        $ipChange.ipc$dispatch("23794", new Object[]{this, activity});
                    }
                }

                public void onActivityStopped(Activity activity) {
                    if (AndroidInstantRuntime.support($ipChange, "23797")) {
                        $ipChange.ipc$dispatch("23797", new Object[]{this, activity});
                    }
                }

                public void onActivityCreated(Activity activity, Bundle bundle) {
                    if (AndroidInstantRuntime.support($ipChange, "23774")) {
                        $ipChange.ipc$dispatch("23774", new Object[]{this, activity, bundle});
                        return;
                    }
                    // Runs for the first created activity only: the listener unregisters itself
                    // right after the callback, so later activities never reach here.
                    callback.onFirstCreated(activity, bundle);
                    application.unregisterActivityLifecycleCallbacks(this);
                    // Home and player pages are recognised by comparing simple class names with
                    // ChildNewHomeActivity and ChildPlayerActivity.
                    GrayMode.setHomeActivityCallback(new GrayMode.IsHomeActivityCallback() {
                        private static transient IpChange $ipChange;

                        public boolean isHomeActivity(Activity activity) {
                            return AndroidInstantRuntime.support($ipChange, "23974") ? ((Boolean) $ipChange.ipc$dispatch("23974", new Object[]{this, activity})).booleanValue() : activity.getClass().getSimpleName().equals(ChildNewHomeActivity.class.getSimpleName());
                        }
                    });
                    GrayMode.setPlayerActivityCallback(new GrayMode.IsPlayerActivityCallback() {
                        private static transient IpChange $ipChange;

                        public boolean isPlayerActivity(Activity activity) {
                            return AndroidInstantRuntime.support($ipChange, "23620") ? ((Boolean) $ipChange.ipc$dispatch("23620", new Object[]{this, activity})).booleanValue() : activity.getClass().getSimpleName().equals(ChildPlayerActivity.class.getSimpleName());
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns the most recently created activity still alive, or null when none are tracked; order
     * is by creation, so an older page brought back to the front does not become the top.
     */
    public static Activity getTopActivity() {
        return AndroidInstantRuntime.support($ipChange, "25107") ? (Activity) $ipChange.ipc$dispatch("25107", new Object[0]) : ListUtil.isEmpty(activityList) ? null : activityList.get(activityList.size() - 1);
    }

    public static void registerLifecycleCallbacks(Application application) {
        if (AndroidInstantRuntime.support($ipChange, "25117")) {
            $ipChange.ipc$dispatch("25117", new Object[]{application});
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private static transient IpChange $ipChange;

            public void onActivityDestroyed(Activity activity) {
                if (AndroidInstantRuntime.support($ipChange, "23753")) {
                    $ipChange.ipc$dispatch("23753", new Object[]{this, activity});
                } else {
                    ActivityManager.activityList.remove(activity);
                }
            }

            public void onActivityPaused(Activity activity) {
                if (AndroidInstantRuntime.support($ipChange, "23755")) {
                    $ipChange.ipc$dispatch("23755", new Object[]{this, activity});
                }
            }

            public void onActivityResumed(Activity activity) {
                if (AndroidInstantRuntime.support($ipChange, "23757")) {
                    $ipChange.ipc$dispatch("23757", new Object[]{this, activity});
                    return;
                }
                // Sizing and the eye overlay are re-applied on every resume, so a preference
                // changed on another page shows when the user returns here.
                AutoSizeManager.getInstance().adjustForActivity(activity, activity + " onActivityResumed");
                EyeProtectManager2.applyToActivity(activity);
                ChildUpdate.getInstance().handleResume(activity);
                ActivityManager.releasePlayerForActivity(activity);
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                if (AndroidInstantRuntime.support($ipChange, "23759")) {
                    $ipChange.ipc$dispatch("23759", new Object[]{this, activity, bundle});
                }
            }

            public void onActivityStopped(Activity activity) {
                if (AndroidInstantRuntime.support($ipChange, "23766")) {
                    $ipChange.ipc$dispatch("23766", new Object[]{this, activity});
                    return;
                }
                // The guard keeps the count from going negative when a stop arrives for an
                // activity started before these callbacks were registered. Example: A starts (1,
                // foreground posted), B starts (2), A stops (1), B stops (0, background posted).
                if (ActivityManager.foregroundCount > 0) {
                    ActivityManager.foregroundCount--;
                    if (ActivityManager.foregroundCount == 0) {
                        EventBusManager.getInstance().getEventBus().post(new Event("kubus://child/app/enter_background"));
                    }
                }
            }

            public void onActivityStarted(Activity activity) {
                if (AndroidInstantRuntime.support($ipChange, "23763")) {
                    $ipChange.ipc$dispatch("23763", new Object[]{this, activity});
                    return;
                }
                ActivityManager.foregroundCount++;
                // Only the step from 0 to 1 posts the foreground event, so moving between
                // activities, where the new one starts before the old one stops, posts nothing.
                if (ActivityManager.foregroundCount == 1) {
                    EventBusManager.getInstance().getEventBus().post(new Event("kubus://child/app/enter_foreground"));
                }
            }

            public void onActivityCreated(Activity activity, Bundle bundle) {
                if (AndroidInstantRuntime.support($ipChange, "23750")) {
                    $ipChange.ipc$dispatch("23750", new Object[]{this, activity, bundle});
                    return;
                }
                AutoSizeManager.getInstance().adjustForActivity(activity, activity + " onActivityCreated");
                EyeProtectManager2.applyToActivity(activity);
                ActivityManager.activityList.add(activity);
                ActivityManager.releasePlayerForActivity(activity);
                GrayMode.applyGrayToActivity(activity);
                // Sizing is re-applied before every draw of this window; returning true lets each
                // draw proceed.
                activity.getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    private static transient IpChange $ipChange;

                    public boolean onPreDraw() {
                        if (AndroidInstantRuntime.support($ipChange, "25103")) {
                            return ((Boolean) $ipChange.ipc$dispatch("25103", new Object[]{this})).booleanValue();
                        }
                        AutoSizeManager.getInstance().adjustForActivity(activity, String.valueOf(activity) + " onPreDraw");
                        return true;
                    }
                });
            }
        });
    }

    public static void finishAllActivities() {
        if (AndroidInstantRuntime.support($ipChange, "25119")) {
            $ipChange.ipc$dispatch("25119", new Object[0]);
            return;
        }
        // finish() only starts destruction; onActivityDestroyed removes entries later, so the list
        // does not change during this loop.
        for (Activity activity : activityList) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void finishAllAndExit() {
        if (AndroidInstantRuntime.support($ipChange, "25121")) {
            $ipChange.ipc$dispatch("25121", new Object[0]);
            return;
        }
        // Unlike finishAllActivities, this finishes every entry without checking for null or an
        // activity already finishing.
        for (Activity activity : activityList) {
            activity.finish();
        }
        // new Handler() binds to the calling thread's looper, so this must run on a looper thread
        // such as the main thread; the process exits 500 ms after the finish requests.
        new Handler().postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "25130")) {
                    $ipChange.ipc$dispatch("25130", new Object[]{this});
                } else {
                    System.exit(0);
                }
            }
        }, 500);
    }
}
