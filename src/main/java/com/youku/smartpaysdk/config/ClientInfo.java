/*
 * Supplies client identifiers through a lazily created single instance: channel code and GUID come
 * straight from AppConfig, ytid from the IYoukuDataSource service, ttid from MtopHolder, and the
 * terminal is fixed to android.
 */
package com.youku.smartpaysdk.config;

import com.youku.config.AppConfig;
import com.youku.mtop.MtopHolder;
import com.youku.service.ServiceLocator;
import com.youku.service.data.IYoukuDataSource;

public class ClientInfo {

    private static ClientInfo instance;

    /**
     * 使用懒汉式单例模式。
     */
    public static ClientInfo getInstance() {
        if (instance == null) {
            instance = new ClientInfo();
        }
        return instance;
    }

    public String getChannelId() {
        return AppConfig.channelCode;
    }

    /**
     * 获取用户ytid
     */
    public String getYtid() {
        String youkuId = "";
        try {
            IYoukuDataSource youkuDataSource = ServiceLocator.getService(IYoukuDataSource.class);
            // If the service lookup or call throws, the stack trace is printed and the empty
            // string set above is returned.
            youkuId = youkuDataSource.getYtid();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return youkuId;
    }

    /**
     * 获取设备guid
     */
    public String getGuid() {
        return AppConfig.GUID;
    }

    /**
     * 获取设备ttid
     */
    public String getTtid() {
        String ttid = "";
        try {
            // A failure here likewise yields the empty string rather than an exception.
            ttid = MtopHolder.getTtid();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ttid;
    }

    /**
     * 获取设备终端
     */
    public String getTerminal() {
        return "android";
    }
}
