/*
 * Gives static access to app identifiers, debug-center settings, profile flags and main-page
 * checks by delegating each call to a single YoukuInfoProvider. The provider is obtained lazily:
 * the first call to any method loads the implementation class by its fully qualified name with
 * jOOR, constructs it with its no-argument constructor and stores it in a static field that the
 * other methods then reuse. Each method wraps both creation and the delegated call in a catch of
 * Throwable, logs under the OneService tag and returns null, false or 0, so failures never reach
 * callers.
 */
package com.youku.middlewareservice.provider.youku;

import android.app.Activity;
import android.util.Log;

import org.joor.Reflect;

public class YoukuInfoClient {
  /**
   * Null until a reflective creation succeeds. A failure leaves it null, so the next call of any
   * method tries again.
   */
  private static YoukuInfoProvider infoProvider = null;

  public static String getGUID() {
    try {
      if (infoProvider == null) {
        infoProvider =
            Reflect.on("com.youku.middlewareservice_impl.provider.youku.YoukuInfoProviderImpl")
                .create()
                .get();
      }
      return infoProvider.getGUID();
    } catch (Throwable e) {
      Log.e(
          "OneService",
          "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.YoukuInfoProviderImpl  Throwable: "
              + e.toString());
      // Every String getter returns null on failure, so callers must null-check identifiers such
      // as this one.
      return null;
    }
  }

  public static String getYtid() {
    try {
      if (infoProvider == null) {
        infoProvider =
            Reflect.on("com.youku.middlewareservice_impl.provider.youku.YoukuInfoProviderImpl")
                .create()
                .get();
      }
      return infoProvider.getYtid();
    } catch (Throwable e) {
      Log.e(
          "OneService",
          "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.YoukuInfoProviderImpl  Throwable: "
              + e.toString());
      return null;
    }
  }

  public static String getPid() {
    try {
      if (infoProvider == null) {
        infoProvider =
            Reflect.on("com.youku.middlewareservice_impl.provider.youku.YoukuInfoProviderImpl")
                .create()
                .get();
      }
      return infoProvider.getPid();
    } catch (Throwable e) {
      Log.e(
          "OneService",
          "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.YoukuInfoProviderImpl  Throwable: "
              + e.toString());
      return null;
    }
  }

  public static String getDebugCenterDevice(String key) {
    try {
      if (infoProvider == null) {
        infoProvider =
            Reflect.on("com.youku.middlewareservice_impl.provider.youku.YoukuInfoProviderImpl")
                .create()
                .get();
      }
      return infoProvider.getDebugCenterDevice(key);
    } catch (Throwable e) {
      Log.e(
          "OneService",
          "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.YoukuInfoProviderImpl  Throwable: "
              + e.toString());
      return null;
    }
  }

  /**
   * Only the overload taking delay is forwarded. The provider also declares a no-argument
   * getDebugCenterDebug that this class does not call.
   */
  public static int getDebugCenterDebug(int delay) {
    try {
      if (infoProvider == null) {
        infoProvider =
            Reflect.on("com.youku.middlewareservice_impl.provider.youku.YoukuInfoProviderImpl")
                .create()
                .get();
      }
      return infoProvider.getDebugCenterDebug(delay);
    } catch (Throwable e) {
      Log.e(
          "OneService",
          "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.YoukuInfoProviderImpl  Throwable: "
              + e.toString());
      // 0 is the fallback and cannot be told apart from a provider that returns 0.
      return 0;
    }
  }

  public static String getUserNumberId() {
    try {
      if (infoProvider == null) {
        infoProvider =
            Reflect.on("com.youku.middlewareservice_impl.provider.youku.YoukuInfoProviderImpl")
                .create()
                .get();
      }
      return infoProvider.getUserNumberId();
    } catch (Throwable e) {
      Log.e(
          "OneService",
          "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.YoukuInfoProviderImpl  Throwable: "
              + e.toString());
      return null;
    }
  }

  /**
   * The Activity is passed through as is. The provider's overload that takes a class-name String
   * is not wrapped here.
   */
  public static boolean isMainPage(Activity activity) {
    try {
      if (infoProvider == null) {
        infoProvider =
            Reflect.on("com.youku.middlewareservice_impl.provider.youku.YoukuInfoProviderImpl")
                .create()
                .get();
      }
      return infoProvider.isMainPage(activity);
    } catch (Throwable e) {
      Log.e(
          "OneService",
          "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.YoukuInfoProviderImpl  Throwable: "
              + e.toString());
      // Failure reports the page as not the main page.
      return false;
    }
  }

  public static boolean getProfileDEBUG() {
    try {
      if (infoProvider == null) {
        infoProvider =
            Reflect.on("com.youku.middlewareservice_impl.provider.youku.YoukuInfoProviderImpl")
                .create()
                .get();
      }
      return infoProvider.getProfileDEBUG();
    } catch (Throwable e) {
      Log.e(
          "OneService",
          "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.YoukuInfoProviderImpl  Throwable: "
              + e.toString());
      // Both profile flags fall back to false when the provider is unavailable.
      return false;
    }
  }

  public static boolean getProfileLOG() {
    try {
      if (infoProvider == null) {
        infoProvider =
            Reflect.on("com.youku.middlewareservice_impl.provider.youku.YoukuInfoProviderImpl")
                .create()
                .get();
      }
      return infoProvider.getProfileLOG();
    } catch (Throwable e) {
      Log.e(
          "OneService",
          "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.YoukuInfoProviderImpl  Throwable: "
              + e.toString());
      return false;
    }
  }

  /**
   * Mirrors getDebugCenterDebug: it forwards the delay overload and returns 0 on failure.
   */
  public static int getDebugCenterGray(int delay) {
    try {
      if (infoProvider == null) {
        infoProvider =
            Reflect.on("com.youku.middlewareservice_impl.provider.youku.YoukuInfoProviderImpl")
                .create()
                .get();
      }
      return infoProvider.getDebugCenterGray(delay);
    } catch (Throwable e) {
      Log.e(
          "OneService",
          "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.YoukuInfoProviderImpl  Throwable: "
              + e.toString());
      return 0;
    }
  }

  public static String getAppIdMM() {
    try {
      if (infoProvider == null) {
        infoProvider =
            Reflect.on("com.youku.middlewareservice_impl.provider.youku.YoukuInfoProviderImpl")
                .create()
                .get();
      }
      return infoProvider.getAppIdMM();
    } catch (Throwable e) {
      Log.e(
          "OneService",
          "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.YoukuInfoProviderImpl  Throwable: "
              + e.toString());
      // Null on failure, like the other String getters.
      return null;
    }
  }
}
