/*
 * Holds global settings: two client refresh intervals (home and all), an IP version string, a
 * channel-editable flag and a negative-feedback module count. They are private fields reached only
 * through plain getters and setters, with no parsing or checking.
 */
package com.youku.arch.v2.pom.property;

import com.youku.arch.pom.ValueObject;

/**
 * <p>Title: global-context</p>
 */
public class GlobeContext implements ValueObject{
    /**
     * The ints start at 0 and the flag at false until a setter runs. The setters accept any value,
     * negative ones included.
     */
    private int clientRefreshIntervalHome;
    private String ipVersion;
    private int clientRefreshIntervalAll;
    private boolean enableChannelEditable;
    //负反馈限制传送开关
    private int negativeFeedbackModuleCount;

    public int getClientRefreshIntervalHome() {
        return clientRefreshIntervalHome;
    }

    public void setClientRefreshIntervalHome(int clientRefreshIntervalHome) {
        this.clientRefreshIntervalHome = clientRefreshIntervalHome;
    }

    public String getIpVersion() {
        return ipVersion;
    }

    public void setIpVersion(String ipVersion) {
        this.ipVersion = ipVersion;
    }

    public int getClientRefreshIntervalAll() {
        return clientRefreshIntervalAll;
    }

    public void setClientRefreshIntervalAll(int clientRefreshIntervalAll) {
        this.clientRefreshIntervalAll = clientRefreshIntervalAll;
    }

    public boolean isEnableChannelEditable() {
        return enableChannelEditable;
    }

    public void setEnableChannelEditable(boolean enableChannelEditable) {
        this.enableChannelEditable = enableChannelEditable;
    }

    public int getNegativeFeedbackModuleCount() {
        return negativeFeedbackModuleCount;
    }

    public void setNegativeFeedbackModuleCount(int negativeFeedbackModuleCount) {
        this.negativeFeedbackModuleCount = negativeFeedbackModuleCount;
    }
}
