/*
 * Computes a one-off local performance score for the device and turns it into a level. evaluate()
 * schedules a single task on the APM executor. The task waits, retrying every second, until the
 * device info collector is ready, then calls the per-factor scoring methods. Each of those fills
 * its deviceInfo field from the collector on first use and maps the reading to a small sub-score.
 * The weighted sum is rounded, capped at 100, mapped to a level, persisted through PrefsCache and
 * reported to DeviceEvaluator, with score and level written on the executor thread.
 */
package com.youku.arch.apm.core.evaluator;

import com.youku.arch.apm.core.APM;
import com.youku.arch.apm.core.evaluator.DeviceEvaluator.AbiType;
import com.youku.arch.apm.core.evaluator.DeviceEvaluator.DeviceInfo2;
import com.youku.arch.apm.core.evaluator.DeviceEvaluator.DeviceLevel;
import com.youku.arch.apm.core.evaluator.DeviceEvaluator.Status;
import com.youku.arch.apm.util.Logger2;
import com.youku.arch.apm.util.PrefsCache;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 本地设备评分
 */
final class LocalDeviceEvaluator {

    /**
     * Holds the raw readings. Each scoring method queries the collector only while its field still
     * equals the UN_INIT code, so a value already present is reused rather than fetched again.
     */
    final DeviceInfo2   deviceInfo = new DeviceInfo2();

    /**
     * Volatile because the executor thread writes score and level while other threads may read
     * them through toString.
     */
    private volatile int score; //评分
    private volatile int mLevel; //等级

    private final AtomicBoolean started = new AtomicBoolean(false);

    {
        // Both start at the UN_INIT code and keep it until the background task assigns them.
        score = mLevel = Status.UN_INIT.code; //初始状态
    }

    /**
     * getAndSet returns the old flag while setting it, so only the first call schedules a task and
     * repeated calls return at once, even while that task is still waiting.
     */
    public void evaluate() {
        if (started.getAndSet(true)) return;
        //放线程里运行，避免阻塞主线程
        APM.instance.executor().execute(new Runnable() {
            @Override
            public void run() {
                // 设备信息未就绪时延迟1秒重试
                if (!APM.instance.deviceInfoCollector().isReady()) {
                    // Reschedules this same Runnable after 1000 ms and exits; there is no retry
                    // limit, so scoring waits for as long as the collector reports not ready.
                    APM.instance.executor().executeDelay(this, 1000L);
                    return;
                }
                // cpuCountScore has to run before cpuFreqScore is called in the sum below, because
                // the frequency lookup passes deviceInfo.cpuCount, which is filled in here.
                int cpuCountScore   = cpuCountScore();
                int osVersionScore  = osVersionScore();
                int totalMemScore   = totalMemoryScore();
                int memoryClassScore = memoryClassScore();
                int screenScore     = screenScore();
                int storageScore    = storageScore();
                int cpuArchScore    = cpuArchScore();

                // The weights add up to 10, so sub-scores of 10 everywhere give 100. Example: cpu
                // count 2, freq 4, arch 10, os 8, memory 8, memory class 6, screen 8, storage 6
                // and use time 9 give 3 + 8 + 15 + 16 + 16 + 3 + 0.8 + 1.2 + 1.8 = 64.8.
                float score = 1.5f * cpuCountScore    //cpu核数
                        + 2f * cpuFreqScore()         //cpu频率
                        + 1.5f * cpuArchScore         //cpu架构
                        + 2f * osVersionScore         //系统版本
                        + 2f * totalMemScore          //物理内存
                        + 0.5f * memoryClassScore     //最大可用内存
                        + 0.1f * screenScore          //屏幕参数
                        + 0.2f * storageScore
                        + 0.2f * useTimeScore();

                // Math.round on a float returns an int, which is widened back into the float, so
                // 64.8 becomes 65 before the int cast below.
                score = Math.round(score);

                LocalDeviceEvaluator.this.score = (int) score;

                // Only an upper cap is applied; no lower bound is enforced.
                if (LocalDeviceEvaluator.this.score > 100) LocalDeviceEvaluator.this.score = 100;

                //评分换算成等级
                if (LocalDeviceEvaluator.this.score >= 95) {
                    mLevel = DeviceLevel.DEVICE_LEVEL_ULTRA_HIGH.code;
                } else if (LocalDeviceEvaluator.this.score >= 89) {
                    mLevel = DeviceLevel.DEVICE_LEVEL_HIGH.code;
                } else if (LocalDeviceEvaluator.this.score >= 60) {
                    mLevel = DeviceLevel.DEVICE_LEVEL_MIDDLE.code;
                } else if (LocalDeviceEvaluator.this.score >= 40) {
                    mLevel = DeviceLevel.DEVICE_LEVEL_LOW.code;
                } else if (LocalDeviceEvaluator.this.score >= 0) {
                    mLevel = DeviceLevel.DEVICE_LEVEL_ULTRA_LOW.code;
                }

                // Only non-negative values are persisted, so a negative score or unset level never
                // overwrites what PrefsCache already holds.
                if (LocalDeviceEvaluator.this.score >= 0) {
                    PrefsCache.putInt("ykapm_local_device_score", LocalDeviceEvaluator.this.score);
                }
                if (mLevel >= 0) {
                    PrefsCache.putInt("ykapm_local_device_level", mLevel);
                }

                // The LOCAL result is reported even when the level is still its initial code; the
                // third argument is always null here.
                DeviceEvaluator.instance.notifyEvaluator(Status.LOCAL, mLevel, null);

                // In debug mode the whole reading set is logged at error level and the collector's
                // memoryInfo is also called.
                if (APM.instance.isDebug()) {
                    Logger2.error("ykApm", "local evaluator: \n" + LocalDeviceEvaluator.this.toString());
                    APM.instance.deviceInfoCollector().memoryInfo();
                }
            }
        });
    }

    //CPU的个数
    private int cpuCountScore() {
        if (deviceInfo.cpuCount == Status.UN_INIT.code) {
            deviceInfo.cpuCount = APM.instance.deviceInfoCollector().cpuCount();
        }

        // An UN_KNOW core count scores 0.
        if (deviceInfo.cpuCount == Status.UN_KNOW.code) return 0;

        int score = 0;
        // 16 or more cores give 10, 8 to 15 give 8, 6 to 7 give 4, 4 to 5 give 2, and fewer than 4
        // give 0.
        if (deviceInfo.cpuCount >= 16) {
            score = 10;
        } else if (deviceInfo.cpuCount >= 8) {
            score = 8;
        } else if (deviceInfo.cpuCount >= 6) {
            score = 4;
        } else if (deviceInfo.cpuCount >= 4) {
            score = 2;
        }

        return score;
    }

    //系统SDK版本
    private int osVersionScore() {
        if (deviceInfo.osVersion == Status.UN_INIT.code) {
            deviceInfo.osVersion = APM.instance.deviceInfoCollector().osVersion();
        }

        int score = 0;

        // SDK levels from 31 score 10, stepping down to 1 at level 24; level 27 falls into the 26
        // step and scores 4, and anything below 24 scores 0.
        if (deviceInfo.osVersion >= 31) {
            score = 10;
        } else if (deviceInfo.osVersion >= 30) {
            score = 9;
        } else if (deviceInfo.osVersion >= 29) {
            score = 8;
        } else if (deviceInfo.osVersion >= 28) {
            score = 7;
        } else if (deviceInfo.osVersion >= 26) {
            score = 4;
        } else if (deviceInfo.osVersion >= 25) {
            score = 2;
        } else if (deviceInfo.osVersion >= 24) {
            score = 1;
        }

        return score;
    }

    //物理内存
    private int totalMemoryScore() {
        if (deviceInfo.totalMemory == Status.UN_INIT.code) {
            deviceInfo.totalMemory = APM.instance.deviceInfoCollector().totalMemory();
        }

        if (deviceInfo.totalMemory == Status.UN_KNOW.code) return 0;

        int score = 0;

        // Thresholds are multiples of 1024 in the collector's unit: 6 * 1024 = 6144 or more scores
        // 8, and anything under 3 * 1024 scores 0.
        if (deviceInfo.totalMemory >= 10 * 1024) { //10
            score = 10;
        } else if (deviceInfo.totalMemory >= 8 * 1024) {    //9
            score = 9;
        } else if (deviceInfo.totalMemory >= 6 * 1024) {    //8
            score = 8;
        } else if (deviceInfo.totalMemory >= 4 * 1024) {    //4
            score = 4;
        } else if (deviceInfo.totalMemory >= 3 * 1024) {    //2
            score = 2;
        }

        return score;
    }

    //最大可用内存
    private int memoryClassScore() {
        // One memoryLimit() call supplies the available value at index 0 and the cached value at
        // index 1. A null array marks both as UN_KNOW, so the method returns 0.
        if (deviceInfo.availableMemory == Status.UN_INIT.code || deviceInfo.cachedMemory == Status.UN_INIT.code) {
            int[] memory = APM.instance.deviceInfoCollector().memoryLimit();
            if (memory == null) {
                deviceInfo.availableMemory = deviceInfo.cachedMemory = Status.UN_KNOW.code;
            } else {
                deviceInfo.availableMemory = memory[0];
                deviceInfo.cachedMemory = memory[1];
            }
        }

        if (deviceInfo.availableMemory == Status.UN_KNOW.code || deviceInfo.cachedMemory == Status.UN_KNOW.code)
            return 0;

        int availableAlloc = 4;
        // Exactly 256 scores 8 while anything above 256 scores 10; values below 96 keep the
        // default of 4.
        if (deviceInfo.availableMemory > 256) {
            availableAlloc = 10;
        } else if (deviceInfo.availableMemory >= 256) {
            availableAlloc = 8;
        } else if (deviceInfo.availableMemory >= 192) {
            availableAlloc = 7;
        } else if (deviceInfo.availableMemory >= 128) {
            availableAlloc = 5;
        } else if (deviceInfo.availableMemory >= 96) {
            availableAlloc = 3;
        }

        // A cached value below 128 keeps the floor of 1.
        int cachedAlloc = 1;
        if (deviceInfo.cachedMemory >= 512) {
            cachedAlloc = 10;
        } else if (deviceInfo.cachedMemory >= 256) {
            cachedAlloc = 8;
        } else if (deviceInfo.cachedMemory >= 128) {
            cachedAlloc = 6;
        }

        float score = cachedAlloc + availableAlloc;
        // The cast binds before the division, so this is integer division: 10 plus 8 gives 18 / 2
        // = 9, and 7 plus 6 gives 13 / 2 = 6.
        return (int) score / 2;
    }

    //屏幕密度与分辨率
    private int screenScore() {
        if (deviceInfo.screenWidth == Status.UN_INIT.code) {
            deviceInfo.screenWidth = APM.instance.deviceInfoCollector().screenWidth();
        }
        if (deviceInfo.screenHeight == Status.UN_INIT.code) {
            deviceInfo.screenHeight = APM.instance.deviceInfoCollector().screenHeight();
        }
        if (deviceInfo.screenDensity == Status.UN_INIT.code) {
            deviceInfo.screenDensity = APM.instance.deviceInfoCollector().screenDensity();
        }

        float densityScore = 0f;

        // UN_KNOW density contributes 0. Each step up to 3.5 scores higher, and anything above 3.5
        // scores 10.
        if (deviceInfo.screenDensity == Status.UN_KNOW.code) {
            densityScore = 0f;
        } else if (deviceInfo.screenDensity <= 1.4f) {
            densityScore = 1f;
        } else if (deviceInfo.screenDensity <= 1.5f) {
            densityScore = 2f;
        } else if (deviceInfo.screenDensity <= 2f) {
            densityScore = 4f;
        } else if (deviceInfo.screenDensity <= 2.5f) {
            densityScore = 6f;
        } else if (deviceInfo.screenDensity <= 3f) {
            densityScore = 8f;
        } else if (deviceInfo.screenDensity <= 3.5f) {
            densityScore = 9f;
        } else {
            densityScore = 10f;
        }

        float resolutionScore = 0f;
        int pixel = deviceInfo.screenWidth * deviceInfo.screenHeight;

        // A product of 0 or less scores 0, while any positive count below 1280 * 900 still scores
        // 1.
        if (pixel <= 0) {
            resolutionScore = 0f;
        } else if (pixel >= 3840 * 2304) {
            resolutionScore = 10f;
        } else if (pixel >= 2880 * 1584) {
            resolutionScore = 9f;
        } else if (pixel >= 2160 * 1535) {
            resolutionScore = 8f;
        } else if (pixel >= 2340 * 1080) {
            resolutionScore = 7f;
        } else if (pixel >= 1280 * 900) {
            resolutionScore = 5f;
        } else {
            resolutionScore = 1f;
        }

        // Example: 1080 x 2340 is 2,527,200 pixels, which reaches 2340 * 1080 for resolution 7.
        // With density 3.0 scoring 8, (8 + 7) / 2 = 7.5 rounds to 8.
        return (int) Math.round((densityScore + resolutionScore) / 2f);
    }

    //内部存储容量与可用比例
    private int storageScore() {
        if (deviceInfo.totalStorage == Status.UN_INIT.code ||
                deviceInfo.availableStorage == Status.UN_INIT.code) {
            // One storageInfo() call supplies the total at index 0 and the available amount at
            // index 1.
            int[] storage = APM.instance.deviceInfoCollector().storageInfo();
            deviceInfo.totalStorage = storage[0];
            deviceInfo.availableStorage = storage[1];
        }

        if (deviceInfo.totalStorage == Status.UN_KNOW.code ||
                deviceInfo.availableStorage == Status.UN_KNOW.code) return 0;
        int totalScore = 0;
        // A total below 5 scores 0.
        if (deviceInfo.totalStorage >= 480) {
            totalScore = 10;
        } else if (deviceInfo.totalStorage >= 220) {
            totalScore = 9;
        } else if (deviceInfo.totalStorage >= 100) {
            totalScore = 8;
        } else if (deviceInfo.totalStorage >= 80) {
            totalScore = 5;
        } else if (deviceInfo.totalStorage >= 48) {
            totalScore = 4;
        } else if (deviceInfo.totalStorage >= 24) {
            totalScore = 3;
        } else if (deviceInfo.totalStorage >= 10) {
            totalScore = 2;
        } else if (deviceInfo.totalStorage >= 5) {
            totalScore = 1;
        }

        // Free space as an integer percentage: 30 free of 128 gives 3000 / 128 = 23, which scores
        // 4. The total of 128 scores 8, so the method returns (8 + 4) / 2 = 6 by integer division;
        // under 1% scores 0.
        final int freeSpace = deviceInfo.availableStorage * 100 / deviceInfo.totalStorage;
        int availableScore = 0;

        if (freeSpace >= 80) {
            availableScore = 10;
        } else if (freeSpace >= 70) {
            availableScore = 9;
        } else if (freeSpace >= 60) {
            availableScore = 8;
        } else if (freeSpace >= 50) {
            availableScore = 7;
        } else if (freeSpace >= 40) {
            availableScore = 6;
        } else if (freeSpace >= 30) {
            availableScore = 5;
        } else if (freeSpace >= 20) {
            availableScore = 4;
        } else if (freeSpace >= 10) {
            availableScore = 3;
        } else if (freeSpace >= 5) {
            availableScore = 2;
        } else if (freeSpace >= 1) {
            availableScore = 1;
        }

        return (totalScore + availableScore) / 2;
    }

    //CPU架构
    private int cpuArchScore() {
        if (deviceInfo.cpuArch == AbiType.UN_INIT) {
            deviceInfo.cpuArch = APM.instance.deviceInfoCollector().cpuArch();
        }

        // The sub-score is the score field of the AbiType constant, fetched once while the field
        // is still AbiType.UN_INIT.
        return deviceInfo.cpuArch.score;
    }

    /**
     * CPU最大频率评分
     */
    private int cpuFreqScore() {
        if (deviceInfo.cpuMaxFreq == Status.UN_INIT.code) {
            deviceInfo.cpuMaxFreq = APM.instance.deviceInfoCollector().cpuMaxFreq(deviceInfo.cpuCount);
        }

        if (deviceInfo.cpuMaxFreq == Status.UN_KNOW.code) return 0;

        int score = 0;
        // Each 0.1 step from 2.2 upward adds a point, from 2 at 2.2 to 10 at 3 or more; below 2.2
        // scores 0.
        if (deviceInfo.cpuMaxFreq >= 3f) {
            score = 10;
        } else if (deviceInfo.cpuMaxFreq >= 2.9f) {
            score = 9;
        } else if (deviceInfo.cpuMaxFreq >= 2.8f) {
            score = 8;
        } else if (deviceInfo.cpuMaxFreq >= 2.7f) {
            score = 7;
        } else if (deviceInfo.cpuMaxFreq >= 2.6f) {  //2.6
            score = 6;
        } else if (deviceInfo.cpuMaxFreq >= 2.5f) {
            score = 5;
        } else if (deviceInfo.cpuMaxFreq >= 2.4f) {
            score = 4;
        } else if (deviceInfo.cpuMaxFreq >= 2.3f) {
            score = 3;
        } else if (deviceInfo.cpuMaxFreq >= 2.2f) {    //2.2
            score = 2;
        }

        return score;
    }

    /**
     * 设备使用时间(月)评分
     * 无法获取时返回0
     */
    private int useTimeScore() {
        if (deviceInfo.useTimeMonths == Status.UN_INIT.code) {
            deviceInfo.useTimeMonths = APM.instance.deviceInfoCollector().useTimeAsMonth();
        }

        if (deviceInfo.useTimeMonths == Status.UN_KNOW.code) return 0;
        // Zero or negative months score 0, the same as an unknown reading.
        if (deviceInfo.useTimeMonths <= 0) return 0;

        // 96 months or more score 1, and 48 to 95 months score 5.
        if (deviceInfo.useTimeMonths >= 24 * 4) return 1; //8年以上
        if (deviceInfo.useTimeMonths >= 24 * 2) return 5; //4-8年

        // Below 48 months the score falls by 0.1 per month and is capped at 9. So 1 to 10 months
        // give 9, and 35 months give 10 - 3.5 = 6.5, truncated to 6.
        float score = 10f - deviceInfo.useTimeMonths * 0.1f;
        return score > 9 ? 9 : (int) score;
    }

    @Override
    public String toString() {
        // The memoryClass and largeMemoryClass labels print availableMemory and cachedMemory.
        return "LocalDeviceEvaluator{\n" +
                "[ Score ]=" + score + ", \n" +
                "[ Level ]=" + mLevel + ", \n" +
                "cpuCount=" + deviceInfo.cpuCount + ", \n" +
                "osVer=" + deviceInfo.osVersion + ", \n" +
                "totalMemory=" + deviceInfo.totalMemory + ", \n" +
                "memoryClass=" + deviceInfo.availableMemory + ", \n" +
                "largeMemoryClass=" + deviceInfo.cachedMemory + ", \n" +
                "screenWidth=" + deviceInfo.screenWidth + ", \n" +
                "screenHeight=" + deviceInfo.screenHeight + ", \n" +
                "screenDensity=" + deviceInfo.screenDensity + ", \n" +
                "cpuMaxFreq=" + deviceInfo.cpuMaxFreq + ", \n" +
                "useTimeAsMonth=" + deviceInfo.useTimeMonths + ", \n" +
                "innerSize=" + deviceInfo.totalStorage + ", \n" +
                "innerFree=" + deviceInfo.availableStorage + ", \n" +
                "cpuArch=" + deviceInfo.cpuArch.name() + "\n" +
                "}";
    }
}
