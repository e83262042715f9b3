/*
 * Declares page, exposure and event tracking calls, and keeps one implementation in a static
 * holder. inject builds that implementation through its no-argument constructor; until that
 * succeeds Holder.instance is null, so callers must check it before use.
 */
package com.youku.middlewareservice.provider.analytics;

import android.app.Activity;
import android.view.View;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's page and event tracking; the app injects its implementation at start.
 */
public interface AnalyticsProvider {

    /** Makes the app's implementation and keeps it as {@link Holder#instance}. */
    static void inject(Class<? extends AnalyticsProvider> implClass) {
        // getDeclaredConstructor() finds only a no-argument constructor; a class without one, an
        // abstract class, an inaccessible constructor or one that throws is logged, and any
        // earlier instance stays.
        try {
            Holder.instance = implClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            android.util.Log.e("OneService", "Create AutoProxyClass instance error, implClassName: " + implClass + " Throwable: " + e);
        }
    }

    /** The injected implementation. */
    final class Holder {
        /**
         * Volatile, so an instance set by inject on one thread is seen by readers on other
         * threads.
         */
        public static volatile AnalyticsProvider instance;

        /**
         * The private constructor keeps Holder a mere place for the static field.
         */
        private Holder() {
        }
    }

    void addToTrack(Activity activity);

    void clearIgnoreTagForExposureView(View view);

    void commitExposureData();

    void ignorePage(Object page);

    void pageAppear(Object page);

    void pageAppearDonotSkip(Object page);

    void pageDisAppear(Object page);

    void refreshExposureData();

    void scanView(View view);

    void setIgnoreTagForExposureView(View view);

    void setTrackerTagParam(View view, Map<String, String> params, String label);

    void setTrackerTagParamWithIndex(View view, String index, Map<String, String> params, String label);

    void skipNextPageBack();

    void startSessionForUt(Activity activity, String pageName, String argument, Map<String, String> params);

    void startSessionForUt(Activity activity, String pageName, HashMap<String, String> params);

    void utControlClick(String pageName, String controlName, Map<String, String> params);

    void utCustomEvent(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> params);
}
