package com.youku.arch.apm.util;

import android.os.Process;

import com.youku.arch.apm.core.evaluator.DeviceEvaluator;

/** Whether the app runs as a 64-bit or a 32-bit process. */
public class CpuArchDetector {

    public static DeviceEvaluator.AbiType detect() {
        try {
            return Process.is64Bit() ? DeviceEvaluator.AbiType.ABI_64 : DeviceEvaluator.AbiType.ABI_32;
        } catch (Throwable e) {
            return DeviceEvaluator.AbiType.UN_INIT;
        }
    }
}
