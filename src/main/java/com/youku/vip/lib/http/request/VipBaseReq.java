/*
 * Base request body that, in its constructor, stamps the module version from VipVersionConfig and
 * a fixed "phone" device type, overwriting the empty initial values.
 */
package com.youku.vip.lib.http.request;

import com.youku.vip.lib.utils.VipVersionConfig;

import java.io.Serializable;

public abstract class VipBaseReq implements Serializable {
    public String vipVersion = "";
    public String deviceType = "";

    public VipBaseReq() {
        this.vipVersion = VipVersionConfig.vipVersion;
        this.deviceType = "phone";
    }
}
