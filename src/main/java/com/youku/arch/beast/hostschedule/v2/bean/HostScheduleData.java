/*
 * Top-level schedule object that fastjson fills from rule, ad_rule, meta and ad_meta; label has no
 * annotation, so it binds under its own field name.
 */
package com.youku.arch.beast.hostschedule.v2.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class HostScheduleData {

    @JSONField(name = "rule")
    public Rule rule;

    @JSONField(name = "ad_rule")
    public AdRule adRule;

    @JSONField(name = "meta")
    public HostMeta[] meta;

    @JSONField(name = "ad_meta")
    public AdHostMeta[] adMeta;

    public String label;
}
