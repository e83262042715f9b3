/*
 * A RuntimeException subclass that also acts as a shared monitoring reporter. Each setExceptionMsg
 * variant turns its input into a code and message and passes them to the static Alarm. Alarm
 * commits one bizState event to AppMonitor, with the message prefixed by PayDiagnostics' user
 * info. The string constructor reports its message as soon as the object is built. Failures are
 * printed and swallowed at each level, so none of these calls throw.
 */
package com.youku.android.paysdk.payWays;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.youku.android.paysdk.payWays.channel.PayDiagnostics;
import com.youku.android.paysdk.util.PayException;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 支付SDK
 * <p/>
 * 异常信息的保存
 *
 */
public class PayPackageException extends RuntimeException {

    /**
     * Shared instance handed out by getInstance; the public constructors still allow separate
     * instances.
     */
    private static PayPackageException instance = null;
    private String exceptionMsg; // 支付异常信息

    /**
     * 获取唯一实例
     *
     * @return 返回实例
     */
    public static PayPackageException getInstance() {

        // Checked again under the class lock so concurrent first calls create only one instance.
        if (null == instance) {
            synchronized (PayPackageException.class) {
                if (null == instance) {
                    instance = new PayPackageException();
                }
            }
        }

        return instance;
    }

    /**
     * 默认构造函数
     */
    public PayPackageException() {

    }

    /**
     * 重载 Exception构造函数
     *
     * @param exceptionMsg 错误信息
     */
    public PayPackageException(String exceptionMsg) {

        super(exceptionMsg);
        this.exceptionMsg = exceptionMsg;
        // Reports immediately under PAY_ERROR, so constructing this exception has a monitoring
        // side effect even if it is never thrown.
        setExceptionMsg(exceptionMsg);
    }

    /**
     * 函数重载
     */
    public synchronized void setExceptionMsg(String code, String msg) {

        try {
            // The caller's code is passed through unchanged, unlike the other two variants, which
            // always use PAY_ERROR.
            Alarm(code, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 函数重载
     */
    public synchronized void setExceptionMsg(String msg) {

        try {
            // PAY_ERROR is turned into a string by concatenation before being used as the client
            // code.
            Alarm(PayException.PayExceptionCode.PAY_ERROR + "", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置异常信息
     *
     * @param exception 异常信息
     */
    public synchronized void setExceptionMsg(Exception exception) {


        StringWriter stringWriter = null;
        PrintWriter printWriter = null;
        try {
            stringWriter = new StringWriter();
            printWriter = new PrintWriter(stringWriter);
            // The full stack trace, not just the message, becomes the reported text; a null
            // exception throws here and is caught below.
            exception.printStackTrace(printWriter);
            printWriter.flush();
            stringWriter.flush();
            String msg = stringWriter.toString();
            Alarm(PayException.PayExceptionCode.PAY_ERROR + "", msg);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both writers are closed whether or not reporting succeeded; StringWriter.close
            // declares IOException, so it gets its own catch.
            try {
                if (stringWriter != null) {
                    stringWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (printWriter != null) {
                printWriter.close();
            }
        }
    }

    public static void Alarm(String code, String msg) {
        try {
            // getUserLogInfo ends with a newline, so for user u and message m the client message
            // becomes user=u, a newline, then _m.
            String userLog = PayDiagnostics.getUserLogInfo() + "_" + msg;
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue("", "payException");
            dimensionValueSet.setValue("reqData", "");
            dimensionValueSet.setValue("respData", "");
            dimensionValueSet.setValue("serviceCode", "");
            dimensionValueSet.setValue("serviceMsg", "");
            dimensionValueSet.setValue("clientCode", code);
            dimensionValueSet.setValue("clientMsg", userLog);
            // Every event is committed with needAlarm fixed to false.
            dimensionValueSet.setValue("needAlarm", "false");
            dimensionValueSet.setValue("", "");
            // Committed with no measure values; only the dimension set carries data.
            AppMonitor.Stat.commit("", "bizState", dimensionValueSet, (MeasureValueSet) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
