package com.youku.ribut.api;

import com.alibaba.fastjson.JSONObject;

/**
 * Implemented per channel and registered by name in ChannelRegistry.
 */
public interface AliRibutChannelInterface {

    /**
     * RIBUT 连接成功
     */
    void ributDidConnect();

    /**
     * RIBUT 连接失败
     */
    void ributDidFailConnect();

    /**
     * 接收RIBUT的消息
     * RIBUT固定消息例如：{"event": "RIBUT_TOOL_CHANNEL_SELECTED_EVENT"}
     */
    void receiveData(JSONObject json);

}
