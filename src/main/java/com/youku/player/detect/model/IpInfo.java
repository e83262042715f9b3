/*
 * Wraps an IP lookup reply whose location details are in data, where success means code equals "0"
 * and a null code fails.
 */
package com.youku.player.detect.model;

public class IpInfo {

    public String code;
    public IpInfoData data;

    public boolean isSuccess() {
        return "0".equals(code);
    }

    @Override
    public String toString() {
        return "IpInfo{" +
                "code='" + code + '\'' +
                ", data=" + data +
                '}';
    }
}
