/*
 * Result of one request, handed to Callback.onResponse; IMtopResponse adds the HTTP status and
 * mapping code.
 */
package com.youku.arch.io;

import com.alibaba.fastjson.JSONObject;

/**
 * 一次数据请求的结果：对应请求的 id、返回码与信息、原始数据及其 json、时间戳与缓存标记
 */
public interface IResponse {

    long getId();

    boolean isSuccess();

    String getRetCode();

    String getRetMessage();

    String getRawData();

    JSONObject getJsonObject();

    long getTimestamp();

    String getCacheTag();
}
