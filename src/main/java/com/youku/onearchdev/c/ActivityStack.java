/*
 * Keeps activities as weak references in a static list and treats the last entry as the top.
 * Entries whose activity has been garbage-collected are pruned before each lookup, so
 * getTopActivity returns null once no live entry remains. No locking guards the list.
 */
package com.youku.onearchdev.c;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityStack {

    private static List<WeakReference<Activity>> activityList = new ArrayList<>();


    public static Activity getTopActivity() {
        removeDeadActivities();
        if (activityList != null && activityList.size() > 0) {
            return activityList.get(activityList.size() - 1).get();
        }
        return null;
    }

    private static void removeDeadActivities() {
        Iterator iterator = activityList.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> actWeakRef = (WeakReference<Activity>) iterator.next();
            Activity act = actWeakRef.get();
            if (act == null) {
                iterator.remove();
            }
        }
    }
}
