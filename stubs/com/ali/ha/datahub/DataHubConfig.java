// Stand-in for the monitoring data hub's settings (outside code, not served by any registry).
package com.ali.ha.datahub;

public class DataHubConfig {

    /** Whether procedure parameter maps are copied before they are handed on. */
    public static volatile boolean needProcedureParamMapCopy;
}
