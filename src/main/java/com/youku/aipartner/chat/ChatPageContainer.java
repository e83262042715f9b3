/*
 * Connects a chat page to ChildAiPartnerPageLoadManager: the public methods forward requests and
 * outgoing messages to the load manager, which answers through the callback methods implemented
 * here. One ChatPageInfoValue holds the conversation state. It is filled by the init reply and
 * updated for each sent message and session reply, and it is shared with the load manager and,
 * through the context's concurrent map, with other page code. A HeartbeatScheduler runs heartbeats
 * after init and polling after each accepted message. Load-state changes are rebroadcast as events
 * on the page and activity event buses.
 */
package com.youku.aipartner.chat;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.youku.aipartner.dto.ChatPageInfoValue;
import com.youku.aipartner.listener.IAccsContentResponse;
import com.youku.aipartner.loader.AiPartnerConstants;
import com.youku.aipartner.loader.ChildAiPartnerPageLoadManager;
import com.youku.aipartner.loader.HeartbeatScheduler;
import com.youku.aipartner.loader.IChildAiPartnerLoadManageCallBack;
import com.youku.aipartner.utils.ChatPageTracker;
import com.youku.arch.util.LogUtils2;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.ModelValue;
import com.youku.arch.v2.core.PageContainer;
import com.youku.kubus.Event;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.ut.UtdidProvider;
import com.youku.phone.cmsbase.dto.BaseDTO;

import java.util.HashMap;
import java.util.Map;

public class ChatPageContainer<I extends ModelValue> extends PageContainer<I> implements IChildAiPartnerLoadManageCallBack {
    // 对话状态管理
    private ChatPageInfoValue pageInfo = new ChatPageInfoValue();
    private ChildAiPartnerPageLoadManager loadManager;

    /**
     * Stays null until an init reply carries "intervalInfo". Every use in this class checks for
     * null first.
     */
    private HeartbeatScheduler sessionTimer;
    /**
     * Optional: when null, message responses are logged in debuggable builds and otherwise
     * dropped.
     */
    private IAccsContentResponse contentResponse;

    public ChatPageContainer(IContext pageContext) {
        super(pageContext);
        // The same pageInfo instance goes into the context map and into the load manager, so all
        // three see the same updates.
        pageInfo.setRealPageName(pageContext.getPageName());
        pageContext.getConcurrentMap().put(AiPartnerConstants.ParamKeys.KEY_CHAT_PAGE_INFO,pageInfo);
        loadManager = new ChildAiPartnerPageLoadManager(pageInfo,this);
    }

    public void updateInitParams(Map<String,Object> map){
        loadManager.requestIpList(map);
    }

    public void updateSessionParams(Map<String,Object> map){
        loadManager.requestHomeDetail(map);
    }

    public void updateLoadParams(HashMap<String,Object> map) {
        loadManager.requestOpenSession(map);
    }

    /**
     * Clears the per-message fields and assigns a new trace id before sending, then hands pageInfo
     * back to the load manager so the request uses the fresh ids.
     */
    public void sendMessage(String message,Map<String,Object> params){
        pageInfo.resetInfo();
        pageInfo.setCurrentRequestId(ChatPageTracker.createTraceId());
        pageInfo.setCurrentSendMessage(message);
        pageInfo.setCurrentSendExtraParams(params);
        // msgContentType is copied only when present, and its value must be an Integer for the
        // cast to succeed.
        if (params.containsKey("msgContentType")){
            pageInfo.setMsgContentType((Integer) params.get("msgContentType"));
        }
        loadManager.setPageInfo(pageInfo);
        sendMessageRequest(params);
    }


    private void sendMessageRequest(Map<String,Object> params){
        com.alibaba.fastjson.JSONObject paramJson = new com.alibaba.fastjson.JSONObject();
        if (params != null && params.size()>0 ){
            paramJson.putAll(params);
        }
        // The fixed fields are put after the caller's map, so they override it: params
        // {"upType":"2","text":"hi"} are sent with upType "1" and text "hi".
        paramJson.put("upType", "1");
        paramJson.put("appKey", AppInfoProvider2.getAppKey());
        paramJson.put("utdid", UtdidProvider.getUtdid());
        paramJson.put("userId", pageInfo.getUserId());
        paramJson.put("chatId", pageInfo.getChatId());
        paramJson.put("ext", "");
        loadManager.sendPayload(paramJson);
    }

    public void startChat(){
        // Resetting first means the session-status request starts from state 33 with an empty
        // session queue.
        releaseChatState();
        loadManager.requestSessionStatus();
    }

    public void stopChat(){
        // The close request is issued before release and listener removal, and then every
        // scheduler timer is stopped.
        loadManager.requestCloseSession();
        loadManager.release();
        loadManager.unregisterConnectStateListener();
        if (sessionTimer!=null){
            sessionTimer.stopAll();
        }
    }

    public void pauseTimers(){
        // Only the load manager is released here; the heartbeat scheduler keeps running until
        // stopChat.
        loadManager.release();
    }

    @Override
    public void onInitPageCallBack(JSONObject output) {
        if (output ==  null){
            return;
        }
        if (output.containsKey("data")){
            JSONObject data = output.getJSONObject("data");
            if (data == null){
                return;
            }
            //初始化页面信息
            pageInfo.setOpenInfo(output);
            // These ids are later read by sendMessageRequest to fill userId and chatId in every
            // payload.
            pageInfo.setChatId(data.getString("chatId"));
            pageInfo.setUserId(data.getString("userId"));
            pageInfo.setRoleId(data.getString(AiPartnerConstants.ParamKeys.KEY_ROLE_ID));
            pageInfo.setType(data.getString("type"));
            if (data.containsKey("disableKeyboard")) {
                if (data.getInteger("disableKeyboard") != null) {
                    pageInfo.setDisableKeyboard(data.getInteger("disableKeyboard"));
                }
            }
            pageInfo.setRoleName(data.getString("roleName"));
            if (data.containsKey("intervalInfo")) {
                JSONObject detail = data.getJSONObject("intervalInfo");
                ChatPageInfoValue.ChatIntervalInfo info = pageInfo.getChatIntervalInfo();
                info.setHeartbeatDuration(detail.getLong("heartbeatDuration"));
                info.setSessionDuration(detail.getLong("sessionDuration"));
                info.setSessionTimeout(detail.getLong("sessionTimeout"));
                // The scheduler is created once and reused, and each init reply restarts the
                // heartbeat with the newly received heartbeatDuration.
                if (sessionTimer == null) {
                    sessionTimer = new HeartbeatScheduler(loadManager);
                }
                sessionTimer.startHeartbeat(info.getHeartbeatDuration());
            }
            Event event = new Event("chat_page_init_date_loaded");
            HashMap<String,Object> eventData = new HashMap<>();
            eventData.put(AiPartnerConstants.ParamKeys.KEY_PAGE_INFO,pageInfo);
            event.data = eventData;
            // The same Event is posted to the activity-level bus and then to the page bus.
            getPageContext().getBaseContext().getEventBus().post(event);
            getPageContext().getEventBus().post(event);
        }
    }

    @Override
    public void onSendMessageCallBack(JSONObject data) {
        if (data == null){
            return;
        }
        if (data.containsKey("data")){
            JSONObject json = data.getJSONObject("data");
            if (json == null){
                return;
            }
            // Only a reply carrying sessionId starts polling, using the sessionDuration and
            // sessionTimeout saved at init. If no init carried interval info, no polling starts.
            if (json.containsKey("sessionId")){
                pageInfo.setCurrentSessionId(json.getString("sessionId"));
                pageInfo.setCurrentMessageId(json.getString("messageId"));
                pageInfo.setCurrentSessionRound(json.getString("sessionRound"));
                if (sessionTimer != null){
                    sessionTimer.startPolling(pageInfo.getChatIntervalInfo().getSessionDuration(),pageInfo.getChatIntervalInfo().getSessionTimeout());
                }
            }
        }
    }

    @Override
    public void onChatStateChanged(int state) {
        // State 2 has no break, so it sets the init step and then stops polling as 32 and 33 do.
        // Any other state is only broadcast.
        switch (state){
            case 2:
                pageInfo.setSessionStep(ChatPageInfoValue.STEP_PAGE_INIT);
            case 32:
            case 33:
                if (sessionTimer != null){
                    sessionTimer.stopPolling();
                }
                break;
        }
        if (getPageContext()==null || getPageContext().getEventBus()==null){
            return;
        }
        Event msgEvent = new Event("chat_load_state_change");
        // One payload object is shared by the page event and the activity event.
        JSONObject eventData = new JSONObject();
        eventData.put("state",state);
        msgEvent.data = eventData;
        getPageContext().getEventBus().post(msgEvent);
        if (getPageContext().getBaseContext()!=null){
            Event activityEvent = new Event("chat_activity_load_state_change");
            activityEvent.data = eventData;
            getPageContext().getBaseContext().getEventBus().post(activityEvent);
        }
    }

    @Override
    public void onChatStateChanged(int state,BaseDTO errorDTO) {
        switch (state){
            case 2:
                pageInfo.setSessionStep(ChatPageInfoValue.STEP_PAGE_INIT);
            case 32:
            case 33:
                if (sessionTimer != null){
                    sessionTimer.stopPolling();
                }
                break;
        }
        if (getPageContext()==null || getPageContext().getEventBus()==null){
            return;
        }
        Event msgEvent = new Event("chat_load_state_change");
        JSONObject eventData = new JSONObject();
        eventData.put("state",state);
        eventData.put("data",errorDTO);
        msgEvent.data = eventData;
        getPageContext().getEventBus().post(msgEvent);
        if (getPageContext().getBaseContext()!=null){
            Event activityEvent = new Event("chat_activity_load_state_change");
            activityEvent.data = eventData;
            getPageContext().getBaseContext().getEventBus().post(activityEvent);
        }
    }

    @Override
    public void onMessageResponse(JSONObject data) {
        if (data == null){
            return;
        }
        if (AppInfoProvider2.isDebuggable()){
            LogUtils2.d("ChildAiPartnerPageContainer", "onMessageResponse,data:" + data.toString());
        }
        if (contentResponse!=null){
            // Messages are forwarded in the order the load manager delivers them, with no
            // filtering.
            contentResponse.onContentResponse(data);
        }
    }

    @Override
    public void onMessageSendErrorCallBack(JSONObject errorJSOn) {
    }

    @Override
    public void onSteamAnimalEnd() {
        // Called when the streaming animation ends; the next queued session content is released
        // only then.
        loadManager.flushSessionQueue();
    }

    @Override
    public void onPollingEndCallBack(JSONObject data) {
        // Polling ends but the heartbeat continues.
        if (sessionTimer!=null){
            sessionTimer.stopPolling();
        }
    }

    @Override
    public void onInitHomeDetailCallBack(JSONObject data) {
        // Marks state 6 only when a dispatcher exists.
        if (loadManager.getStateDispatcher() != null) {
            loadManager.getStateDispatcher().setState(6);
        }
    }

    //输入内容校验
    public void validateInput(String input){
        if (TextUtils.isEmpty(input)){
            return;
        }
    }

    public ChildAiPartnerPageLoadManager getLoadManager(){
        return loadManager;
    }

    public ChatPageInfoValue getPageInfo() {
        return pageInfo;
    }

    /**
     * Replaces the state, shares it with the load manager, then dispatches callback code 0 with
     * the stored open info.
     */
    public void setPageInfo(ChatPageInfoValue pageInfo) {
        this.pageInfo = pageInfo;
        loadManager.setPageInfo(pageInfo);
        loadManager.dispatchCallback(0,pageInfo.getOpenInfo());
    }

    private void releaseChatState() {
        // Moves to state 33 unless the dispatcher already reports 32, so an existing 32 is kept.
        if (loadManager.getStateDispatcher() != null && loadManager.getStateDispatcher().getState() != 32) {
            loadManager.getStateDispatcher().setState(33);
        }
        if (loadManager.getSessionQueue() != null){
            loadManager.getSessionQueue().resetSession();
        }
    }

    /**
     * All three values are written into the shared pageInfo, so later readers of the context map
     * see them.
     */
    public void setChainInfo(String chainName,String bizId,String pageName){
        if (pageInfo == null){
            return;
        }
        pageInfo.setBizId(bizId);
        pageInfo.setPageName(pageName);
        pageInfo.setChainName(chainName);
    }

    public void setContentResponse(IAccsContentResponse response){
        this.contentResponse = response;
    }
}
