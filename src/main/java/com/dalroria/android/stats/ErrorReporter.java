/*
 * Static helper that packs a business error into a BizErrorModule with content aggregation, the
 * current app version and the calling thread. It sends the module through the BizErrorReporter
 * singleton with the application context.
 */
package com.dalroria.android.stats;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.yc.foundation.util.AppInfo2;

public class ErrorReporter {

    public static void reportBizError(String bussinessType, String errorCode, String detail) {
        final BizErrorModule dataList = new BizErrorModule();
        dataList.aggregationType = AggregationType.CONTENT;//聚合类型
        //所在页面
        dataList.businessType = bussinessType;
        //错误码
        dataList.exceptionCode = errorCode;
        //自定义的错误内容
        dataList.exceptionDetail = detail;
        //错误的id
        dataList.exceptionId = "";
        //错误的VersionName // 错误的版本号
        dataList.exceptionVersion = AppInfo2.getVersionName();
        // The thread recorded is the caller's. No throwable is attached, so the error is described
        // only by the text fields.
        dataList.thread = Thread.currentThread();
        dataList.throwable = null;
        //ext字段，用于自定义扩展
        dataList.exceptionArg1 = null;
        BizErrorReporter.getInstance().send(AppInfo2.getApplication(), dataList);
    }

}
