/*
 * Holds the device and playback details that VipPayInfoFetcher fills in and nests inside a
 * RecommendReq before it is serialised to JSON: the current and supported quality codes, the Wi-Fi
 * state, the app package, the pid and the device model. Every field is a string with a plain
 * getter and setter and starts null.
 */
package com.yc.module.player.data.pay;

import java.io.Serializable;

public class ExtendMap implements Serializable {

    private String now_definition;
    /**
     * Carries quality codes joined with "|", such as "1|2|3", or an empty string when there are
     * none.
     */
    private String supported_definitions;
    private String wifi_state;
    private String app_package;
    private String pid;
    private String device_model;


    public String getNow_definition() {
        return now_definition;
    }

    public void setNow_definition(String now_definition) {
        this.now_definition = now_definition;
    }

    public String getSupported_definitions() {
        return supported_definitions;
    }

    public void setSupported_definitions(String supported_definitions) {
        this.supported_definitions = supported_definitions;
    }

    public String getWifi_state() {
        return wifi_state;
    }

    public void setWifi_state(String wifi_state) {
        this.wifi_state = wifi_state;
    }

    public void setApp_package(String app_package) {
        this.app_package = app_package;
    }

    public String getApp_package() {
        return this.app_package;
    }

    public String getPid() {
        return pid;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }
}
