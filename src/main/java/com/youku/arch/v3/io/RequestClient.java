/*
 * The answer to a sent request arrives through the Callback passed with it.
 */
package com.youku.arch.v3.io;

import java.util.Map;

/**
 * 能按配置创建请求并发出请求的对象
 */
public interface RequestClient {

    IRequest createRequest(Map config);

    void request(IRequest request, Callback callback);
}
