/*
 * Callback with a single no-argument onFinish that signals a minset preload has completed.
 */
package com.youku.player2.multiups;

/**
 * 预加载监听
 */
public interface IMinsetPreloadListener {
      public void onFinish(); 
}
