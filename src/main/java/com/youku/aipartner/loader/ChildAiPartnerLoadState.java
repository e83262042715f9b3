/*
 * Integer state codes for the chat page, grouped by tens: initialization 0 to 6, ACCS handshake 10
 * to 12, MTOP message sending 20 to 22, ACCS message receiving 30 to 33, and ACCS streaming 40 to
 * 42. The groups are declared out of numeric order, so compare codes by value, not by position.
 */
package com.youku.aipartner.loader;

public interface ChildAiPartnerLoadState {

    int STATE_INIT_START=0;
    int STATE_INIT_WAITING=1;
    int STATE_INIT_SUCCESS=2;
    int STATE_INIT_ERROR=3;
    int STATE_INIT_IP_SUCCESS=4;
    int STATE_INIT_HOME_DETAIL_START=5;
    int STATE_INIT_HOME_DETAIL_SUCCESS=6;

    int STATE_MESSAGE_MTOP_SEND_START=20;
    int STATE_MESSAGE_MTOP_SEND_SUCCESS=21;
    int STATE_MESSAGE_MTOP_SEND_ERROR=22;

    int STATE_MESSAGE_ACCS_HAND_START=10;
    int STATE_MESSAGE_ACCS_HAND_SUCCESS=11;
    int STATE_MESSAGE_ACCS_HAND_ERROR=12;

    int STATE_MESSAGE_ACCS_STEAM_START=40;
    int STATE_MESSAGE_ACCS_STEAM_RECEIVEING=41;
    int STATE_MESSAGE_ACCS_STEAM_END=42;
    /**
     * 轮询接口成功有消息进入-》接收消息开始接收
     */
    int STATE_MESSAGE_ACCS_RECEIVE_START=30;
    /**
     * 接收消息已经接收但没有全部获取-》接收消息继续接收
     */
    int STATE_MESSAGE_ACCS_RECEIVEING=31;
    /**
     * 接收消息结束-》接收消息停止
     */
    int STATE_MESSAGE_ACCS_RECEIVE_STOP=32;
    /**
     * 接收消息停止但可以接收消息时-》接收消息可以接收
     */
    int STATE_MESSAGE_ACCS_RECEIVE_END=33;

}
