/*
 * Lets one player context serve several activities. Each activity is recorded once in
 * activityList, and getActivity returns the last one in the list. When the top activity is
 * removed, the player falls back to the one below it.
 */
package com.yc.module.player;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.PlayerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 多个activity对应一个playerContext
 *
 */
public class ActivityPlayerContext extends PlayerContext {
    /**
     * Hook checked at the top of each method; when support accepts it, the call goes to
     * ipc$dispatch instead.
     */
    private static transient IpChange $ipChange;

    /**
     * Kept in order of first registration; re-adding an activity keeps its old place because
     * duplicates are skipped.
     */
    private List<Activity> activityList = new ArrayList<>();

    public ActivityPlayerContext(final Activity activity, PlayerConfig playerConfig, boolean isPlay) {
        super(activity, playerConfig, isPlay);
        // The activity that creates the context becomes the first entry.
        addActivity(activity);
    }

    private void addActivity(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "513")) {
            change.ipc$dispatch("513", new Object[]{this, activity});
            return;
        }
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    @Override
    public Activity getActivity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "546")) {
            return (Activity) change.ipc$dispatch("546", new Object[]{this});
        }
        // An empty list gives null, e.g. after every activity has been removed. With [A, B] the
        // result is B, and after removeActivity(B) it is A.
        if (activityList.size() == 0) {
            return null;
        } else {
            return activityList.get(activityList.size() - 1);
        }
    }

    public void removeActivity(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "581")) {
            change.ipc$dispatch("581", new Object[]{this, activity});
            return;
        }
        // Removing an activity that is not in the list leaves it unchanged.
        activityList.remove(activity);
    }

    public void onActivityCreate(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "568")) {
            change.ipc$dispatch("568", new Object[]{this, activity});
            return;
        }
        addActivity(activity);
    }

}
