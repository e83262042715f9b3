/*
 * Forwards each IChildTLog call unchanged to the matching static TLog method, so code that holds
 * only the IChildTLog interface can log through TLog. One shared instance is handed out by
 * getInstance.
 */
package com.yc.module.simplebase.log;

import com.taobao.tao.log.TLog;
import com.yc.sdk.business.service.IChildTLog;

public class TLogAdapter2 implements IChildTLog {

    /**
     * Holder idiom: the JVM initializes this nested class only when getInstance first reads
     * INSTANCE, so creation is lazy and thread-safe without explicit locking.
     */
    private static final class SingletonHolder {
        private static final TLogAdapter2 INSTANCE = new TLogAdapter2();
    }

    public static TLogAdapter2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void loge(String tag, String msg, String arg) {
        TLog.loge(tag, msg, arg);
    }

    @Override
    public void loge(String tag, String msg, Throwable throwable) {
        TLog.loge(tag, msg, throwable);
    }

    @Override
    public void logw(String tag, String msg, String arg) {
        TLog.logw(tag,msg,arg);
    }

    @Override
    public void logw(String tag, String msg, Throwable throwable) {
        TLog.logw(tag,msg,throwable);
    }

    @Override
    public void logi(String tag, String msg, String arg) {
        TLog.logi(tag, msg, arg);
    }

    @Override
    public void logd(String tag, String msg, String arg) {
        TLog.logd(tag, msg, arg);
    }

    @Override
    public void logv(String tag, String msg, String arg) {
        TLog.logv(tag, msg, arg);
    }
}
