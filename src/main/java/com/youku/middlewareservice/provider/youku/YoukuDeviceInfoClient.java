/*
 * Exposes device tier, score, level and responsive-layout size queries as static calls that each
 * delegate to one YoukuDeviceInfoProvider. The provider is created lazily through jOOR, which
 * loads the implementation class by name and invokes its no-argument constructor. Whichever method
 * runs first creates it, and the rest reuse it. Every method catches Throwable, logs it under the
 * OneService tag and returns a neutral default of false or 0, so callers never see an exception
 * but also cannot tell a real zero from a failure.
 */
package com.youku.middlewareservice.provider.youku;

import android.content.Context;
import android.util.Log;

import org.joor.Reflect;

public class YoukuDeviceInfoClient {
  /**
   * Shared by all six methods and null until a creation succeeds, so a missing implementation
   * class costs a reflective lookup and a log line on every call.
   */
  private static YoukuDeviceInfoProvider deviceInfoProvider = null;

  public static boolean checkIfRunningInLowTierDevice() {
    try {
      if (deviceInfoProvider == null) {
        deviceInfoProvider =
            Reflect.on(
                    "com.youku.middlewareservice_impl.provider.youku.YoukuDeviceInfoProviderImpl")
                .create()
                .get();
      }
      return deviceInfoProvider.checkIfRunningInLowTierDevice();
    } catch (Throwable e) {
      Log.e(
          "OneService",
          "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.YoukuDeviceInfoProviderImpl  Throwable: "
              + e.toString());
      // Failure reads as not low-tier, so a missing implementation makes callers treat the device
      // as not low-tier.
      return false;
    }
  }

  public static int getDeviceScore() {
    try {
      if (deviceInfoProvider == null) {
        deviceInfoProvider =
            Reflect.on(
                    "com.youku.middlewareservice_impl.provider.youku.YoukuDeviceInfoProviderImpl")
                .create()
                .get();
      }
      return deviceInfoProvider.getDeviceScore();
    } catch (Throwable e) {
      Log.e(
          "OneService",
          "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.YoukuDeviceInfoProviderImpl  Throwable: "
              + e.toString());
      // 0 is returned both on failure and when the provider itself reports 0, so the two cases
      // cannot be told apart here.
      return 0;
    }
  }

  public static int getDeviceLevel() {
    try {
      if (deviceInfoProvider == null) {
        deviceInfoProvider =
            Reflect.on(
                    "com.youku.middlewareservice_impl.provider.youku.YoukuDeviceInfoProviderImpl")
                .create()
                .get();
      }
      return deviceInfoProvider.getDeviceLevel();
    } catch (Throwable e) {
      Log.e(
          "OneService",
          "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.YoukuDeviceInfoProviderImpl  Throwable: "
              + e.toString());
      // The level falls back to 0, like the score.
      return 0;
    }
  }

  public static boolean isSupportResponsiveLayout() {
    try {
      if (deviceInfoProvider == null) {
        deviceInfoProvider =
            Reflect.on(
                    "com.youku.middlewareservice_impl.provider.youku.YoukuDeviceInfoProviderImpl")
                .create()
                .get();
      }
      return deviceInfoProvider.isSupportResponsiveLayout();
    } catch (Throwable e) {
      Log.e(
          "OneService",
          "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.YoukuDeviceInfoProviderImpl  Throwable: "
              + e.toString());
      // Failure turns responsive layout off instead of throwing.
      return false;
    }
  }

  public static int getResponsiveScreenWidth(Context context) {
    try {
      if (deviceInfoProvider == null) {
        deviceInfoProvider =
            Reflect.on(
                    "com.youku.middlewareservice_impl.provider.youku.YoukuDeviceInfoProviderImpl")
                .create()
                .get();
      }
      // The Context is passed through unchanged and the provider computes the width. After a
      // failure the width comes back as 0, which callers sizing views or dividing by it must check
      // for.
      return deviceInfoProvider.getResponsiveScreenWidth(context);
    } catch (Throwable e) {
      Log.e(
          "OneService",
          "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.YoukuDeviceInfoProviderImpl  Throwable: "
              + e.toString());
      return 0;
    }
  }

  public static int getResponsiveScreenHeight(Context context) {
    try {
      if (deviceInfoProvider == null) {
        deviceInfoProvider =
            Reflect.on(
                    "com.youku.middlewareservice_impl.provider.youku.YoukuDeviceInfoProviderImpl")
                .create()
                .get();
      }
      return deviceInfoProvider.getResponsiveScreenHeight(context);
    } catch (Throwable e) {
      Log.e(
          "OneService",
          "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.YoukuDeviceInfoProviderImpl  Throwable: "
              + e.toString());
      return 0;
    }
  }
}
