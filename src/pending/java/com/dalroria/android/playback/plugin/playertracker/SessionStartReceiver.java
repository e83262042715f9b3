/*
 * Refreshes the outer PlayerTrackerPlugin's trackParams with page-view attribution when a
 * session-start broadcast arrives for the plugin's own activity. onReceive filters the action,
 * reads the current page name from UTPageHitHelper, and compares the player context's activity
 * with the intent's activityName extra. It then rebuilds trackParams from the default UTTracker
 * and the page properties. The map belongs to the plugin, so this receiver replaces whatever it
 * held.
 */
package com.dalroria.android.playback.plugin.playertracker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.UTTracker;

public class SessionStartReceiver extends BroadcastReceiver {
    private static transient IpChange $ipChange;
    final PlayerTrackerPlugin this$0;

    SessionStartReceiver(PlayerTrackerPlugin playerTrackerPlugin) {
        this.this$0 = playerTrackerPlugin;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        IpChange ipChange = $ipChange;
        // When the runtime supports this method key, the call is handed to ipChange and the body
        // below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "16020")) {
            ipChange.ipc$dispatch("16020", new Object[]{this, context, intent});
        } else if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            String action = intent.getAction();
            // 65535 means no action matched; the hash comparison is a quick pre-check, and equals
            // confirms the exact action string.
            char actionIndex = 65535;
            if (action.hashCode() == -409657468) {
                if (action.equals("action_start_session_for_ut")) {
                    actionIndex = 0;
                }
            }
            if (actionIndex == 0) {
                String currentPageName = UTPageHitHelper.getInstance().getCurrentPageName();
                if (TextUtils.isEmpty(currentPageName)) {
                    return;
                }
                // A missing activityName extra gives null, which equalsIgnoreCase treats as no
                // match, so trackParams stays untouched; the same holds when there is no activity
                // or no default tracker.
                if (this.this$0.mPlayerContext.getActivity() != null && this.this$0.mPlayerContext.getActivity().getClass().getSimpleName().equalsIgnoreCase(intent.getStringExtra("activityName")) && UTAnalytics.getInstance().getDefaultTracker() != null) {
                    // Cleared first so keys from an earlier page do not carry into the new
                    // session.
                    this.this$0.trackParams.clear();
                    this.this$0.trackParams.put("pageName", currentPageName);
                    Activity activity = this.this$0.mPlayerContext.getActivity();
                    UTTracker defaultTracker = UTAnalytics.getInstance().getDefaultTracker();
                    this.this$0.trackParams.put("pv-spm-url", defaultTracker.getPageSpmUrl(activity));
                    this.this$0.trackParams.put("pv-scm", TrackUtils.getProperty(UTPageHitHelper.getInstance().getPageProperties(activity), "scm"));
                    this.this$0.trackParams.put("pv-spm-pre", defaultTracker.getPageSpmPre(activity));
                }
            }
        }
    }
}
