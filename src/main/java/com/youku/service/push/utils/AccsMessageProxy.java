package com.youku.service.push.utils;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;

/**
 * Sends the config center's upstream messages over the push channel, to the "oneConfig" service
 * whose downstream messages arrive as com.youku.accs.oneConfig (OneConfigCacheReceiver).
 */
public class AccsMessageProxy {
    private static final String TAG = "AccsMessageProxy";
    private static final String SERVICE_ID = "oneConfig";

    public static void applyUpload(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            ACCSManager.AccsRequest request = new ACCSManager.AccsRequest(null, SERVICE_ID, content.getBytes("UTF-8"), null);
            ACCSClient.getAccsClient("youku").sendData(request);
        } catch (Throwable e) {
            Log.e(TAG, "applyUpload failed: " + e);
        }
    }
}
