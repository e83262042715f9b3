/*
 * Sends an IRequest to the network and turns the reply into a Response for a DataLoadCallback. In
 * browse mode it makes a plain HTTP call; otherwise it makes an mtop call and keeps the call's
 * ApiID in apiCalls under the request id, so a later request with the same id first cancels the
 * earlier call. Both paths build a OneMtopResponse with source "remote" and call onFilter first.
 * They then fill the return message from the body's "ret" array, or from the mtop retMsg if that
 * yields nothing, and call onResponse last.
 */
package com.youku.arch.data.remote;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.data.DataLoadCallback;
import com.youku.arch.data.IDataSource;
import com.youku.arch.data.OneMtopResponse;
import com.youku.arch.data.Response;
import com.youku.arch.io.IRequest;
import com.youku.arch.util.LogUtils2;
import com.youku.middlewareservice.provider.info.AppInfoProviderProxy;
import com.youku.middlewareservice.provider.youku.YoukuInfoClient;
import com.youku.middlewareservice.provider.youku.designatemode.DesignateModeProviderProxy;
import com.youku.mtop.MtopHolder;
import com.youku.network.Callback;
import com.youku.network.HttpRequests;
import com.youku.network.NetworkResponse;
import com.youku.network.config.YKNetworkConfig;
import com.youku.resource.utils.DebugSwitchUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

public class RemoteDataSource implements IDataSource {

    /**
     * Created lazily by getInstance.
     */
    private static RemoteDataSource sInstance;

    /**
     * Held weakly so the data source does not keep the context alive; it is read only for the
     * browse-mode check in get.
     */
    private WeakReference<Context> mContext;

    /**
     * Only the context passed on the first call is kept; later calls return the same instance and
     * ignore their argument.
     */
    public static RemoteDataSource getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RemoteDataSource(context);
        }
        return sInstance;
    }

    /**
     * Maps request id to the ApiID of its in-flight mtop call. Entries are added when an mtop call
     * starts and removed when a call finishes, on either path.
     */
    private final ConcurrentHashMap<Long, ApiID>
            apiCalls;

    /**
     * The constructor is public, so an instance made here has its own apiCalls, separate from the
     * singleton's.
     */
    public RemoteDataSource(Context context) {
        mContext = new WeakReference<>(context);
        apiCalls =
                new ConcurrentHashMap<Long, ApiID>();
    }

    /**
     * A null request is ignored and the callback is never called.
     */
    @Override
    public void get(final IRequest request, final DataLoadCallback callback) {
        if (request != null) {
            // Browse mode uses the OKHTTP_H5 call type, with no cache, no session and no retries.
            if (DesignateModeProviderProxy.isBrowseMode(mContext.get())) {
                HttpRequests.RequestBuilder2 requestBuilder = new HttpRequests.RequestBuilder2();
                requestBuilder.callType(YKNetworkConfig.CallType.OKHTTP_H5);
                requestBuilder.useCache(false);
                Map<String, Object> dataParams = request.getDataParams();
                // A MethodEnum under the "method" key picks the HTTP method; any other value
                // leaves the builder's default.
                if (dataParams != null && dataParams.containsKey("method")) {
                    Object method = dataParams.get("method");
                    if (method != null && method instanceof MethodEnum) {
                        requestBuilder.method(((MethodEnum) method).getMethod());
                    }
                }
                requestBuilder.needSession(false);
                // The timeout is applied as given, even when it is zero, unlike the mtop path,
                // which only applies positive values.
                requestBuilder.connectTimeout(request.getTimeout());
                requestBuilder.readTimeout(request.getTimeout());
                requestBuilder.retryTimes(0);
                requestBuilder.apiName(request.getApiName());
                requestBuilder.apiVersion(request.getVersion());
                if (!TextUtils.isEmpty(request.getCustomDomain())) {
                    requestBuilder.customDomain(request.getCustomDomain());
                }
                Map<String, Object> dataParams1 = request.getDataParams();
                if (dataParams1 != null) {
                    // Every value is flattened to a string, a null value becomes "", and entries
                    // with an empty or null key are dropped; for example {"a":1,"b":null} is sent
                    // as a=1, b="". The "method" entry is sent too, as its toString.
                    Map<String, String> params = new HashMap<>();
                    Iterator<Map.Entry<String, Object>> iterator = dataParams1.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Object> next = iterator.next();
                        if (!TextUtils.isEmpty(next.getKey())) {
                            String value = next != null && next.getValue() != null ?
                                    next.getValue().toString() : "";
                            params.put(next.getKey(), value);
                        }
                    }
                    requestBuilder.params(params);
                }
                // The HTTP call is never stored in apiCalls, so a later get with the same id
                // cannot cancel it.
                requestBuilder.build().asyncCall(
                        new Callback() {
                            @Override
                            public void onFinish(NetworkResponse networkResponse) {
                                final long reqId = request.getId();
                                // This removes whatever entry the id has, including an ApiID left
                                // by an mtop call with the same id.
                                apiCalls.remove(reqId);
                                handleResponse(networkResponse, reqId, request, callback);
                            }

                        }
                );
            } else {
                MtopBuilder builder = new MtopBuilder(MtopHolder.getMtopInstance(), buildRequest(request), MtopHolder.getTtid());
                // Cancelling the previous call with this id leaves only the newest call recorded
                // per id.
                ApiID apiID = apiCalls.get(request.getId());
                if (apiID != null) {
                    apiID.cancelApiCall();
                }
                //添加 METHOD
                Map<String, Object> dataParams = request.getDataParams();
                if (dataParams != null && dataParams.containsKey("method")) {
                    Object method = dataParams.get("method");
                    if (method != null && method instanceof MethodEnum) {
                        builder.reqMethod((MethodEnum) method);
                    }
                }
                if (!TextUtils.isEmpty(request.getCustomDomain())) {
                    builder.setCustomDomain(request.getCustomDomain());
                }
                builder.addListener(new DefaultFinishListener(request.getId(), request, callback));
                // A timeout of zero or below leaves the mtop default timeouts in place.
                if (request.getTimeout() > 0) {
                    builder.setConnectionTimeoutMilliSecond(request.getTimeout());
                    builder.setSocketTimeoutMilliSecond(request.getTimeout());
                }
                // The new ApiID replaces any entry already under this id.
                apiCalls.put(request.getId(), builder.asyncRequest());
            }
        }
    }

    /**
     * Copies the HTTP body into an MtopResponse and runs parseJsonByte, so the codes are read the
     * same way as for a real mtop reply. A null response or null body means the callback is never
     * called.
     */
    private void handleResponse(NetworkResponse networkResponse, final long reqId,final IRequest request,final DataLoadCallback callback) {
        MtopResponse mtopResponse = null;
        if (networkResponse != null && networkResponse.getBytedata() != null) {
            mtopResponse = new MtopResponse();
            mtopResponse.setBytedata(networkResponse.getBytedata());
            mtopResponse.parseJsonByte();
        }
        //如果返回的结果是空的，不继续执行
        if (mtopResponse != null) {
            final String tempData = mtopResponse.getBytedata() != null ?
                    new String(mtopResponse.getBytedata()) : "";
            Response response = new OneMtopResponse.Builder()
                    .withMappingCode(mtopResponse.getMappingCode())
                    .withResponseCode(mtopResponse.getResponseCode())
                    .withId(reqId)
                    .withTimestamp(System.currentTimeMillis())
                    .withSource("remote")
                    .withData(tempData)
                    .withCacheTag(request.getCacheTag())
                    .withRetCode(mtopResponse.getRetCode())
                    .build();
            // If onFilter throws, the message is still filled and onResponse is still delivered,
            // and then the throwable is rethrown into the network callback. If onFilter returns
            // normally, the code below does the same work.
            if (callback != null) {
                try {
                    callback.onFilter(response);
                } catch (Throwable t) {
                    String msg = "";
                    if (!TextUtils.isEmpty(tempData)) {
                        try {
                            // The parsed object is stored back on the response so the callback
                            // gets it already parsed.
                            JSONObject jsonObject = response.getJsonObject();
                            response.setJsonObject(jsonObject);
                            msg = parseRetMessage(jsonObject);
                            response.setRetMessage(msg);
                        } catch (Exception e) {
                            // A body that fails to parse is marked with this retCode and the
                            // message "error parsing JSONDATA".
                            response.setRetCode("ANDROID_SYS_JSONDATA_PARSE_ERROR");
                            response.setRetMessage("解析JSONDATA错误");
                            LogUtils2.logError("RemoteDataSource", e.getMessage());
                        }

                    }
                    // The message stays empty when the body is empty, has no usable "ret" entry,
                    // or fails to parse; in those cases the mtop retMsg is used, which overwrites
                    // the parse-error message.
                    if (TextUtils.isEmpty(msg)) {
                        response.setRetMessage(mtopResponse.getRetMsg());
                    }
                    if (callback != null) {
                        callback.onResponse(response);
                    }
                    throw t;
                }

            }
            String msg = "";
            if (!TextUtils.isEmpty(tempData)) {
                try {
                    JSONObject jsonObject = response.getJsonObject();
                    response.setJsonObject(jsonObject);
                    msg = parseRetMessage(jsonObject);
                    response.setRetMessage(msg);
                } catch (Exception e) {
                    response.setRetCode("ANDROID_SYS_JSONDATA_PARSE_ERROR");
                    response.setRetMessage("解析JSONDATA错误");
                    LogUtils2.logError("RemoteDataSource", e.getMessage());
                }

            }
            if (TextUtils.isEmpty(msg)) {
                response.setRetMessage(mtopResponse.getRetMsg());
            }
            if (callback != null) {
                callback.onResponse(response);
            }
        }
    }

    /**
     * Builds the mtop request body. With no dataParams the raw getData string is sent. Otherwise
     * the dataParams map is serialized to JSON, and its "params" entry, itself JSON text, is
     * parsed, extended and written back into that same map as a string.
     */
    private MtopRequest buildRequest(IRequest request) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(request.getApiName());
        mtopRequest.setVersion(request.getVersion());
        mtopRequest.setNeedSession(request.isNeedSession());
        if (request.getDataParams() == null || request.getDataParams().isEmpty()) {
            mtopRequest.setData(request.getData());
        } else {
            // With the debug switch on, "params" only gains debug "1".
            if (DebugSwitchUtils.isDebugEnabled()) {
                Map<String, Object> params = request.getDataParams();
                if (params.containsKey("params")) {
                    // A "params" value that is not JSON object text makes parsing fail, and the
                    // exception leaves get.
                    JSONObject object = JSON.parseObject(String.valueOf(params.get("params")));
                    object.put("debug", "1");
                    params.put("params", object.toJSONString());
                }
                mtopRequest.setData(JSON.toJSONString(params));
            } else {
                Map<String, Object> params = request.getDataParams();
                if (params.containsKey("params")) {

                    JSONObject object = JSON.parseObject(String.valueOf(params.get("params")));
                    boolean isPreDoGray = false;
                    // Only a "PGC" bizKey on a build where isOnline is false changes the argument
                    // passed below from 0 to 1.
                    if ("PGC".equals(object.getString("bizKey"))) {
                        isPreDoGray = !AppInfoProviderProxy.isOnline();
                    }
                    // The "gray" and "debug" values come from the debug-center lookups, so they
                    // can change between requests.
                    int grayValue = YoukuInfoClient.getDebugCenterDebug(isPreDoGray ? 1 : 0);
                    object.put("gray", grayValue);
                    int debugValue = YoukuInfoClient.getDebugCenterGray(0);
                    object.put("debug", debugValue);
                    params.put("params", object.toJSONString());
                }
                mtopRequest.setData(JSON.toJSONString(params));
            }
        }
        return mtopRequest;
    }


    /**
     * An inner class, so it can reach apiCalls and parseRetMessage on the enclosing instance.
     */
    class DefaultFinishListener implements MtopCallback.MtopFinishListener {

        private final long mId;

        private final DataLoadCallback
                callback;

        private IRequest request;

        DefaultFinishListener(long id, IRequest request,
                              DataLoadCallback callback) {
            mId = id;
            this.callback = callback;
            this.request = request;
        }

        @Override
        public void onFinished(MtopFinishEvent event, Object o) {
            // The id is removed first, so a new get with the same id will not try to cancel a call
            // that has already finished.
            apiCalls.remove(mId);
            MtopResponse mtopResponse = event.getMtopResponse();
            // A missing body gives null here rather than the HTTP path's ""; both skip JSON
            // parsing through the isEmpty check.
            final String tempData = mtopResponse.getBytedata() != null ?
                    new String(mtopResponse.getBytedata()) : null;
            final Response response = new OneMtopResponse.Builder()
                    .withMappingCode(mtopResponse.getMappingCode())
                    .withResponseCode(mtopResponse.getResponseCode())
                    .withId(mId)
                    .withTimestamp(System.currentTimeMillis())
                    .withSource("remote")
                    .withData(tempData)
                    .withCacheTag(request.getCacheTag())
                    .withRetCode(mtopResponse.getRetCode())
                    .build();

            // The finally block means onResponse runs even when onFilter throws; the exception
            // then continues after the response is delivered. Only JSONException is caught here,
            // while handleResponse catches any Exception.
            try {
                if (callback != null) {
                    callback.onFilter(response);
                }
            } finally {
                String msg = null;
                if (!TextUtils.isEmpty(tempData)) {
                    try {
                        JSONObject jsonObject = response.getJsonObject();
                        response.setJsonObject(jsonObject);
                        msg = parseRetMessage(jsonObject);
                        response.setRetMessage(msg);
                    } catch (JSONException e) {
                        response.setRetCode("ANDROID_SYS_JSONDATA_PARSE_ERROR");
                        response.setRetMessage("解析JSONDATA错误");
                        LogUtils2.logError("RemoteDataSource", e.getMessage());
                    }

                }
                if (TextUtils.isEmpty(msg)) {
                    response.setRetMessage(mtopResponse.getRetMsg());
                }
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        }
    }

    /**
     * Reads only the first element of "ret"; for example {"ret":["FAIL_SYS::busy"]} gives "busy".
     * It returns null for a null object, a missing "ret" array or an empty one.
     */
    private String parseRetMessage(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONArray jsonArray = jsonObject.getJSONArray("ret");
            if (jsonArray != null && jsonArray.size() > 0) {
                return extractMessage(jsonArray.getString(0));
            }
        }
        return null;
    }


    /**
     * Returns the second "::"-separated part: "A::B::C" gives "B". It returns null for blank input
     * or text with no "::".
     */
    private String extractMessage(String string) {
        if (StringUtils.isNotBlank(string)) {
            String[] strings = string.split("::");
            if (strings != null && strings.length > 1) {
                return strings[1];
            }
        }
        return null;
    }
}
