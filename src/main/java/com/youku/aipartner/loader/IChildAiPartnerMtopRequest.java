/*
 * Request operations for the chat feature, each taking a parameter map and reporting its result
 * through the given Callback. They cover session open, close and clear, the IP list, home detail,
 * history, search, cartoon and knowledge requests, message sending, and session polling.
 */
package com.youku.aipartner.loader;

import com.youku.arch.io.Callback;

import java.util.Map;

public interface IChildAiPartnerMtopRequest {
    void doOpenRequest(Map<String, Object> map, Callback callback);
    void doCloseRequest(Map<String, Object> map, Callback callback);
    void doClearRequest(Map<String, Object> map, Callback callback);
    void doIpListRequest(Map<String, Object> map, Callback callback);
    void doHomeDetailRequest(Map<String, Object> map, Callback callback);
    void doMessageSend(Map<String, Object> map, Callback callback);
    void doSessionPollingRequest(Map<String, Object> map, Callback callback);
    void doHomeHistoryRequest(Map<String, Object> map, Callback callback);
    void doHomeSearchDetailRequest(Map<String, Object> params, Callback callback) ;
    void doKnowledgeSeeRequest(Map<String, Object> params, Callback callback);
    void doHomeCartoonDetailRequest(Map<String, Object> params, Callback callback);
    void doKnowledgeDetailRequest(Map<String, Object> params, Callback callback);
}
