package com.youku.vip.lib.http.request;

import com.youku.vip.lib.http.model.VipInternalBaseRequestModel;
import com.youku.vip.lib.utils.VipVersionConfig;

public abstract class VipBaseRequestModel implements VipInternalBaseRequestModel {

    /**
     * Default inherited by every subclass, read from VipVersionConfig when the object is created.
     */
    public String vipVersion = VipVersionConfig.vipVersion;

    // 设备类型
    public String deviceType = "phone";
}
