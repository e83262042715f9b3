/*
 * Holds the privacy policy that PermissionApi and PrivacyManager read: block-list or allow-list
 * mode, both lists, the default blocking choice and the log switch.
 */
package com.youku.privacymanager.config;

import java.util.HashSet;
import java.util.Set;

public class PrivacyConfig {


    /**
     * 默认阻断配置
     */
    private Boolean defaultBlocking = false;

    /**
     * 黑/白名单类别配置
     */
    private Boolean defaultBlockListEnabled = true;

    /**
     * 日志开关
     */
    private Boolean logEnabled = defaultBlocking;

    /**
     * 黑/白名单类别配置
     */
    private Boolean blockListEnabled = defaultBlockListEnabled;

    /**
     * 缓存大小
     */
    private int cacheSize = 10000;

    /**
     * Both lists start empty. Block-list mode is on by default, so no permission is blocked and
     * every permission set applies.
     */
    private Set<String> allowList = new HashSet<>();

    private Set<String> blockList = new HashSet<>();

    public Boolean getDefaultBlocking() {
        return defaultBlocking;
    }

    public Set<String> getAllowList() {
        return allowList;
    }

    public Boolean isBlockListEnabled() {
        return blockListEnabled;
    }

    public Set<String> getBlockList() {
        return blockList;
    }

    public Boolean isLogEnabled() {
        return logEnabled;
    }
}
