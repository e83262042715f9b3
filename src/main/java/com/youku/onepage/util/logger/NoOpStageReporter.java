/*
 * Implements IStageReporter with empty bodies, so every start, updateType and end call is ignored.
 */
package com.youku.onepage.util.logger;

public class NoOpStageReporter implements IStageReporter {

    @Override
    public void start() {

    }

    @Override
    public void start(long startTime) {

    }

    @Override
    public void updateType(String type) {

    }

    @Override
    public void end() {

    }
}
