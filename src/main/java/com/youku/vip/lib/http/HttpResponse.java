/*
 * Wraps an MtopResponse together with a trackId, copying its api, return code and message into
 * plain fields, plus the response data as a string and an optional typed body. The three
 * constructors cover a raw response, a parsed success and an error. isSuccess defers to the
 * wrapped MtopResponse.
 */
package com.youku.vip.lib.http;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 描述：标准MtopResponse
 */
public class HttpResponse<T> {
    public String api;
    public String code;
    public String errorMessage;
    public String trackId;

    public String content;
    public T body;

    public MtopResponse mtopResponse;

    /**
     * 使用 mtopResponse 的数据内容构造
     */
    public HttpResponse(String trackId, MtopResponse mtopResponse) {
        this.mtopResponse = mtopResponse;
        this.trackId = trackId;
        if (mtopResponse != null) {
            api = mtopResponse.getApi();
            code = mtopResponse.getRetCode();
            errorMessage = mtopResponse.getRetMsg();
            // A missing data object becomes an empty string, so content is non-null whenever
            // mtopResponse is non-null; with a null mtopResponse it stays null.
            content = mtopResponse.getDataJsonObject() == null ? "" : mtopResponse.getDataJsonObject().toString();
        }
        body = null;
    }

    /**
     * 成功数据的结构化
     *
     * @param mtopResponse MtopResponse
     * @param content      内容
     * @param body         结构化数据
     */
    public HttpResponse(MtopResponse mtopResponse, String content, String trackId, T body) {
        this.mtopResponse = mtopResponse;
        this.trackId = trackId;
        if (mtopResponse != null) {
            api = mtopResponse.getApi();
            code = mtopResponse.getRetCode();
            errorMessage = mtopResponse.getRetMsg();
        }
        this.content = content;
        this.body = body;
    }

    /**
     * 异常数据的构造
     *
     * @param mtopResponse MtopResponse
     * @param errorMessage 错误消息
     */
    public HttpResponse(MtopResponse mtopResponse, String trackId, String errorMessage) {
        this.mtopResponse = mtopResponse;
        this.trackId = trackId;
        if (mtopResponse != null) {
            api = mtopResponse.getApi();
            code = mtopResponse.getRetCode();
        }
        // The given message is used instead of the MtopResponse's own message, and content is
        // forced to an empty string.
        this.errorMessage = errorMessage;
        this.content = "";
        body = null;
    }

    /**
     * 接口是否调用成功
     */
    public boolean isSuccess() {
        // A null mtopResponse counts as failure.
        return mtopResponse != null && mtopResponse.isApiSuccess();
    }


    @Override
    public String toString() {
        return "ApiResponse{" +
                "api='" + api + '\'' +
                ", code='" + code + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", trackId='" + trackId + '\'' +
                ", content='" + (content == null ? -1 : content.hashCode()) + '\'' +
                '}';
    }
}
