/*
 * Contract for passing a single string message to whatever implements it.
 */
package com.youku.oneconfigcenter.inteceptor;

public interface IMessageSender {
    void sendMsg(String msg);
}
