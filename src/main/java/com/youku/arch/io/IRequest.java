/*
 * Describes one data request, which RequestClient.createRequest builds from a config map and
 * RequestClient.request then sends.
 */
package com.youku.arch.io;

import java.util.Map;

/**
 * 一次数据请求：请求 id、mtop 接口名与版本、参数、超时、自定义域名、缓存标记与加载策略
 */
public interface IRequest {

    /**
     * The IResponse that answers this request carries the same id.
     */
    long getId();

    String getApiName();

    String getVersion();

    /** 请求参数的 json 文本 */
    String getData();

    Map<String, Object> getDataParams();

    int getTimeout();

    String getCustomDomain();

    String getCacheTag();

    boolean isNeedSession();

    boolean isNeedCache();

    /** 加载策略的位组合 */
    long getStrategy();
}
