/*
 * Reports memory pressure to one listener from two sources: the system low-memory callback, and
 * activity stops where used heap is over 80% of the VM maximum. start registers both callbacks on
 * the application context. With no listener set, both events are ignored.
 */
package com.youku.asyncview.core;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

public class MemoryPressureMonitor {
    private final long maxMemoryThreshold;
    private Context mContext;
    private MemoryStateListener listener;


    public MemoryPressureMonitor(Context context){
        // Works in megabytes: the shift by 20 converts bytes to MB, then 80% is kept and
        // truncated. For example, a 512 MB maximum gives 409.
        maxMemoryThreshold = (long)((Runtime.getRuntime().maxMemory() >> 20)*0.8);
        mContext = context;
    }

    public void start(){
        // The application context must be an Application, or the cast below throws.
        mContext.getApplicationContext().registerComponentCallbacks(componentCallbacks);
        ((Application)mContext.getApplicationContext()).registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    public void setListener(MemoryStateListener listener){
        this.listener = listener;
    }

    private ComponentCallbacks componentCallbacks = new ComponentCallbacks() {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {

        }

        @Override
        public void onLowMemory() {
            if(listener != null){
                listener.onLowMemory();
            }
        }
    };

    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (listener != null && isMemoryOverThreshold()){
                listener.onLowMemory();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * Used heap is total allocated minus free, truncated to whole MB, and must strictly exceed the
     * threshold. With a 409 threshold, 410 MB triggers and 409 MB does not.
     */
    private boolean isMemoryOverThreshold(){
        return (((Runtime.getRuntime().totalMemory() - Runtime.getRuntime()
                .freeMemory()) >> 20) > maxMemoryThreshold);
    }
}
