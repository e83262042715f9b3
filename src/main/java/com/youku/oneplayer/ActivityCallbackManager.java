/*
 * Keeps three listener lists (lifecycle, window focus, configuration) and fans the activity events
 * it receives out to them in registration order. Lifecycle events, back presses, key presses, and
 * multi-window and picture-in-picture changes go to the lifecycle listeners. Back and key dispatch
 * stop at the first listener that returns true. Destroy is delivered at most once, and isOnPause
 * reports whether onPause came after the last onResume. onNewIntent and onActivityResult only log,
 * onLowMemory does nothing, and onSearchRequested always returns false.
 */
package com.youku.oneplayer;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;

import com.youku.kubus.NoProguard;
import com.youku.oneplayer.api.ActivityLifeCycleListener;
import com.youku.oneplayer.api.ConfigurationChangeListener;
import com.youku.oneplayer.api.IActivityCallbackManager;
import com.youku.oneplayer.api.WindowFocusChangeListener;

import java.util.ArrayList;
import java.util.List;

@NoProguard
public class ActivityCallbackManager implements IActivityCallbackManager {
    private static final String TAG = "ActivityCallbackManager";
    /**
     * Listeners are only added, never removed, and duplicates are kept, so a listener added twice
     * is called twice per event.
     */
    private List<ActivityLifeCycleListener> mActivityLifeCycleListeners = new ArrayList<>();
    private List<WindowFocusChangeListener> mWindowFocusChangeListeners = new ArrayList<>();
    private List<ConfigurationChangeListener> mConfigurationChangeListeners = new ArrayList<>();
    /**
     * Set after the first onDestroy dispatch, so repeated onDestroy calls notify nobody; it is
     * never reset.
     */
    private boolean isDestroyed;

    public void onCreate() {
        for (ActivityLifeCycleListener listener : mActivityLifeCycleListeners) {
            listener.onActivityCreate();
        }
    }

    /**
     * True between onPause and the next onResume; false before any onPause.
     */
    private boolean isOnPause;

    public void onPause() {
        isOnPause = true;
        for (ActivityLifeCycleListener listener : mActivityLifeCycleListeners) {
            listener.onActivityPause();
        }
    }

    public void onResume() {
        isOnPause = false;
        for (ActivityLifeCycleListener listener : mActivityLifeCycleListeners) {
            listener.onActivityResume();
        }
    }

    public void onStart() {
        for (ActivityLifeCycleListener listener : mActivityLifeCycleListeners) {
            listener.onActivityStart();
        }
    }

    public void onStop() {
        for (ActivityLifeCycleListener listener : mActivityLifeCycleListeners) {
            listener.onActivityStop();
        }
    }

    public void onDestroy() {
        if (!isDestroyed) {
            for (ActivityLifeCycleListener listener : mActivityLifeCycleListeners) {
                listener.onActivityDestroy();
            }
            isDestroyed = true;
        }
    }

    public void onConfigurationChanged(final Configuration newConfig) {
        for (ConfigurationChangeListener configurationChangeListener : mConfigurationChangeListeners) {
            configurationChangeListener.onConfigurationChanged(newConfig);
        }
    }

    public void onNewIntent(final Intent intent) {
        Log.d(TAG, "onNewIntent:" + intent);
    }

    public void onLowMemory() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult:" + requestCode + " " + resultCode + " " + data);
    }

    /**
     * Asks lifecycle listeners in registration order; the first to return true consumes the press
     * and later listeners are not asked. With no listeners, or none consuming, the result is
     * false.
     */
    public boolean onBackPressed() {
        for (ActivityLifeCycleListener listener : mActivityLifeCycleListeners) {
            boolean consume = listener.onBackPressed();
            if (consume) {
                return true;
            }
        }
        return false;
    }

    public boolean onSearchRequested() {
        return false;
    }


    /**
     * Follows the same first-consumer-wins rule as onBackPressed, applied to key-down events.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        for (ActivityLifeCycleListener listener : mActivityLifeCycleListeners) {
            boolean consume = listener.onKeyDown(keyCode, event);
            if (consume) {
                return true;
            }
        }
        return false;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        for (WindowFocusChangeListener listener : mWindowFocusChangeListeners) {
            listener.onWindowFocusChanged(hasFocus);
        }
    }

    public void onActivityMultiWindowModeChanged(boolean inMultiWindowMode) {
        for (ActivityLifeCycleListener listener : mActivityLifeCycleListeners) {
            listener.onMultiWindowModeChanged(inMultiWindowMode);
        }
    }

    public void onPictureInPictureModeChanged(boolean inPictureInPictureMode) {
        for (ActivityLifeCycleListener listener : mActivityLifeCycleListeners) {
            listener.onPictureInPictureModeChanged(inPictureInPictureMode);
        }
    }

    @Override
    public void addActivityLifeCycleListener(ActivityLifeCycleListener activityLifeCycleListener) {
        mActivityLifeCycleListeners.add(activityLifeCycleListener);
    }

    @Override
    public void addWindowFocusChangeListener(WindowFocusChangeListener windowFocusChangeListener) {
        mWindowFocusChangeListeners.add(windowFocusChangeListener);
    }

    @Override
    public void addConfigurationChangeListener(ConfigurationChangeListener configurationChangeListener) {
        mConfigurationChangeListeners.add(configurationChangeListener);
    }

    public boolean isOnPause() {
        return isOnPause;
    }
}
