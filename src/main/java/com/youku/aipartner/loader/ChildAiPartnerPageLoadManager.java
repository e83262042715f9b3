/*
 * Drives one chat page's network life: MtopRequestClient requests load the IP list and home
 * detail, open and close a session and send a message, and each reply becomes a numeric state on
 * ChatStateHolder or a page callback through dispatchCallback. Replies then arrive over one ACCS
 * listener kept in AccsListenerManager under every page name in registeredPageNames. onData keeps
 * only payloads whose chat id and session id match pageInfo and queues them in
 * ChildAiPartnerSessionQueueManager, whose listener hands them to handleAccsData. onResponse
 * handles control replies, where upType 1 with success true leads to doMessageSend. pageInfo is
 * read by nearly every path, and release and resume detach and reattach the listener.
 */
package com.youku.aipartner.loader;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsException;
import com.taobao.accs.base.AccsConnectStateListener;
import com.taobao.accs.base.TaoBaseService;
import com.youku.aipartner.dto.ChatPageInfoValue;
import com.youku.aipartner.dto.HomeDetailDto;
import com.youku.aipartner.dto.IpListDto;
import com.youku.aipartner.utils.AiPartnerUtils;
import com.youku.aipartner.utils.ChatPageTracker;
import com.youku.arch.io.IResponse;
import com.youku.arch.util.LogUtils2;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.ut.UtdidProvider;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Building an instance already registers its ACCS listener and a connection-state listener, so
 * release and unregisterConnectStateListener are the matching teardown calls.
 */
public class ChildAiPartnerPageLoadManager {

    /**
     * Holds the numeric state; its isActive() gates every ACCS handler below, so inactive pages
     * drop incoming data.
     */
    private ChatStateHolder stateDispatcher;
    /**
     * Buffers ACCS reply payloads between processAccsReceiveData and messageQueueListener; most
     * new requests reset it so stale replies are discarded.
     */
    private ChildAiPartnerSessionQueueManager sessionQueue;
    private ChatPageInfoValue pageInfo;
    // 页面逻辑回调
    private IChildAiPartnerLoadManageCallBack callBack;

    /**
     * Stays null if getAccsClient throws, in which case the connection-state listener is never
     * registered or unregistered.
     */
    private ACCSClient accsClient;
    private AccsConnectStateListener connectStateListener;
    /**
     * A set, so registering the same page name twice keeps one entry; release and resume walk
     * every name in it.
     */
    private final Set<String> registeredPageNames = new HashSet<>();

    /**
     * Maps a callback id to a page callback; ids outside 0 to 5 do nothing. Id 1 calls no page
     * callback but starts doMessageSend, so a successful control reply in handleAccsControl goes
     * straight into sending the current message.
     */
    public void dispatchCallback(int callbackId,JSONObject object){
        switch (callbackId){
            case 0:
                callBack.onInitPageCallBack(object);
                break;
            case 1:
                // 验证成功，发送消息
                doMessageSend();
                break;
            case 2:
                callBack.onSendMessageCallBack(object);
                break;
            case 3:
                // 回复消息回调
                callBack.onMessageResponse(object);
                break;
            case 4:
                callBack.onMessageSendErrorCallBack(object);
                // 消息发送出错回调
                break;
            case 5:
                // 回复消息结束拉取
                callBack.onPollingEndCallBack(object);
                break;
        }
    }

    /**
     * Field initializers run before this body, so accsListener and messageQueueListener, declared
     * further down, are already non-null here. The queue listener is attached before the ACCS
     * listener is registered, so no payload can be queued before it has a consumer.
     */
    public ChildAiPartnerPageLoadManager(ChatPageInfoValue pageInfo, IChildAiPartnerLoadManageCallBack callBack) {
        this.pageInfo = pageInfo;
        this.callBack=callBack;
        this.stateDispatcher = new ChatStateHolder(callBack);
        this.sessionQueue = new ChildAiPartnerSessionQueueManager();
        this.sessionQueue.setMessageListener(messageQueueListener);
        // The listener is keyed by the page's real name; release and resume cover every name it
        // was registered under.
        AccsListenerManager.getInstance().registerListener(pageInfo.getRealPageName(), accsListener);
        registeredPageNames.add(pageInfo.getRealPageName());

        // ACCS连接状态监听
        try {
            // getAccsClient may throw AccsException; the catch only prints it, leaving accsClient
            // and connectStateListener null.
            accsClient = ACCSClient.getAccsClient("youku");

            connectStateListener = new AccsConnectStateListener() {

                @Override
                public void onConnected(TaoBaseService.ConnectInfo connectInfo) {
                    // Both connection events are only logged, at error level; they change no
                    // state.
                    LogUtils2.logErrorTagged("ChildAiPartnerPageLoadManager", "onConnected");

                }

                @Override
                public void onDisconnected(TaoBaseService.ConnectInfo connectInfo) {
                    LogUtils2.logErrorTagged("ChildAiPartnerPageLoadManager", "onDisconnected");
                }

            };

            if(accsClient != null) {
                accsClient.registerConnectStateListener(connectStateListener);
            }

        }catch (AccsException exception) {

            exception.printStackTrace();
        }
    }

    /**
     * Adds the same listener under another page's name; release removes it under every registered
     * name.
     */
    public void registerPageListener(ChatPageInfoValue pageInfoValue){
        AccsListenerManager.getInstance().registerListener(pageInfoValue.getRealPageName(), accsListener);
        registeredPageNames.add(pageInfoValue.getRealPageName());
    }

    /**
     * Replaces the page read by every request and handler; existing listener registrations stay
     * under the old page name until resume adds the new one.
     */
    public void setPageInfo(ChatPageInfoValue pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * Drops the current session: polling stops and the queued messages are cleared.
     */
    public void reset() {
        sessionQueue.resetSession();
    }


    /**
     * Without network it sets state 3 and sends nothing. Otherwise it sets state 0 and clears the
     * session queue before the request. An exception thrown inside the callback is only printed
     * and leaves the state as it was.
     */
    public void requestIpList(Map<String, Object> params) {
        if (!AiPartnerUtils.hasInternet()) {
            stateDispatcher.setState(3);
            return;
        }

        stateDispatcher.setState(0);
        sessionQueue.resetSession();

        MtopRequestClient.getInstance().doIpListRequest(params, new com.youku.arch.io.Callback() {
            @Override
            public void onResponse(IResponse response) {
                try {
                    if (response.isSuccess()) {
                        ChatPageTracker.trackOpenSuccess(pageInfo);
                        parseIpListResponse(response);
                    } else {
                        ChatPageTracker.trackOpenFail(pageInfo);
                        stateDispatcher.setState(3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Needs a data object in the response. On success state 4 carries the IpListDto; a missing
     * node, null conversion or any Throwable sets state 3.
     */
    private void parseIpListResponse(IResponse response) {
        JSONObject responseNode = response.getJsonObject();
        if (responseNode == null || !responseNode.containsKey(AiPartnerConstants.ParamKeys.KEY_DATA)) {
            stateDispatcher.setState(3);
            return;
        }
        JSONObject infoValue= responseNode.getJSONObject(AiPartnerConstants.ParamKeys.KEY_DATA);
        try {
            IpListDto ipData = JSONObject.toJavaObject(infoValue, IpListDto.class);
            if (ipData == null ) {
                stateDispatcher.setState(3);
                return;
            }

            stateDispatcher.setStateWithData(4, ipData);


        } catch (Throwable e) {
            e.printStackTrace();
            stateDispatcher.setState(3);
        }

    }

    /**
     * Same shape as requestIpList, with state 5 while loading and 6 with a HomeDetailDto, but it
     * leaves the session queue alone.
     */
    public void requestHomeDetail(Map<String, Object> params) {
        if (!AiPartnerUtils.hasInternet()) {
            stateDispatcher.setState(3);
            return;
        }
        stateDispatcher.setState(5);

        MtopRequestClient.getInstance().doHomeDetailRequest(params, new com.youku.arch.io.Callback() {
            @Override
            public void onResponse(IResponse response) {
                try {
                    if (response.isSuccess()) {
                        ChatPageTracker.trackOpenSuccess(pageInfo);
                        parseHomeDetailResponse(response);
                    } else {
                        ChatPageTracker.trackOpenFail(pageInfo);
                        stateDispatcher.setState(3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void parseHomeDetailResponse(IResponse response) {
        JSONObject responseNode = response.getJsonObject();
        if (responseNode == null || !responseNode.containsKey(AiPartnerConstants.ParamKeys.KEY_DATA)) {
            stateDispatcher.setState(3);
            return;
        }

        JSONObject infoValue = responseNode.getJSONObject(AiPartnerConstants.ParamKeys.KEY_DATA);

        try {
            HomeDetailDto ipDetail = JSONObject.toJavaObject(infoValue, HomeDetailDto.class);
            if (ipDetail == null) {
                stateDispatcher.setState(3);
                return;
            }
            stateDispatcher.setStateWithData(6, ipDetail);
        } catch (Throwable e) {
            e.printStackTrace();
            stateDispatcher.setState(3);
        }
    }

    /**
     * Unlike the other loaders it sets no loading state before the request; it only clears the
     * queue and then parses with showWelcomeOnly false.
     */
    public void requestOpenSession(Map<String, Object> params) {
        if (!AiPartnerUtils.hasInternet()) {
            stateDispatcher.setState(3);
            return;
        }

        sessionQueue.resetSession();
        MtopRequestClient.getInstance().doOpenRequest(params, new com.youku.arch.io.Callback() {
            @Override
            public void onResponse(IResponse response) {
                try {
                    if (response.isSuccess()) {
                        ChatPageTracker.trackOpenSuccess(pageInfo);
                        parseOpenResponse(response, false);
                    } else {
                        ChatPageTracker.trackOpenFail(pageInfo);
                        stateDispatcher.setState(3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null payload is sent as an empty JSON object. State 10 is set and the queue cleared before
     * the ACCS send, which is addressed by chat id and skips the network check.
     */
    public void sendPayload(JSONObject payloadData) {
        JSONObject accsPayload = payloadData != null ? payloadData : new JSONObject();
        stateDispatcher.setState(10);
        sessionQueue.resetSession();
        AccsListenerManager.getInstance().sendAccsRequest(pageInfo.getChatId(), accsPayload.toString());
    }


    /**
     * Extra params go in first, so the fixed keys below overwrite any extra with the same name;
     * for example an extra "chatId" is replaced by pageInfo's chat id. With pageInfo null an empty
     * map is still sent.
     */
    public void doMessageSend() {
        Map<String, Object> requestParams = new HashMap<>();
        if (pageInfo != null) {
            Map<String, Object> extraParams = pageInfo.getCurrentSendExtraParams();
            if (extraParams != null && extraParams.size() > 0) {
                requestParams.putAll(extraParams);
            }
            if (pageInfo.getSessionStep() == ChatPageInfoValue.STEP_RESEND_MESSAGE) {
                // reGen is added only when the session step is STEP_RESEND_MESSAGE.
                requestParams.put("reGen", "1");
            }
            requestParams.put("parentSessionId", pageInfo.getParentSessionId());
            requestParams.put("chatId", pageInfo.getChatId());
            requestParams.put("msgContentType", pageInfo.getMsgContentType());
            requestParams.put("requestId", pageInfo.getCurrentRequestId());
            requestParams.put("msgContent", pageInfo.getCurrentSendMessage());

        }

        // State 20 is set before the request; handleMessageSendResponse later moves it to 21 or
        // 22.
        stateDispatcher.setState(20);
        MtopRequestClient.getInstance().doMessageSend(requestParams, new com.youku.arch.io.Callback() {
            @Override
            public void onResponse(IResponse response) {
                try {
                    handleMessageSendResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends an ACCS message with upType "2"; handleAccsControl answers a control reply with upType
     * 2 by stamping the heartbeat time.
     */
    public void reportUpload() {
        if (pageInfo == null) {
            return;
        }
        JSONObject uploadData = new JSONObject();
        uploadData.put("upType", "2");
        uploadData.put("appKey", AppInfoProvider2.getAppKey());
        uploadData.put("utdid", UtdidProvider.getUtdid());
        uploadData.put("userId", pageInfo.getUserId());
        uploadData.put("chatId", pageInfo.getChatId());
        uploadData.put("ext", "");
        AccsListenerManager.getInstance().sendAccsRequest(pageInfo.getChatId(), uploadData.toString());
    }

    /**
     * The close result only goes to tracking; no state changes and no callback fires.
     */
    public void requestCloseSession() {
        Map<String, Object> requestParams = new HashMap<>();
        if (pageInfo != null) {
            requestParams.put("chatId", pageInfo.getChatId());
        }

        MtopRequestClient.getInstance().doCloseRequest(requestParams, new com.youku.arch.io.Callback() {
            @Override
            public void onResponse(IResponse response) {
                if (response.isSuccess()) {
                    ChatPageTracker.trackCloseSuccess(pageInfo);
                } else {
                    ChatPageTracker.trackCloseFail(pageInfo);
                }
            }
        });
    }

    /**
     * Sends chat and session id through the generic request; success and failure are tracked only
     * as stop events.
     */
    public void requestSessionStatus() {
        Map<String, Object> requestParams = new HashMap<>();
        if (pageInfo != null) {
            requestParams.put("chatId", pageInfo.getChatId());
            requestParams.put("sessionId", pageInfo.getCurrentSessionId());
        }

        MtopRequestClient.getInstance().doGenericRequest(requestParams, new com.youku.arch.io.Callback() {
            @Override
            public void onResponse(IResponse response) {
                if (response.isSuccess()) {
                    ChatPageTracker.trackStopSuccess(pageInfo);
                } else {
                    ChatPageTracker.trackStopFail(pageInfo);
                }
            }
        });
    }

    /**
     * Accepts an ACCS message only when its business header equals the current chat id. Header
     * "abc" with chat id "abc" passes; a missing header, missing extras or an empty chat id
     * rejects everything.
     */
    private boolean matchesChatId(TaoBaseService.ExtraInfo extras) {
        if (extras == null || extras.extHeader == null
                || !extras.extHeader.containsKey(TaoBaseService.ExtHeaderType.TYPE_BUSINESS)) {
            return false;
        }
        String businessId = extras.extHeader.get(TaoBaseService.ExtHeaderType.TYPE_BUSINESS);
        if (TextUtils.isEmpty(pageInfo.getChatId())) {
            return false;
        }
        return pageInfo.getChatId().equals(businessId);
    }


    /**
     * Requires data.data.chatId to be non-empty, or state 3 is set. On success state 2 is set
     * first, then the flag is written into the inner payload, which mutates the response, and
     * callback 0 receives the outer data node, so the page finds the flag under that node's own
     * data entry.
     */
    private void parseOpenResponse(IResponse response, boolean showWelcomeOnly) {
        JSONObject root = response.getJsonObject();
        if (root == null || !root.containsKey(AiPartnerConstants.ParamKeys.KEY_DATA)) {
            stateDispatcher.setState(3);
            return;
        }

        JSONObject dataNode = root.getJSONObject(AiPartnerConstants.ParamKeys.KEY_DATA);
        JSONObject payload = dataNode != null
                && dataNode.containsKey(AiPartnerConstants.ParamKeys.KEY_DATA) ? dataNode.getJSONObject(AiPartnerConstants.ParamKeys.KEY_DATA) : null;
        if (payload == null
                || !payload.containsKey(AiPartnerConstants.ParamKeys.KEY_CHAT_ID)
                || TextUtils.isEmpty(payload.getString(AiPartnerConstants.ParamKeys.KEY_CHAT_ID))) {
            stateDispatcher.setState(3);
            return;
        }

        stateDispatcher.setState(2);
        payload.put(AiPartnerConstants.ParamKeys.KEY_NO_ANIMAL, showWelcomeOnly);
        dispatchCallback(0, dataNode);
    }


    /**
     * The next state is chosen first and set once at the end, after any callback has run.
     */
    private void handleMessageSendResponse(IResponse response) {
        int nextState;
        if (response.isSuccess()) {
            ChatPageTracker.trackSendSuccess(pageInfo);

            JSONObject root = response.getJsonObject();
            if (root != null && root.containsKey(AiPartnerConstants.ParamKeys.KEY_DATA)) {
                JSONObject dataNode = root.getJSONObject(AiPartnerConstants.ParamKeys.KEY_DATA);
                if (dataNode != null && dataNode.containsKey(AiPartnerConstants.ParamKeys.KEY_DATA)) {
                    JSONObject infoValue= root.getJSONObject(AiPartnerConstants.ParamKeys.KEY_DATA);
                    if (infoValue==null || !infoValue.containsKey(AiPartnerConstants.ParamKeys.KEY_DATA))
                    {
                        nextState = 22;
                    }
                    else {
                        // Callback 2 receives the outer data object, and polling starts so queued
                        // ACCS replies begin to flow to messageQueueListener.
                        dispatchCallback(2, infoValue);
                        sessionQueue.startPollingMessage();
                        nextState = 21;
                    }
                }
                else {
                    nextState = 22;
                }
            }
            else {
                nextState = 22;
            }
        } else {
            // A failed send reports the response's retCode to callback 4 as errorCode, then state
            // 22 is set.
            ChatPageTracker.trackSendFail(pageInfo);
            nextState = 22;
            JSONObject errorData = new JSONObject();
            errorData.put("errorCode", response.getRetCode());
            dispatchCallback(4, errorData);
        }
        stateDispatcher.setState(nextState);
    }

    // ACCS链路-消息回复部分实现
    private ChildAiPartnerAccsListener accsListener = new ChildAiPartnerAccsListener() {
        @Override
        public void onData(String s, String s1, byte[] bytes, TaoBaseService.ExtraInfo extraInfo) {

            try {

                if (!matchesChatId(extraInfo)) {
                    return;
                }
                if (!stateDispatcher.isActive()) {
                    return;
                }
                if (bytes == null || bytes.length <= 0) {
                    return;
                }
                processAccsReceiveData(s1, bytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public String getServiceId() {
            return "YK_ChatBot";
        }

        @Override
        public void onBind(int i, TaoBaseService.ExtraInfo extraInfo) {
            LogUtils2.logErrorTagged("ChildAiPartnerPageLoadManager", "onBind");

        }

        @Override
        public void onUnbind(int i, TaoBaseService.ExtraInfo extraInfo) {
            LogUtils2.logErrorTagged("ChildAiPartnerPageLoadManager", "onUnbind");
        }

        @Override
        public void onSendData(String s, int i, TaoBaseService.ExtraInfo extraInfo) {
            LogUtils2.logErrorTagged("ChildAiPartnerPageLoadManager", "onSendData");
        }

        @Override
        public void onResponse(String s, int i, byte[] bytes, TaoBaseService.ExtraInfo extraInfo) {
            try {
                if (!matchesChatId(extraInfo)) {
                    return;
                }
                if (!stateDispatcher.isActive()) {
                    return;
                }
                if (i == 200 && bytes != null && bytes.length > 0) {
                    LogUtils2.logErrorTagged("ChildAiPartnerPageLoadManager", "onResponse\uff1a" + new String(bytes));
                    handleAccsControl(s, bytes);
                } else {
                    if (stateDispatcher.getState() == 12) {
                        return;
                    }
                    JSONObject errorData = new JSONObject();
                    errorData.put("errorCode", i);
                    dispatchCallback(4, errorData);
                    stateDispatcher.setState(12);
                    // A missing or empty body is reported as an empty string together with the
                    // code.
                    String bodyText = bytes != null && bytes.length > 0 ? new String(bytes) : "";
                    ChatPageTracker.reportStatusCode(pageInfo, bodyText, i);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    };

    // 消息队列回调
    private ChildAiPartnerSessionQueueManager.ChatMessageQueueListener messageQueueListener =
            new ChildAiPartnerSessionQueueManager.ChatMessageQueueListener() {
                // Objects carrying dataType go straight to callback 3 and skip handleAccsData, so
                // they change no state and trigger no tracking.
                @Override
                public void onMessage(JSONObject object) {
                    if (object == null) {
                        return;
                    }
                    if (object.containsKey("dataType")) {
                        dispatchCallback(3, object);
                    } else {
                        handleAccsData(object);
                    }
                }
            };

    /**
     * Synchronized on this, like handleAccsData, so parsing and dispatch of two replies don't
     * interleave. A payload is queued only when its chatId equals pageInfo's chat id and its
     * sessionId equals the current session id; a reply from an earlier session, for example, is
     * dropped here.
     */
    private synchronized void processAccsReceiveData(String requestId, byte[] data) {
        if (!stateDispatcher.isActive()) {
            return;
        }

        try {
            String responseText = new String(data);
            LogUtils2.logErrorTagged("ChildAiPartnerPageLoadManager",
                    "processAccsReceiveData\uff1a  " + new String(responseText));

            JSONObject root = JSONObject.parseObject(responseText);
            if (!root.containsKey(AiPartnerConstants.ParamKeys.KEY_DATA)) {
                return;
            }
            JSONObject payload = root.getJSONObject(AiPartnerConstants.ParamKeys.KEY_DATA);
            if (payload == null) {
                return;
            }
            String incomingChatId = payload.getString(AiPartnerConstants.ParamKeys.KEY_CHAT_ID);
            if (incomingChatId == null || !incomingChatId.equals(pageInfo.getChatId())) {
                return;
            }
            String incomingSessionId = payload.getString(AiPartnerConstants.ParamKeys.KEY_SESSION_ID);
            if (incomingSessionId == null || !incomingSessionId.equals(pageInfo.getCurrentSessionId())) {
                return;
            }

            sessionQueue.enqueueMessage(payload);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // ACCS消息处理
    private synchronized void handleAccsData(JSONObject accsData) {
        if (!stateDispatcher.isActive()) {
            return;
        }

        if (AppInfoProvider2.isDebuggable()) {

            LogUtils2.logErrorTagged("ChildAiPartnerPageLoadManager", "handleAccsData-accsData");
        }
        String streamStatus = accsData.getString(AiPartnerConstants.ParamKeys.KEY_STREAM_STATUS);
        String messageType = accsData.getString(AiPartnerConstants.ParamKeys.KEY_MESSAGE_TYPE);
        // A stream end stops polling, except when the page's message content type is 101, where
        // polling goes on.
        if ("end".equalsIgnoreCase(streamStatus)
                && 101 != pageInfo.getMsgContentType()) {
            sessionQueue.stopPollingMessage();
        } else if ("stream".equals(messageType)) {

        }

        String sessionStatus = accsData.getString(AiPartnerConstants.ParamKeys.KEY_SESSION_STATUS);
        dispatchCallback(3, accsData);
        if ("start".equalsIgnoreCase(sessionStatus) && TextUtils.isEmpty(streamStatus)) {
            stateDispatcher.setState(30);
        } else if ("replying".equalsIgnoreCase(sessionStatus)) {
            stateDispatcher.setState(31);
        } else if ("end".equalsIgnoreCase(sessionStatus)) {
            sessionQueue.getCurrentSession();

            finishReply();
        }
        if ("start".equals(messageType)) {
            ChatPageTracker.trackConsumeStart(pageInfo);
        }
        else if ("search".equals(messageType)) {
            ChatPageTracker.trackSearch(pageInfo);
        }
        else if ("sug".equals(messageType)) {
            ChatPageTracker.trackSuggestion(pageInfo);
        }
        else if ("end".equals(messageType)) {
            ChatPageTracker.trackConsumeEnd(pageInfo);
        }
        if ("start".equals(streamStatus)) {
            ChatPageTracker.trackStreamStart(pageInfo);
        }
        else if ("send".equals(streamStatus)) {
            // Only this branch sets the flag, so first-send tracking fires while the flag is false
            // and stops once the first "send" arrives.
            if (!pageInfo.isCurrentStreamReceive()) {
                ChatPageTracker.trackStreamFirstSend(pageInfo);
            }
            pageInfo.setCurrentStreamReceive(true);
        }
        else if ("end".equals(streamStatus)) {
            ChatPageTracker.trackStreamEnd(pageInfo);
        }
    }

    /**
     * Clears the queue before setting state 33, so nothing queued from the finished reply is
     * delivered afterwards.
     */
    private void finishReply() {
        sessionQueue.resetSession();
        stateDispatcher.setState(33);
    }

    /**
     * Reads upType from data. Type 2 stamps the heartbeat time, type 1 checks the root success
     * flag, and any other type is ignored.
     */
    private void handleAccsControl(String messageId, byte[] data) {
        if (!stateDispatcher.isActive()) {
            return;
        }
        String receiveStr = new String(data);
        JSONObject root = JSONObject.parseObject(receiveStr);
        if (!root.containsKey(AiPartnerConstants.ParamKeys.KEY_DATA)) {
            return;
        }
        JSONObject payload = root.getJSONObject(AiPartnerConstants.ParamKeys.KEY_DATA);
        if (payload == null || !payload.containsKey(AiPartnerConstants.ParamKeys.KEY_UP_TYPE)) {
            return;
        }
        int controlType = payload.getInteger(AiPartnerConstants.ParamKeys.KEY_UP_TYPE);

        if (controlType == 2) {
            if (pageInfo != null && pageInfo.getChatIntervalInfo() != null) {
                pageInfo.getChatIntervalInfo().setLastHeartbeatSuccessTime(System.currentTimeMillis());
            }
        } else if (controlType == 1) {
            boolean handled = false;
            if (root.containsKey(AiPartnerConstants.ParamKeys.KEY_SUCCESS)) {
                Boolean success = root.getBoolean(AiPartnerConstants.ParamKeys.KEY_SUCCESS);
                if (success != null && success) {
                    dispatchCallback(1, root);
                    handled = true;
                    ChatPageTracker.reportValue(pageInfo);
                }
            }
            if (!handled) {
                stateDispatcher.setState(12);
                ChatPageTracker.reportStatusCode(pageInfo, receiveStr, 200);
            }
        }
    }

    public ChatStateHolder getStateDispatcher() {
        return stateDispatcher;
    }

    /**
     * Adding the current page name first means a page swapped in by setPageInfo is unregistered
     * too. Names stay in the set so resume can restore them. The connection-state listener is left
     * alone; unregisterConnectStateListener detaches it.
     */
    public void release() {
        if (accsListener!=null){
            registeredPageNames.add(pageInfo.getRealPageName());
            for (String name : registeredPageNames) {
                AccsListenerManager.getInstance().unregisterListener(name,accsListener);
            }
        }
        if (sessionQueue != null) {
        sessionQueue.resetSession();
        }
    }
    /**
     * Does nothing if getAccsClient failed in the constructor, since both fields are then null.
     */
    public void unregisterConnectStateListener() {
        if(accsClient != null && connectStateListener != null) {
            accsClient.unRegisterConnectStateListener(connectStateListener);
        }
    }

    /**
     * Re-registers under the current page name and every other registered name after release.
     */
    public void resume() {
        if (accsListener!=null) {
            registeredPageNames.add(pageInfo.getRealPageName());
            for (String name : registeredPageNames) {
                AccsListenerManager.getInstance().registerListener(name, accsListener);
            }
        }
    }

    public ChildAiPartnerSessionQueueManager getSessionQueue(){
        return sessionQueue ;
    }
    /**
     * Starts polling without resetting, so payloads already queued are delivered.
     */
    public void flushSessionQueue() {
        sessionQueue.startPollingMessage();
    }
}
