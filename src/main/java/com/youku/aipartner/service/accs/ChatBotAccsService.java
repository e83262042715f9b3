/*
 * Receives ACCS channel callbacks and relays each one, with all its arguments, to the shared
 * AccsListenerManager instance. Every callback logs its service id afterwards, whether or not it
 * was forwarded.
 */
package com.youku.aipartner.service.accs;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.accs.base.TaoBaseService;
import com.youku.aipartner.loader.AccsListenerManager;

/**
 * ACCS 消息通道服务，转发给 AccsListenerManager
 *
 */
public class ChatBotAccsService extends TaoBaseService {

    @Override
    public void onData(String serviceId, String dataId, String host, byte[] data, ExtraInfo extraInfo) {
        // A null or empty service id is dropped here, so the manager is only handed callbacks that
        // name a service.
        if (!TextUtils.isEmpty(serviceId)) {
            AccsListenerManager.getInstance().onData(serviceId,dataId,host,data,extraInfo);
        }
        Log.d("ChatBotAccsService", "onBind:" + serviceId);
    }

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        // The error code is passed on unchanged; this class does not inspect it.
        if (!TextUtils.isEmpty(serviceId)) {
            AccsListenerManager.getInstance().onBind(serviceId,errorCode,extraInfo);
        }
        Log.d("ChatBotAccsService", "onBind:" + serviceId);
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        if (!TextUtils.isEmpty(serviceId)) {
            AccsListenerManager.getInstance().onUnbind(serviceId,errorCode,extraInfo);
        }
        Log.d("ChatBotAccsService", "onUnbind:" + serviceId);
    }

    @Override
    public void onSendData(String serviceId,String host,int errorCode,ExtraInfo extraInfo) {
        if (!TextUtils.isEmpty(serviceId)) {
            AccsListenerManager.getInstance().onSendData(serviceId,host,errorCode,extraInfo);
        }
        Log.d("ChatBotAccsService", "onSendData:" + serviceId);
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo) {
        // The response payload is forwarded as raw bytes; no decoding happens here.
        if (!TextUtils.isEmpty(serviceId)) {
            AccsListenerManager.getInstance().onResponse(serviceId,dataId,errorCode,response,extraInfo);
        }
        Log.d("ChatBotAccsService", "onResponse:" + serviceId);
    }
}
