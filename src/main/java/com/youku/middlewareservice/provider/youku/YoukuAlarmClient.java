/*
 * Forwards alarm reports to a YoukuAlarmProvider implementation that jOOR loads by its fully
 * qualified class name on first use, so this code compiles without that class. Both overloads
 * share one cached instance and catch every Throwable, logging it, so a report is simply dropped
 * when the class is missing or the call fails.
 */
package com.youku.middlewareservice.provider.youku;

import android.util.Log;

import org.joor.Reflect;

public class YoukuAlarmClient {
  /**
   * Cached provider shared by both alarm overloads. It stays null until a reflective creation
   * succeeds, so a failed load is retried on the next call.
   */
  private static YoukuAlarmProvider alarmProvider = null;

  public static void alarm(String name, String errorCode, String errorMsg) {
    try {
      if (alarmProvider == null) {
        alarmProvider =
            Reflect.on(
                    "com.youku.middlewareservice_impl.provider.youku.YoukuAlarmProviderImpl")
                .create()
                .get();
      }
      alarmProvider.alarm(name, errorCode, errorMsg);
    } catch (Throwable e) {
      Log.e(
          "OneService",
          "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.YoukuAlarmProviderImpl  Throwable: "
              + e.toString());
    }
  }

  public static void alarm(String name, String strUrl, String strHead, String strError) {
    try {
      if (alarmProvider == null) {
        alarmProvider =
            Reflect.on(
                    "com.youku.middlewareservice_impl.provider.youku.YoukuAlarmProviderImpl")
                .create()
                .get();
      }
      alarmProvider.alarm(name, strUrl, strHead, strError);
    } catch (Throwable e) {
      Log.e(
          "OneService",
          "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.YoukuAlarmProviderImpl  Throwable: "
              + e.toString());
    }
  }
}
