/*
 * Serializable holder that fastjson fills from the "configList" array and "clientZoneInfo" object;
 * both nested classes declare no fields.
 */
package com.youku.player.config;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ApsConfiguration implements Serializable {
    @JSONField(name = "configList")
    public ConfigItem[] configList;
    @JSONField(name = "clientZoneInfo")
    public ClientZoneInfo clientZoneInfo;

    public static class ConfigItem {
    }

    public static class ClientZoneInfo {
    }
}
