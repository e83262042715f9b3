/*
 * Collects the identity and environment values that go with a request: appKey and token, the
 * device utdid, the AI SDK package id, the app package name, the machine type and a JSONObject of
 * further system information. It only stores and returns them and offers a one-line text form.
 */
package com.youku.ai.sdk.common.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class AiRequestParams implements Serializable {

    private static final long serialVersionUID = 4069035219312635129L;

    /**
     * 开发者申请的appKey
     */
    private String appKey;

    /**
     * 网络请求时使用的动态密码
     */
    private String token;

    /**
     * utdid (具体参考优酷统一设备id)
     */
    private String utdid;

    /**
     * AI SDK包ID
     */
    private String aiSdkPackageId;

    /**
     * 包名
     */
    private String packageName;

    /**
     * 机型类型
     */
    private String machineType;

    /**
     * 其他系统信息
     */
    private JSONObject systemInfo;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUtdid() {
        return utdid;
    }

    public void setUtdid(String utdid) {
        this.utdid = utdid;
    }

    public String getAiSdkPackageId() {
        return aiSdkPackageId;
    }

    public void setAiSdkPackageId(String aiSdkPackageId) {
        this.aiSdkPackageId = aiSdkPackageId;
    }

    /**
     * Returns the same JSONObject that was set, so edits made through it change this object's
     * state too.
     */
    public JSONObject getSystemInfo() {
        return systemInfo;
    }

    public void setSystemInfo(JSONObject systemInfo) {
        this.systemInfo = systemInfo;
    }

    /**
     * A String here, unlike the enum in AiInitParams, so any text is accepted without checking.
     */
    public String getMachineType() {
        return machineType;
    }

    public void setMachineType(String machineType) {
        this.machineType = machineType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "AiRequestParams{" +
                "appKey='" + appKey + '\'' +
                ", token='" + token + '\'' +
                ", utdid='" + utdid + '\'' +
                ", aiSdkPackageId='" + aiSdkPackageId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", systemInfo=" + systemInfo +
                '}';
    }
}
