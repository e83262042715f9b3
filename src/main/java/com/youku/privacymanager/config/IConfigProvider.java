package com.youku.privacymanager.config;

/**
 * Supplies the privacy protection configuration as a single string.
 */
public interface IConfigProvider {

    /**
     * 获取隐私保护方案配置
     *
     * @return 配置内容
     */
     String getConfig();
}
