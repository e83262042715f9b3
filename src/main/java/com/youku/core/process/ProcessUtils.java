package com.youku.core.process;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.youku.core.context.AppContext;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 进程管理器
 */
public class ProcessUtils {
	// 缓存的当前进程名
	private static String processName;

	/**
	 * 获取当前进程名字
	 *
	 * @return str processName
	 */
	public static String getCurrentProcessName() {
		return getCurrentProcessName(AppContext.getBaseContext());
	}

	/**
	 * 判断当前是否为主进程
	 *
	 * @return true 为主进程
	 */
	public static boolean isMainProcess() {
		// The main process is the one whose name equals the package name.
		return getCurrentProcessName().equals(AppContext.getBaseContext().getPackageName());
	}

	/**
	 * Returns the name of the current process.
	 *
	 * @param context the context
	 * @return name of the process that the calling thread is running in, or {@code null} on error
	 */
	@Nullable
	public static String getCurrentProcessName(@NonNull Context context) {
		// if we have processName, return it
		if (!TextUtils.isEmpty(processName)) {
			// A non-empty name is cached for the life of the process and never looked up again.
			return processName;
		}

		// 1. try to read process name from the API introduced in P
		processName = getProcessNameFromApi();
		// Each source overwrites the cache; an empty or null result falls through to the next
		// source.
		if (!TextUtils.isEmpty(processName)) {
			return processName;
		}

		// 2. if the API didn't work, try to use reflection
		processName = getProcessNameFromReflection();
		if (!TextUtils.isEmpty(processName)) {
			return processName;
		}

		// 3. otherwise fall back to old and busted way of finding the current process
		processName = getProcessNameFromActivityManager(context);

		// May be null. Null is not treated as cached, so the next call tries all three sources
		// again.
		return processName;
	}


	/**
	 * Read the process name using the API introduced in Android P.
	 *
	 * @return the result of {@code Application.getProcessName} or {@code null} if not on Android P
	 */
	public static String getProcessNameFromApi() {
		// Application.getProcessName exists only from API 28.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			return Application.getProcessName();
		}
		return null;
	}


	/**
	 * Returns the name of the current process using reflection.
	 *
	 * @return the name of the process that the calling thread is running in, or {@code null} on
	 * error
	 */
	public static String getProcessNameFromReflection() {
		Class<?> activityThread;
		try {
			// Loads the framework class without running its static initializer. Any failure is
			// caught and yields null, including a missing class or method or blocked access. The
			// static method is invoked with a null receiver.
			activityThread =
					Class.forName(
							"android.app.ActivityThread", false, Application.class.getClassLoader());
			Method currentProcessName = activityThread.getDeclaredMethod("currentProcessName");
			currentProcessName.setAccessible(true);
			Object result = currentProcessName.invoke(null);
			if (result instanceof String) {
				return (String) result;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the name of the current process using {@link ActivityManager#getRunningAppProcesses}.
	 *
	 * @param context the context
	 * @return the name of the process that the calling thread is running in, or {@code null} on error
	 */
	public static String getProcessNameFromActivityManager(@NonNull Context context) {
		// Guarded despite @NonNull so callers passing null get null instead of an exception.
		if (context == null) {
			return null;
		}
		int pid = android.os.Process.myPid();

		ActivityManager activityManager =
				(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager != null) {
			// Can be null. The current process is matched by pid.
			List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
			if (runningAppProcesses != null) {
				for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
					if (runningAppProcessInfo.pid == pid) {
						return runningAppProcessInfo.processName;
					}
				}
			}
		}
		return null;
	}
}
