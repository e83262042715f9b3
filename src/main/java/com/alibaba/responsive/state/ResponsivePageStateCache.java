/*
 * Keeps one ResponsiveState per Context, so each page can remember its width, height, pixel
 * density and orientation between calls. A lazily created singleton fronts a static map keyed by
 * the context's hash code. Every setter and getter looks the state up, creating and storing a
 * fresh ResponsiveState on a miss, then delegates to it. Reads therefore register a page too, and
 * remove drops the entry so the next access for that context starts again from the defaults.
 */
package com.alibaba.responsive.state;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public class ResponsivePageStateCache {

    /**
     * Declared volatile so the double-checked locking in getInstance only ever sees a fully built
     * instance.
     */
    private static volatile ResponsivePageStateCache instance;
    /**
     * Static, so all callers share one map. Keys are Context hash codes, so two contexts with
     * equal hash codes share one state.
     */
    private static ConcurrentHashMap<Integer, ResponsiveState> stateByContext = new ConcurrentHashMap<>();

    public static ResponsivePageStateCache getInstance() {
        // The unsynchronized check skips locking once the instance exists. The second check inside
        // the lock stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (ResponsivePageStateCache.class) {
                if (instance == null) {
                    instance = new ResponsivePageStateCache();
                }
            }
        }
        return instance;
    }

    public void setWidth(Context context, int w) {
        // A null context is ignored here, while getWidth answers 1000 for it, matching the width a
        // new ResponsiveState starts with.
        if (context == null) {
            return;
        }

        int hashCode = context.hashCode();
        ResponsiveState responsiveState = stateByContext.get(hashCode);
        if (responsiveState == null) {
            responsiveState = new ResponsiveState();
            stateByContext.put(hashCode, responsiveState);
        }
        responsiveState.setWidth(w);
    }

    public int getWidth(Context context) {
        if (context == null) {
            return 1000;
        }

        int hashCode = context.hashCode();
        ResponsiveState responsiveState = stateByContext.get(hashCode);
        // A missing entry is created and kept, so a context not seen before reads 1000.
        if (responsiveState == null) {
            responsiveState = new ResponsiveState();
            stateByContext.put(hashCode, responsiveState);
        }
        return responsiveState.getWidth();
    }

    public void setHeight(Context context, int h) {
        // There is no null guard from here down: the context must be non-null, or hashCode throws.
        int hashCode = context.hashCode();
        ResponsiveState responsiveState = stateByContext.get(hashCode);
        if (responsiveState == null) {
            responsiveState = new ResponsiveState();
            stateByContext.put(hashCode, responsiveState);
        }
        responsiveState.setHeight(h);
    }

    public void setPixelDensity(Context context, int h) {
        int hashCode = context.hashCode();
        ResponsiveState responsiveState = stateByContext.get(hashCode);
        if (responsiveState == null) {
            responsiveState = new ResponsiveState();
            stateByContext.put(hashCode, responsiveState);
        }
        responsiveState.setPixelDensity(h);
    }

    public void setOrientation(Context context, int ori) {
        int hashCode = context.hashCode();
        ResponsiveState responsiveState = stateByContext.get(hashCode);
        if (responsiveState == null) {
            responsiveState = new ResponsiveState();
            stateByContext.put(hashCode, responsiveState);
        }
        responsiveState.setOrientation(ori);
    }

    public int getLastHeight(Context context) {
        int hashCode = context.hashCode();
        ResponsiveState responsiveState = stateByContext.get(hashCode);
        if (responsiveState == null) {
            responsiveState = new ResponsiveState();
            stateByContext.put(hashCode, responsiveState);
        }
        return responsiveState.getLastHeight();
    }

    public int getHeight(Context context) {
        int hashCode = context.hashCode();
        ResponsiveState responsiveState = stateByContext.get(hashCode);
        if (responsiveState == null) {
            responsiveState = new ResponsiveState();
            stateByContext.put(hashCode, responsiveState);
        }
        return responsiveState.getHeight();
    }

    public int getPixelDensity(Context context) {
        int hashCode = context.hashCode();
        ResponsiveState responsiveState = stateByContext.get(hashCode);
        if (responsiveState == null) {
            responsiveState = new ResponsiveState();
            stateByContext.put(hashCode, responsiveState);
        }
        return responsiveState.getPixelDensity();
    }

    /**
     * After removal, the next get or set for this context creates a new default state.
     */
    public void remove(Context context) {
        int hashCode = context.hashCode();
        stateByContext.remove(hashCode);
    }
}
