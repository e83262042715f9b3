/*
 * Fastjson-bound host entry: a domain plus a flag for whether requests to it use https.
 */
package com.youku.arch.beast.hostschedule.v2.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class AdHostMeta {

    /**
     * 域名
     */
    @JSONField(name = "domain")
    public String domain;

    /**
     * 是否是https请求
     */
    @JSONField(name = "https")
    public boolean https;

}
