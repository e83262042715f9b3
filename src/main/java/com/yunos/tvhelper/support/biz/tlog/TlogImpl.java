/*
 * Forwards log lines at five levels to the TLog library under one shared module name, through a
 * singleton made by createInst and cleared by destroyInst. Each log method drops the line when the
 * "tlog" module status is not available, so callers need no check of their own.
 */
package com.yunos.tvhelper.support.biz.tlog;

import com.taobao.tao.log.TLog;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.support.api.TLogPublic;

public class TlogImpl implements TLogPublic.ITlog {
    private static TlogImpl instance;

    public static void createInst() {
        // A repeated createInst keeps the existing instance and returns quietly instead of failing
        // a check.
        if (null != instance) {
            return;
        }

        synchronized(TlogImpl.class) {
            instance = new TlogImpl();
        }
    }

    public static void destroyInst() {
        if (null == instance) {
            return;
        }

        TlogImpl inst = instance;
        instance = null;
        inst.close();
    }

    public static TlogImpl getInst() {
        // Returns null before createInst or after destroyInst, so callers must handle a null
        // result.
        return instance;
    }

    private void close() {
        // nop
    }

    @Override
    public void logd(String className, String logTrace) {
        // Availability is looked up on every call rather than cached, and the same guard opens
        // each of the five level methods.
        if (!LegoApp.getModStat("tlog").mAvailable) {
            return;
        }

        TLog.logd(TLogPublic.TLOG_MODULE, className, logTrace);
    }

    @Override
    public void logv(String className, String logTrace) {
        if (!LegoApp.getModStat("tlog").mAvailable) {
            return;
        }

        TLog.logv(TLogPublic.TLOG_MODULE, className, logTrace);
    }

    @Override
    public void logi(String className, String logTrace) {
        if (!LegoApp.getModStat("tlog").mAvailable) {
            return;
        }

        TLog.logi(TLogPublic.TLOG_MODULE, className, logTrace);
    }

    @Override
    public void logw(String className, String logTrace) {
        if (!LegoApp.getModStat("tlog").mAvailable) {
            return;
        }

        TLog.logw(TLogPublic.TLOG_MODULE, className, logTrace);
    }

    @Override
    public void loge(String className, String logTrace) {
        if (!LegoApp.getModStat("tlog").mAvailable) {
            return;
        }

        TLog.loge(TLogPublic.TLOG_MODULE, className, logTrace);
    }
}
