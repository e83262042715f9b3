/*
 * Callbacks for one ACCS service. AccsListenerManager routes bind, unbind, send, data and response
 * events to a listener by matching getServiceId.
 */
package com.youku.aipartner.loader;

import com.taobao.accs.base.TaoBaseService;

public interface ChildAiPartnerAccsListener {
    String getServiceId();


    void onBind(int errorCode, TaoBaseService.ExtraInfo extraInfo);

    void onUnbind(int errorCode, TaoBaseService.ExtraInfo extraInfo);

    void onSendData(String dataId, int errorCode, TaoBaseService.ExtraInfo extraInfo);

    void onData(String userId, String dataId, byte[] data, TaoBaseService.ExtraInfo extraInfo);

    void onResponse(String dataId, int errorCode, byte[] response, TaoBaseService.ExtraInfo extraInfo);
}
