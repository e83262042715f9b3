package com.alibaba.aliweex.adapter;

import java.util.Map;

/**
 * Told of each stage the Weex container reaches, with its parameters.
 */
public interface IGodEyeStageAdapter {
    void onStage(String stageName, Map<String, Object> params);
}
