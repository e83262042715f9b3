/*
 * Holds the MtopErrorInfo describing one MTOP task outcome and forwards it to the IMtopMonitor
 * service when one is registered. MtopTask calls onError or onSuccess to classify the response,
 * writes the duration into error, then calls reportResult, which copies tag into error before
 * monitoring, so error must be set first.
 */
package com.yc.foundation.framework.network;

import com.yc.foundation.framework.interfaces.IMtopMonitor;
import com.yc.foundation.framework.service.ServiceManager;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * MTOP 请求结果
 * 
 *
 */
public class MtopTaskResult {
    /**
     * 错误info
     */
    public MtopErrorInfo error;
    /**
     * 标识
     */
    public String tag;

    /**
     * 是否开启
     */
    public boolean enable = true;

    public void monitor() {
        if (ServiceManager.getService(IMtopMonitor.class) != null) {
            ((IMtopMonitor) ServiceManager.getService(IMtopMonitor.class)).monitoMtop(error);
        }
    }

    public void reportResult() {
        error.tag = tag;
        monitor();
    }

    public void onError(MtopTask task, MtopResponse response) {

        // Checked in order: network error first, then codes the monitor recognises as known, else
        // MTOP_ON_ERROR; with no monitor service every non-network failure becomes a client error.
        if (response.isNetworkError()) {
            error = MtopErrorInfo.failure(task.mApi, task.mVersion);
        } else if (isKnownError(response.getRetCode())) {
            error = MtopErrorInfo.serverError(task.mApi, task.mVersion, response.getRetCode(), response.getRetMsg());
        } else {
            error = MtopErrorInfo.clientError(task, "MTOP_ON_ERROR", response.getRetCode(), response.getRetMsg());
        }
    }

    public void onSuccess(MtopTask task) {
        // A failed business check turns an API success into BIZ_NOT_MATCH_ERROR; no check, or a
        // passing one, is reported as success.
        if (task.checkResult != null && !task.checkResult.success) {
            error = MtopErrorInfo.clientError(task, "BIZ_NOT_MATCH_ERROR", null, null);
        } else {
            error = MtopErrorInfo.success(task.mApi, task.mVersion);
        }
    }

    /**
     * 判断是否是已知的错误
     *
     * @param errorCode
     * @return
     */
    public static boolean isKnownError(String errorCode) {

        if (ServiceManager.getService(IMtopMonitor.class) != null) {
            return ((IMtopMonitor) ServiceManager.getService(IMtopMonitor.class)).isKnownError(errorCode);
        }
        return false;
    }
}
