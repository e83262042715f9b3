/*
 * Callbacks from the chat loading logic back to the page. They deliver page and home-detail
 * initialization results, plus message send, response, send-error and polling-end payloads as
 * JSON. They also report chat state changes as integer codes with an optional BaseDTO, and the end
 * of the role animation.
 */
package com.youku.aipartner.loader;

import com.alibaba.fastjson.JSONObject;
import com.youku.phone.cmsbase.dto.BaseDTO;

public interface IChildAiPartnerLoadManageCallBack {
    /**
     * 初始化页面结果回调
     *
     * @param jsonObject JSONObject
     */
    void onInitPageCallBack(JSONObject jsonObject);

    /**
     * 初始化首页详情数据回调
     * @param jsonObject JSONObject
     */
    void onInitHomeDetailCallBack(JSONObject jsonObject);

    void onMessageResponse(JSONObject jsonObject);

    void onSendMessageCallBack(JSONObject jsonObject);

    void onMessageSendErrorCallBack(JSONObject jsonObject);

    void onPollingEndCallBack(JSONObject jsonObject);


    /**
     *
     * @param state 当前state
     */
    void onChatStateChanged(int state);

    /**
     *
     * @param state 当前state
     */
    void onChatStateChanged(int state, BaseDTO baseDTO);

    /**
     * 提供角色播放动画结束回调
     */

    void onSteamAnimalEnd();


}
