/*
 * Forwards kernel data errors to ErrorReporter as business errors. Each of the three report
 * methods passes the caller's code and message through unchanged and differs only in the fixed
 * category tag it attaches, so CMS, player-page and general reports can be told apart.
 */
package com.dalroria.android.services;

import com.yc.sdk.business.service.IKennelErrorMonitorService;
import com.dalroria.android.stats.ErrorReporter;

public class KernelErrorMonitorImpl implements IKennelErrorMonitorService {

    /**
     * 消息通知CMS内核数据异常
     */
    @Override
    public void reportCMSKernelErrorMonitor(String errorCode, String errorMsg){

        ErrorReporter.reportBizError("HOME_MTOP_DATA_ERROR", errorCode, errorMsg);

    }

    /**
     * 消息通知PlayerPage内核数据异常
     */
    @Override
    public void reportPlayerPageKernelErrorMonitor(String errorCode, String errorMsg){

        ErrorReporter.reportBizError("PLAYER_PAGE_DATA_ERROR", errorCode, errorMsg);

    }

    /**
     * 消息通知APP里general内核异常
     */
    @Override
    public void reportGeneralErrorMonitor(String errorCode, String errorMsg){

        ErrorReporter.reportBizError("GENERAL_ERROR", errorCode, errorMsg);

    }

    public static KernelErrorMonitorImpl getInstance() {
        return KernelErrorMonitorImpl.InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the single instance is built lazily, when getInstance first touches this
     * class.
     */
    private static final class InstanceHolder {
        private static final KernelErrorMonitorImpl INSTANCE = new KernelErrorMonitorImpl();
    }

}
