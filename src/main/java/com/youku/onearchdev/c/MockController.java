/*
 * Static entry points that switch mtop mocking on or off by writing the "mock_mtop_url" preference
 * and sending an "onearchdev.MockReceiver" broadcast. The class also owns the single MockServer on
 * port 7777.
 */
package com.youku.onearchdev.c;

import android.content.Intent;
import android.text.TextUtils;

import com.youku.onearchdev.b.MockServer;

import java.io.IOException;

public class MockController {

    private static MockServer server;

    public static void tryMockMtop(String mtopName, String mtopMockData) {
        // Both inputs must be non-empty. Otherwise only a toast is shown, and nothing is stored or
        // broadcast.
        if (TextUtils.isEmpty(mtopName) || TextUtils.isEmpty(mtopMockData)) {
            ToastUtil2.show("mtop接口或者mtop mock数据为空");
            return;
        }
        PreferenceUtil.putString("mock_mtop_url", mtopName);
        MockDataStore.saveMockData(mtopMockData);
        Intent intent = new Intent();
        intent.setAction("onearchdev.MockReceiver");
        intent.putExtra("enable", true);
        intent.putExtra("mtop", mtopName);
        AppContext.getApplication().sendBroadcast(intent);
        ToastUtil2.show("尝试Mock mtop接口: " + mtopName);
    }

    public static void closeMock(String mtopName) {
        PreferenceUtil.putString("mock_mtop_url","mtopUrl");
        Intent intent = new Intent();
        intent.setAction("onearchdev.MockReceiver");
        intent.putExtra("enable", false);
        AppContext.getApplication().sendBroadcast(intent);
        ToastUtil2.show("关闭Mock接口成功");
    }

    public static MockServer getServer() {
        return server;
    }

    public static void toggleServer(boolean on) throws IOException {
        // The server is created on the first toggle and reused after that. resetServer drops it,
        // so the next toggle builds a new one.
        if (server == null) {
            server = new MockServer(7777);
        }
        if (on) {
            server.start();
        } else {
            server.stop();
        }
    }

    public static void resetServer() {
        server = null;
    }
}
