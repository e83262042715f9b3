/*
 * Forwards Activity lifecycle, key, focus and configuration callbacks to listeners held in three
 * lists, notifying them in the order they were added. Lifecycle, multi-window and
 * picture-in-picture callbacks go to the lifecycle listeners, while focus and configuration
 * changes each use their own list. Back and key events stop at the first listener that returns
 * true and report whether any listener did. Two flags hold state: whether a pause has not yet been
 * followed by a resume, and whether destroy has already been sent out.
 */
package com.youku.pbplayer.player.manager;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;

import com.youku.kubus.NoProguard;
import com.youku.pbplayer.player.api.ActivityLifeCycleListener;
import com.youku.pbplayer.player.api.ConfigurationChangeListener;
import com.youku.pbplayer.player.api.IActivityCallbackManager;
import com.youku.pbplayer.player.api.WindowFocusChangeListener;

import java.util.ArrayList;
import java.util.List;

@NoProguard
public class ActivityCallbackManager implements IActivityCallbackManager {

  private static final String TAG = "ActivityCallbackManager";
  /**
   * Duplicates are not checked, so a listener added twice is called twice per callback.
   */
  private List<ActivityLifeCycleListener> mActivityLifeCycleListeners = new ArrayList<>();
  private List<WindowFocusChangeListener> mWindowFocusChangeListeners = new ArrayList<>();
  private List<ConfigurationChangeListener> mConfigurationChangeListeners = new ArrayList<>();
  /**
   * True from onPause until the next onResume, and false before any pause; isOnPause reads it.
   */
  private boolean isOnPause;
  /**
   * Once set, nothing in this class resets it, so destroy reaches listeners at most once per
   * manager.
   */
  private boolean isDestroyed;

  public ActivityCallbackManager() {
  }

  public void onCreate() {
    for (ActivityLifeCycleListener listener : mActivityLifeCycleListeners) {
      listener.onActivityCreate();
    }
  }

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
      // The flag is set only after the loop. If a listener throws, it stays false and a later
      // onDestroy calls every listener again.
      isDestroyed = true;
    }
  }

  public void onConfigurationChanged(Configuration newConfig) {
    for (ConfigurationChangeListener listener : mConfigurationChangeListeners) {
      listener.onConfigurationChanged(newConfig);
    }
  }

  /**
   * Only logged. No listener receives the new intent.
   */
  public void onNewIntent(Intent intent) {
    Log.d(TAG, "onNewIntent:" + intent);
  }

  /**
   * Only logged. The result is not passed to any listener.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.d(TAG, "onActivityResult:" + requestCode + " " + resultCode + " " + data);
  }

  /**
   * The first listener that returns true consumes the back press, and later listeners are not
   * asked. With no listeners the result is false.
   */
  public boolean onBackPressed() {
    for (ActivityLifeCycleListener listener : mActivityLifeCycleListeners) {
      if (listener.onBackPressed()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Uses the same first-true-wins rule as onBackPressed. Key-up events follow it as well.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    for (ActivityLifeCycleListener listener : mActivityLifeCycleListeners) {
      if (listener.onKeyDown(keyCode, event)) {
        return true;
      }
    }
    return false;
  }

  public boolean onKeyUp(int keyCode, KeyEvent event) {
    for (ActivityLifeCycleListener listener : mActivityLifeCycleListeners) {
      if (listener.onKeyUp(keyCode, event)) {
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

  /**
   * Sent through the lifecycle listeners because there is no separate multi-window list.
   */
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

  /**
   * A listener added from inside a callback makes the running for-each loop throw
   * ConcurrentModificationException, because the list is a plain ArrayList.
   */
  @Override
  public void addActivityLifeCycleListener(ActivityLifeCycleListener listener) {
    mActivityLifeCycleListeners.add(listener);
  }

  @Override
  public void addWindowFocusChangeListener(WindowFocusChangeListener listener) {
    mWindowFocusChangeListeners.add(listener);
  }

  @Override
  public void addConfigurationChangeListener(ConfigurationChangeListener listener) {
    mConfigurationChangeListeners.add(listener);
  }

  public boolean isOnPause() {
    return isOnPause;
  }

  public void onLowMemory() {

  }

  /**
   * Returns false whatever the state, so the search request is never reported as handled.
   */
  public boolean onSearchRequested() {
    return false;
  }
}
