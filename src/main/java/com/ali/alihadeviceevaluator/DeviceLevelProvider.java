/*
 * Picks the device level from the evaluator's AI score, falling back to the outline evaluator held
 * by EvaluationManager when that score maps to -2 or -3.
 */
package com.ali.alihadeviceevaluator;

import android.util.Log;

class DeviceLevelProvider {

    private DeviceEvaluator2 evaluator;

    DeviceLevelProvider(DeviceEvaluator2 evaluator) {
        this.evaluator = evaluator;
    }

    public int getDeviceLevel() {
        // The level is recomputed from the current AI score on each call; nothing is cached here.
        int aiLevel = DeviceEvaluator2.aiScoreToLevel(evaluator.getAiScore());
        // -2 and -3 mean no usable AI result; fall back to the outline evaluation
        if (aiLevel == -2 || aiLevel == -3) {
            int level = EvaluationManager.getInstance().getOutlineEvaluator().getLevel();
            Log.d("DeviceEvaluator", "get device level using outline, level = " + level);
            return level;
        } else {
            Log.d("DeviceEvaluator", "get device level using ai, level = " + aiLevel);
            return aiLevel;
        }
    }
}
