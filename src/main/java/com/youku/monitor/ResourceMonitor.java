/*
 * Holds a ResourceMonitor instance in a nested holder class.
 */
package com.youku.monitor;

public class ResourceMonitor {

    private static class ResourceMonitorHolder {
        private static ResourceMonitor instance = new ResourceMonitor();
    }
}
