/*
 * Serializes a payload to JSON, logs it under the beast tag, and sends its bytes over ACCS to the
 * accs-youku-scheduler service through the youku client.
 */
package com.youku.arch.beast.messenger;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsException;
import com.youku.helper.Logger2;

public class AccsSender {
    public static void send(Messenger.Payload payload) {
        String data = payload.toJson();
        Logger2.debug("beast", data);
        ACCSManager.AccsRequest request = new ACCSManager.AccsRequest(null, "accs-youku-scheduler",
                data.getBytes(), null);
        // A failed send is printed and not rethrown, so the caller cannot tell it failed.
        try {
            ACCSClient.getAccsClient("youku").sendData(request);
        } catch (AccsException e) {
            e.printStackTrace();
        }
    }
}
