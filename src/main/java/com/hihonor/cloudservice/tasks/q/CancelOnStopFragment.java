/*
 * Fragment that, when stopped, cancels the ExecuteResult callbacks it holds and then empties its
 * list, so those callbacks drop their listeners instead of firing later. The callbacks are held
 * through weak references, and one already garbage-collected is skipped.
 */
package com.hihonor.cloudservice.tasks.q;

import android.app.Activity;
import android.app.Fragment;

import com.hihonor.cloudservice.tasks.ExecuteResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public final class CancelOnStopFragment extends Fragment {

    // Activity映射的Fragment对象
    private static final WeakHashMap<Activity, WeakReference<CancelOnStopFragment>> fragmentsByActivity = new WeakHashMap<>();
    private final List<WeakReference<ExecuteResult<?>>> results = new ArrayList<>();

    @Override
    public final void onStop() {
        super.onStop();
        // Locks the list itself, so other code touching results must synchronize on the same
        // object.
        synchronized (results) {
            for (WeakReference<ExecuteResult<?>> weakRef: results) {
                ExecuteResult<?> result = weakRef.get();
                if (result != null) {
                    result.cancel();
                }
            }
            // Clearing after the pass means each entry is cancelled at most once, and the next
            // stop starts from an empty list.
            results.clear();
        }
    }
}
