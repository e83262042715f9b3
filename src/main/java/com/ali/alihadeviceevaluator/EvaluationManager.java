package com.ali.alihadeviceevaluator;

/**
 * Knows whether the app is in the foreground and keeps the outline evaluator, which rates the device
 * from its CPU cores and heap limit when no score is at hand.
 */
public class EvaluationManager {
    private static final EvaluationManager INSTANCE = new EvaluationManager();

    private final OutlineEvaluator outlineEvaluator = new OutlineEvaluator();
    private volatile boolean foreground;

    public static EvaluationManager getInstance() {
        return INSTANCE;
    }

    public OutlineEvaluator getOutlineEvaluator() {
        return outlineEvaluator;
    }

    public void onForeground() {
        foreground = true;
    }

    public void onBackground() {
        foreground = false;
    }

    /** Level 0 for 8 or more cores with a heap limit of 256 MB or more, 1 for 4 cores and 128 MB, else 2. */
    public static class OutlineEvaluator {
        public int getLevel() {
            int cores = Runtime.getRuntime().availableProcessors();
            long heapMb = Runtime.getRuntime().maxMemory() / (1024 * 1024);
            if (cores >= 8 && heapMb >= 256) {
                return 0;
            }
            if (cores >= 4 && heapMb >= 128) {
                return 1;
            }
            return 2;
        }
    }
}
