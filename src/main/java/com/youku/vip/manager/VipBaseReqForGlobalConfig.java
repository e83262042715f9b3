/*
 * Serializable base for request objects. It carries a version read from VipVersionConfig when the
 * object is created and a device type that defaults to "phone"; subclasses inherit both fields
 * with their getters and setters.
 */
package com.youku.vip.manager;

import com.youku.vip.lib.utils.VipVersionConfig;

import java.io.Serializable;

@Deprecated
public abstract class VipBaseReqForGlobalConfig implements Serializable {

    /**
     * Read once per object at creation, so a later change to VipVersionConfig.vipVersion does not
     * reach objects that already exist.
     */
    protected String vipVersion = VipVersionConfig.vipVersion;
    protected String deviceType = "phone"; // 用于区别不同端

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getVipVersion() {
        return vipVersion;
    }

    public void setVipVersion(String vipVersion) {
        this.vipVersion = vipVersion;
    }

}
