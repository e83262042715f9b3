/*
 * Reads hardware figures from procfs, sysfs and framework services and turns them into display
 * strings or counts. Memory sizes go through formatSize, which picks B, K, M or G by powers of
 * 1024 using one of two shared DecimalFormat instances. CPU figures come from files under
 * /sys/devices/system/cpu, and the status-bar height from the framework's dimension resource.
 */
package com.youku.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;

import com.draralor.utils.LogUtils2;
import com.youku.core.context.AppContext;
import com.youku.utils.YoukuUIUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class SystemInfoUtils {

    /**
     * "#0" rounds to a whole number and "#0.00" keeps two decimals; both are shared by formatSize
     * and readMaxCpuFreq.
     */
    private static DecimalFormat integerFormat = new DecimalFormat("#0");

    private static DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    /**
     * 获取总内存
     * 
     * @param paramContext
     * @return 返回格式化后的内存大小
     */
    public static String readTotalMemory(Context paramContext) {
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 2048);
            String line = localBufferedReader.readLine();
            if (line != null) {
                // Only the first line is read; stripping non-digits leaves the kB count, which
                // times 1024 gives bytes. Example: MemTotal: 3809532 kB gives 3,900,960,768 bytes,
                // formatted as 4G.
                String result = line.substring(line.indexOf("MemTotal:"));
                localBufferedReader.close();
                return formatSize(Integer.parseInt(result.replaceAll("\\D+", "")) * 1024l, true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached on an I/O failure or an empty file.
        return "0M";
    }

    /**
     * 获取可用内存
     * 
     * @param context
     * @return 返回内存大小
     */
    public static String readAvailableMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(mi);
        return formatSize(mi.availMem, true);
    }

    /**
     * 格式化大小
     * 
     * @param size
     * @param decimalFormatFlag
     *            为true时使用整数格式，否则保留两位小数
     * @return
     */
    public static String formatSize(long size, boolean decimalFormatFlag) {
        DecimalFormat decimalFormatSize;
        if (decimalFormatFlag) {
            decimalFormatSize = integerFormat;
        } else {
            decimalFormatSize = decimalFormat;
        }
        // Zero and negative sizes skip the B branch and land in the K branch, so 0 gives 0K.
        // Example: 1536 is 1.5 K, printed as 2K with the integer format (half-even rounding) or
        // 1.50K otherwise.
        if (size < 1024 && size > 0) {
            return decimalFormatSize.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            return decimalFormatSize.format(size / 1024.0) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            return decimalFormatSize.format(size / (1024.0 * 1024)) + "M";
        } else {
            return decimalFormatSize.format(size / (1024.0 * 1024 * 1024)) + "G";
        }
    }

    /**
     * 获取cpu0的最大频率
     * 
     * @return 以GHz为单位的频率，读取不到时返回null
     */
    public static String readMaxCpuFreq() {
        String result = null;

        // Both readers are closed in finally; result stays null when the file is missing,
        // unreadable or empty.
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            br = new BufferedReader(fr);
            String text = br.readLine();
            if (text != null) {
                // The sysfs value is in kHz, so dividing by 1,000,000 gives GHz: 1800000 becomes
                // 1.80GHz.
                result = decimalFormat.format(Integer.parseInt(text.trim()) / 1000000.0) + "GHz";
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 获取CPU核数
     * 
     * @return
     */
    public static int getNumCores() {
        // Private Class to display only CPU devices in the directory listing
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                // Check if filename is "cpu", followed by a single digit number
                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());

            // A null listing or any exception falls back to 1 core.
            if (files != null)
                return files.length;

        } catch (Exception e) {
            // Print exception
            e.printStackTrace();
            return 1;
        }
        return 1;
    }

    public static int getStatusBarHeight() {
        int result = 0;
        // The height is only looked up for a transparent status bar; otherwise 0 is returned.
        if (YoukuUIUtil.isTransparentStatusBar()) {
            Resources resources = AppContext.getApplicationContext().getResources();
            int resourceId = 0;
            try {
                resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
                // An unknown identifier comes back as 0, making getDimensionPixelSize throw
                // NotFoundException, which is caught so the result stays 0.
                result = resources.getDimensionPixelSize(resourceId);
            } catch (Resources.NotFoundException e) {
                LogUtils2.debug("getStatusBarHeight", "NotFoundException");
            } catch (Exception e) {
                LogUtils2.debug("getStatusBarHeight", e.getMessage());
            }
        }

        return result;
    }

}
