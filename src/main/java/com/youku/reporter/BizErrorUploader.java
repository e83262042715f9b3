/*
 * Turns an exception report into a send payload and queues it on a shared pool, where a background
 * task stores it in the report database and then tries to deliver every stored report. Calling
 * with a null module means "resend what is stored", and that path is throttled by
 * UploadRetryPolicy. upload is synchronized, so conversions never run in parallel.
 */
package com.youku.reporter;

import android.content.Context;

import com.alibaba.ha.bizerrorreporter.BizErrorBuilder;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.ha.bizerrorreporter.module.SendModule;
import com.alibaba.ha.bizerrorreporter.send.BizErrorThreadPool;
import com.alibaba.motu.crashreportadapter.AdapterExceptionModule;
import com.alibaba.motu.crashreportadapter.utils.CommonUtils;
import com.draralor.utils.AppConfig;
import com.draralor.utils.LogUtils2;

public class BizErrorUploader {

    /**
     * Single shared pool for every send task; the tasks also serialize on ReportSendTask's lock,
     * so queued work runs one batch at a time.
     */
    public static BizErrorThreadPool threadPool = new BizErrorThreadPool();

    public static void report(AdapterExceptionModule module) {
        upload(AppConfig.mContext, module);
    }

    private static synchronized void upload(Context application, AdapterExceptionModule exceptionModule) {
        // Short-circuit means shouldUpload is consulted only for resend-only calls: new reports
        // are never throttled and never move the throttle's clock.
        if (exceptionModule == null && !UploadRetryPolicy.shouldUpload()) {
            LogUtils2.v("YKMotuReport", "begin upload limit");
            return;
        }

        LogUtils2.v("YKMotuReport", "begin upload");
        try {
            if (exceptionModule == null) {
                // no new report: only resend the stored ones
                threadPool.submit(new ReportSendTask(null, application));
                return;
            }

            BizErrorModule bizErrorModule = new BizErrorModule();
            // The enum is mapped across libraries by constant name; a name with no match throws,
            // the catch below logs it, and the report is dropped.
            bizErrorModule.aggregationType = AggregationType.valueOf(exceptionModule.aggregationType.name());
            bizErrorModule.businessType = CommonUtils.getBusinessType(exceptionModule);
            bizErrorModule.exceptionCode = exceptionModule.exceptionCode;
            bizErrorModule.exceptionId = exceptionModule.exceptionId;
            bizErrorModule.exceptionDetail = exceptionModule.exceptionDetail;
            bizErrorModule.exceptionVersion = exceptionModule.exceptionVersion;
            bizErrorModule.thread = exceptionModule.thread;
            bizErrorModule.throwable = exceptionModule.throwable;
            bizErrorModule.exceptionArg1 = exceptionModule.exceptionArg1;
            bizErrorModule.exceptionArg2 = exceptionModule.exceptionArg2;
            bizErrorModule.exceptionArg3 = exceptionModule.exceptionArg3;
            bizErrorModule.exceptionArgs = exceptionModule.exceptionArgs;

            BizErrorBuilder builder = new BizErrorBuilder();
            // The task, not this method, persists the built module, so a failure before submit
            // loses the report.
            SendModule sendModule = builder.build(application, bizErrorModule);
            threadPool.submit(new ReportSendTask(sendModule, application));
        } catch(Exception e) {
            e.printStackTrace();
            LogUtils2.v("YKMotuReport", "upload exception" + e);
        }
    }
}
