/*
 * Process helpers, a config URL builder and an MD5 hex helper. getProcessName reads the name from
 * /proc/<pid>/cmdline, falls back to scanning the running app processes, and caches the result in
 * a static field. isMainProcess compares that name with the package name. buildConfigUrl and
 * getMD5 are independent string helpers.
 */
package com.tmall.cache;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.tmall.SafeModeConfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.List;

public class SafeModeUtil {

    /**
     * 判断当前进程是否是APP的主进程
     */
    public static boolean isMainProcess(@NonNull Context context) {

        String mainProcessName = context.getPackageName();
        String currentProcessName = getProcessName(context);
        // The main process carries the package name itself, so a secondary process such as
        // com.example.app:push yields false. The comparison ignores case.
        return mainProcessName != null && currentProcessName != null && mainProcessName.equalsIgnoreCase(currentProcessName);
    }

    private static String processName;

    public static String getProcessName(
            @NonNull Context context) {
        // A null or empty cached value is looked up again on each call, so a failed lookup is
        // retried later.
        if (processName == null || processName.isEmpty()) {
            String name = readCmdline();
            if (name == null || name.isEmpty()) {
                name = findProcessName(context);
            }
            processName = name;
        }
        return processName;
    }

    private static String readCmdline() {
        FileInputStream cmdlineInput = null;
        String cmdline = null;
        try {
            String procName = "/proc/" + android.os.Process.myPid() + "/cmdline";
            byte[] contentBuf = new byte[1024];
            int readSize;
            cmdlineInput = new FileInputStream(procName);
            // A single read of at most 1024 bytes. trim also strips trailing NUL bytes, since it
            // removes every character up to U+0020.
            readSize = cmdlineInput.read(contentBuf);
            if (readSize > 0) {
                cmdline = new String(contentBuf, 0, readSize).trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cmdlineInput != null) {
                try {
                    cmdlineInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cmdline;
    }

    private static String findProcessName(Context context) {
        if (context == null) {
            return null;
        }

        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
            .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }

        List<ActivityManager.RunningAppProcessInfo> appInfos = activityManager
            .getRunningAppProcesses();
        if (appInfos == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo appInfo : appInfos) {
            // The first entry whose pid matches this process wins; null when none matches.
            if (appInfo != null && appInfo.pid == pid) {
                return appInfo.processName;
            }
        }

        return null;
    }

    public static String buildConfigUrl(SafeModeConfig config) {

        StringBuilder urlBuilder = new StringBuilder();
        // isPreEnv selects the pre-environment prefix. The version and ".json" follow, then a
        // query stamp.
        if (config.isPreEnv) {
            urlBuilder.append(config.preUrlPrefix);
        } else {
            urlBuilder.append(config.urlPrefix);
        }
        urlBuilder.append(config.version);
        urlBuilder.append(".json");
        urlBuilder.append("?v=");
        long ts = System.currentTimeMillis();
        // 时间戳按30秒取整
        urlBuilder.append(ts - ts % (30 * 1000));
        return urlBuilder.toString();
    }

    /**
     * 获取md5
     */
    public static String getMD5(String str) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
                'B', 'C', 'D', 'E', 'F' };
        try {
            byte[] btInput = str.getBytes("utf-8");
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int k = 0;
            int j = md.length;
            char str1[] = new char[j * 2];
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Each byte gives two uppercase hex digits, high nibble first. A byte of -85
                // (0xAB) widens to 0xFFFFFFAB, so >>> 4 & 0xf gives A and & 0xf gives B. The
                // 16-byte digest yields 32 characters.
                str1[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str1[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str1);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
