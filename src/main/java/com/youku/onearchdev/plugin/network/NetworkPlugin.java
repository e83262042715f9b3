/*
 * Watches network requests passing through an interceptor chain, records selected ones as
 * RequestInfo rows and can replace their response bodies with mock data. install builds the
 * interceptor and registers a broadcast receiver. The receiver fills the shared static mockData
 * map keyed by mtop name, and the interceptor's callback reads that map to decide whether to
 * forward real body chunks or send a mock body at finish. A RequestInfo is built in handlerMonitor
 * before the request proceeds, completed by the response callbacks, stored through DaoFactory and
 * pushed to a request-list float page if one is open. uninstall unregisters the receiver created
 * by install, so install must run first.
 */
package com.youku.onearchdev.plugin.network;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import anet.channel.request.Request;
import anet.channel.util.f_2;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;
import anetwork.channel.interceptor.a_2;

import com.didichuxing.doraemonkit.ui.base.BaseFloatPage;
import com.youku.onearchdev.a.ServerHosts;
import com.youku.onearchdev.c.ActivityStack;
import com.youku.onearchdev.c.AppContext;
import com.youku.onearchdev.c.MockDataStore;
import com.youku.onearchdev.c.ParseUtil;
import com.youku.onearchdev.db.DaoFactory;
import com.youku.onearchdev.db.bean.RequestInfo;
import com.youku.onearchdev.plugin.Plugin;
import com.youku.phone.pandora.ex.debugwindow.RequestListFloatPage;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public class NetworkPlugin extends Plugin {

    private final static String TAG = "hm.police.Network";

    private MockReceiver receiver;
    /**
     * Kept so uninstall can pass the same instance to a_2.b.
     */
    private Interceptor interceptor;

    /**
     * 最多保存的网络数据条数
     */
    private final static int MAX_SAVE_DATA_COUNT = 250;

    /**
     * Static and shared by every plugin instance. The broadcast receiver writes it while
     * interceptor callbacks read it, hence the synchronized wrapper. The key is an mtop name or a
     * UPS host, and the value is the mock body.
     */
    private static Map<String, String> mockData = Collections.synchronizedMap(new HashMap<>());

    public NetworkPlugin(Application application, String processName) {
        super(application, processName);
    }

    @Override
    public void install() {
        registerInterceptor();
        receiver = new MockReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onearchdev.MockReceiver");
        // From Android 13 a runtime receiver must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void uninstall() {
        if (interceptor != null) {
            a_2.b(interceptor);
        }
        application.unregisterReceiver(receiver);
    }

    private void registerInterceptor() {
        // Returning null for a null request skips proceeding entirely. Otherwise the request
        // proceeds with a wrapping callback that records the response and forwards events to the
        // caller's own callback.
        interceptor = chain -> {
            Request request = chain.request();
            if (request == null) {
                return null;
            }
            RequestInfo requestInfo = handlerMonitor(request);
            ByteArrayOutputStream responseBody = new ByteArrayOutputStream();
            // Captured once so that all three callbacks look up mock data under the same key.
            String mtop = requestInfo != null ? requestInfo.mtop : "";
            Future future = chain.proceed(request, new Callback() {
                @Override
                public void onResponseCode(int code, Map<String, List<String>> response) {
                    // When present, the s-rt value is parsed into rt, with 0 if it cannot be
                    // parsed. The whole response header map is then appended after '@@@@' to the
                    // request headers. For example, 'a=1' plus a response header s-rt of 12 gives
                    // 'a=1@@@@s-rt=[12]', because each value is a List.
                    if (response != null && response.containsKey("s-rt")) {
                        List<String> list = response.get("s-rt");
                        if (list != null && !list.isEmpty()) {
                            if (requestInfo != null) {
                                requestInfo.rt = ParseUtil.parseIntOrDefault(list.get(0), 0);
                            }
                        }
                        StringBuilder responseHeader = new StringBuilder();
                        for (Map.Entry<String, List<String>> entry : response.entrySet()) {
                            if (responseHeader.length() > 1) responseHeader.append("&");
                            responseHeader.append(entry.getKey()).append("=").append(entry.getValue());
                        }
                        if (requestInfo != null) {
                            requestInfo.headers = requestInfo.headers + "@@@@" + responseHeader.toString();
                        }

                    }
                    // Forwarded whether or not mocking is active, so the caller always sees the
                    // real status and headers.
                    chain.callback().onResponseCode(code, response);
                }


                @Override
                public void onDataReceiveSize(int one, int totals, anet.channel.b.a_2 dataBuf) {
                    // Body chunks are accumulated only for monitored requests, copying
                    // getDataLength bytes from the buffer.
                    if (requestInfo != null && dataBuf.getDataLength() > 0) {
                        byte[] data = new byte[dataBuf.getDataLength()];
                        System.arraycopy(dataBuf.getBuffer(), 0, data, 0, data.length);
                        responseBody.write(data, 0, data.length);
                    }
                    //回调给上层
                    String mockData = NetworkPlugin.mockData.get(mtop);
                    // While a mock exists for this mtop, real chunks are withheld from the caller,
                    // and onFinish delivers the mock body instead.
                    if (TextUtils.isEmpty(mockData)) {
                        chain.callback().onDataReceiveSize(one, totals, dataBuf);
                    }
                }

                @Override
                public void onFinish(DefaultFinishEvent defaultFinishEvent) {
                    String mockData = NetworkPlugin.mockData.get(mtop);
                    if (!TextUtils.isEmpty(mockData)) {
                        // The mock body is sent as one chunk, encoded in the platform default
                        // charset, before the finish event so that the caller reads it as the
                        // response.
                        byte[] bytes = mockData.getBytes();
                        chain.callback().onDataReceiveSize(0, bytes.length, anet.channel.b.a_2.a(bytes, bytes.length));
                    }
                    chain.callback().onFinish(defaultFinishEvent);
                    try {
                        // Trimming runs for every finished request, monitored or not, and runs
                        // before the insert. For example, at 251 rows cleanOld(251, 250) is
                        // called, while at 250 rows nothing is trimmed.
                        long count = DaoFactory.getRequestInfoDao().getCount();
                        // 超过上限时清理旧数据
                        if (count > MAX_SAVE_DATA_COUNT) {
                            DaoFactory.getRequestInfoDao().cleanOld(count, MAX_SAVE_DATA_COUNT);
                        }
                        if (requestInfo == null) return;
                        // The collected bytes are decoded with the platform default charset.
                        requestInfo.resp = responseBody.toString();
                        requestInfo.endTime = System.currentTimeMillis();
                        DaoFactory.getRequestInfoDao().insert(requestInfo);
                    } catch (Exception e) {
                        Log.i(TAG, e.getMessage());
                    }

                    // Only a RequestListFloatPage found under CAT_MOCK_TAG receives the entry, and
                    // unmonitored requests are skipped.
                    BaseFloatPage floatPage = com.didichuxing.doraemonkit.ui.base.a_2.a().a("CAT_MOCK_TAG");
                    if (floatPage == null || !(floatPage instanceof RequestListFloatPage) || requestInfo == null) {
                        return;
                    }
                    requestInfo.setJsonParams();
                    ((RequestListFloatPage) floatPage).addRequestAsync(requestInfo);
                }
            });
            return future;
        };
        a_2.a(interceptor);
    }

    /**
     * Returns null when the URL object is null or the host is neither ACS nor UPS, which turns off
     * recording for that request and makes its mock key empty. For UPS the mtop is the host
     * itself. For ACS it is the path segment after '/gw/': '/gw/mtop.foo.bar/1.0/' gives
     * 'mtop.foo.bar', and '/gw/mtop.foo' gives 'mtop.foo'.
     */
    private RequestInfo handlerMonitor(Request request) {
        f_2 requestUrl = request.a_6();
        String host = request.getHost();
        RequestInfo info = new RequestInfo();
        if (requestUrl != null &&
                (ServerHosts.isAcsHost(host) || ServerHosts.isUpsHost(host))) {
            String path = requestUrl.path();

            if (ServerHosts.isUpsHost(host)) {
                info.mtop = host;
            } else if (!TextUtils.isEmpty(path) && path.startsWith("/gw/")) {
                int end = path.indexOf("/", 4);
                info.mtop = path.substring(4, end < 0 ? path.length() : end);
            }

            Activity topActivity = ActivityStack.getTopActivity();
            String activityName = topActivity != null ? topActivity.getClass().getName() : "unknown";
            long currentTime = System.currentTimeMillis();

            info.httpUrl = requestUrl.aj();
            info.startTime = currentTime;
            info.activityName = activityName;

            // For GET, originalParams holds the whole decoded URL and params holds only the
            // decoded text after the first '?'. Splitting on '?' means 'a?x=1?y' yields params
            // 'x=1'.
            if (request.getMethod().equalsIgnoreCase("GET")) {
                String urlParams = requestUrl.aj();
                try {
                    info.originalParams = URLDecoder.decode(urlParams, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String[] split = urlParams.split("[?]");
                if (split.length > 1) {
                    try {
                        info.params = URLDecoder.decode(split[1], "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else if (request.getMethod().equalsIgnoreCase("POST")) {
                // POST params are set only when request.bH() holds, and both fields receive the
                // same URL-decoded string.
                if (request.bH()) {
                    try {
                        info.params = info.originalParams = URLDecoder.decode(new String(request.h(), "UTF-8"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            Map<String, String> request_header = request.getHeaders();
            StringBuilder builder = new StringBuilder();
            // Headers become key=value pairs joined by '&'.
            for (Map.Entry<String, String> entry : request_header.entrySet()) {
                if (builder.length() > 1) builder.append("&");
                builder.append(entry.getKey()).append("=").append(entry.getValue());
            }
            info.headers = builder.toString();
            return info;
        }
        return null;
    }

    /**
     * Each broadcast first clears every entry, so at most one mtop is mocked at a time. With
     * enable set to true, the current MockDataStore body is stored under the 'mtop' extra. With
     * enable set to false, the map is left empty.
     */
    public static class MockReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean enable = intent.getBooleanExtra("enable", false);
            mockData.clear();
            String mtop = intent.getStringExtra("mtop");
            if (enable) {
                String data = MockDataStore.getMockData();
                mockData.put(mtop, data);
                String info = "Mock " + mtop + "数据成功";
                Toast.makeText(AppContext.getApplication(), info, Toast.LENGTH_SHORT).show();
            } else {
                mockData.remove(mtop);
                Toast.makeText(AppContext.getApplication(), "取消mock成功", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
