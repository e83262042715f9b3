/*
 * Routes a monitor event either to a Clue trace span or to UtProxy, depending on the static mode.
 * In Clue mode, dimensions and measures are flattened into one string map and attached as tags to
 * a span that ends at once. In UT mode, the key sets are optionally registered before the values
 * are committed.
 */
package com.youku.vpm.proxy;

import androidx.annotation.NonNull;

import com.youku.phone.clue.ClueTracer;
import com.youku.phone.clue.RootSpan;

import java.util.HashMap;
import java.util.Map;

public class VpmCommit {
    /**
     * Its default of 0 equals Mode.CLUE, so commitEvent takes the Clue path until mode is set to
     * UT.
     */
    private static int mode;

    @interface Mode {
        /**
         * UT 模式
         */
        int UT = 1;

        /**
         * Clue SDK 模式，此模式会合并 dimensions 和 measures commit，并且不会校验配置。
         */
        int CLUE = 0;
    }

    private static void commitClue(@NonNull String monitorPoint, Map<String, String> dimensions) {
        RootSpan rootSpan = ClueTracer.startTraceDefault(monitorPoint);
        rootSpan.addTags(dimensions);
        rootSpan.end();
    }

    /**
     * Measures are written after dimensions, so a measure with the same key replaces that
     * dimension. For example, {a:"x"} and {b:1.5} become {a:"x", b:"1.5"}. Both maps must be
     * non-null, because entrySet is called on each.
     */
    private static void commitMerged(@NonNull String monitorPoint, Map<String, String> dimensions, Map<String, Double> measures) {
        Map<String, String> mergeDimension = new HashMap<>();
        for (Map.Entry<String, String> entry : dimensions.entrySet()) {
            mergeDimension.put(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, Double> entry : measures.entrySet()) {
            mergeDimension.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        commitClue(monitorPoint, mergeDimension);
    }

    /**
     * 请注意：1. CLUE 模式会合并 dimensions 和 measures commit，且不会校验配置。
     *
     * @param isClueOnly 为 true 时跳过 UT 注册，仅提交
     * @return 是否执行了 UT 注册（CLUE 模式下恒为 true）
     */
    public static boolean commitEvent(@NonNull String monitorPoint,
                                      boolean isClueOnly,
                                      Map<String, String> dimensions,
                                      Map<String, Double> measures) {
        if (mode == Mode.CLUE) {
            commitMerged(monitorPoint, dimensions, measures);
            return true;
        }
        // In UT mode a null map leads to the IllegalArgumentException below, with an empty
        // message.
        if (dimensions != null && measures != null) {
            boolean result = false;
            if (!isClueOnly) {
                // UT track register
                UtProxy.getInstance().register("", monitorPoint, dimensions.keySet(), measures.keySet());
                // The returned value reports only whether registration ran, not whether the commit
                // succeeded.
                result = true;
            }
            try {
                // UT track commit
                UtProxy.getInstance().commit("", monitorPoint, dimensions, measures);
            } catch (Exception e0) {
                // 提交失败不影响调用方
            }
            return result;
        }
        throw new IllegalArgumentException("");
    }
}
