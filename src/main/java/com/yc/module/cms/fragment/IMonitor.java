/*
 * Contract for objects that give a tag used for monitoring.
 */
package com.yc.module.cms.fragment;

public interface IMonitor {
    String getMonitorTag();
}
