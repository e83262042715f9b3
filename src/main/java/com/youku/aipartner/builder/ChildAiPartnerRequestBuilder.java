/*
 * Turns caller-supplied parameter maps into IRequest objects for the child AI partner features.
 * The chat, detail and IP-list methods add a serialized system-info JSON string to the caller's
 * map, then configure a ChildAiPartnerBaseRequest.Builder with a request id, an API name and fixed
 * flags, and set the map as its data params. The knowledge, search-show and IP-knowledge methods
 * instead build a Bundle of context keys and hand it to a new CartoonRequestBuilder,
 * SearchShowRequestBuilder or KnowledgeRequestBuilder. Every build method records or reuses the id
 * for the current second in the shared idsBySecond map.
 */
package com.youku.aipartner.builder;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.responsive.util.DeviceUtil;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.service.IAppConfig;
import com.youku.aipartner.request.ChildAiPartnerBaseRequest;
import com.youku.arch.RequestBuilder;
import com.youku.arch.io.IRequest;
import com.youku.arch.util.IdGenerator;
import com.youku.middlewareservice.provider.youku.YoukuInfoClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置AiPartner-Child的builder
 *
 */

public class ChildAiPartnerRequestBuilder implements RequestBuilder {
    /**
     * Holder idiom: INSTANCE is created when getInstance first touches InstanceHolder, and JVM
     * class initialization runs that once, so every caller shares one idsBySecond map.
     */
    private static class InstanceHolder {
        private static final ChildAiPartnerRequestBuilder INSTANCE = new
                ChildAiPartnerRequestBuilder();
    }


    public static ChildAiPartnerRequestBuilder getInstance() {
        return InstanceHolder.INSTANCE;
    }
    // 每秒复用同一个请求 id
    private Map<Long, Long> idsBySecond = new HashMap<>();

    /**
     * Private so getInstance is the only way to get a builder; the per-second id sharing relies on
     * that single instance.
     */
    private ChildAiPartnerRequestBuilder() {
    }

    /**
     * Builds the default request, which sets no API name, unlike the other
     * ChildAiPartnerBaseRequest methods; requestMap must be non-null and mutable, and the caller
     * sees the added appCaller, appScene, systemInfo and isCar entries after the call.
     */
    @Override
    public IRequest build(Map<String, Object> requestMap) {
        // Only build and buildCloseChatRequest add this appCaller value, and only build adds
        // appScene.
        requestMap.put("appCaller","youku-search-sdk");
        requestMap.put("appScene", "search_rank");
        //系统环境信息
        requestMap.put("systemInfo", ServiceManager.getService(IAppConfig.class).getSystemInfo().toJSONObject().toJSONString());
        // isCar is sent as the string "1" or "0", not as a boolean.
        boolean isCar = DeviceUtil.isCarEnvironment();
        requestMap.put("isCar", isCar ? "1" : "0");
        addCommonParams(requestMap);
        ChildAiPartnerBaseRequest.Builder requestBuilder = new ChildAiPartnerBaseRequest
                .Builder();
        // Integer division truncates to whole seconds: calls at 5000 ms and 5999 ms both give key
        // 5 and share one id, while a call at 6000 ms gives key 6.
        Long requestId = System.currentTimeMillis() / 1000;
        // IdGenerator is asked only on the first call in a given second; later calls in that
        // second, from any build method of this singleton, get the stored id back.
        if (!idsBySecond.containsKey(requestId)) {
            idsBySecond.put(requestId, IdGenerator.getId());
        }
        requestBuilder.setRequestId(idsBySecond.get(requestId));
        // These three false flags, strategy 2 and version "1.0" are the same in every method that
        // uses ChildAiPartnerBaseRequest.Builder; only the API name and the map's added keys
        // differ.
        requestBuilder.setPcClient(false);
        requestBuilder.setKickSession(false);
        requestBuilder.setPrepared(false);
        requestBuilder.setStrategy(2L);
        requestBuilder.setVersion("1.0");
        // requestMap, with the entries added above, becomes the request's data params.
        requestBuilder.setDataParams(requestMap);
        return requestBuilder.build();
    }

    /**
     * Builds the chat-open request; apart from systemInfo it adds none of build's extra keys, so
     * the caller's map is otherwise sent as given.
     */
    public IRequest buildOpenChatRequest(Map<String, Object> requestMap) {
        requestMap.put("systemInfo", ServiceManager.getService(IAppConfig.class).getSystemInfo().toJSONObject().toJSONString());
        addCommonParams(requestMap);
        ChildAiPartnerBaseRequest.Builder requestBuilder = new ChildAiPartnerBaseRequest
                .Builder();
        Long requestId = System.currentTimeMillis() / 1000;
        if (!idsBySecond.containsKey(requestId)) {
            idsBySecond.put(requestId, IdGenerator.getId());
        }
        requestBuilder.setRequestId(idsBySecond.get(requestId));
        requestBuilder.setApiName("mtop.youku.chat.bot.chat.open");
        requestBuilder.setPcClient(false);
        requestBuilder.setKickSession(false);
        requestBuilder.setPrepared(false);
        requestBuilder.setStrategy(2L);
        requestBuilder.setVersion("1.0");
        requestBuilder.setDataParams(requestMap);
        return requestBuilder.build();
    }

    /**
     * Builds the chat-close request; it adds appCaller as build does, but not appScene or isCar.
     */
    public IRequest buildCloseChatRequest(Map<String, Object> requestMap) {
        requestMap.put("appCaller","youku-search-sdk");
        requestMap.put("systemInfo",ServiceManager.getService(IAppConfig.class).getSystemInfo().toJSONObject().toJSONString());
        addCommonParams(requestMap);
        ChildAiPartnerBaseRequest.Builder requestBuilder = new ChildAiPartnerBaseRequest
                .Builder();
        Long requestId = System.currentTimeMillis() / 1000;
        if (!idsBySecond.containsKey(requestId)) {
            idsBySecond.put(requestId, IdGenerator.getId());
        }
        requestBuilder.setRequestId(idsBySecond.get(requestId));
        requestBuilder.setApiName("mtop.youku.chat.bot.chat.close");
        requestBuilder.setPcClient(false);
        requestBuilder.setKickSession(false);
        requestBuilder.setPrepared(false);
        requestBuilder.setStrategy(2L);
        requestBuilder.setVersion("1.0");
        requestBuilder.setDataParams(requestMap);
        return requestBuilder.build();
    }

    /**
     * Builds the message-send request; only systemInfo is added, so anything the message needs
     * must already be in requestMap.
     */
    public IRequest buildSendMessageRequest(Map<String, Object> requestMap) {
        requestMap.put("systemInfo", ServiceManager.getService(IAppConfig.class).getSystemInfo().toJSONObject().toJSONString());
        addCommonParams(requestMap);
        ChildAiPartnerBaseRequest.Builder requestBuilder = new ChildAiPartnerBaseRequest
                .Builder();
        Long requestId = System.currentTimeMillis() / 1000;
        if (!idsBySecond.containsKey(requestId)) {
            idsBySecond.put(requestId, IdGenerator.getId());
        }
        requestBuilder.setRequestId(idsBySecond.get(requestId));
        requestBuilder.setApiName("mtop.youku.chat.bot.message.send");
        requestBuilder.setPcClient(false);
        requestBuilder.setKickSession(false);
        requestBuilder.setPrepared(false);
        requestBuilder.setStrategy(2L);
        requestBuilder.setVersion("1.0");
        requestBuilder.setDataParams(requestMap);
        return requestBuilder.build();
    }

    /**
     * Builds the session-stop request with the same fixed flags and only systemInfo added.
     */
    public IRequest buildStopSessionRequest(Map<String, Object> requestMap) {
        requestMap.put("systemInfo", ServiceManager.getService(IAppConfig.class).getSystemInfo().toJSONObject().toJSONString());
        addCommonParams(requestMap);
        ChildAiPartnerBaseRequest.Builder requestBuilder = new ChildAiPartnerBaseRequest
                .Builder();
        Long requestId = System.currentTimeMillis() / 1000;
        if (!idsBySecond.containsKey(requestId)) {
            idsBySecond.put(requestId, IdGenerator.getId());
        }
        requestBuilder.setRequestId(idsBySecond.get(requestId));
        requestBuilder.setApiName("mtop.youku.chat.bot.session.stop");
        requestBuilder.setPcClient(false);
        requestBuilder.setKickSession(false);
        requestBuilder.setPrepared(false);
        requestBuilder.setStrategy(2L);
        requestBuilder.setVersion("1.0");
        requestBuilder.setDataParams(requestMap);
        return requestBuilder.build();
    }

    /**
     * Builds the polling request; polls made within one second carry the same request id, since
     * the id comes from idsBySecond keyed by the current second.
     */
    public IRequest buildPollingRequest(Map<String, Object> requestMap) {
        requestMap.put("systemInfo", ServiceManager.getService(IAppConfig.class).getSystemInfo().toJSONObject().toJSONString());
        addCommonParams(requestMap);
        ChildAiPartnerBaseRequest.Builder requestBuilder = new ChildAiPartnerBaseRequest
                .Builder();
        Long requestId = System.currentTimeMillis() / 1000;
        if (!idsBySecond.containsKey(requestId)) {
            idsBySecond.put(requestId, IdGenerator.getId());
        }
        requestBuilder.setRequestId(idsBySecond.get(requestId));
        requestBuilder.setApiName("mtop.youku.chat.bot.session.polling");
        requestBuilder.setPcClient(false);
        requestBuilder.setKickSession(false);
        requestBuilder.setPrepared(false);
        requestBuilder.setStrategy(2L);
        requestBuilder.setVersion("1.0");
        requestBuilder.setDataParams(requestMap);
        return requestBuilder.build();
    }

    /**
     * Builds the chat-clear request; only systemInfo is added to the caller's map.
     */
    public IRequest buildClearChatRequest(Map<String, Object> requestMap) {
        requestMap.put("systemInfo", ServiceManager.getService(IAppConfig.class).getSystemInfo().toJSONObject().toJSONString());
        addCommonParams(requestMap);
        ChildAiPartnerBaseRequest.Builder requestBuilder = new ChildAiPartnerBaseRequest
                .Builder();
        Long requestId = System.currentTimeMillis() / 1000;
        if (!idsBySecond.containsKey(requestId)) {
            idsBySecond.put(requestId, IdGenerator.getId());
        }
        requestBuilder.setRequestId(idsBySecond.get(requestId));
        requestBuilder.setApiName("mtop.youku.chat.bot.chat.clear");
        requestBuilder.setPcClient(false);
        requestBuilder.setKickSession(false);
        requestBuilder.setPrepared(false);
        requestBuilder.setStrategy(2L);
        requestBuilder.setVersion("1.0");
        requestBuilder.setDataParams(requestMap);
        return requestBuilder.build();
    }

    /**
     * Builds the view-knowledge request under mtop.youku.huluwa.user.ip.view.knowledge, adding
     * only systemInfo.
     */
    public IRequest buildViewKnowledgeRequest(Map<String, Object> requestMap) {
        requestMap.put("systemInfo", ServiceManager.getService(IAppConfig.class).getSystemInfo().toJSONObject().toJSONString());
        addCommonParams(requestMap);
        ChildAiPartnerBaseRequest.Builder requestBuilder = new ChildAiPartnerBaseRequest
                .Builder();
        Long requestId = System.currentTimeMillis() / 1000;
        if (!idsBySecond.containsKey(requestId)) {
            idsBySecond.put(requestId, IdGenerator.getId());
        }
        requestBuilder.setRequestId(idsBySecond.get(requestId));
        requestBuilder.setApiName("mtop.youku.huluwa.user.ip.view.knowledge");
        requestBuilder.setPcClient(false);
        requestBuilder.setKickSession(false);
        requestBuilder.setPrepared(false);
        requestBuilder.setStrategy(2L);
        requestBuilder.setVersion("1.0");
        requestBuilder.setDataParams(requestMap);
        return requestBuilder.build();
    }

    /**
     * Builds the home-detail request under mtop.youku.huluwa.user.ip.home.detail, adding only
     * systemInfo.
     */
    public IRequest buildHomeDetailRequest(Map<String, Object> requestMap) {
        requestMap.put("systemInfo", ServiceManager.getService(IAppConfig.class).getSystemInfo().toJSONObject().toJSONString());
        addCommonParams(requestMap);
        ChildAiPartnerBaseRequest.Builder requestBuilder = new ChildAiPartnerBaseRequest
                .Builder();
        Long requestId = System.currentTimeMillis() / 1000;
        if (!idsBySecond.containsKey(requestId)) {
            idsBySecond.put(requestId, IdGenerator.getId());
        }
        requestBuilder.setRequestId(idsBySecond.get(requestId));
        requestBuilder.setApiName("mtop.youku.huluwa.user.ip.home.detail");
        requestBuilder.setPcClient(false);
        requestBuilder.setKickSession(false);
        requestBuilder.setPrepared(false);
        requestBuilder.setStrategy(2L);
        requestBuilder.setVersion("1.0");
        requestBuilder.setDataParams(requestMap);
        return requestBuilder.build();
    }

    /**
     * Builds the dispatcher query through a new CartoonRequestBuilder; requestMap goes only to
     * addCommonParams, so its entries do not reach this request.
     */
    public IRequest buildIpKnowledgeRequest(Map<String, Object> requestMap) {
        addCommonParams(requestMap);
        // Stores the id for the current second in idsBySecond, so a ChildAiPartnerBaseRequest
        // built later in that same second reuses it.
        Long requestId = System.currentTimeMillis() / 1000;
        if (!idsBySecond.containsKey(requestId)) {
            idsBySecond.put(requestId, IdGenerator.getId());
        }
        // A new builder per call, unlike this singleton, so the Bundle set below belongs to this
        // request alone.
        CartoonRequestBuilder builder = new CartoonRequestBuilder();
        Map<String, Object> params = new HashMap<>(2);
        Bundle contextParams = new Bundle();
        contextParams.putString("nodeKey", "CHILD_AI");
        // A non-empty value from YoukuInfoClient.getDebugCenterDevice becomes bizKey;
        // TextUtils.isEmpty treats null and "" alike, so both fall back to "youku_android_client".
        String bizKey = YoukuInfoClient.getDebugCenterDevice(null);
        if(!TextUtils.isEmpty(bizKey)) {
            contextParams.putString("bizKey", bizKey);
        } else {
            contextParams.putString("bizKey", "youku_android_client");
        }
        // showNodeList "0" and reqSubNode "1" are fixed in every Bundle this class builds.
        contextParams.putString("showNodeList", "0");
        contextParams.putString("reqSubNode", "1");
        // The Bundle travels under the key "params" of the map given to setRequestParams.
        params.put("params", contextParams);
        builder.setRequestParams(params);
        // build gets an empty map because this request's context was already passed through
        // setRequestParams.
        return builder.build(new HashMap<String, Object>());
    }

    /**
     * Same steps as buildIpKnowledgeRequest but with SearchShowRequestBuilder and two optional
     * keys; requestMap must be non-null here, since containsKey is called on it.
     */
    public IRequest buildSearchShowRequest(Map<String, Object> requestMap) {
        addCommonParams(requestMap);
        Long requestId = System.currentTimeMillis() / 1000;
        if (!idsBySecond.containsKey(requestId)) {
            idsBySecond.put(requestId, IdGenerator.getId());
        }
        SearchShowRequestBuilder builder = new SearchShowRequestBuilder();
        Map<String, Object> params = new HashMap<>(2);
        Bundle contextParams = new Bundle();
        contextParams.putString("nodeKey", "CHILD_AI");
        String bizKey = YoukuInfoClient.getDebugCenterDevice(null);
        if(!TextUtils.isEmpty(bizKey)) {
            contextParams.putString("bizKey", bizKey);
        } else {
            contextParams.putString("bizKey", "youku_android_client");
        }
        contextParams.putString("showNodeList", "0");
        contextParams.putString("reqSubNode", "1");
        // Each key is copied only when present; String.valueOf turns a present key with a null
        // value into the text "null" and a list [1, 2] into "[1, 2]". These are the two keys
        // SearchShowRequestBuilder.appendBizContext reads from its bundle.
        if (requestMap.containsKey("searchShowIds")) {
            contextParams.putString("searchShowIds", String.valueOf(requestMap.get("searchShowIds")));
        }
        if (requestMap.containsKey("noSearchResult")) {
            contextParams.putString("noSearchResult", String.valueOf(requestMap.get("noSearchResult")));
        }
        params.put("params", contextParams);
        builder.setRequestParams(params);
        return builder.build(new HashMap<String, Object>());
    }

    /**
     * Uses KnowledgeRequestBuilder and copies ipKnowledgeShowId and ipKnowledgeScgId when present,
     * with the same String.valueOf conversion as buildSearchShowRequest.
     */
    public IRequest buildIpKnowledgeShowRequest(Map<String, Object> requestMap) {
        addCommonParams(requestMap);
        Long requestId = System.currentTimeMillis() / 1000;
        if (!idsBySecond.containsKey(requestId)) {
            idsBySecond.put(requestId, IdGenerator.getId());
        }
        KnowledgeRequestBuilder builder = new KnowledgeRequestBuilder();
        Map<String, Object> params = new HashMap<>(2);
        Bundle contextParams = new Bundle();
        contextParams.putString("nodeKey", "CHILD_AI");
        String bizKey = YoukuInfoClient.getDebugCenterDevice(null);
        if(!TextUtils.isEmpty(bizKey)) {
            contextParams.putString("bizKey", bizKey);
        } else {
            contextParams.putString("bizKey", "youku_android_client");
        }
        contextParams.putString("showNodeList", "0");
        contextParams.putString("reqSubNode", "1");
        if (requestMap.containsKey("ipKnowledgeShowId")) {
            contextParams.putString("ipKnowledgeShowId", String.valueOf(requestMap.get("ipKnowledgeShowId")));
        }
        if (requestMap.containsKey("ipKnowledgeScgId")) {
            contextParams.putString("ipKnowledgeScgId", String.valueOf(requestMap.get("ipKnowledgeScgId")));
        }
        params.put("params", contextParams);
        builder.setRequestParams(params);
        return builder.build(new HashMap<String, Object>());
    }

    /**
     * Like buildIpKnowledgeShowRequest but without the two optional keys, so the Bundle holds only
     * nodeKey, bizKey, showNodeList and reqSubNode.
     */
    public IRequest buildKnowledgeRequest(Map<String, Object> requestMap) {
        addCommonParams(requestMap);
        Long requestId = System.currentTimeMillis() / 1000;
        if (!idsBySecond.containsKey(requestId)) {
            idsBySecond.put(requestId, IdGenerator.getId());
        }
        KnowledgeRequestBuilder builder = new KnowledgeRequestBuilder();
        Map<String, Object> params = new HashMap<>(2);
        Bundle contextParams = new Bundle();
        contextParams.putString("nodeKey", "CHILD_AI");
        String bizKey = YoukuInfoClient.getDebugCenterDevice(null);
        if(!TextUtils.isEmpty(bizKey)) {
            contextParams.putString("bizKey", bizKey);
        } else {
            contextParams.putString("bizKey", "youku_android_client");
        }
        contextParams.putString("showNodeList", "0");
        contextParams.putString("reqSubNode", "1");
        params.put("params", contextParams);
        builder.setRequestParams(params);
        return builder.build(new HashMap<String, Object>());
    }

    /**
     * Builds the IP-list request under mtop.youku.huluwa.user.ip.list, adding only systemInfo to
     * the caller's map.
     */
    public IRequest buildIpListRequest(Map<String, Object> requestMap) {
        requestMap.put("systemInfo", ServiceManager.getService(IAppConfig.class).getSystemInfo().toJSONObject().toJSONString());
        addCommonParams(requestMap);
        ChildAiPartnerBaseRequest.Builder requestBuilder = new ChildAiPartnerBaseRequest
                .Builder();
        Long requestId = System.currentTimeMillis() / 1000;
        if (!idsBySecond.containsKey(requestId)) {
            idsBySecond.put(requestId, IdGenerator.getId());
        }
        requestBuilder.setRequestId(idsBySecond.get(requestId));
        requestBuilder.setApiName("mtop.youku.huluwa.user.ip.list");
        requestBuilder.setPcClient(false);
        requestBuilder.setKickSession(false);
        requestBuilder.setPrepared(false);
        requestBuilder.setStrategy(2L);
        requestBuilder.setVersion("1.0");
        requestBuilder.setDataParams(requestMap);
        return requestBuilder.build();
    }

    /**
     * Does nothing; each build method takes its parameters from its own argument instead.
     */
    @Override
    public void setRequestParams(Map<String, Object> requestParams) {

    }

    // 目前不添加任何公共参数
    public static void addCommonParams(Map<String, Object> requestParams) {
    }


}
