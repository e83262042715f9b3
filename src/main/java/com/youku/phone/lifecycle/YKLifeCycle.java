/*
 * Holds the shared registry for lifecycle hooks in a single enum instance: one listener list per
 * event, a skip set per Activity class, and white lists of Activity classes and callback classes.
 * register(LifecycleCallback) adds one object to every event list whose interface it implements,
 * and unregister takes it back out of each. The skip and white-list methods read and write
 * concurrent maps and sets. Every collection is a java.util.concurrent type, so registering and
 * looking up need no outside locking.
 */
package com.youku.phone.lifecycle;

import android.app.Activity;
import android.app.Application;

import com.youku.phone.lifecycle.activity.OnCreate;
import com.youku.phone.lifecycle.activity.OnDestroy;
import com.youku.phone.lifecycle.activity.OnPause;
import com.youku.phone.lifecycle.activity.OnResume;
import com.youku.phone.lifecycle.activity.OnSaveInstanceState;
import com.youku.phone.lifecycle.activity.OnStart;
import com.youku.phone.lifecycle.activity.OnStop;
import com.youku.phone.lifecycle.app.OnAppBackground;
import com.youku.phone.lifecycle.app.OnAppForeground;
import com.youku.phone.lifecycle.app.OnHomeCreate;
import com.youku.phone.lifecycle.app.OnHomeDestroy;
import com.youku.phone.lifecycle.app.OnHomePause;
import com.youku.phone.lifecycle.app.OnHomeResume;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Pattern;

/**
 * 作用：<br>
 * 保存Activity生命周期及App前、后台回调的注册、忽略和白名单信息。<br>
 */
public enum YKLifeCycle {

    /**
     * The only enum constant; the JVM creates it once during class initialization, which makes it
     * a singleton without explicit locking.
     */
    instance;

    /**
     * Stage flags that are package-visible, so classes in this package write them directly; only
     * isWelCreated has a public reader.
     */
    boolean isWelCreated = false;
    boolean isWelStarted = false;
    boolean isWelResumed = false;
    boolean isWelPaused = false;
    boolean isWelStopped = false;
    boolean isWelDestroyed = false;
    boolean isWelSaveInstanceState = false;

    public boolean isWelCreated() {
        return this.isWelCreated;
    }


    /**
     * Plain Android lifecycle callbacks, kept apart from the per-event lists. A copy-on-write list
     * iterates over a snapshot while other code adds or removes entries, and it keeps both
     * duplicates and registration order.
     */
    final CopyOnWriteArrayList<Application.ActivityLifecycleCallbacks> activityLifecycleCallbacks = new CopyOnWriteArrayList<Application.ActivityLifecycleCallbacks>();

    /**
     * There is one list per event interface, and one callback object can sit in several of them,
     * one for each interface it implements.
     */
    final CopyOnWriteArrayList<OnCreate> onCreates = new CopyOnWriteArrayList<OnCreate>();

    final CopyOnWriteArrayList<OnDestroy> onDestroys = new CopyOnWriteArrayList<OnDestroy>();

    final CopyOnWriteArrayList<OnPause> onPauses = new CopyOnWriteArrayList<OnPause>();

    final CopyOnWriteArrayList<OnResume> onResumes = new CopyOnWriteArrayList<OnResume>();

    final CopyOnWriteArrayList<OnStart> onStarts = new CopyOnWriteArrayList<OnStart>();

    final CopyOnWriteArrayList<OnStop> onStops = new CopyOnWriteArrayList<OnStop>();

    final CopyOnWriteArrayList<OnSaveInstanceState> onSaveInstanceStates = new CopyOnWriteArrayList<OnSaveInstanceState>();

    final CopyOnWriteArrayList<OnHomeCreate> onHomeCreates = new CopyOnWriteArrayList<OnHomeCreate>();

    final CopyOnWriteArrayList<OnHomeDestroy> onHomeDestroys = new CopyOnWriteArrayList<OnHomeDestroy>();

    final CopyOnWriteArrayList<OnHomePause> onHomePauses = new CopyOnWriteArrayList<OnHomePause>();

    final CopyOnWriteArrayList<OnHomeResume> onHomeResumes = new CopyOnWriteArrayList<OnHomeResume>();

    final CopyOnWriteArrayList<OnAppForeground> appForegrounds = new CopyOnWriteArrayList<OnAppForeground>();

    final CopyOnWriteArrayList<OnAppBackground> appBackgrounds = new CopyOnWriteArrayList<OnAppBackground>();

    /**
     * 每一个Activity要忽略的回调
     */
    final ConcurrentHashMap<Class<? extends Activity>, Set<Package>> skipCallbackMap = new ConcurrentHashMap<Class<? extends Activity>, Set<Package>>();

    /**
     * Matched by exact Class equality, so a subclass of a listed Activity does not count as
     * listed.
     */
    final CopyOnWriteArraySet<Class<? extends Activity>> whiteActivities = new CopyOnWriteArraySet<Class<? extends Activity>>();

    /**
     * Read by isWhiteCallback, which also matches by exact class rather than by subtype.
     */
    final CopyOnWriteArraySet<Class<? extends Application.ActivityLifecycleCallbacks>> whiteCallbacks = new CopyOnWriteArraySet<Class<? extends Application.ActivityLifecycleCallbacks>>();

    final java.util.regex.Pattern pattern = Pattern.compile("[$]");

    /**
     * Adds callback to this Activity class's skip set, creating the set on first use. Null
     * arguments are ignored, and adding the same Package twice keeps one entry.
     */
    void skip(Class<? extends Activity> activity, Package callback) {
        if (activity == null || callback == null)
            return;

        Set<Package> callbacks = skipCallbackMap.get(activity);
        if (callbacks == null) {
            Set<Package> created = new CopyOnWriteArraySet<Package>();
            // putIfAbsent settles a race: if another thread stored a set first, that set is
            // returned and used, so no entry is lost to an overwritten set.
            callbacks = skipCallbackMap.putIfAbsent(activity, created);
            // A null result means this thread's own set went into the map.
            if (callbacks == null)
                callbacks = created;
        }
        callbacks.add(callback);
    }

    void removeAllSkips(Class<? extends Activity> activity) {
        if (activity == null)
            return;

        // Drops the whole skip set, so afterwards shouldSkip returns false for every callback of
        // this Activity.
        skipCallbackMap.remove(activity);
    }

    void removeSkip(Class<? extends Activity> activity, Package callback) {
        if (activity == null || callback == null)
            return;

        Set<Package> callbacks = skipCallbackMap.get(activity);
        if (callbacks == null)
            return;

        // An emptied set stays in the map, and shouldSkip still returns false for it.
        callbacks.remove(callback);
    }

    void addWhiteActivity(Class<? extends Activity> activity) {
        if (activity == null)
            return;

        whiteActivities.add(activity);
    }

    void removeWhiteActivity(Class<? extends Activity> activity) {
        if (activity == null)
            return;

        whiteActivities.remove(activity);
    }

    boolean isWhiteActivity(Class<? extends Activity> activity) {
        if (activity == null)
            return false;

        return whiteActivities.contains(activity);
    }

    boolean isWhiteCallback(Class<? extends Application.ActivityLifecycleCallbacks> callback) {
        if (callback == null)
            return false;

        return whiteCallbacks.contains(callback);
    }

    /**
     * Returns true only when a skip set exists for this exact Activity class and that set contains
     * callback. Nulls and unknown Activities give false, so by default nothing is skipped.
     */
    boolean shouldSkip(Class<? extends Activity> activity, Package callback) {
        if (activity == null || callback == null)
            return false;

        Set<Package> callbacks = skipCallbackMap.get(activity);
        if (callbacks == null)
            return false;

        return callbacks.contains(callback);
    }

    /**
     * Duplicates are kept: registering twice adds the callback twice, and each unregister call
     * removes only one occurrence.
     */
    void register(Application.ActivityLifecycleCallbacks callback) {
        if (callback == null)
            return;

        activityLifecycleCallbacks.add(callback);
    }

    void unregister(Application.ActivityLifecycleCallbacks callback) {
        if (callback == null)
            return;

        activityLifecycleCallbacks.remove(callback);
    }

    /**
     * Each interface is checked in its own if, not an else-if chain, so an object implementing
     * both OnCreate and OnPause lands in both onCreates and onPauses. An earlier registration is
     * not detected, so a repeat call adds a second entry to each list.
     */
    void register(LifecycleCallback callback) {
        if (callback == null)
            return;

        if (callback instanceof OnAppForeground) {
            appForegrounds.add((OnAppForeground) callback);
        }
        if (callback instanceof OnAppBackground) {
            appBackgrounds.add((OnAppBackground) callback);
        }
        if (callback instanceof OnHomeCreate) {
            onHomeCreates.add((OnHomeCreate) callback);
        }
        if (callback instanceof OnHomeDestroy) {
            onHomeDestroys.add((OnHomeDestroy) callback);
        }
        if (callback instanceof OnHomePause) {
            onHomePauses.add((OnHomePause) callback);
        }
        if (callback instanceof OnHomeResume) {
            onHomeResumes.add((OnHomeResume) callback);
        }
        if (callback instanceof OnCreate) {
            onCreates.add((OnCreate) callback);
        }
        if (callback instanceof OnDestroy) {
            onDestroys.add((OnDestroy) callback);
        }
        if (callback instanceof OnPause) {
            onPauses.add((OnPause) callback);
        }
        if (callback instanceof OnResume) {
            onResumes.add((OnResume) callback);
        }
        if (callback instanceof OnStart) {
            onStarts.add((OnStart) callback);
        }
        if (callback instanceof OnStop) {
            onStops.add((OnStop) callback);
        }
        if (callback instanceof OnSaveInstanceState) {
            onSaveInstanceStates.add((OnSaveInstanceState) callback);
        }
    }

    /**
     * Removes the first matching occurrence from each list whose interface the object implements;
     * lists that do not hold it stay unchanged.
     */
    void unregister(LifecycleCallback callback) {
        if (callback == null)
            return;

        if (callback instanceof OnAppForeground) {
            appForegrounds.remove(callback);
        }
        if (callback instanceof OnAppBackground) {
            appBackgrounds.remove(callback);
        }
        if (callback instanceof OnHomeCreate) {
            onHomeCreates.remove(callback);
        }
        if (callback instanceof OnHomeDestroy) {
            onHomeDestroys.remove(callback);
        }
        if (callback instanceof OnHomePause) {
            onHomePauses.remove(callback);
        }
        if (callback instanceof OnHomeResume) {
            onHomeResumes.remove(callback);
        }
        if (callback instanceof OnCreate) {
            onCreates.remove(callback);
        }
        if (callback instanceof OnDestroy) {
            onDestroys.remove(callback);
        }
        if (callback instanceof OnPause) {
            onPauses.remove(callback);
        }
        if (callback instanceof OnResume) {
            onResumes.remove(callback);
        }
        if (callback instanceof OnStart) {
            onStarts.remove(callback);
        }
        if (callback instanceof OnStop) {
            onStops.remove(callback);
        }
        if (callback instanceof OnSaveInstanceState) {
            onSaveInstanceStates.remove(callback);
        }
    }
}
