/*
 * Callback that receives a chat box push message as a parsed JSON object.
 */
package com.youku.aipartner.listener;

import com.alibaba.fastjson.JSONObject;

/**
 * chatbox消息推送回应
 */
public interface IAccsContentResponse {
    void onContentResponse(JSONObject object);
}
