/*
 * Gathers what the SDK is given at start-up: the developer's appKey and token, the device id, a
 * private machine type, and optional lists of custom Biz and model settings. Values are stored and
 * returned exactly as passed in, with no validation.
 */
package com.youku.ai.sdk.common.entity;

import com.youku.ai.sdk.common.enums.MachineTypeEnums;

import java.io.Serializable;
import java.util.List;

public class AiInitParams implements Serializable {

    private static final long serialVersionUID = 4346718493014735803L;

    /**
     * 开发者申请的appKey
     */
    private String appKey;

    /**
     * 网络请求时使用的动态密码
     */
    private String token;

    /**
     * 私有机型类型枚举
     */
    private MachineTypeEnums machineType;

    /**
     * 私有化Biz类信息
     */
    private List<BizInterfaceConfigInfo> customizeBiz;

    /**
     * 私有化模型信息
     */
    private List<ModelConfigInfo> customizeModel;

    /**
     * 设备Id
     */
    private String deviceId;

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

    /**
     * Typed as MachineTypeEnums here, whereas AiRequestParams keeps machineType as a plain String,
     * so moving a value between the two needs a conversion.
     */
    public MachineTypeEnums getMachineType() {
        return machineType;
    }

    public void setMachineType(MachineTypeEnums machineType) {
        this.machineType = machineType;
    }

    public List<BizInterfaceConfigInfo> getCustomizeBiz() {
        return customizeBiz;
    }

    /**
     * Keeps the caller's list itself; null and an empty list are both accepted, and nothing here
     * tells them apart.
     */
    public void setCustomizeBiz(List<BizInterfaceConfigInfo> customizeBiz) {
        this.customizeBiz = customizeBiz;
    }

    public List<ModelConfigInfo> getCustomizeModel() {
        return customizeModel;
    }

    public void setCustomizeModel(List<ModelConfigInfo> customizeModel) {
        this.customizeModel = customizeModel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
