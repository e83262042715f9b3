package com.youku.arch.apm.core.evaluator;

/** The device facts the evaluator scores; negative values stand for unknown. */
public interface DeviceInfoCollector {
    int cpuCount();

    int osVersion();

    long totalMemory();

    long[] memoryInfo();

    int[] memoryLimit();

    int screenWidth();

    int screenHeight();

    float screenDensity();

    float cpuMaxFreq(int cpuCount);

    DeviceEvaluator.AbiType cpuArch();

    boolean isReady();

    int useTimeAsMonth();

    int[] storageInfo();
}
