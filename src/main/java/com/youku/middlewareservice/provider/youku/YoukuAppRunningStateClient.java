/*
 * Returns the top Activity by delegating to a YoukuAppRunningStateProvider, which is created
 * reflectively by class name on the first call and cached in a static field.
 */
package com.youku.middlewareservice.provider.youku;

import android.app.Activity;
import android.util.Log;

import org.joor.Reflect;

public class YoukuAppRunningStateClient {
  private static YoukuAppRunningStateProvider appRunningStateProvider = null;

  public static Activity getTopActivity() {
    try {
      if (appRunningStateProvider == null) {
        appRunningStateProvider =
            Reflect.on(
                    "com.youku.middlewareservice_impl.provider.youku.YoukuAppRunningStateProviderImpl")
                .create()
                .get();
      }
      return appRunningStateProvider.getTopActivity();
    } catch (Throwable e) {
      Log.e(
          "OneService",
          "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.YoukuAppRunningStateProviderImpl  Throwable: "
              + e.toString());
      // Fallback when the implementation cannot be created or its call throws, so callers must
      // handle a null Activity.
      return null;
    }
  }
}
