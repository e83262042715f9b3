/*
 * Passes a web-bridge request through to TvhToper. It parses the JSON parameter string into a flat
 * string map, sends it with request2, and relays the reply value to the bridge callback's success,
 * or calls its error on failure. The static instance exists only between init and destroy;
 * getInstance returns null outside that span.
 */
package com.dalroria.android.TvHelper.module;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.dalroria.android.TvHelper.top.TvhToper;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MtopHandler {
    private static MtopHandler instance;

    public static void init() {
        if (null == instance) {
            instance = new MtopHandler();
        }
    }

    public static MtopHandler getInstance() {
        return MtopHandler.instance;
    }

    public static void destroy() {
        if (null != MtopHandler.instance) {
            // The static reference is cleared before release runs, so getInstance already returns
            // null by then.
            MtopHandler temp = MtopHandler.instance;
            MtopHandler.instance = null;
            temp.release();
        }
    }

    private void release() {
    }

    public void sendRequest(String param, final WVCallBackContext callback) {

        try {
            // When the JSON cannot be parsed, the callback receives neither success nor error.
            HashMap<String,String> map = jsonToMap(new JSONObject(param));

            TvhToper.getInstance().request2(map, new TvhToper.ITopListener() {
                @Override
                public void onSuccess(String value) {
                    callback.success(value);
                }

                @Override
                public void onFailure() {
                    callback.error();
                }
            });

        } catch (JSONException e) {
            // malformed parameters: request is not sent
        }
    }

    /**
     * Copies only the top-level keys. Every value must be a JSON string, because each one is cast
     * to String.
     */
    private HashMap<String,String> jsonToMap(JSONObject json) throws JSONException {

        HashMap<String,String> map = new HashMap<String,String>();
        Iterator<String> keyIterator = json.keys();
        while(keyIterator.hasNext())
        {
            String key = keyIterator.next();
            map.put(key, (String) json.get(key));
        }
        return map;

    }
}
