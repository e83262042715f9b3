/*
 * Base for one guarded call. It holds the call's class and method names plus the config index it
 * last applied, and declares the policy and permission hooks that PrivacyManager calls.
 */
package com.youku.privacymanager.api;

import android.net.Uri;

import com.youku.privacymanager.config.PrivacyConfig;

import java.util.List;

public abstract class SensitiveApi {

    /**
     * 类名
     */
    final String className;

    /**
     * 函数名
     */
    final String apiName;

    /**
     * 标记最近一次使用的配置序号
     */
    private int configIndex = -1;

    /**
     * 构造函数
     *
     * 外部应用不应直接使用该构造函数进行创建，请使用PrivacyManager.createApi
     */
    SensitiveApi(String apiName, String className) {
        this.className = className;
        this.apiName = apiName;
    }

    /**
     * The index starts at -1, which never matches the manager's starting 0, so the first check
     * applies the config.
     */
    int getConfigIndex(){
        return configIndex;
    }

    void setConfigIndex(int configIndex){
        this.configIndex = configIndex;
    }

    String getFullName() {
        // For example, java.net.NetworkInterface and getHardwareAddress give
        // java.net.NetworkInterface.getHardwareAddress.
        return className + "." + apiName;
    }

    abstract void applyConfig(PrivacyConfig config);

    abstract void checkPermissions(Uri name);

    abstract boolean hasDeniedPermission(Uri name);

    abstract boolean isAllowed(Uri name);

    abstract List<String[]> getPermissionSets(Uri name);
}
