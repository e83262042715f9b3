/*
 * Works out the current process name and whether it is the app's main process, caching both in
 * static fields. getProcessName tries ActivityThread reflection first, then scans
 * ActivityManager's running processes for this pid. isMainProcess compares that name with the
 * package name, and returns true under Robolectric without any lookup.
 */
package com.dalroria.flutter.ykchildapi.uniapi.a;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.analytics.utils.ReflectUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Iterator;
import java.util.List;

public class ProcessUtils {
  private transient static  com.android.alibaba.ip.runtime.IpChange $ipChange;

  /**
   * Cached name. An empty string counts as not cached, so the lookup runs again.
   */
  private static String processName = null;
  private static Boolean isMainProcess = null;

  public static String getProcessName(Context context) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "69")) {
      return (String) ipChange.ipc$dispatch("69", new Object[]{context});
    }

    try {
      if (null != processName && processName.length() > 0) {
        return processName;
      }
      try {
        // Reflects on the framework ActivityThread through ReflectUtils. On failure the stack
        // trace is printed and the fallback below runs.
        Object am = ReflectUtils.a((Object) "android.app.ActivityThread", "currentActivityThread");
        processName = (String) ReflectUtils.a(am, "getProcessName");
      } catch (Throwable e) {
        e.printStackTrace();
      }
      if (null == processName) {
        // The fallback needs a Context. Without one the method returns null and nothing is cached.
        if (context == null) {
          return null;
        } else {
          final int myPid = android.os.Process.myPid();
          final ActivityManager mActivityManager = (ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
          List<ActivityManager.RunningAppProcessInfo> mRunningAppProcessInfoList = mActivityManager.getRunningAppProcesses();
          if (mRunningAppProcessInfoList == null) {
            return null;
          } else {
            Iterator<ActivityManager.RunningAppProcessInfo> it = mRunningAppProcessInfoList.iterator();
            while (it.hasNext()) {
              ActivityManager.RunningAppProcessInfo appProcess = it.next();
              if (appProcess.pid == myPid) {
                processName = appProcess.processName;
              }
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return processName;
  }

  public static boolean isMainProcess(Context context) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "71")) {
      return (Boolean) ipChange.ipc$dispatch("71", new Object[]{context});
    }

    if (isRobolectric()) {
      return true;
    }

    // Computed once. A first call with a null context caches false for the rest of the process,
    // even if later calls pass a context.
    if (isMainProcess == null) {
      String processName = getProcessName(context);
      isMainProcess = context != null && TextUtils.equals(processName, context.getPackageName());
    }
    return isMainProcess;
  }

  public static boolean isRobolectric() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "70")) {
      return (Boolean) ipChange.ipc$dispatch("70", new Object[0]);
    }

    // This runs before the cached value is read in isMainProcess, so it is checked on every call.
    return "robolectric".equalsIgnoreCase(Build.MODEL);
  }
}
