/*
 * Hooks an interceptor into the request pipeline while the Ribut link is up, reports each tracked
 * request to the plugin, and can replace response bodies with mock data. receiveData sets, removes
 * or clears entries of mockDataMap from plugin messages. ributDidConnect registers the interceptor
 * and ributDidFailConnect removes it. For each request, buildRequestInfo pulls out an API name,
 * parameters and headers. The wrapped callback then gathers the body, sets a Date header and swaps
 * in the mock body when one exists for that name before sending the report. The mock accessors are
 * synchronized because the callbacks and receiveData both use the map.
 */
package com.youku.ribut.channel.network;

import android.text.TextUtils;
import android.util.Log;

import anet.channel.request.Request;
import anet.channel.util.f_2;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.ribut.api.AliRibutChannelInterface;
import com.youku.ribut.api.RibutMessenger;
import com.youku.ribut.channel.device.DeviceInfo2;
import com.youku.ribut.channel.network.bean.MockDataBean;
import com.youku.ribut.channel.network.bean.RequestInfo;
import com.youku.ribut.channel.network.bean.RibutSendMockBean;
import com.youku.ribut.channel.network.config.HostConfig;
import com.youku.ribut.util.JsonUtil;
import com.youku.ribut.util.LogUtil2;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Future;

/**
 * 网络模块
 */
public class NetworkChannel implements AliRibutChannelInterface {
    private String TAG = NetworkChannel.class.getSimpleName();
    /**
     * Non-null only while registered. The null checks in registerInterceptor and
     * unregisterInterceptor keep it from being added twice or removed when absent.
     */
    private Interceptor interceptor;

    /**
     * Maps API name to mock body text. A non-empty entry makes the interceptor hide the real body
     * and deliver this text instead.
     */
    private Map<String, String> mockDataMap = new HashMap<>();

    /**
     * This appends to the static HostConfig lists, so each new instance adds the entries again.
     */
    public NetworkChannel() {
        //初始化 host 列表与黑名单
        HostConfig.initLists();
    }

    @Override
    public void ributDidConnect() {
        // Repeated connects register only one interceptor because of the null check inside.
        registerInterceptor();

        // 连接成功后向插件发送一条初始消息
        RibutMessenger.getInstance().sendMessage(DeviceInfo2.buildMessage());
    }

    @Override
    public void ributDidFailConnect() {
        unregisterInterceptor();
    }

    @Override
    public void receiveData(JSONObject jsonObject) {
        if (jsonObject != null) {
            // The whole message is re-read as a MockDataBean. A mock event sets or removes one
            // API's entry, a delete-all event empties the map, and anything else does nothing.
            MockDataBean mockDataBean = JSON.parseObject(jsonObject.toJSONString(), MockDataBean.class);
            if (mockDataBean != null) {
                if (mockDataBean.isMockEvent()) {
                    updateMockData(mockDataBean);
                } else if (mockDataBean.isDeleteAllEvent()) {
                    clearMockData();
                }
            }
        }
    }

    private void registerInterceptor() {
        if (interceptor == null) {
            // Per-request state (requestInfo, the body buffers, mockBean) lives in locals captured
            // by the callback, so concurrent requests never share a buffer.
            interceptor = new Interceptor() {
                @Override
                public Future intercept(Chain chain) {
                    final Request request = chain.request();
                    final RibutSendMockBean mockBean = new RibutSendMockBean();

                    final RequestInfo requestInfo = buildRequestInfo(request);
                    // apiName is the key for every mock lookup in the callbacks below.
                    final String apiName = requestInfo != null ? requestInfo.getApiName() : "";
                    final StringBuilder body = new StringBuilder();
                    final ByteArrayOutputStream rawBody = new ByteArrayOutputStream();

                    // A missing host or URL, a blacklisted API or a parse error gives null
                    // requestInfo. Such requests skip this branch and go on unreported with the
                    // caller's own callback.
                    if (request != null && requestInfo != null) {
                        //拼装mockBean
                        mockBean.setMessage(requestInfo);

                        //处理响应
                        return chain.proceed(request, new Callback() {
                            @Override
                            public void onResponseCode(int i, Map<String, List<String>> map) {
                                try {
                                    // Only with an s-rt response header is Date taken from the
                                    // headers. Each entry in turn overwrites Date, so the last
                                    // entry wins, and an entry with a null key or value writes the
                                    // current time.
                                    if (map != null && map.containsKey("s-rt")){
                                        if (requestInfo.headers == null){
                                            requestInfo.headers = new JSONObject();
                                        }
                                        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                                            if (entry != null && entry.getValue() != null && entry.getKey() != null) {
                                                String mValues = entry.getValue().toString();
                                                // Strips the brackets of List.toString, so "[v1,
                                                // v2]" becomes "v1, v2".
                                                if (mValues.length() > 1) {
                                                    mValues = mValues.substring(1, mValues.length()-1);
                                                }

                                                requestInfo.headers.put("Date", mValues);
                                            } else {
                                                //条目无效时，自己生成一个 GMT 时间
                                                requestInfo.headers.put("Date", httpDateNow());
                                            }
                                        }
                                    }

                                    // buildRequestInfo always creates headers before returning, so
                                    // this runs on each response. It overwrites Date with the date
                                    // header's list when present, else with the current GMT time.
                                    if (requestInfo.headers != null) {
                                        if (map.containsKey("date") && map.get("date") != null){
                                            requestInfo.headers.put("Date", map.get("date"));
                                        }else {
                                            //保证 headers 中一定存在 Date
                                            requestInfo.headers.put("Date", httpDateNow());
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                    LogUtil2.LogI("ributException1",Log.getStackTraceString(e));
                                }
                                // With a mock body for this API, x-retcode is set to SUCCESS
                                // before the response code is passed on.
                                if (!TextUtils.isEmpty(getMockData(apiName)) && map != null) {
                                    List<String> values = new ArrayList<>();
                                    values.add("SUCCESS");
                                    map.put("x-retcode",values);
                                }

                                chain.callback().onResponseCode(i, map);
                            }

                            @Override
                            public void onDataReceiveSize(int i, int i1, anet.channel.b.a_2 dataBuffer) {
                                if (requestInfo != null) {
                                    // Every real chunk is copied into rawBody even when mocked,
                                    // taking exactly getDataLength bytes, so the report can use
                                    // it.
                                    if (dataBuffer.getDataLength() > 0) {
                                        byte[] tmp = new byte[dataBuffer.getDataLength()];
                                        System.arraycopy(dataBuffer.getBuffer(), 0, tmp, 0, tmp.length);
                                        rawBody.write(tmp, 0, tmp.length);
                                    }
                                }

                                // While a mock exists, real chunks are withheld from the caller.
                                // The mock body is delivered once in onFinish instead.
                                if (TextUtils.isEmpty(getMockData(apiName))) {
                                    chain.callback().onDataReceiveSize(i, i1, dataBuffer);
                                }
                            }

                            @Override
                            public void onFinish(DefaultFinishEvent defaultFinishEvent) {
                                try {
                                    // The bytes are decoded with the platform default charset.
                                    body.append(new String(rawBody.toByteArray()));
                                    String mockData = getMockData(apiName);
                                    if (!TextUtils.isEmpty(mockData)) {//存在mock数据
                                        byte[] mockDataArray = mockData.getBytes();
                                        // The mock body goes downstream as one chunk and then
                                        // replaces the collected real body in the report.
                                        chain.callback().onDataReceiveSize(0, mockDataArray.length, anet.channel.b.a_2.a(mockDataArray, mockDataArray.length));
                                        // 把请求body 以mock数据返回
                                        body.delete(0, body.length());
                                        body.append(new String(mockDataArray));
                                    }

                                    // The finish event is passed on before the report is built, so
                                    // an exception while parsing or sending the report does not
                                    // keep it from the caller.
                                    chain.callback().onFinish(defaultFinishEvent);
                                    //发送到Ribut
                                    if (requestInfo != null && mockBean != null && !TextUtils.isEmpty(body.toString())) {
                                        // json格式化
                                        requestInfo.body = JsonUtil.parseJson(body.toString());

                                        LogUtil2.LogI(".mtopAddress", mockBean.getMessage().apiName);
                                        // Bodies holding a ribut_tips key are not reported.
                                        if (!requestInfo.body.containsKey("ribut_tips")) {
                                            RibutMessenger.getInstance().sendMessage(JSON.toJSONString(mockBean));
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                    LogUtil2.LogI("ributException2","apiName = "+apiName);
                                }
                            }
                        });
                    }
                    // Reached only for untracked requests, since the tracked branch returns above.
                    return chain.proceed(request, chain.callback());
                }
            };
            anetwork.channel.interceptor.a_2.a(interceptor);
        }
    }

    /**
     * 根据request 构建requestInfo request
     *
     * @param request request
     */
    private RequestInfo buildRequestInfo(Request request) {
        f_2 httpUrl = request.a_6();
        String apihost = request.getHost();
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.apiName = "undefine";
        // apiName starts as the marker undefine. It is replaced by a gateway or fallback name,
        // otherwise by the URL text before any question mark.
        if (httpUrl == null || TextUtils.isEmpty(apihost)) {
            return null;
        }
        try {
            Log.i("handlerMontior", "host = " + apihost + "\n httpUrl = " + httpUrl);
            //apiName
            String path = httpUrl.path();
            if (!TextUtils.isEmpty(path)) {
                // For a path such as /gw/a.b.c/1.0/ the name is a.b.c, the text from index 4 up to
                // the next slash, or to the end if there is none.
                if (path.startsWith("/gw/")) {
                    int end = path.indexOf("/", 4);
                    String temp = path.substring(4, end < 0 ? path.length() : end);
                    if (HostConfig.isBlackMtopApi(temp)) {
                        LogUtil2.LogI("ributException9","isBlackMtopList ="+temp);
                        return null;
                    }
                    requestInfo.apiName = temp;
                }
            }

            //cdn
            if (!TextUtils.isEmpty(path) && TextUtils.equals("img-cdn.example", apihost)) {
                if (path.startsWith("/online/")) {
                    requestInfo.apiName = "兜底:" + path.substring(8, path.indexOf("/", 8));
                } else if (path.startsWith("/pre/")) {
                    requestInfo.apiName = "兜底:" + path.substring(5, path.indexOf("/", 5));
                }
            }


            //Param
            if (request.getMethod().equalsIgnoreCase("GET")) {
                String paramsStr = httpUrl.aj();
                String data = request.getHeaders().get("cdn_data");
                if (!TextUtils.isEmpty(data)) {
                    paramsStr = httpUrl.aj() + "?data=" + data;
                }

                String[] params = paramsStr.split("[?]");
                if (params.length > 1) {
                    String decodeBody = URLDecoder.decode(params[1], "UTF-8");
                    String bizParam = decodeBody.replace("data=", "");
                    requestInfo.setBizParameters(bizParam);
                }
            } else if (request.getMethod().equalsIgnoreCase("POST") && request.bH()) {
                String decodeBody = URLDecoder.decode(new String(request.h(), "UTF-8"), "UTF-8");
                String bizParam = decodeBody.replace("data=", "");
                requestInfo.setBizParameters(bizParam);
            }

            // All request headers are copied here, and the response callback later sets Date on
            // top of them.
            Map<String, String> headers = request.getHeaders();
            if (requestInfo.headers == null) {
                requestInfo.headers = new JSONObject();
            }
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                requestInfo.headers.put(entry.getKey(), entry.getValue());
            }
            // When no name was found above, the name falls back to the text of httpUrl.aj() before
            // any question mark.
            if (requestInfo.apiName.equals("undefine")) {
                if (!TextUtils.isEmpty(httpUrl.aj())) {
                    String tempApiName = httpUrl.aj();
                    if (tempApiName.contains("?")) {
                        String[] jArray = tempApiName.split("[?]");
                        tempApiName = jArray[0];
                    }
                    requestInfo.apiName = tempApiName;
                }
            }

        } catch (Exception e) {
            LogUtil2.LogI("ributException9",e.getMessage());
            return null;
        }
        return requestInfo;
    }


    private void unregisterInterceptor() {
        if (interceptor != null) {
            anetwork.channel.interceptor.a_2.b(interceptor);
            // Clearing the field lets a later connect register a fresh interceptor.
            interceptor = null;
        }
    }

    private synchronized String getMockData(String api) {
        // A missing key or empty value gives "", so callers only need to test for emptiness.
        String mockData = mockDataMap != null ? mockDataMap.get(api) : "";
        return TextUtils.isEmpty(mockData) ? "" : mockData;
    }

    private synchronized void updateMockData(MockDataBean mockDataBean) {
        if (mockDataBean != null) {
            // enableMock chooses between storing and removing the entry for that name. A new mock
            // for the same name replaces the old one.
            if (mockDataBean.enableMock()) {
                mockDataMap.put(mockDataBean.getApiName(), mockDataBean.getMockData());
            } else {
                mockDataMap.remove(mockDataBean.getApiName());
            }
        }
    }

    private synchronized void clearMockData() {
        if (mockDataMap != null) {
            mockDataMap.clear();
        }
    }

    //生成 GMT 格式的 HTTP 日期
    public String httpDateNow() {
        Date dNow = new Date(System.currentTimeMillis());

        // A new formatter on each call keeps SimpleDateFormat, which is not thread-safe, from
        // being shared across callbacks. The English locale and GMT zone give the HTTP date form.
        SimpleDateFormat ft =
                new SimpleDateFormat ("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);

        ft.setTimeZone(TimeZone.getTimeZone("GMT"));

        return ft.format(dNow);

    }
}
