/*
 * Reports a background ANR from a child process as a business error. sendBgAnr fills a
 * BizErrorModule with fixed ANR codes and the app version, applies the sampling mode held in
 * GlobalInfo, sends the module, and then deletes the crash report's file.
 */
package com.alibaba.motu.crashreporter;

import android.content.Context;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.motu.crashreporter.youku.GlobalInfo;
import com.youku.core.context.AppContext;

public class CustomSendManager {

    public static void sendBgAnr(Context context, CrashReport candleReportFile) {
        if (context == null || candleReportFile == null) {
            LogUtil.e("sendBgAnr parameter == null");
            return;
        }
        BizErrorModule module = new BizErrorModule();
        module.aggregationType = AggregationType.STACK;
        module.businessType = "YK_ANR";
        module.exceptionCode = "childProcessAnr";
        module.exceptionId = "-2022";
        module.exceptionDetail = "exceptionDetail";
        module.exceptionVersion = "Version[" + AppContext.getVersionName() + "]";
        //当前异常的线程
        module.thread = Thread.currentThread();
        //当前异常信息
        module.throwable = null;
        // 如果throwable为空，需要业务方主动构造一个，比如new Throwable()
        module.throwable = new Throwable();
        module.exceptionArg1 = null;
        BizErrorReporter.getInstance().openSampling(GlobalInfo.mBizErrorSampling);
        BizErrorReporter.getInstance().send(context,module);
        // Runs only after send returns; a null context or report returns early above and leaves
        // the file in place.
        candleReportFile.deleteReportFile();
    }
}
