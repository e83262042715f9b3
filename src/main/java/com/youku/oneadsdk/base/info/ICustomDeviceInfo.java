/*
 * Declares lookups for device identifiers, carrier, membership, browse mode and fold-screen
 * status, each answered by the implementing class.
 */
package com.youku.oneadsdk.base.info;

public interface ICustomDeviceInfo {
    /**
     * 是否为土豆app
     **/
    boolean isTudou();

    /**
     * 获取MAC地址
     **/
    String getMacAddress();

    /**
     * 获取IMEI
     **/
    String getImei();

    /**
     * 获取ANDROID ID
     **/
    String getAndroidId();

    /**
     * 获取YTID
     **/
    String getYtid();


    /**
     * 获取carrer编号
     **/
    String getCarrier();

    /**
     * 当前项目应用版本号
     **/
    String getDesignateMode();

    /**
     * 获取ytcarrer编号
     **/
    String getMode();

    /**
     * Membership comes back as a String, not a boolean, so callers compare its text.
     */
    public String isVip();

    public boolean isBrowseMode();

    /**
     * 关闭会员广告
     **/
    String disableUserAd();

    /**
     * 运营商名字
     **/
    String getNetworkOperatorName();

    /**
     * 是否是折叠屏设备
     **/
    boolean isFoldScreen();

    /**
     * The Object result must be cast by callers to the type the key implies.
     */
    Object getSystemProperty(String key);
}
