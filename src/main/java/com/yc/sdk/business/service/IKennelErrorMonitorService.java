/*
 * Reports errors in three areas (CMS kernel, player page kernel and general), each with an spm and
 * an error code.
 */
package com.yc.sdk.business.service;

/**
 * Brief description of this class：
 * 错误监控
 */
public interface IKennelErrorMonitorService {

    void reportCMSKernelErrorMonitor(String spm, String errorCode);

    void reportPlayerPageKernelErrorMonitor(String spm, String errorCode);

    void reportGeneralErrorMonitor(String spm, String errorCode);
}
