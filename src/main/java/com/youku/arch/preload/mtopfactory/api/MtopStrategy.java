package com.youku.arch.preload.mtopfactory.api;

import android.os.Bundle;

import java.util.Map;

/**
 * 创建MtopRequest时的策略
 *
 */
public interface MtopStrategy {
    /**
     * Make request
     *
     * @param data - extra data, may be null
     */
    void makeMtopRequestBean(Bundle data);

    /**
     * Make request with params
     *
     * @param url         - original url
     * @param headParams  - request params
     * @param responseStr - response JSON
     */
    void makeMtopRequestBean(String url, Map<String, String> headParams, String responseStr);


}
