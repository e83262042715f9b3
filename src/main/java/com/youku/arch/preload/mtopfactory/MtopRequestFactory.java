/*
 * Turns a navigation target into a prefetch request bean by looking up a strategy in
 * MtopApiRegistry and letting that strategy build the bean. Native pages are looked up by API
 * string and built from the intent extras. Web pages are looked up by host or by the URL without
 * its query, and built from the parsed query parameters. Both paths return null when no strategy
 * is registered.
 */
package com.youku.arch.preload.mtopfactory;

import android.os.Bundle;

import com.youku.arch.preload.util.UrlParser;
import com.youku.arch.preload.bean.MtopRequestBean;
import com.youku.arch.preload.mtopfactory.api.BasicMtopStrategy;
import com.youku.arch.preload.mtopfactory.api.ParamMtopStrategy;
import com.youku.arch.util.LogUtils2;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

public class MtopRequestFactory {

    /**
     * 原生页面预取
     *
     * @param api     mtopApi
     * @param extras  请求参数
     */
    public static MtopRequestBean newMtopRequest(String api, Bundle extras) {
        MtopRequestBean request = null;
        // The registered instance is shared by every call: makeMtopRequestBean fills it from the
        // extras, and getRequest reads the result back, so the two calls stay together in this
        // order.
        BasicMtopStrategy strategy = MtopApiRegistry.getApiMtopApis().get(api);
        if (strategy != null) {
            strategy.makeMtopRequestBean(extras);
            request = strategy.getRequest();
        }
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d("MtopRequestFactory", "newMtopRequest MtopRequestBean ", request);
        }
        return request;
    }

    /**
     * 构建MtopRequestBean ，H5页面根据URL预取
     *
     * @param realUrl   标准URL连接
     * @param host      Host字段
     * @param isHostUrl 匹配是Host还是baseUrl
     */
    public static MtopRequestBean newMtopRequestWithUrl(String realUrl, String host, boolean isHostUrl, String from) {
        MtopRequestBean request = null;
        ParamMtopStrategy strategy;
        // parseUrl splits at the first '?', so "…/p?a=1&b" gives baseUrl "…/p" and params {a=1,
        // b=""}; with no query, params is null and is passed on as null.
        UrlParser.UrlEntity entity = UrlParser.parseUrl(realUrl);
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d("MtopRequestFactory", "newMtopRequestWithUrl entity.baseUrl " + entity.baseUrl);
            LogUtils2.d("MtopRequestFactory", "newMtopRequestWithUrl entity.params " + entity.params);
        }
        // Host mode keys on the host argument, not on the parsed URL; the other mode keys on
        // entity.baseUrl, which still has its scheme.
        if (isHostUrl) {
            strategy = MtopApiRegistry.getHostMtopApis().get(host);
        } else {
            strategy = MtopApiRegistry.getBaseUrlMtopApis().get(entity.baseUrl);
        }
        if (strategy != null) {
            strategy.makeMtopRequestBean(entity.baseUrl, entity.params, from);
            request = strategy.getRequest();
        }
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d("MtopRequestFactory", "newMtopRequestWithUrl MtopRequestBean ", request);
        }
        return request;
    }

}
