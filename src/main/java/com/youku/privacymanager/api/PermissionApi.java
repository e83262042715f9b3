/*
 * Guards one sensitive call with a list of permission sets. applyConfig uses the allow or block
 * list to decide whether the call may run at all. checkPermissions records whether any set is
 * fully granted at runtime. PrivacyManager.check drives both and reapplies the config only when
 * its index changes, then reads isAllowed and hasDeniedPermission, which return the flags the last
 * matching call stored.
 */
package com.youku.privacymanager.api;

import android.net.Uri;

import com.youku.privacymanager.config.PrivacyConfig;
import com.youku.privacymanager.permission.PermissionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionApi extends SensitiveApi {

    /**
     * 是否允许调用
     */
    private boolean allowed = true;
    /**
     * 是否有一套权限组合已全部授予
     */
    private boolean permissionDenied = false;

    /**
     * 敏感API所需的权限集合
     * 每一项代表一套权限组合
     * 集合中任意项允许则表示该API允许调用
     */
    private final List<String[]> permissionSets;

    /**
     * 构造函数
     *
     * 外部应用不应直接使用该构造函数进行创建，请使用PrivacyManager.createApi
     *
     * @param permissions 需要的权限
     */
    PermissionApi(String fullName, String className, String[]... permissions) {
        super(fullName, className);
        // Copies the varargs into a new list. With no varargs the list is empty, so applyConfig
        // stores false and checkPermissions stores false.
        this.permissionSets = new ArrayList<>(Arrays.asList(permissions));
    }

    /**
     * 配置策略
     *
     * @param config 白名单+黑名单集合
     */
    @Override
    void applyConfig(PrivacyConfig config) {
        //遍历权限组合
        for (String[] permissions : permissionSets) {
            // A set applies when, in block-list mode, none of its permissions is blocked, or, in
            // allow-list mode, all of them are allowed. The first set that applies wins. An empty
            // set such as new String[0] always applies, because the inner loop never runs, so
            // allowed becomes true under any config.
            boolean blockListEnabled = config.isBlockListEnabled();
            //先假定当前权限组合适用
            boolean isUseWhiteList = true;
            //遍历当前权限组合内的权限
            for (String permission : permissions) {
                //如果使用了黑名单策略且权限处于黑名单内
                if (blockListEnabled && config.getBlockList().contains(permission)) {
                    isUseWhiteList = false;
                    break;
                }
                //如果使用了白名单策略但权限不在白名单内
                if (!blockListEnabled && !config.getAllowList().contains(permission)) {
                    isUseWhiteList = false;
                    break;
                }
            }
            //找到了适用的权限组合
            if (isUseWhiteList) {
                allowed = true;
                return;
            }
        }
        allowed = false;
    }

    /**
     * 检查是否拥有调用敏感API的权限
     */
    @Override
    void checkPermissions(Uri name) {
        //遍历权限组合
        for (String[] permissions : permissionSets) {
            //如果权限组合的权限都授权了
            if (PermissionManager.allPermissionsGranted(permissions)) {
                //表示有权限
                permissionDenied = true;
                return;
            }
        }
        //表示没有权限
        permissionDenied = false;
    }

    /**
     * 上次调用applyConfig的结果
     */
    @Override
    boolean isAllowed(Uri name) {
        return allowed;
    }

    @Override
    boolean hasDeniedPermission(Uri name) {
        return permissionDenied;
    }

    @Override
    public List<String[]> getPermissionSets( Uri name) {
        return permissionSets;
    }
}
