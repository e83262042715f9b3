/*
 * Opens the main page by forwarding all arguments to a YoukuLaunchProvider, which jOOR creates by
 * class name on first use and which is then cached in a static field.
 */
package com.youku.middlewareservice.provider.youku;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.joor.Reflect;

public class YoukuLaunchClient {
  private static YoukuLaunchProvider launchProvider = null;

  public static void navToMainPage(
      Context context, int ldt, Bundle bundle, String spm, boolean bClearTop) {
    try {
      if (launchProvider == null) {
        launchProvider =
            Reflect.on("com.youku.middlewareservice_impl.provider.youku.YoukuLaunchProviderImpl")
                .create()
                .get();
      }
      launchProvider.navToMainPage(context, ldt, bundle, spm, bClearTop);
    } catch (Throwable e) {
      // Navigation failures, including a missing implementation, are only logged, so the call then
      // does nothing.
      Log.e(
          "OneService",
          "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.YoukuLaunchProviderImpl  Throwable: "
              + e.toString());
    }
  }
}
