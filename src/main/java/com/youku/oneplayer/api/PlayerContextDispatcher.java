/*
 * Fans host activity and window callbacks out to every registered PlayerContext by calling the
 * matching method on that context's activity callback manager. Contexts join through
 * addPlayerContext and leave through removePlayerContext, and that registered set is the only
 * state the dispatch methods share. Lifecycle, focus, window-mode and configuration events reach
 * every context. Back presses and key downs stop at the first context that reports handling them.
 */
package com.youku.oneplayer.api;

import android.content.res.Configuration;
import android.view.KeyEvent;

import com.youku.oneplayer.PlayerContext;

import java.util.HashSet;
import java.util.Set;

public final class PlayerContextDispatcher implements ActivityLifeCycleListener, ConfigurationChangeListener,
  IPlayerContextRegister, WindowFocusChangeListener {

  /**
   * This is a HashSet, so membership follows PlayerContext equality and dispatch order is
   * unspecified. A context that is added twice is still called only once.
   */
  protected Set<PlayerContext> mPlayerContexts;

  public PlayerContextDispatcher() {
      mPlayerContexts = new HashSet<>();
  }

  @Override
  public void addPlayerContext(PlayerContext context) {
    if (!mPlayerContexts.contains(context)) {
      mPlayerContexts.add(context);
    }
  }

  @Override public void removePlayerContext(PlayerContext context) {
    if (mPlayerContexts.contains(context)) {
      mPlayerContexts.remove(context);
    }
  }

  @Override public void onActivityCreate() {
    // Do not add or remove a context from inside a dispatched callback. That would change the set
    // while it is being iterated, and a HashSet iterator reports this with
    // ConcurrentModificationException.
    for (final PlayerContext context : mPlayerContexts) {
      context.getActivityCallbackManager().onCreate();
    }
  }

  @Override public void onActivityPause() {
    for (final PlayerContext context : mPlayerContexts) {
      context.getActivityCallbackManager().onPause();
    }
  }

  @Override public void onActivityResume() {
    for (final PlayerContext context : mPlayerContexts) {
      context.getActivityCallbackManager().onResume();
    }
  }

  @Override public void onActivityStart() {
    for (final PlayerContext context : mPlayerContexts) {
      context.getActivityCallbackManager().onStart();
    }
  }

  @Override public void onActivityStop() {
    for (final PlayerContext context : mPlayerContexts) {
      context.getActivityCallbackManager().onStop();
    }
  }

  @Override public void onActivityDestroy() {
    for (final PlayerContext context : mPlayerContexts) {
      context.getActivityCallbackManager().onDestroy();
    }
  }

  @Override public boolean onBackPressed() {
    for (final PlayerContext context : mPlayerContexts) {
      // Returns true as soon as one context consumes the press, so later contexts never see it.
      // With no contexts registered, the loop does nothing and the result is false.
      if (context.getActivityCallbackManager().onBackPressed()) return true;
    }
    return false;
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Follows the same first-consumer rule as onBackPressed. Because set iteration order is
    // unspecified, which of several willing contexts handles the key is not fixed.
    for (final PlayerContext context : mPlayerContexts) {
      if (context.getActivityCallbackManager().onKeyDown(keyCode, event)) return true;
    }
    return false;
  }

  @Override public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
    for (final PlayerContext context : mPlayerContexts) {
      context.getActivityCallbackManager()
              .onActivityMultiWindowModeChanged(isInMultiWindowMode);
    }
  }

  @Override public void onWindowFocusChanged(boolean hasFocus) {
    for (final PlayerContext context : mPlayerContexts) {
      context.getActivityCallbackManager().onWindowFocusChanged(hasFocus);
    }
  }

  @Override public void onPictureInPictureModeChanged(
    boolean isInPictureInPictureMode) {
    for (final PlayerContext context : mPlayerContexts) {
      context.getActivityCallbackManager()
              .onPictureInPictureModeChanged(isInPictureInPictureMode);

    }
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    for (final PlayerContext context : mPlayerContexts) {
      context.getActivityCallbackManager().onConfigurationChanged(newConfig);
    }
  }
}
