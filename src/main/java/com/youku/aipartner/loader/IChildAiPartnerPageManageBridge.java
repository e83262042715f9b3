package com.youku.aipartner.loader;

import com.youku.aipartner.dto.ChatPageInfoValue;

import java.util.Map;

/**
 * Description : 当前page 控制器
 */
public interface IChildAiPartnerPageManageBridge {
    /**
     * 处理初次进入页面后初始化的page 数据
     *
     * @param chatPageInfoValue 记录此页面信息
     */
    void onInitDataLoaded(ChatPageInfoValue chatPageInfoValue);

    /**
     * 获取此页面信息
     *
     * @return 页面信息
     */
    ChatPageInfoValue getChatPageInfo();

    /**
     * 发送文本信息,普通消息类型
     *
     * @param content 文本消息
     * @return success or not
     */
    boolean doSendMessage(String content);

    /**
     * 发送带额外数据的文本消息
     *
     * @param content  文本消息
     * @param extraMap 额外数据
     * @return success or not
     */
    boolean doSendMessage(String content, Map<String, Object> extraMap);


    /**
     * 重新发送消息
     *
     */
    void doMessageResend();

    /**
     * send error message again
     *
     * @param inputContent input content
     * @param isVoiced     is voice
     * @return if send success return true
     */
    boolean doErrorMessageResend(String inputContent, boolean isVoiced);


    /**
     * 发送推荐消息
     *
     * @param content 文本消息
     * @return success or not
     */
    boolean doRecommendMessageSend(String content);

}
