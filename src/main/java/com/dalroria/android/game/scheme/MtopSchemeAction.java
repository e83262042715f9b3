/*
 * Bridges a page's mtopRequest scheme call to an MTOP network request and hands the raw response
 * back to the page. doSchemeAction decodes the double-encoded JSON argument and turns its params
 * into string values next to a system_info entry. It then starts a GET request for the named api
 * at version 1.0. Success, both kinds of MTOP error, and failures while building the request are
 * each answered through the success runnable or postError, posted via the Handler so the callback
 * runs on the thread that created this object.
 */
package com.dalroria.android.game.scheme;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.youku.mtop.MtopHolder;
import com.dalroria.android.game.GameSchemeAction;
import com.dalroria.android.game.jsbridge.OnBridgeCallback;
import com.dalroria.android.mtop.SystemInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopSchemeAction implements GameSchemeAction
{

    private String courseCode = "";

    /**
     * A Handler built without arguments binds to the Looper of the constructing thread, so every
     * reply below is delivered on that thread.
     */
    private Handler handler = new Handler();

    public void setCourseCode(final String courseCode)
    {
        this.courseCode = courseCode;
    }

    @Override
    public void doSchemeAction(@Nullable final Context context, @Nullable final String action, @Nullable final String data, final String callback, @Nullable final OnBridgeCallback bridgeCallback)
    {
        try
        {
            // data must be a JSON string literal wrapping the real object: for
            // "{\"api\":\"a.b\",\"params\":{}}" the first parse yields the inner text and the
            // second maps it to SchemeParam; a plain JSON object makes the String cast throw, and
            // the outer catch turns that into a FAIL reply.
            final SchemeParam params = JSON.parseObject((String) JSON.parse(data), SchemeParam.class);

            final MtopRequest request = new MtopRequest();
            request.setApiName(params.api);
            request.setVersion("1.0");
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("system_info", new SystemInfo().toString());
            // MTOP data is a flat map of strings, so non-string values are re-serialized:
            // {"page":2,"ids":[1,2]} becomes page "2" and ids "[1,2]". A missing params object
            // makes this loop throw into the catch below, and a params key named system_info
            // overwrites the entry put above.
            for (final Map.Entry<String, Object> entry : params.params.entrySet())
            {
                jsonObject.put(entry.getKey(),
                        entry.getValue() instanceof String ? (String)entry.getValue():JSONObject.toJSONString(entry.getValue()));
            }
            request.setData(jsonObject.toString());
            final MtopBusiness mtopBusiness = MtopBusiness.build(MtopHolder.getMtopInstance(), request)
                    .ttid(MtopHolder.getTtid())
                    .reqMethod(MethodEnum.GET)
                    .registerListener(new IRemoteBaseListener()
                    {
                        @Override
                        public void onSuccess(final int i, final MtopResponse mtopResponse, final BaseOutDo baseOutDo, final Object o)
                        {
                            handler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        // The body bytes are decoded with the platform default
                                        // charset and forwarded untouched; any exception here,
                                        // including one from a null callback, is swallowed so the
                                        // handler thread keeps running.
                                        final String jsonStr =  new String(mtopResponse.getBytedata());
                                        bridgeCallback.onCallBack(jsonStr);
                                    }
                                    catch (final Throwable ignore)
                                    {

                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(final int i, final MtopResponse mtopResponse, final Object o)
                        {
                            Log.d("debugwv", "fail");
                            // Both failure kinds share postError, which prefers the server's own
                            // body over a built error.
                            postError(bridgeCallback, mtopResponse, null);
                        }

                        @Override
                        public void onSystemError(final int i, final MtopResponse mtopResponse, final Object o)
                        {
                            Log.d("debugwv", "fail");
                            postError(bridgeCallback, mtopResponse, null);
                        }
                    });
            mtopBusiness.startRequest();
        }
        catch (final Throwable ignore)
        {
            // With no response available, postError builds the reply from this exception's
            // message.
            postError(bridgeCallback, null, ignore);
        }
    }

    /**
     * Builds the error reply on the handler thread. A response with a body is forwarded as it is;
     * otherwise the reply takes the form {"ret":[...]} holding retCode and retMsg joined by "::",
     * or "FAIL::" plus the exception message when there is no response at all.
     */
    private void postError(@Nullable final OnBridgeCallback bridgeCallback, @Nullable final MtopResponse mtopResponse, @Nullable final Throwable error)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if (mtopResponse != null && mtopResponse.getBytedata() != null)
                    {
                        bridgeCallback.onCallBack(new String(mtopResponse.getBytedata()));
                        return;
                    }
                    final JSONArray ret = new JSONArray();
                    ret.add(mtopResponse != null ? mtopResponse.getRetCode() + "::" + mtopResponse.getRetMsg()
                            : "FAIL::" + (error != null ? error.getMessage() : ""));
                    final JSONObject result = new JSONObject();
                    result.put("ret", ret);
                    bridgeCallback.onCallBack(result.toJSONString());
                }
                catch (final Throwable ignore)
                {

                }
            }
        });
    }

    @Override
    public ArrayList<String> schemeNameList()
    {
        ArrayList<String> list = new ArrayList<>();
        list.add("mtopRequest");
        return list;
    }

    /**
     * Target of the second parse: api names the MTOP endpoint and params holds its arguments
     * before they are turned into strings.
     */
    private static class SchemeParam implements Serializable
    {
        public String api;
        public JSONObject params;
    }
}
