package com.youku.arch.solid.monitor;

/**
 * Names of the stages Solid reports to its IMonitor, and of the values reported with them.
 */
public class SolidMonitor {

    public enum Stage {
        INIT,
        START,
        GROUP_STATUS
    }

    public enum Params {
        SUCCESS,
        GROUP_NAME,
        STATUS
    }
}
