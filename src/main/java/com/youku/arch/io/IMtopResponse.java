package com.youku.arch.io;

/**
 * mtop 请求的结果，另带 HTTP 状态码与映射码
 */
public interface IMtopResponse extends IResponse {

    int getResponseCode();

    String getMappingCode();
}
