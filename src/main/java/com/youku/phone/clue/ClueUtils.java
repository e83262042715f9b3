/*
 * Static helpers for the clue code. They provide a wall-clock time source and a shared Random, and
 * they parse the scenes configuration JSON into ScenesController objects and index those objects
 * by scene name. They also join strings with a default separator and resolve the current process
 * name. The methods keep no state apart from the single Random instance, so they can be called in
 * any order.
 */
package com.youku.phone.clue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class ClueUtils {

    private static final Random random = new Random();

    static long currentTime() {
        return System.currentTimeMillis();
    }

    static int nextInt(int bound) {
        // Returns a value from 0 up to but not including bound; a bound of zero or less makes
        // Random throw IllegalArgumentException.
        return random.nextInt(bound);
    }

    static List<ScenesController> parseScenes(String scenesConfigJson) {
        // Null or empty input gives an empty list, but a parse failure below gives null, so
        // callers must handle both results.
        if (TextUtils.isEmpty(scenesConfigJson)) {
            return new ArrayList<>();
        }
        List<ScenesController> scenesList;
        try {
            scenesList = JSON.parseArray(scenesConfigJson, ScenesController.class);
        } catch (Exception e) {
            scenesList = null;
        }

        return scenesList;
    }

    static Map<String, ScenesController> toSceneMap(List<ScenesController> scenesList) {
        Map<String, ScenesController> sceneMap = new HashMap<>();
        // Entries that share the same scenes value overwrite each other, so the last one in the
        // list wins.
        for (ScenesController scenes : scenesList) {
            sceneMap.put(scenes.scenes, scenes);
        }
        return sceneMap;
    }

    static String join(@NonNull List<String> strings, @Nullable String separator) {
        if (separator == null) {
            // A null separator falls back to the default =&= delimiter.
            separator = "=&=";
        }

        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < strings.size(); i++) {
            String string = strings.get(i);
            // Empty or null elements are skipped, and a separator follows each kept element that
            // is not at the last index, so [a, "", b] gives a=&=b.
            if (!TextUtils.isEmpty(string)) {
                builder.append(string);
                if (i + 1 < strings.size()) {
                    builder.append(separator);
                }
            }
        }
        return builder.toString();
    }

    static String getProcessName(Context ctx) {
        // From API 28 the platform call gives the name directly. Older versions first try
        // ActivityThread.currentProcessName by reflection, then fall back to matching this pid
        // among the running app processes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }

        String processName = null;
        try {
            Class<?> ClassActivityThread = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method getProcessName = ClassActivityThread.getDeclaredMethod("currentProcessName", (Class<?>[]) new Class[0]);
            getProcessName.setAccessible(true);
            Object returnStr = getProcessName.invoke(null, new Object[0]);
            if (returnStr instanceof String) {
                processName = (String) returnStr;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(processName)) {
            List<ActivityManager.RunningAppProcessInfo> processInfoList;
            int mPid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            if (mActivityManager == null || (processInfoList = mActivityManager.getRunningAppProcesses()) == null) {
                // Without an activity manager or a process list, the result stays null or empty.
                return processName;
            }
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                if (processInfo != null && processInfo.pid == mPid) {
                    processName = processInfo.processName;
                    break;
                }
            }
        }
        return processName;
    }
}
