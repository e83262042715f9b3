/*
 * Describes the bucket for one component and module within an ExperimentGroup, parsed from JSON.
 * It keeps a back-reference to its owning group and a key that the group uses to index its
 * results.
 */
package com.tmall.wireless.ant.model;

import org.json.JSONObject;

/**
 * 组件中的一个模块实验分组信息
 */
public class ExperimentItem {
    public ExperimentGroup group;
    public String component;
    public String module;
    public String bucket;
    protected String key;

    public static ExperimentItem fromJson(ExperimentGroup group, JSONObject object) {
        ExperimentItem vo = new ExperimentItem();
        vo.group = group;
        if (object != null) {
            vo.component = object.optString("component");
            vo.module = object.optString("module");
            vo.bucket = object.optString("bucket");
            // The key is only set when the object is non-null; otherwise it stays null while group
            // is still assigned.
            vo.key = joinKey(vo.component, vo.module);
        }
        return vo;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ExperimentItem{");
        sb.append("component='").append(component).append('\'');
        sb.append(", module='").append(module).append('\'');
        sb.append(", bucket='").append(bucket).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public static String joinKey(String component, String module) {
        // For component home and module banner, the key is home-banner.
        return component + KEY_SEPARATOR + module;
    }

    private static final String KEY_SEPARATOR = "-";
}
