/*
 * Times page loads and returns to an existing activity by fanning activity lifecycle callbacks out
 * to per-activity processors. A load processor is created at activity creation, kept against the
 * activity instance, fed the later callbacks and dropped at destroy. A pop processor is created
 * when an activity starts that is not the last one created or started, and it ends at that
 * activity's next stop. lastActivity and startedCount, shared by the start, stop and destroy
 * callbacks, decide which starts count as returns.
 */
package com.taobao.monitor.impl.processor.pageload;

import android.app.Activity;

import com.taobao.monitor.impl.processor.IProcessorFactory;
import com.taobao.monitor.impl.trace.ActivityLifeCycleDispatcher;

import java.util.HashMap;
import java.util.Map;

public class PageModelLifecycle implements ActivityLifeCycleDispatcher.IActivityLifeCycle{

    private Map<Activity, IPageLoadLifeCycle> map = new HashMap<>();
    private Map<Activity,IPopLifeCycle> popCycles = new HashMap<>();

    /**
     * Last activity created or started; null once all started activities stop or this one is
     * destroyed.
     */
    private Activity lastActivity = null;
    private int startedCount = 0;
    private final IProcessorFactory<PageLoadProcessor> loadFactory = new PageLoadProcessorFactory();
    private final IProcessorFactory<PagePopProcessor> popFactory = new PagePopProcessorFactory();

    public interface IPageLoadLifeCycle{
        void onActivityCreated(Activity activity, Map<String, Object> data, long timeStamp);
        void onActivityStarted(Activity activity, long timeStamp);
        void onActivityResumed(Activity activity, long timeStamp);
        void onActivityPaused(Activity activity, long timeStamp);
        void onActivityStopped(Activity activity, long timeStamp);
        void onActivityDestroyed(Activity activity, long timeStamp);
    }

    public interface IPopLifeCycle {
        void onActivityStarted(Activity activity);
        void onActivityStopped(Activity activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Map<String, Object> metaDatas, long timeStamp) {
        PageLoadProcessor processor = loadFactory.createProcessor();
        if(null != processor){
            map.put(activity,processor);
            processor.onActivityCreated(activity, metaDatas, timeStamp);
        }
        // Set even when no processor was created, so a new activity's first start never creates a
        // pop processor.
        lastActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity, long timeStamp) {
        startedCount += 1;

        IPageLoadLifeCycle processor = map.get(activity);
        if(null != processor) {
            processor.onActivityStarted(activity, timeStamp);
        }

        // No policy check here, unlike the fragment path. Example: A created and started, B
        // created and started, then A starts again; lastActivity is B, so A gets a pop processor.
        if(lastActivity != activity){
            IPopLifeCycle cycle = popFactory.createProcessor();
            if(null != cycle){
                cycle.onActivityStarted(activity);
                popCycles.put(activity,cycle);
            }
        }
        lastActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity, long timeStamp) {
        IPageLoadLifeCycle processor = map.get(activity);
        if(null != processor){
            processor.onActivityResumed(activity, timeStamp);
        }
    }

    @Override
    public void onActivityPaused(Activity activity, long timeStamp) {
        IPageLoadLifeCycle processor = map.get(activity);
        if(null != processor){
            processor.onActivityPaused(activity, timeStamp);
        }
    }

    @Override
    public void onActivityStopped(Activity activity, long timeStamp) {
        startedCount -= 1;

        IPageLoadLifeCycle processor = map.get(activity);
        if(null != processor){
            processor.onActivityStopped(activity, timeStamp);
        }

        IPopLifeCycle cycle = popCycles.get(activity);
        if(null != cycle){
            cycle.onActivityStopped(activity);
            popCycles.remove(activity);
        }

        // Zero means no started activity remains, so the next start of any activity is treated as
        // a return.
        if(startedCount == 0){
            lastActivity = null;
        }

    }

    @Override
    public void onActivityDestroyed(Activity activity, long timeStamp) {

        IPageLoadLifeCycle processor = map.get(activity);
        if(null != processor){
            processor.onActivityDestroyed(activity, timeStamp);
        }
        // After removal, later callbacks for this activity are ignored.
        map.remove(activity);

        // Prevents a later activity from being compared with a destroyed one; a new activity
        // created with no start between still sets its own value.
        if(activity == lastActivity){
            lastActivity = null;
        }
    }
}
