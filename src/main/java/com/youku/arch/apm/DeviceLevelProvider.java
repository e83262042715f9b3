/*
 * Static entry point that reads the overall device level and per-scene levels from the
 * DeviceEvaluator singleton, and passes level listeners on to it, so callers never touch the
 * evaluator directly.
 */
package com.youku.arch.apm;

import com.youku.arch.apm.core.evaluator.DeviceEvaluator;

public final class DeviceLevelProvider {
    public static DeviceEvaluator.DeviceLevel getDeviceLevel() {
        return DeviceEvaluator.instance.getEvaluator().level;
    }

    public static DeviceEvaluator.DeviceLevel getSceneLevel(String scene) {
        return DeviceEvaluator.instance.getScenesLevel(scene);
    }

    public static void registerLevelLister(DeviceEvaluator.DeviceLevelListener listener) {
        DeviceEvaluator.instance.registerLevelLister(listener);
    }
}
