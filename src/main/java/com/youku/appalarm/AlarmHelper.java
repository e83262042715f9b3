/*
 * Exposes static entry points that forward alarm reports to the instance returned by
 * AlarmDispatcher.getInstance(). reportInfo unpacks an AlarmInfo into the eleven-argument alarm
 * overload, while the three-argument overload sends only the business type, error code and
 * message.
 */
package com.youku.appalarm;

/**
 * Alarm Helper
 */
public class AlarmHelper {

    /**
     * 上报系统告警信息
     *
     * @param bizType   业务编码
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    public static void alarm(String bizType, String errorCode, String errorMsg) {
        AlarmDispatcher.getInstance().alarm(bizType, errorCode, errorMsg);
    }

    /**
     * 上报业务告警信息
     *
     * @param alarmInfo 告警信息对象
     */
    public static void reportInfo(AlarmInfo alarmInfo) {
        // A null alarmInfo is dropped without reporting anything or throwing.
        if (alarmInfo != null) {
            // The getter order must match the overload's parameters, so extraData1 comes before
            // reqData here.
            alarm(alarmInfo.getBizType(), alarmInfo.getErrorCode(), alarmInfo.getErrorMsg()
                    , alarmInfo.getPageName(), alarmInfo.getPageSpm(), alarmInfo.getExtraData1()
                    , alarmInfo.getReqData(), alarmInfo.getExtraData2()
                    , alarmInfo.getExtraData3(), alarmInfo.getExtraData4(), alarmInfo.getExtraData5());
        }
    }


    public static void alarm(String bizType, String errorCode, String errorMsg
            , String pageName, String pageSpm, String extraData1, String reqData
            , String extraData2, String extraData3, String extraData4, String extraData5) {
        AlarmDispatcher.getInstance().alarm(bizType, errorCode, errorMsg, pageName, pageSpm
                , extraData1, reqData, extraData2, extraData3, extraData4, extraData5);
    }

}
