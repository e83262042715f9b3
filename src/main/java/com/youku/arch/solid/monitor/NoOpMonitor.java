/*
 * IMonitor implementation that discards every stage report it receives.
 */
package com.youku.arch.solid.monitor;

import java.util.Map;

public class NoOpMonitor implements IMonitor {
    @Override
    public void reportStageResult(SolidMonitor.Stage stage, Map<SolidMonitor.Params, String> data) {

    }
}
