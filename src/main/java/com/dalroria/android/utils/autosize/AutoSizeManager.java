/*
 * Rewrites density and densityDpi in the activity's and the application's DisplayMetrics so that
 * dp-based layouts fit a fixed design size. init runs once with a first Activity: it fills the
 * whitelist sets, captures the starting density, and precomputes one DensityTarget per mode from
 * the screen's long or short side. It then applies a first mode and registers a configuration
 * callback. After that, adjustForActivity picks a mode from the activity's class name and rewrites
 * the metrics only when the metrics object or its density no longer matches. It then makes
 * scaledDensity equal to density. All of this state lives in one shared singleton.
 */
package com.dalroria.android.utils.autosize;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Build;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.DisplayMetrics;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.application.common.AppMonitorProxy;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AutoSizeManager {
    /**
     * Each method first offers its call to AndroidInstantRuntime. When that is supported,
     * $ipChange handles the call and the method's own body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static volatile AutoSizeManager instance;
    /**
     * Holds the method label of each applyActivityDensity call, in call order.
     */
    private List<String> changeLog = new ArrayList();
    /**
     * These are the DisplayMetrics objects being rewritten. applyActivityDensity replaces them
     * when an activity reports a different object.
     */
    private DisplayMetrics activityMetrics;
    private DisplayMetrics appMetrics;
    private boolean initialized;
    /**
     * The mode chosen by the last applyActivityDensity call. It starts at 0, which matches no
     * mode, and init does not set it.
     */
    private int lastMode;
    /**
     * Whitelists keyed by Class.getName(), filled by ActivityWhitelist during init and read when a
     * mode is chosen.
     */
    private Set<String> originalActivities = new HashSet();
    /**
     * The density as found at init, before any rewrite. Every other target is scaled from it.
     */
    private DensityTarget originalTarget;
    private Set<String> height372Activities = new HashSet();
    private Set<String> height375Activities = new HashSet();
    private Set<String> width512Activities = new HashSet();
    private Set<String> width812Activities = new HashSet();
    private DensityTarget targetH360;
    private DensityTarget targetH372;
    private DensityTarget targetH375;
    private DensityTarget targetW512;
    private DensityTarget targetW640;
    private DensityTarget targetW812;
    /**
     * True when the activity and the application share one DisplayMetrics object, in which case
     * one write covers both.
     */
    private boolean sameMetrics;
    private boolean webViewCreated;

    /**
     * Double-checked locking: the volatile field lets the unlocked read see a fully built
     * instance, and the second null check under the class lock stops two threads from each
     * creating one.
     */
    public static AutoSizeManager getInstance() {
        AutoSizeManager autoSizeManager;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21549")) {
            return (AutoSizeManager) ipChange.ipc$dispatch("21549", new Object[0]);
        }
        if (instance == null) {
            synchronized (AutoSizeManager.class) {
                if (instance == null) {
                    instance = new AutoSizeManager();
                }
                autoSizeManager = instance;
            }
            return autoSizeManager;
        }
        return instance;
    }

    /**
     * Does nothing once initialized, so later calls with other activities cannot reset the sets or
     * targets. Order matters here: originalTarget and every target are computed from appMetrics
     * before changeDensity first rewrites it. Reversing that would scale the targets from an
     * already adapted density.
     */
    public void init(Activity context) {
        if (AndroidInstantRuntime.support($ipChange, "21562")) {
            $ipChange.ipc$dispatch("21562", new Object[]{this, context});
        } else if (!isAdaptDisabled() && !this.initialized) {
            ActivityWhitelist.addFlutterActivities(this.originalActivities);
            ActivityWhitelist.addReservedActivities(this.width512Activities);
            ActivityWhitelist.addMainActivities(this.height372Activities);
            this.activityMetrics = context.getResources().getDisplayMetrics();
            this.appMetrics = context.getApplication().getResources().getDisplayMetrics();
            this.sameMetrics = this.activityMetrics == this.appMetrics;
            this.originalTarget = DensityTarget.fromMetrics(this.appMetrics);
            int screenW = this.activityMetrics.widthPixels;
            int screenH = this.activityMetrics.heightPixels;
            // Runs after the metrics are read because it needs the pixel size.
            ActivityWhitelist.addMapActivities(this.width812Activities, this.height375Activities, screenW, screenH);
            log("init activityDm  addr=" + identityHash(this.activityMetrics) + "-" + this.activityMetrics);
            log("init applicationDm  addr=" + identityHash(this.appMetrics) + "-" + this.appMetrics);
            log("isDmSame=" + this.sameMetrics);
            initW640Target();
            initW512Target();
            initW812Target();
            initH360Target();
            initH372Target();
            initH375Target();
            // Sets the first mode before any activity is matched: height 372 on tablets and height
            // 360 on phones.
            changeDensity("init", DeviceUtil.isTablet() ? DensityModes.modeHeight372 : DensityModes.modeHeight360);
            this.initialized = true;
            // Registered on the application, so it outlives single activities. After any
            // configuration change it re-adjusts the top activity reported by AppMonitorProxy, if
            // there is one.
            context.getApplication().registerComponentCallbacks(new ComponentCallbacks() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override // android.content.ComponentCallbacks
                public void onConfigurationChanged(Configuration newConfig) {
                    if (AndroidInstantRuntime.support($ipChange, "21465")) {
                        $ipChange.ipc$dispatch("21465", new Object[]{this, newConfig});
                        return;
                    }
                    AutoSizeManager.this.log("onConfigurationChanged ");
                    Activity ctx = AppMonitorProxy.getTopActivity();
                    if (ctx == null) {
                        return;
                    }
                    AutoSizeManager.this.adjustForActivity(ctx, "onConfigurationChanged");
                }

                @Override // android.content.ComponentCallbacks
                public void onLowMemory() {
                    if (AndroidInstantRuntime.support($ipChange, "21467")) {
                        $ipChange.ipc$dispatch("21467", new Object[]{this});
                    }
                }
            });
        }
    }

    private void initW640Target() {
        if (AndroidInstantRuntime.support($ipChange, "21576")) {
            $ipChange.ipc$dispatch("21576", new Object[]{this});
            return;
        }
        this.targetW640 = createWidthTarget(640);
    }

    private void initW512Target() {
        if (AndroidInstantRuntime.support($ipChange, "21580")) {
            $ipChange.ipc$dispatch("21580", new Object[]{this});
            return;
        }
        this.targetW512 = createWidthTarget(512);
    }

    private void initW812Target() {
        if (AndroidInstantRuntime.support($ipChange, "21583")) {
            $ipChange.ipc$dispatch("21583", new Object[]{this});
            return;
        }
        this.targetW812 = createWidthTarget(812);
    }

    /**
     * Fits the screen's longer side to designWidth dp. Because originalTarget.density equals
     * appMetrics.density at init, the result is the longer side in pixels divided by designWidth.
     * For example, a 2400x1080 screen at 2.75 gives 872.7 dp, a scale of 1.364, density 3.75 and
     * densityDpi 600 for width 640.
     */
    private DensityTarget createWidthTarget(int designWidth) {
        if (AndroidInstantRuntime.support($ipChange, "21547")) {
            return (DensityTarget) $ipChange.ipc$dispatch("21547", new Object[]{this, Integer.valueOf(designWidth)});
        }
        float screenWInDp = (Math.max(this.appMetrics.widthPixels, this.appMetrics.heightPixels) * 1.0f) / this.appMetrics.density;
        float scale = screenWInDp / designWidth;
        float td = this.originalTarget.density * scale;
        log("initTargetForW2 designWidth=" + designWidth + " targetDensity=" + td + " nowDensity=" + this.activityMetrics.density + " scaledFactor=" + scale);
        return new DensityTarget(td, (int) (160.0f * td), scale);
    }

    private void initH372Target() {
        if (AndroidInstantRuntime.support($ipChange, "21568")) {
            $ipChange.ipc$dispatch("21568", new Object[]{this});
            return;
        }
        this.targetH372 = createHeightTarget(372);
    }

    private void initH375Target() {
        if (AndroidInstantRuntime.support($ipChange, "21572")) {
            $ipChange.ipc$dispatch("21572", new Object[]{this});
            return;
        }
        this.targetH375 = createHeightTarget(375);
    }

    private void initH360Target() {
        if (AndroidInstantRuntime.support($ipChange, "21565")) {
            $ipChange.ipc$dispatch("21565", new Object[]{this});
            return;
        }
        this.targetH360 = createHeightTarget(360);
    }

    /**
     * Works like the width case but uses the shorter side. For example, 1080 px at 2.75 gives
     * 392.7 dp, so height 360 yields a scale of 1.091, density 3.0 and densityDpi 480.
     */
    private DensityTarget createHeightTarget(int designHeight) {
        if (AndroidInstantRuntime.support($ipChange, "21542")) {
            return (DensityTarget) $ipChange.ipc$dispatch("21542", new Object[]{this, Integer.valueOf(designHeight)});
        }
        float screenHInDp = (Math.min(this.appMetrics.widthPixels, this.appMetrics.heightPixels) * 1.0f) / this.appMetrics.density;
        float scale = screenHInDp / designHeight;
        float td = this.originalTarget.density * scale;
        log("initTargetForHeight designHeight=" + designHeight + " targetDensity=" + td + " nowDensity=" + this.activityMetrics.density + " scaledFactor=" + scale);
        return new DensityTarget(td, (int) (160.0f * td), scale);
    }

    private static int identityHash(Object o) {
        if (AndroidInstantRuntime.support($ipChange, "21509")) {
            return ((Integer) $ipChange.ipc$dispatch("21509", new Object[]{o})).intValue();
        }
        return System.identityHashCode(o);
    }

    /**
     * Maps a mode to its precomputed target by value. Any unrecognised value, including 0, falls
     * back to the 640-width target. The targets are null until init has built them.
     */
    private DensityTarget targetForMode(int mode) {
        if (AndroidInstantRuntime.support($ipChange, "21551")) {
            return (DensityTarget) $ipChange.ipc$dispatch("21551", new Object[]{this, Integer.valueOf(mode)});
        } else if (mode == DensityModes.modeDefault) {
            return this.targetW640;
        } else {
            if (mode == DensityModes.modeHeight360) {
                return this.targetH360;
            }
            if (mode == DensityModes.modeOriginal) {
                return this.originalTarget;
            }
            if (mode == DensityModes.modeWidth512) {
                return this.targetW512;
            }
            if (mode == DensityModes.modeHeight372) {
                return this.targetH372;
            }
            if (mode == DensityModes.modeHeight375) {
                return this.targetH375;
            }
            if (mode == DensityModes.modeWidth812) {
                return this.targetW812;
            }
            return this.targetW640;
        }
    }

    /**
     * Writes the target into the activity metrics, and also into the application metrics when they
     * are a separate object, then passes the density to ScreenUtils. point only labels the log
     * line.
     */
    private void changeDensity(String point, int mode) {
        if (AndroidInstantRuntime.support($ipChange, "21520")) {
            $ipChange.ipc$dispatch("21520", new Object[]{this, point, Integer.valueOf(mode)});
            return;
        }
        DensityTarget target = targetForMode(mode);
        log("changeDensity " + point);
        setMetricsDensity(this.activityMetrics, target);
        if (!this.sameMetrics) {
            Logger2.error("AutoSize", "density is not same");
            setMetricsDensity(this.appMetrics, target);
        }
        ScreenUtils.updateDensity(target.density);
    }

    /**
     * Returns true when the density was rewritten. scaledDensity is synced even when nothing else
     * changed.
     */
    public boolean adjustForActivity(Activity activity, String method) {
        if (AndroidInstantRuntime.support($ipChange, "21555")) {
            return ((Boolean) $ipChange.ipc$dispatch("21555", new Object[]{this, activity, method})).booleanValue();
        }
        boolean useful = applyActivityDensity(activity, method);
        syncScaledDensity(activity);
        return useful;
    }

    /**
     * Later class-name checks override earlier ones. Phones start at height 360 and tablets at the
     * 640-width target, and the original set overrides that. On tablets, the first of width 512,
     * height 372 and width 812 that contains the name wins. Height 372 and then height 375 apply
     * on any device, so height 375 wins over all. For example, LearnReportActivity gets width 812
     * on a tablet but height 360 on a phone.
     */
    private boolean applyActivityDensity(Activity activity, String method) {
        if (AndroidInstantRuntime.support($ipChange, "21514")) {
            return ((Boolean) $ipChange.ipc$dispatch("21514", new Object[]{this, activity, method})).booleanValue();
        } else if (isAdaptDisabled()) {
            return false;
        } else {
            this.changeLog.add(method);
            DisplayMetrics currActivityDm = activity.getResources().getDisplayMetrics();
            boolean isTablet = DeviceUtil.isTablet();
            int mode = isTablet ? DensityModes.modeDefault : DensityModes.modeHeight360;
            if (this.originalActivities.contains(activity.getClass().getName())) {
                mode = DensityModes.modeOriginal;
            }
            if (isTablet) {
                if (this.width512Activities.contains(activity.getClass().getName())) {
                    mode = DensityModes.modeWidth512;
                } else if (this.height372Activities.contains(activity.getClass().getName())) {
                    mode = DensityModes.modeHeight372;
                } else if (this.width812Activities.contains(activity.getClass().getName())) {
                    mode = DensityModes.modeWidth812;
                }
            }
            if (this.height372Activities.contains(activity.getClass().getName())) {
                mode = DensityModes.modeHeight372;
            }
            if (this.height375Activities.contains(activity.getClass().getName())) {
                mode = DensityModes.modeHeight375;
            }
            boolean useful = false;
            // A different DisplayMetrics object means the activity has new Resources. The stored
            // references are swapped for the new ones and the mode is reapplied unconditionally.
            if (currActivityDm != this.activityMetrics) {
                log("WARN: 10086 WARN_DM_CHANGE method:" + method);
                log("addr change " + identityHash(this.activityMetrics) + "-" + identityHash(currActivityDm));
                log(" curActivityDm=" + currActivityDm + " activityDm=" + this.activityMetrics);
                this.activityMetrics = currActivityDm;
                DisplayMetrics applicationDm = activity.getApplication().getResources().getDisplayMetrics();
                if (applicationDm != this.appMetrics) {
                    log("application dm不一致");
                    this.appMetrics = applicationDm;
                }
                // Recomputed because either reference may have just changed.
                this.sameMetrics = this.activityMetrics == this.appMetrics;
                changeDensity("activityDm Change", mode);
                useful = true;
            } else {
                // With the same object, the metrics are rewritten only if the density drifted from
                // the mode's target by more than 0.01. For example, 3.005 against 3.0 is left
                // alone.
                boolean wrongDensity = isDensityDifferent(currActivityDm, targetForMode(mode));
                if (wrongDensity) {
                    useful = true;
                    // Both branches apply the same mode and differ only in their log label.
                    if (this.lastMode != mode) {
                        changeDensity("mode不一致了，所以要修改 " + this.lastMode + "-" + mode, mode);
                    } else {
                        log("WARN: 10087 WARN_DENSITY_CHANGE curActivityDm.density=" + currActivityDm.density);
                        changeDensity("activity dm一样，但是density被修改了", mode);
                    }
                }
            }
            // Recorded even when nothing was rewritten.
            this.lastMode = mode;
            return useful;
        }
    }

    /**
     * scaledDensity normally carries density times the system font scale. Setting it equal to
     * density drops that factor, so sp text follows the rewritten density alone. Missing metrics
     * are fetched from the activity first, which lets this also run before init.
     */
    private void syncScaledDensity(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "21602")) {
            $ipChange.ipc$dispatch("21602", new Object[]{this, activity});
        } else if (activity == null) {
        } else {
            if (this.activityMetrics == null) {
                this.activityMetrics = activity.getResources().getDisplayMetrics();
            }
            this.activityMetrics.scaledDensity = this.activityMetrics.density;
            if (this.appMetrics == null) {
                this.appMetrics = activity.getApplication().getResources().getDisplayMetrics();
            }
            this.appMetrics.scaledDensity = this.appMetrics.density;
        }
    }

    private boolean isDensityDifferent(DisplayMetrics metrics, DensityTarget target) {
        if (AndroidInstantRuntime.support($ipChange, "21530")) {
            return ((Boolean) $ipChange.ipc$dispatch("21530", new Object[]{this, metrics, target})).booleanValue();
        }
        return Math.abs(metrics.density - target.density) > 0.01f;
    }

    public void log(String log) {
        if (AndroidInstantRuntime.support($ipChange, "21591")) {
            $ipChange.ipc$dispatch("21591", new Object[]{this, log});
        } else {
            // Every log line is written at error level under the AutoSize tag.
            Logger2.error("AutoSize", log);
        }
    }

    /**
     * Changes only density and densityDpi. scaledDensity is left to syncScaledDensity.
     */
    private void setMetricsDensity(DisplayMetrics metrics, DensityTarget target) {
        if (AndroidInstantRuntime.support($ipChange, "21598")) {
            $ipChange.ipc$dispatch("21598", new Object[]{this, metrics, target});
            return;
        }
        log("setDmParmas density=" + metrics.density + "->" + target.density);
        metrics.density = target.density;
        metrics.densityDpi = target.densityDpi;
    }

    /**
     * Builds at most one WVUCWebView per manager, and only on API 24 or later. Otherwise it
     * returns null, which callers must handle.
     */
    public WVUCWebView createWebView(Activity ctx) {
        if (AndroidInstantRuntime.support($ipChange, "21558")) {
            return (WVUCWebView) $ipChange.ipc$dispatch("21558", new Object[]{this, ctx});
        }
        if (Build.VERSION.SDK_INT < 24 || this.webViewCreated) {
            return null;
        }
        WVUCWebView uCWebView = new WVUCWebView(ctx);
        this.webViewCreated = true;
        return uCWebView;
    }

    /**
     * Outside the dispatch path it returns false, so the guards in init and applyActivityDensity
     * let adaptation run.
     */
    private boolean isAdaptDisabled() {
        if (AndroidInstantRuntime.support($ipChange, "21585")) {
            return ((Boolean) $ipChange.ipc$dispatch("21585", new Object[]{this})).booleanValue();
        }
        return false;
    }
}
