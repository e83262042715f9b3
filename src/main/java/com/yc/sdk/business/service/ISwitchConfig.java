/*
 * Supplies the dub blacklist string and config values looked up by key.
 */
package com.yc.sdk.business.service;

public interface ISwitchConfig {

    public String getDubBlackList();

    Object getWhatConfig(String key);
}
