/*
 * Holds process-wide static switches for the crash reporter with their defaults, and has one
 * setter per field. In the shown code only mBizErrorSampling is read, by
 * CustomSendManager.sendBgAnr, which passes it to BizErrorReporter.openSampling before each send.
 */
package com.alibaba.motu.crashreporter.youku;

import com.alibaba.ha.bizerrorreporter.BizErrorSampling;

public class GlobalInfo {
    /**
     * Defaults apply until a setter runs. The fields are public, so they can also be written
     * directly, and the setters do no validation.
     */
    public static boolean mUseMoreAnrInfo = false;
    public static boolean mUseMsgRecorder = false;
    public static boolean mKilledOnBgAnr = true;
    public static boolean mUploadLongMsg = true;
    public static boolean mReplenishAnrLog = true;
    public static boolean mChildProcessAlone = true;
    public static boolean mCloseChildLongMsg = false;
    public static boolean mUploadYKExtraInfo = false;
    public static boolean mShortChecker = true;
    public static boolean mCloseStackTrace = true;
    /**
     * Starts at All. Because sendBgAnr reads the value on every call, a setter call affects only
     * sends made after it.
     */
    public static BizErrorSampling mBizErrorSampling = BizErrorSampling.All;

    public static void setUseMoreAnrInfo(boolean useMoreAnrInfo) {
        GlobalInfo.mUseMoreAnrInfo = useMoreAnrInfo;
    }

    public static void setUseMsgRecorder(boolean useMsgRecorder) {
        GlobalInfo.mUseMsgRecorder = useMsgRecorder;
    }

    public static void setKilledOnBgAnr(boolean killedOnBgAnr){
        GlobalInfo.mKilledOnBgAnr = killedOnBgAnr;
    }

    public static void setUploadLongMsg(boolean uploadLongMsg){
        GlobalInfo.mUploadLongMsg = uploadLongMsg;
    }

    public static void setUploadYKExtraInfo(boolean uploadYKExtraInfo){
        GlobalInfo.mUploadYKExtraInfo = uploadYKExtraInfo;
    }

    public static void setReplenishAnrLog(boolean enable){
        GlobalInfo.mReplenishAnrLog = enable;
    }

    public static void setChildProcessAlone(boolean childProcessAlone){
        GlobalInfo.mChildProcessAlone = childProcessAlone;
    }

    public static void setShortChecker(boolean shortChecker){
        GlobalInfo.mShortChecker = shortChecker;
    }

    public static void setCloseChildLongMsg(boolean closeChildLongMsg){
        GlobalInfo.mCloseChildLongMsg = closeChildLongMsg;
    }

    public static void setCloseStackTrace(boolean closeStackTrace){
        GlobalInfo.mCloseStackTrace = closeStackTrace;
    }

    public static void setBizErrorSampling(BizErrorSampling bizErrorSampling) {
        GlobalInfo.mBizErrorSampling = bizErrorSampling;
    }
}
