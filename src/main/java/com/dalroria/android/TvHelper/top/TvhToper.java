/*
 * Sends signed GET requests to a fixed HTTPS REST endpoint and gives each raw response to its
 * listener on the handler's thread. request2 numbers each call, adds the common fields and a
 * signature, records the call in pendingRequests, and hands it to OkHttp with the number as the
 * tag. The response callback stores the body on the record and posts a message whose what is that
 * number. The handler then removes the record and calls onSuccess or onFailure. A lock object
 * guards the counter and the map in request2 and cancelRequest.
 */
package com.dalroria.android.TvHelper.top;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.yunos.tvhelper.utils.http.OkHttp;
import com.yunos.tvhelper.utils.http.OkHttpDef;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class TvhToper {

    public static TvhToper instance;
    private Context context;
    /**
     * An entry lives from request2 until the handler or cancelRequest removes it.
     */
    private SparseArray<TvhTopReqInfo> pendingRequests = new SparseArray<TvhTopReqInfo>();
    private int requestSeq;
    private String host = "eco.taobao.com";
    private String path = "/router/rest";

    /**
     * Created with the looper of the thread that constructs TvhToper, so listener callbacks run on
     * that thread.
     */
    private Handler handler = new ThreadSwitchHandler(this);
    private final Object lock = new Object();

    public interface ITopListener{
        void onSuccess(String resultMap);

        void onFailure();
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new TvhToper(context);
        }
    }

    public static TvhToper getInstance() {
        return instance;
    }

    /**
     * Cancels the OkHttp work registered with responseCallback. The pendingRequests map and any
     * queued handler messages are left as they are.
     */
    public static void release() {
        TvhToper w = instance;
        instance = null;
        if (w != null) {
            w.cancelRequests();
        }
    }

    public TvhToper(Context context) {
        this.context = context;
    }

    private void cancelRequests() {
        OkHttp.getInst().cancel(responseCallback);
    }

    /**
     * Removes the record and any queued message for that number. A number that is unknown or
     * already finished does nothing.
     */
    public void cancelRequest(int reqSeq) {
        synchronized (lock) {
            TvhTopReqInfo info = (TvhTopReqInfo) pendingRequests.get(reqSeq);
            if (info != null) {
                AssertEx.check(info.mReqSeq == reqSeq);
                pendingRequests.remove(reqSeq);
                handler.removeMessages(info.mReqSeq);
            }
        }
    }

    /**
     * Changes the caller's map: the common fields and sign are added to it.
     */
    public void request2(HashMap<String, String> methodParams, ITopListener callback) {
        TvhTopReqInfo info = new TvhTopReqInfo();
        synchronized (lock) {
            // The counter is pre-incremented, so the first request gets 1.
            int reqSeq = ++requestSeq;
            info.mReqSeq = reqSeq;
            info.mListener = callback;
            HttpUrl.Builder builder = new HttpUrl.Builder().scheme("https").host(host);
            builder.encodedPath(path);

            addCommonParams(methodParams);
            // The signature is computed after the common fields are added, so it covers them. The
            // sign key is not yet in the map when the string is built.
            methodParams.put("sign", signParams(methodParams, "YOUR_APP_KEY"));

            Set<Map.Entry<String, String>> entrySet = methodParams.entrySet();

            for (Map.Entry<String, String> entry : entrySet) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            // The record is stored before the request goes out, so a fast response still finds it.
            pendingRequests.put(requestSeq, info);
            HttpUrl httpUrl = builder.build();

            // Without an OkHttp instance this is only logged, and the listener gets no callback.
            if (OkHttp.haveInst()) {
                com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder().url(
                        httpUrl).build();
                OkHttp.getInst().request(request, responseCallback, reqSeq);
            } else {
                LogEx.i("TvhToper", "OkHttp not init");
            }
        }

    }

    /**
     * 请求参数中添加公共参数
     */
    private void addCommonParams(HashMap<String, String> methodParams) {

        methodParams.put("app_key", "YOUR_APP_KEY");
        methodParams.put("format", "json");
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
        // Formatted in the device's default time zone as year-month-day hours:minutes:seconds.
        methodParams.put("timestamp", format.format(new Date()));
        methodParams.put("v", "2.0");
        // The signature itself comes from OpenSecureSignature, not from a local MD5 step.
        methodParams.put("sign_method", "md5");

    }

    /**
     * 按键名排序拼接请求参数，并用安全组件签名
     */
    private String signParams(HashMap<String, String> params, String appKey) {
        // Keys are sorted in String natural order. Each pair whose key and value are both
        // non-empty is joined as key then value, with no separators; for example, {b=2, a=1} gives
        // "a1b2".
        String[] keyArray = params.keySet().toArray(new String[0]);
        Arrays.sort(keyArray);
        StringBuilder query = new StringBuilder();
        for (String key : keyArray) {
            String value = params.get(key);
            if (StrUtil.isNotEmpty(key) && StrUtil.isNotEmpty(value)) {
                query.append(key).append(value);
            }
        }
        String signAllStr = query.toString();
        // Returns null if the security component is unavailable or signing fails.
        String value = OpenSecureSignature.sign(context, signAllStr, appKey);
        return value;
    }

    private static class ThreadSwitchHandler extends Handler {
        private TvhToper man;

        public ThreadSwitchHandler(TvhToper man) {
            this.man = man;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TvhTopReqInfo info = (TvhTopReqInfo) msg.obj;
            // cancelRequest takes the same lock again. Java monitors are reentrant, so the nested
            // acquire does not block.
            synchronized (man.lock) {
                man.cancelRequest(info.mReqSeq);
            }
            // An empty body, including the empty string set for missing data, goes to onFailure.
            if (StrUtil.isNotEmpty(info.mRespRawStr)) {
                info.mListener.onSuccess(info.mRespRawStr);
            } else {
                info.mListener.onFailure();
            }
        }
    }

    // ====================================
    // 内部类
    private class TvhTopReqInfo {
        public ITopListener mListener;

        public int mReqSeq;

        public String mApi;

        /**
         * Set by onHttpResp; it is the empty string when the response had no bytes.
         */
        public String mRespRawStr;
    }

    private OkHttpDef.IOkHttpCb responseCallback = new OkHttpDef.IOkHttpCb.IOkHttpBytesCb() {

        @Override
        public void onHttpResp(Request request, byte[] data, Object tag) {
            // The tag is the sequence number given in request2. If no record exists, the request
            // was cancelled or already handled, and the response is dropped.
            int reqSeq = (Integer) tag;
            TvhTopReqInfo info = (TvhTopReqInfo) pendingRequests.get(reqSeq);
            if (info == null) {
                return;
            }
            if (null != data && data.length > 0) {
                // Decoded with the platform's default charset.
                info.mRespRawStr = new String(data);
            } else {
                info.mRespRawStr = "";
            }
            // The message's what equals the sequence number, so cancelRequest can drop it with
            // removeMessages.
            handler.sendMessage(handler.obtainMessage(info.mReqSeq, info));
        }

    };

}
