/*
 * Implements AnalyticsProvider with methods whose only work is to forward the call to an installed
 * IpChange patch. With no patch, every method returns without doing anything. Each method packs
 * the receiver and its arguments, in declaration order, into an Object[] and passes it to
 * ipc$dispatch under a fixed key of its own, once AndroidInstantRuntime.support confirms the patch
 * handles that key. The class keeps no state beyond the static hook, so its methods need no
 * particular call order.
 */
package com.dalroria.android.provider;

import android.app.Activity;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middlewareservice.provider.analytics.AnalyticsProvider;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsProviderImpl2 implements AnalyticsProvider {
    // Hot-patch hook: when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    @Override
    public void addToTrack(Activity activity) {
        // The field is read once into a local, so the support check and the dispatch use the same
        // patch object even if the field is replaced in between.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22524")) {
            // Any value ipc$dispatch returns is discarded because the method is void.
            change.ipc$dispatch("22524", new Object[]{this, activity});
        }

    }

    @Override
    public void clearIgnoreTagForExposureView(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22527")) {
            // The view is forwarded without a null check, so handling a null view is left to the
            // patch.
            change.ipc$dispatch("22527", new Object[]{this, view});
        }

    }

    @Override
    public void commitExposureData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22529")) {
            // Methods without parameters still pass this as the first element, so the patch
            // receives the instance.
            change.ipc$dispatch("22529", new Object[]{this});
        }

    }

    @Override
    public void ignorePage(Object page) {
        IpChange change = $ipChange;
        // The page is typed Object, so any value is accepted and forwarded as is.
        if (AndroidInstantRuntime.support(change, "22533")) {
            change.ipc$dispatch("22533", new Object[]{this, page});
        }

    }

    @Override
    public void pageAppear(Object page) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22535")) {
            change.ipc$dispatch("22535", new Object[]{this, page});
        }

    }

    @Override
    public void pageAppearDonotSkip(Object page) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22537")) {
            // Uses a key of its own, separate from pageAppear, so a patch can tell the two calls
            // apart.
            change.ipc$dispatch("22537", new Object[]{this, page});
        }

    }

    @Override
    public void pageDisAppear(Object page) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22541")) {
            change.ipc$dispatch("22541", new Object[]{this, page});
        }

    }

    @Override
    public void refreshExposureData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22544")) {
            change.ipc$dispatch("22544", new Object[]{this});
        }

    }

    @Override
    public void scanView(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22546")) {
            change.ipc$dispatch("22546", new Object[]{this, view});
        }

    }

    @Override
    public void setIgnoreTagForExposureView(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22550")) {
            // Setting and clearing the ignore tag use separate keys; unpatched, neither one
            // touches the view.
            change.ipc$dispatch("22550", new Object[]{this, view});
        }

    }

    @Override
    public void setTrackerTagParam(View view, Map<String, String> params, String label) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22552")) {
            change.ipc$dispatch("22552", new Object[]{this, view, params, label});
        }

    }

    @Override
    public void setTrackerTagParamWithIndex(View view, String index, Map<String, String> params, String label) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22555")) {
            // The array order is view, index, params, label, the same as the parameter list, after
            // the receiver.
            change.ipc$dispatch("22555", new Object[]{this, view, index, params, label});
        }

    }

    @Override
    public void skipNextPageBack() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22556")) {
            change.ipc$dispatch("22556", new Object[]{this});
        }

    }

    @Override
    public void startSessionForUt(Activity activity, String pageName, String argument, Map<String, String> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22558")) {
            // The two startSessionForUt overloads dispatch under different keys, so a patch can
            // tell which signature was called.
            change.ipc$dispatch("22558", new Object[]{this, activity, pageName, argument, params});
        }

    }

    @Override
    public void startSessionForUt(Activity activity, String pageName, HashMap<String, String> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22560")) {
            change.ipc$dispatch("22560", new Object[]{this, activity, pageName, params});
        }

    }

    @Override
    public void utControlClick(String pageName, String controlName, Map<String, String> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22563")) {
            change.ipc$dispatch("22563", new Object[]{this, pageName, controlName, params});
        }

    }

    @Override
    public void utCustomEvent(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22564")) {
            // The int eventId is boxed to Integer to fit in the Object[].
            change.ipc$dispatch("22564", new Object[]{this, pageName, eventId, arg1, arg2, arg3, params});
        }

    }
}
