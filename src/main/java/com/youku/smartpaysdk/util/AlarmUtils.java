/*
 * Thin wrappers over the app alarm library. alarm builds and reports one record from business
 * type, error code and message. setExtendValue sets a typed extension value on the shared
 * dispatcher and logs it.
 */
package com.youku.smartpaysdk.util;

import com.youku.appalarm.AlarmDispatcher;
import com.youku.appalarm.AlarmHelper;
import com.youku.appalarm.AlarmInfo;

public class AlarmUtils {
    /**
     * 监控
     *
     * @param bizType    业务名
     * @param errorCode  错误code
     * @param errMessage 错误message
     */
    public static void alarm(String bizType, String errorCode, String errMessage) {
        AlarmHelper.reportInfo(
                new AlarmInfo.AlarmInfoBuilder()
                        .withBizType(bizType)
                        .withErrorCode(errorCode)
                        .withErrorMsg(errMessage)
                        .build());
    }

    public static void setExtendValue(String type,String value){
        AlarmDispatcher.getInstance().setExtendWithType(type, value);
        LogUtils2.info("AlarmUtils", "setExtendWithType ---bizType:" + type + "   value:" + value);
    }
}
