/*
 * Pay SDK error type that also logs errors and reports them as alarms. Each PayExceptionCode value
 * carries a numeric code, sent as a string; for example, QUERY_ORDER_FAILUE is sent as "5". A
 * missing code falls back to DEFAULT, "0". Constructing with a message logs and reports it at
 * once. The setExceptionMsg overloads do the same for a message or for an exception's full stack
 * trace, synchronized on the instance they are called on.
 */
package com.youku.android.paysdk.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class PayException extends RuntimeException{
    public enum PayExceptionCode {
        SDK_INIT_ERROR(-1), //支付sdk初始化错误
        DEFAULT(0), //默认支付错误
        PAY_ROUTER(1),
        COMIC_INITPARAMS(2), //漫画初始化错误
        VIDEO_PLAY(3), //视频播放错误
        CREATE_ORDER_FAILUE(4), //商品creat订单接口错误
        QUERY_ORDER_FAILUE(5), //商品query订单接口错误
        START_PAY_WEIXIN_FAILUE(6), //调起微信支付失败
        START_PAY_ALI_FAILLUE(7), //调起ali支付失败
        PAY_ERROR(8), //支付错误
        WEEX_ERROR(9), //weex错误
        ALIPAY_NOT_INSTALL(10), //本地不支持阿里支付
        WEEX_MODULE_ERROR(11), //weex模块错误
        GO_PAY(12),
        PAY_MANAGE_ERROR(13),
        PAY_VIEW_BASE(14),
        PAY_USER_REGIEST_ERROR(15),
        WEIXIN_NOT_INSTALL(16),
        NOTITY_ERROR(17),
        DATA_FLOW(18), //数据流错误
        DATA_PARSE(19); //数据解析错误

        /**
         * Read only inside this file, to build the code string sent with alarms.
         */
        private int statenum = 0;

        private PayExceptionCode(int statenum) {
            this.statenum = statenum;
        }
    }

    /**
     * Shared instance created by getInstance with double-checked locking and used as a reporter.
     */
    private static PayException instance;

    public static PayException getInstance() {
        if (instance == null) {
            synchronized (PayException.class) {
                if (instance == null) {
                    instance = new PayException();
                }
            }
        }
        return instance;
    }

    public PayException() {
        super();
    }

    /**
     * Evaluates to "0". It is set when the class initializes and is not a compile-time constant,
     * since it concatenates a field.
     */
    private static final String DEFAULT_EXCEPTION = PayExceptionCode.DEFAULT.statenum+"";

    public PayException(String msg) {
        super(msg);
        // Kept in exceptionMsg as well as in the RuntimeException message.
        this.exceptionMsg = msg;
        // Reporting happens in the constructor, so every new PayException(msg) logs and raises an
        // alarm with code "0", whether or not it is thrown.
        setExceptionMsg(msg, PayExceptionCode.DEFAULT);
    }


    private String exceptionMsg;

    public synchronized void setExceptionMsg(String exceptionMsg, PayExceptionCode exceptionCode) {

        // Failures in logging or reporting are printed and swallowed, so this does not throw to
        // the caller.
        try {
            YKPayLog.error("", "==error message =" + exceptionMsg);
            PayAlarmReporter.Alarm(exceptionCode != null ? exceptionCode.statenum+"" : DEFAULT_EXCEPTION,exceptionMsg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void setExceptionMsg(Exception e,PayExceptionCode exceptionCode) {
        StringWriter writer = null;
        PrintWriter pw = null;
        try {
            writer = new StringWriter();
            pw = new PrintWriter(writer);
            // The stack trace of e, including its causes, is written into the StringWriter and
            // becomes the alarm message.
            e.printStackTrace(pw);
            pw.flush();
            writer.flush();
            String message = writer.toString();
            // The log line appends the numeric code after four spaces, for example "...    13" for
            // PAY_MANAGE_ERROR.
            YKPayLog.error("", "==error message =" + message+"    "+(exceptionCode != null ? exceptionCode.statenum+"" : DEFAULT_EXCEPTION));
            PayAlarmReporter.Alarm(exceptionCode != null ? exceptionCode.statenum+"" : DEFAULT_EXCEPTION,message);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closing a StringWriter has no effect, but the PrintWriter is closed as well.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (pw != null) {
                pw.close();
            }
        }
    }
    /**
     * Same as the coded overload, but it always reports with DEFAULT's "0" and leaves the code off
     * the log line.
     */
    public synchronized void setExceptionMsg(Exception e) {
        StringWriter writer = null;
        PrintWriter pw = null;
        try {
            writer = new StringWriter();
            pw = new PrintWriter(writer);
            e.printStackTrace(pw);
            pw.flush();
            writer.flush();
            String message = writer.toString();
            YKPayLog.error("", "==error message =" + message);
            PayAlarmReporter.Alarm(DEFAULT_EXCEPTION,message);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (pw != null) {
                pw.close();
            }
        }
    }
}
