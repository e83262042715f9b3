/*
 * Relays an activity's lifecycle, key, focus, configuration and window-mode callbacks to listeners
 * kept in three separate lists. Lifecycle, back, key, multi-window and picture-in-picture events
 * go to the lifecycle list, focus changes go to the focus list, and configuration changes go to
 * the configuration list. Listeners are called in the order they were added. There is no removal,
 * so adding a listener twice makes it receive each event twice. The manager also records whether
 * the activity is paused and whether destroy has already been dispatched.
 */
package com.youku.pbplayer.player;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;

import com.youku.kubus.NoProguard;
import com.youku.pbplayer.player.api.ActivityLifeCycleListener;
import com.youku.pbplayer.player.api.ConfigurationChangeListener;
import com.youku.pbplayer.player.api.WindowFocusChangeListener;

import java.util.ArrayList;
import java.util.List;

@NoProguard
public class ActivityCallbackManager {

    private static final String TAG = "ActivityCallbackManager";
    private List<ActivityLifeCycleListener> mActivityLifeCycleListeners = new ArrayList<>();
    private List<WindowFocusChangeListener> mWindowFocusChangeListeners = new ArrayList<>();
    private List<ConfigurationChangeListener> mConfigurationChangeListeners = new ArrayList<>();
    /**
     * Set once a destroy pass has finished and never cleared.
     */
    private boolean isDestroyed;
    private boolean isOnPause;

    public void onCreate() {
        for (ActivityLifeCycleListener listener : mActivityLifeCycleListeners) {
            listener.onActivityCreate();
        }
    }

    public void onPause() {
        // The flag changes before listeners are notified, so a listener that calls isOnPause
        // inside its callback already sees true.
        isOnPause = true;
        for (ActivityLifeCycleListener listener : mActivityLifeCycleListeners) {
            listener.onActivityPause();
        }
    }

    public void onResume() {
        // Cleared before notifying, so listeners see false during onActivityResume.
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
        // Once a destroy pass has finished, later calls return here without notifying anyone
        // again.
        if (isDestroyed) {
            return;
        }

        for (ActivityLifeCycleListener listener : mActivityLifeCycleListeners) {
            listener.onActivityDestroy();
        }

        isDestroyed = true;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (ConfigurationChangeListener listener : mConfigurationChangeListeners) {
            listener.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Intents and activity results are only logged; no listener is informed of them.
     */
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent:" + intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult:" + requestCode + " " + resultCode + " " + data);
    }

    /**
     * Always reports false, so the search request is never consumed here.
     */
    public boolean onSearchRequested() {
        boolean result = false;
        return result;
    }

    public void onLowMemory() {
    }

    /**
     * Listeners are asked in insertion order, and the first one returning true consumes the press,
     * so later listeners are not asked. The result is false when the list is empty or no listener
     * handled the press.
     */
    public boolean onBackPressed() {
        boolean result = false;
        for (ActivityLifeCycleListener listener : mActivityLifeCycleListeners) {
            if (listener.onBackPressed()) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * This uses the same first-true-wins scan: with listeners A then B, where A returns true, B
     * never sees the key-down and the result is true.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        for (ActivityLifeCycleListener listener : mActivityLifeCycleListeners) {
            if (listener.onKeyDown(keyCode, event)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Key-up stops at the first listener that returns true, just like key-down.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;
        for (ActivityLifeCycleListener listener : mActivityLifeCycleListeners) {
            if (listener.onKeyUp(keyCode, event)) {
                result = true;
                break;
            }
        }

        return result;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        for (WindowFocusChangeListener listener : mWindowFocusChangeListeners) {
            listener.onWindowFocusChanged(hasFocus);
        }
    }

    public void onActivityMultiWindowModeChanged(boolean isInMultiWindowMode) {
        for (ActivityLifeCycleListener listener : mActivityLifeCycleListeners) {
            listener.onMultiWindowModeChanged(isInMultiWindowMode);
        }
    }

    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        for (ActivityLifeCycleListener listener : mActivityLifeCycleListeners) {
            listener.onPictureInPictureModeChanged(isInPictureInPictureMode);
        }
    }

    public void addActivityLifeCycleListener(ActivityLifeCycleListener listener) {
        mActivityLifeCycleListeners.add(listener);
    }

    public void addWindowFocusChangeListener(WindowFocusChangeListener listener) {
        mWindowFocusChangeListeners.add(listener);
    }

    public void addConfigurationChangeListener(ConfigurationChangeListener listener) {
        mConfigurationChangeListeners.add(listener);
    }

    /**
     * True between an onPause and the next onResume; false before any pause.
     */
    public boolean isOnPause() {
        return isOnPause;
    }
}
