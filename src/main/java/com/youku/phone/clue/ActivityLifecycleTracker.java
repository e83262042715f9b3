/*
 * Tracks which activity is in front and keeps one root trace per started activity. Other code can
 * read the current activity, the last paused activity with its page name, and the live activity
 * trace. Each start opens a new "CLUE_ACTIVITY_LIFECYCLE" trace linked to the previous one. Each
 * pause ends that trace and snapshots the names.
 */
package com.youku.phone.clue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.ut.mini.UTPageHitHelper;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Replaced on every onActivityStarted and null until the first start.
     */
    private RootSpan activitySpan;
    private volatile String currentActivityName = "unKnow";
    private volatile String lastActivityName = "unKnow";
    private volatile String lastPageSpm = "unKnow";

    String getCurrentActivityName() {
        return currentActivityName;
    }

    String getLastActivityName() {
        return lastActivityName;
    }

    String getLastPageSpm() {
        return lastPageSpm;
    }

    RootSpan getActivitySpan() {
        // Reads the field into a local once, so the null check and the return see the same
        // reference. Before any start, the shared fake trace is returned instead of null.
        RootSpan span = activitySpan;
        return span == null ? FakeTrace.getInstance() : span;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        currentActivityName = activity.getLocalClassName();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivityName = activity.getLocalClassName();
        RootSpan oldActivityTrace = activitySpan;
        activitySpan = ClueTracer.startTrace("CLUE_ACTIVITY_LIFECYCLE");
        if(oldActivityTrace != null){
            // Links the new trace to the previous activity's trace by its id.
            activitySpan.setRelationTraceId(oldActivityTrace.id);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        RootSpan span = activitySpan;
        if(span != null){
            span.end();
        }
        // Snapshot taken at pause, so after a switch it names the activity being left, not the one
        // coming up.
        lastActivityName = currentActivityName;
        String currentPage = UTPageHitHelper.getInstance().getCurrentPageName();
        // An empty or null page name is stored as "unknowSpm".
        lastPageSpm = TextUtils.isEmpty(currentPage) ? "unknowSpm" : currentPage;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
