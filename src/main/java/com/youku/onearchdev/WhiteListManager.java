/*
 * Fetches the whitelist JSON once over HTTP and keeps the parsed result in one shared instance, so
 * isInWhiteList can check the current device's utdid against it. init only starts the asynchronous
 * request. Until the callback stores a list, and after a failed request, the check returns false.
 * The field is written on the callback thread without locking.
 */
package com.youku.onearchdev;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ta.utdid2.device.UTDevice;
import com.yc.foundation.framework.Debugger;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.youku.phone.pandora.ex.mock.HttpRequestManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class WhiteListManager {

    private WhiteListDTO whiteList;

    private WhiteListManager() {
    }

    /**
     * The holder class creates the instance only when getInstance first touches it, and class
     * initialisation makes that happen exactly once.
     */
    private static final class SingletonHolder {
        private static final WhiteListManager instance = new WhiteListManager();
    }

    public static WhiteListManager getInstance() {
        return SingletonHolder.instance;
    }

    public void init (){
        loadWhiteList();
    }

    private void loadWhiteList(){
        HttpRequestManager.request("http://git.corp.example/app-android/build_tools/raw/master/config/white_list_debug_online.json", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request clears any list from an earlier load, so the device then counts
                // as not whitelisted.
                whiteList = null;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null && response.isSuccessful() && response.body() != null) {
                    String body = response.body().string();
                    if (!TextUtils.isEmpty(body)) {
                        try {
                            // A body that fastjson cannot parse is only logged, and whiteList
                            // keeps its earlier value.
                            whiteList = JSON.parseObject(body, WhiteListDTO.class);
                            if (whiteList != null) {
                                if (Debugger.INSTANCE.isDebug()) {
                                    Logger2.debug("WhiteListManager", whiteList.toString());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (response != null) {
                    response.close();
                }
            }
        });
    }

    public boolean isInWhiteList(){
        // Copied to a local so the null check and the lookup use the same object even if the
        // callback replaces the field in between.
        WhiteListDTO list = whiteList;
        return list != null && list.isContainId(UTDevice.getUtdid(AppInfo2.getApplication()));
    }
}
