/*
 * Base CMS request model with fixed platform, layout version and root values. The debug flag is 1
 * on the pre-release environment and 0 otherwise, read from VipHttpConfig.isPreEnv2() each time an
 * instance is created. Subclasses still implement the IVipRequestModel accessors.
 */
package com.youku.vip.lib.http.request;

import com.youku.vip.lib.http.VipHttpConfig;
import com.youku.vip.lib.utils.VipVersionConfig;

public abstract class VipCMSBaseRequestModel implements IVipRequestModel {

    public String system_info;

    /**
     * 平台标识
     */
    public String device = "ANDROID";
    /**
     * 布局版本
     */
    public long layout_ver = 100000;

    /**
     * 层次配置的归类
     */
    public String root = "VIP";

    /**
     * 环境，0为线上，1为预发
     */
    public int debug = VipHttpConfig.isPreEnv2() ? 1 : 0;

    /**
     * vip模块版本号
     */
    public String vipVersion = VipVersionConfig.vipVersion;
}
