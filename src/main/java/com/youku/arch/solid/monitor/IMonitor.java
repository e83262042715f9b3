/*
 * Receives one report per stage, with the stage's values keyed by SolidMonitor.Params.
 */
package com.youku.arch.solid.monitor;

import java.util.Map;

public interface IMonitor {
    void reportStageResult(SolidMonitor.Stage stage, Map<SolidMonitor.Params, String> data);
}
