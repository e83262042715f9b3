/*
 * Holds the mutable state of one chat page. Chat-level identifiers such as chat, role and user sit
 * beside per-message state: session, request and message ids, stream flags, and the text being
 * sent with its send time. resetInfo clears the per-message state between rounds and keeps the
 * last session id as the parent. The nested ChatIntervalInfo holds heartbeat and session timing,
 * MsgContentType lists the content-type codes, and clone gives a shallow copy.
 */
package com.youku.aipartner.dto;

import com.alibaba.fastjson.JSONObject;
import com.youku.phone.cmsbase.dto.BaseDTO;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores the parameters needed in the chat page.
 */
public class ChatPageInfoValue extends BaseDTO implements Cloneable {

    private String mChainName;

    private String mChatId;
    private String mParentSessionId;
    private String mCurrentSessionId;
    private String mCurrentSessionRound;
    private String mCurrentRequestId;
    private String mCurrentMessageId;
    private String mCurrentStreamSeqId;
    private boolean mCurrentStreamReceive;

    private String mRoleId;
    private String mRoleName;
    private String mUserId;
    private String mType;

    private String mCurrentSendMessage;
    private Map<String, Object> mCurrentSendExtraParams;
    /**
     * Set to the current time by setCurrentSendMessage and zeroed by resetInfo. getSessionTime
     * measures elapsed time from it.
     */
    private long mCurrentSessionTime;

    private String mBizId;
    /**
     * Starts at -1 and changes only through setCurrentTopicStatus. resetInfo leaves it alone.
     */
    private int mCurrentTopicStatus = -1;

    private String mPageName;
    private String mRealPageName;
    /**
     * Starts at 0, which none of the STEP_ constants below equals. Only setSessionStep changes it.
     */
    private int mSessionStep;

    /**
     * Never null: it is created here, has no setter and is only merged into. getExtraParams
     * returns this same map, so edits made by callers change it.
     */
    private Map<String, String> extraParams = new HashMap<>();

    /**
     * Final and created with the page info, so every caller of getChatIntervalInfo updates the
     * same timing object.
     */
    private final ChatIntervalInfo mChatIntervalInfo = new ChatIntervalInfo();

    private int mDisableKeyboard;
    /**
     * Holds a MsgContentType code, starting at CHAT. resetInfo puts it back to CHAT.
     */
    private int msgContentType = MsgContentType.CHAT;

    private JSONObject openInfo;

    /**
     * Step codes for setSessionStep, spaced 10 apart.
     */
    public static int STEP_PAGE_INIT = 10;
    public static int STEP_SEND_MESSAGE = 20;
    public static int STEP_RESEND_MESSAGE = 30;
    public static int STEP_STOP_MESSAGE = 40;

    public String getChatId() {
        return mChatId;
    }

    public void setChatId(String chatId) {
        mChatId = chatId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getRoleId() {
        return mRoleId;
    }

    public void setRoleId(String roleId) {
        mRoleId = roleId;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setDisableKeyboard(int disableKeyboard) {
        mDisableKeyboard = disableKeyboard;
    }

    public int getDisableKeyboard() {
        return mDisableKeyboard;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public void setRoleName(String roleName) {
        mRoleName = roleName;
    }

    public String getCurrentSendMessage() {
        return mCurrentSendMessage;
    }

    public void setCurrentSendMessage(String currentSendMessage) {
        // Each new outgoing text restarts the session clock, so getSessionTime counts from the
        // latest send.
        this.mCurrentSessionTime = System.currentTimeMillis();
        mCurrentSendMessage = currentSendMessage;
    }

    public Map<String, Object> getCurrentSendExtraParams() {
        return mCurrentSendExtraParams;
    }

    public void setCurrentSendExtraParams(Map<String, Object> currentSendExtraParams) {
        mCurrentSendExtraParams = currentSendExtraParams;
    }

    public String getCurrentSessionId() {
        return mCurrentSessionId;
    }

    public void setCurrentSessionId(String currentSessionId) {
        mCurrentSessionId = currentSessionId;
    }

    public String getCurrentSessionRound() {
        return mCurrentSessionRound;
    }

    public void setCurrentSessionRound(String currentSessionRound) {
        this.mCurrentSessionRound = currentSessionRound;
    }

    public String getCurrentMessageId() {
        return mCurrentMessageId;
    }

    public void setCurrentMessageId(String currentMessageId) {
        mCurrentMessageId = currentMessageId;
    }

    public String getCurrentStreamSeqId() {
        return mCurrentStreamSeqId;
    }

    public void setCurrentStreamSeqId(String currentStreamSeqId) {
        mCurrentStreamSeqId = currentStreamSeqId;
    }

    public boolean isCurrentStreamReceive() {
        return mCurrentStreamReceive;
    }

    public void setCurrentStreamReceive(boolean currentStreamReceive) {
        mCurrentStreamReceive = currentStreamReceive;
    }

    public int getCurrentTopicStatus() {
        return mCurrentTopicStatus;
    }

    public void setCurrentTopicStatus(int currentTopicStatus) {
        mCurrentTopicStatus = currentTopicStatus;
    }


    public String getBizId() {
        return this.mBizId;
    }

    public void setBizId(String bizId) {
        this.mBizId = bizId;
    }

    public String getChainName() {
        return mChainName;
    }

    public void setChainName(String chainName) {
        mChainName = chainName;
    }

    public String getPageName() {
        return mPageName;
    }

    public void setPageName(String pageName) {
        this.mPageName = pageName;
    }

    public int getSessionStep() {
        return mSessionStep;
    }

    public void setSessionStep(int sessionStep) {
        mSessionStep = sessionStep;
    }

    public ChatIntervalInfo getChatIntervalInfo() {
        return mChatIntervalInfo;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public void updateExtraParams(Map<String, String> newExtraParams) {
        // Null or empty input is ignored. Keys already present are overwritten by the new values,
        // and keys absent from the input are kept.
        if (newExtraParams != null && newExtraParams.size() > 0) {
            extraParams.putAll(newExtraParams);
        }
    }

    public void resetInfo() {
        // Must run before mCurrentSessionId is cleared below, or the parent would become the empty
        // string. For example, current session "a" becomes parent "a" and current "".
        mParentSessionId = mCurrentSessionId;
        mCurrentRequestId = "";
        mCurrentMessageId = "";
        mCurrentSessionId = "";
        mCurrentSendMessage = "";
        mCurrentSendExtraParams = null;
        mCurrentSessionTime = 0;
        mCurrentStreamReceive = false;
        // The stream sequence id, session round, topic status, chat-level ids and extraParams all
        // survive the reset.
        msgContentType = MsgContentType.CHAT;
    }

    public long getSessionTime() {
        // Milliseconds since the last setCurrentSendMessage: a message sent at 1000 and read at
        // 4000 gives 3000. After resetInfo the stored time is 0, so the result is the raw current
        // epoch time.
        return System.currentTimeMillis() - mCurrentSessionTime;
    }

    public String getParentSessionId() {
        return mParentSessionId;
    }

    public void setCurrentRequestId(String currentRequestId) {
        mCurrentRequestId = currentRequestId;
    }

    public String getCurrentRequestId() {
        return mCurrentRequestId;
    }

    /**
     * An inner, non-static class, so each instance is bound to its enclosing ChatPageInfoValue.
     * All four longs start at 0 until set.
     */
    public class ChatIntervalInfo extends BaseDTO {
        private long mHeartbeatDuration;
        private long mSessionDuration;
        private long mSessionTimeout;
        private long mLastHeartbeatSuccessTime;

        public long getHeartbeatDuration() {
            return mHeartbeatDuration;
        }

        public void setHeartbeatDuration(long heartbeatDuration) {
            mHeartbeatDuration = heartbeatDuration;
        }

        public long getSessionDuration() {
            return mSessionDuration;
        }

        public void setSessionDuration(long sessionDuration) {
            mSessionDuration = sessionDuration;
        }

        public long getSessionTimeout() {
            return mSessionTimeout;
        }

        public void setSessionTimeout(long sessionTimeout) {
            mSessionTimeout = sessionTimeout;
        }

        public long getLastHeartbeatSuccessTime() {
            return mLastHeartbeatSuccessTime;
        }

        public void setLastHeartbeatSuccessTime(long lastHeartbeatSuccessTime) {
            mLastHeartbeatSuccessTime = lastHeartbeatSuccessTime;
        }
    }

    public int getMsgContentType() {
        return msgContentType;
    }

    public void setMsgContentType(int msgContentType) {
        this.msgContentType = msgContentType;
    }

    /**
     * Holds only constants. The codes are not contiguous (0, 101, 110, 120, 130), so a value
     * cannot be validated by range.
     */
    public static class MsgContentType extends BaseDTO {
        public static final String MSG_CONTENT_TYPE = "msgContentType";
        //文本聊天
        public final static int CHAT = 0;
        //搜索
        public final static int SEARCH = 101;
        //开启课程
        public final static int TEACH_START = 110;
        //课程互动
        public final static int TEACH_INTERRUPT = 120;
        //提问上课
        public final static int TEACH_QUESTION = 130;


    }

    public void setOpenInfo(JSONObject openInfo) {
        this.openInfo = openInfo;
    }

    public JSONObject getOpenInfo() {
        return openInfo;
    }

    public String getRealPageName() {
        return mRealPageName;
    }

    public void setRealPageName(String realPageName) {
        mRealPageName = realPageName;
    }

    /**
     * Shallow copy: the maps, the interval info and openInfo are shared with this object.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Primitive and String fields are copied separately, so resetInfo on the copy leaves this
        // object's ids intact. updateExtraParams on the copy also changes this object's map.
        return super.clone();
    }
}
