/*
 * Holds the string keys used to read and write fields in chat-page request parameters and response
 * payloads. They are grouped in the nested ParamKeys class, so callers write
 * AiPartnerConstants.ParamKeys.KEY_... to use one. Each key is a static field holding the literal
 * field name, and lookups with it match that text exactly, including case.
 */
package com.youku.aipartner.loader;

/**
 * AI小伙伴对话页常量
 */
public class AiPartnerConstants {

    /**
     * Static nested class, so its keys are reached through the outer class name without creating
     * an instance of either class.
     */
    public static class ParamKeys {
        // 参数字段
        public static String KEY_DATA = "data";
        public static String KEY_SESSION_ID = "sessionId";
        public static String KEY_USER_ID = "userId";
        public static String KEY_SUCCESS = "success";
        public static String KEY_CHAT_PAGE_INFO = "chatPageInfo";
        public static String KEY_CHAT_SKIN_INFO = "chatSkinInfo";
        public static String KEY_ENTRANCE = "entrance";
        public static String KEY_AVATAR_ENTRANCE = "avatarEntrance";
        public static String KEY_CLEAR_ENTRANCE = "clearEntrance";
        public static String KEY_CHAT_ID = "chatId";
        public static String KEY_ROLE_ID = "roleId";
        public static String KEY_YTID = "ytid";
        public static String KEY_REQUEST_ID = "requestId";
        public static String KEY_MESSAGE_ID = "messageId";
        public static String KEY_MESSAGE_TYPE = "messageType";
        public static String KEY_STREAM_SEQ_ID = "streamSeqId";
        public static String KEY_SESSION_STATUS = "sessionStatus";
        public static String KEY_STREAM_STATUS = "streamStatus";
        public static String KEY_STREAM_TYPE = "streamType";
        public static String KEY_ANIMAL_END = "animalEnd";
        public static String KEY_ACTION = "action";
        public static String KEY_UP_TYPE = "upType";
        public static String KEY_DATA_NODES = "dataNodes";
        public static String KEY_PAGE_INFO = "pageInfo";
        /**
         * The value is spelled avator, and lookups by this key match that spelling exactly.
         */
        public static String KEY_AVATOR = "avator";
        public static String KEY_DEFAULT_TOP_IMG = "defaultTopImg";
        public static String KEY_REPLY_TOP_IMG = "replyTopImg";
        public static String KEY_BOTTOM_TIPS = "bottomTips";
        public static String KEY_EXTRA_DATA = "extraData";
        public static String KEY_NO_ANIMAL = "noAnimal";
        public static String KEY_CONTENT = "content";
        public static String KEY_FEEDBACKS = "feedbacks";
        public static String KEY_QUERY = "query";
        public static String KEY_QUESTION_INFOS = "questionInfos";
    }

}
