/*
 * Sends the chat page's network requests. Each method turns a parameter map into an IRequest
 * through the ChildAiPartnerRequestBuilder singleton and hands it, with the caller's Callback, to
 * the Repository singleton. Results come back only through that callback, and no method returns or
 * keeps anything. The class holds no state, and a null map is replaced by a new empty HashMap
 * before building, so a builder always receives a map.
 */
package com.youku.aipartner.loader;

import com.youku.aipartner.builder.ChildAiPartnerRequestBuilder;
import com.youku.arch.io.Callback;
import com.youku.arch.io.IRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * MTop请求封装
 * 由ChildAiPartnerRequestBuilder构建请求对象，通过Repository发送
 */
public class MtopRequestClient implements IChildAiPartnerMtopRequest {

    /**
     * Private, so the only instance is the one created in SingletonHolder.
     */
    private MtopRequestClient() {}

    public static MtopRequestClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates INSTANCE once even when several threads race to call it.
     */
    private static class SingletonHolder {
        private static final MtopRequestClient INSTANCE = new MtopRequestClient();
    }

    @Override
    public void doOpenRequest(Map<String, Object> param, Callback callback) {
        // A non-null map is the caller's own object, and this method hands it on without copying
        // it.
        param = (param != null) ? param : new HashMap<>();
        IRequest request = ChildAiPartnerRequestBuilder.getInstance().buildOpenChatRequest(param);
        // The callback is passed through unchanged, so the caller's own handler receives the
        // response.
        com.youku.arch.data.Repository.getInstance().request(request, callback);
    }

    @Override
    public void doMessageSend(Map<String, Object> param, Callback callback) {
        // Same null handling as doOpenRequest; the request is built by buildSendMessageRequest.
        param = (param != null) ? param : new HashMap<>();
        IRequest request = ChildAiPartnerRequestBuilder.getInstance().buildSendMessageRequest(param);
        com.youku.arch.data.Repository.getInstance().request(request, callback);
    }

    @Override
    public void doCloseRequest(Map<String, Object> param, Callback callback) {
        param = (param != null) ? param : new HashMap<>();
        IRequest request = ChildAiPartnerRequestBuilder.getInstance().buildCloseChatRequest(param);
        com.youku.arch.data.Repository.getInstance().request(request, callback);
    }

    @Override
    public void doSessionPollingRequest(Map<String, Object> param, Callback callback) {
        // Builds the request with buildPollingRequest.
        param = (param != null) ? param : new HashMap<>();
        IRequest request = ChildAiPartnerRequestBuilder.getInstance().buildPollingRequest(param);
        com.youku.arch.data.Repository.getInstance().request(request, callback);
    }

    @Override
    public void doClearRequest(Map<String, Object> param, Callback callback) {
        param = (param != null) ? param : new HashMap<>();
        IRequest request = ChildAiPartnerRequestBuilder.getInstance().buildClearChatRequest(param);
        com.youku.arch.data.Repository.getInstance().request(request, callback);
    }

    @Override
    public void doIpListRequest(Map<String, Object> param, Callback callback) {
        // Builds the request with buildIpListRequest.
        param = (param != null) ? param : new HashMap<>();
        IRequest request = ChildAiPartnerRequestBuilder.getInstance().buildIpListRequest(param);
        com.youku.arch.data.Repository.getInstance().request(request, callback);
    }

    @Override
    public void doHomeDetailRequest(Map<String, Object> param, Callback callback) {
        // Builds the request with buildHomeDetailRequest.
        param = (param != null) ? param : new HashMap<>();
        IRequest request = ChildAiPartnerRequestBuilder.getInstance().buildHomeDetailRequest(param);
        com.youku.arch.data.Repository.getInstance().request(request, callback);
    }

    @Override
    public void doHomeCartoonDetailRequest(Map<String, Object> param, Callback callback) {
        // Builds the request with buildIpKnowledgeRequest.
        param = (param != null) ? param : new HashMap<>();
        IRequest request = ChildAiPartnerRequestBuilder.getInstance().buildIpKnowledgeRequest(param);
        com.youku.arch.data.Repository.getInstance().request(request, callback);
    }

    @Override
    public void doHomeSearchDetailRequest(Map<String, Object> param, Callback callback) {
        // Builds the request with buildSearchShowRequest.
        param = (param != null) ? param : new HashMap<>();
        IRequest request = ChildAiPartnerRequestBuilder.getInstance().buildSearchShowRequest(param);
        com.youku.arch.data.Repository.getInstance().request(request, callback);
    }

    @Override
    public void doKnowledgeDetailRequest(Map<String, Object> param, Callback callback) {
        // Builds the request with buildIpKnowledgeShowRequest, while doHomeCartoonDetailRequest
        // uses buildIpKnowledgeRequest.
        param = (param != null) ? param : new HashMap<>();
        IRequest request = ChildAiPartnerRequestBuilder.getInstance().buildIpKnowledgeShowRequest(param);
        com.youku.arch.data.Repository.getInstance().request(request, callback);
    }

    @Override
    public void doKnowledgeSeeRequest(Map<String, Object> param, Callback callback) {
        // Builds the request with buildViewKnowledgeRequest.
        param = (param != null) ? param : new HashMap<>();
        IRequest request = ChildAiPartnerRequestBuilder.getInstance().buildViewKnowledgeRequest(param);
        com.youku.arch.data.Repository.getInstance().request(request, callback);
    }

    @Override
    public void doHomeHistoryRequest(Map<String, Object> param, Callback callback) {
        // Builds the request with buildKnowledgeRequest.
        param = (param != null) ? param : new HashMap<>();
        IRequest request = ChildAiPartnerRequestBuilder.getInstance().buildKnowledgeRequest(param);
        com.youku.arch.data.Repository.getInstance().request(request, callback);
    }

    public void doGenericRequest(Map<String, Object> param, Callback callback) {
        param = (param != null) ? param : new HashMap<>();
        IRequest request = ChildAiPartnerRequestBuilder.getInstance().buildStopSessionRequest(param);
        com.youku.arch.data.Repository.getInstance().request(request, callback);
    }
}
