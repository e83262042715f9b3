// Stand-in for the view-inspector debug library's entry object (outside code, not served by any registry).
package tech.ralvevan.pandora;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import tech.ralvevan.pandora.ui.Dispatcher;
import tech.ralvevan.pandora.util.c_2;

/** Tracks the app's activity in front (the inspector's own pages left out), from the first a() call on. */
public class Pandora {
    private static Pandora instance;
    private WeakReference<Activity> front = new WeakReference<>(null);

    public static synchronized Pandora a() {
        if (instance == null) {
            instance = new Pandora();
            Context context = c_2.getContext();
            if (context instanceof Application) {
                instance.track((Application) context);
            }
        }
        return instance;
    }

    /** The app's last resumed activity, or null when none is known yet. */
    public Activity d() {
        return front.get();
    }

    private void track(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (!(activity instanceof Dispatcher)) {
                    front = new WeakReference<>(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (front.get() == activity) {
                    front = new WeakReference<>(null);
                }
            }
        });
    }
}
