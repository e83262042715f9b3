/*
 * Reads device capabilities from Android APIs and system files to feed the local device
 * evaluation. Each method is independent and reports a negative status code, zero or null when a
 * value cannot be read, instead of throwing. Memory comes from /proc/meminfo through a reflected
 * hidden Process method, CPU frequency from the cpufreq sysfs files, storage from StatFs on the
 * data directory, and screen and memory-class values from the APM application context. isReady
 * always returns true because every value is read on demand.
 */
package com.youku.arch.apm.core.evaluator;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.youku.arch.apm.core.APM;
import com.youku.arch.apm.core.evaluator.DeviceEvaluator.Status;
import com.youku.arch.apm.util.CpuArchDetector;
import com.youku.arch.apm.util.Logger2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.Arrays;

public class SystemDeviceInfoCollector implements DeviceInfoCollector {
    @Override
    public int cpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    @Override
    public int osVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public long totalMemory() {
        return memoryInfo()[0];
    }

    /**
     * Returns {total MB, total minus free, buffers and cached MB}; for example 4000000, 500000,
     * 100000 and 1400000 kB give {3906, 1953}.
     */
    @Override
    public long[] memoryInfo() {
        long[] memoryInfo = new long[]{Status.UN_KNOW.code, Status.UN_KNOW.code};
        // Each slot keeps the UN_KNOW code unless readProcLines fills it, so an unread field can
        // be detected below.
        long[] output = new long[]{Status.UN_KNOW.code, Status.UN_KNOW.code, Status.UN_KNOW.code, Status.UN_KNOW.code};
        try {
            final Class<?> classType = Class.forName("android.os.Process");
            final Method readProcLinesMethod =
                    classType.getMethod("readProcLines", String.class, String[].class, long[].class);
            final Object[] readProcLinesParam =
                    new Object[]{"/proc/meminfo", new String[]{"MemTotal:", "MemFree:", "Buffers:", "Cached:"},
                            output};

            // The hidden method is invoked reflectively and statically; if the lookup or the call
            // fails, output keeps its UN_KNOW values.
            readProcLinesMethod.invoke(null, readProcLinesParam);
        } catch (final Throwable fault) {
            fault.printStackTrace();
        }
        // Results are computed only when all four fields were read; otherwise both entries remain
        // at the UN_KNOW code.
        if (output[0] != Status.UN_KNOW.code && output[1] != Status.UN_KNOW.code
                && output[2] != Status.UN_KNOW.code && output[3] != Status.UN_KNOW.code) {
            memoryInfo[0] = output[0] / 1024;
            memoryInfo[1] = (output[0] - (output[1] + output[2] + output[3])) / 1024;
        }
        if (APM.instance.isDebug()) {
            Logger2.error("ykApm", "memoryInfo: " + Arrays.toString(memoryInfo));
        }
        return memoryInfo;
    }

    @Override
    public int[] memoryLimit() {
        final Context context = APM.instance.getApplication();
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am.getMemoryClass();
        int largeMemoryClass = am.getLargeMemoryClass();
        if (memoryClass > 0 && largeMemoryClass > 0) {
            return new int[]{memoryClass, largeMemoryClass};
        } else {
            return null;
        }
    }

    @Override
    public int screenWidth() {
        return APM.instance.getApplication().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int screenHeight() {
        return APM.instance.getApplication().getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public float screenDensity() {
        return APM.instance.getApplication().getResources().getDisplayMetrics().density;
    }

    @Override
    public float cpuMaxFreq(int cpuCount) {
        float maxFreq = Status.UN_KNOW.code;
        try {
            for (int i = 0; i < cpuCount; i++) {
                // 校验cpu是否存在
                File cpuFile = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
                if (cpuFile.exists()) {
                    FileReader fr = new FileReader(cpuFile);
                    BufferedReader br = new BufferedReader(fr);
                    String maxtFreq = br.readLine();
                    fr.close();
                    if (maxtFreq != null) {
                        // cpuinfo_max_freq is in kHz, so dividing by 1,000,000 gives GHz: 2841600
                        // becomes about 2.84.
                        float cpuFreq = Long.parseLong(maxtFreq) / 1000000.0f;
                        if (maxFreq < cpuFreq) {
                            maxFreq = cpuFreq;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            //ignore
        }
        return maxFreq;
    }

    @Override
    public DeviceEvaluator.AbiType cpuArch() {
        return CpuArchDetector.detect();
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public int useTimeAsMonth() {
        int useTime = 0;
        try {
            File dirFile = new File("/sdcard/Android/");
            if (dirFile.exists()) {
                long updateTime = dirFile.lastModified();
                // Math.abs keeps the result positive even if the folder's timestamp lies in the
                // future.
                useTime = (int) (Math.abs(System.currentTimeMillis() - updateTime) / (30L * 24L * 3600L * 1000L));
            }
        } catch (Throwable e) {
            //nothing
        }
        return useTime;
    }

    @Override
    public int[] storageInfo() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long blockCount = stat.getBlockCountLong();
        long availableBlockCount = stat.getAvailableBlocksLong();
        // A value of zero in any count, including a completely full disk with no free blocks,
        // returns the UN_KNOW pair instead of sizes.
        if (blockSize > 0 && blockCount > 0 && availableBlockCount > 0) {
            // Integer division by 1024 three times yields whole GiB, so 127.9 GiB reports as 127.
            int totalSize = (int) ((blockCount * blockSize) / 1024 / 1024 / 1024);
            int availableSize = (int) ((blockSize * availableBlockCount) / 1024 / 1024 / 1024);
            return new int[]{totalSize, availableSize};
        }
        return new int[]{DeviceEvaluator.Status.UN_KNOW.code, DeviceEvaluator.Status.UN_KNOW.code};
    }
}
