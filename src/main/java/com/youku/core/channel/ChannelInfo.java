/*
 * Reads channel values and the pre-install brand from build-time configuration. The brand check
 * compares the configured preInstallBrand case-insensitively against one or two names picked by an
 * integer code.
 */
package com.youku.core.channel;

import com.alibaba.appnewmanufacture.sdk.BuildConfigReader;
import com.youku.manufacture.channel.ChannelManufactureConfig;

public class ChannelInfo {
    public static String getChannelId() {
        return ChannelManufactureConfig.getChannelId();
    }

    public static String getPid() {
        return ChannelManufactureConfig.getPid();
    }

    private static boolean hasPreInstallBrand() {
        String preInstallBrand = BuildConfigReader.get("preInstallBrand");
        return preInstallBrand != null;
    }

    /**
     *判断预装品牌是否为指定品牌
     */
    public static boolean isPreInstallBrand(int brandType) {
        if (!hasPreInstallBrand()) {
            return false;
        }
        String brand = BuildConfigReader.getOrDefault("preInstallBrand", "");
        switch (brandType) {
            case 1:
                return "oppo".equalsIgnoreCase(brand);
            case 2:
                return "vivo".equalsIgnoreCase(brand);
            case 3:
                return "huawei".equalsIgnoreCase(brand) || "honor".equalsIgnoreCase(brand);
            case 4:
                return "xiaomi".equalsIgnoreCase(brand);
            default:
                return false;
        }
    }
}
