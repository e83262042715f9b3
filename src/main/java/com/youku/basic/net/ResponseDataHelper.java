/*
 * Unwraps the nested JSON that a network response arrives in and parses it into a Node. toNode
 * steps into a top-level "data" object first. extractData then picks the per-request object,
 * either by link key or by a lone key whose child's msCode equals that key, and steps into that
 * object's own "data". The result goes to NodeParser.parse with no parent.
 */
package com.youku.basic.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.NodeParser;

import java.util.Set;

/**
 * 网络请求返回的 json包装统一处理器
 */
public class ResponseDataHelper {

    /**
     * Returns null on null input, and returns the input unchanged when neither the link key nor
     * the msCode rule matches.
     */
    public static JSONObject extractData(JSONObject response, String linkKey) {
        if (response == null) {
            return null;
        }
        boolean extractMultipleData = false;
        if (!TextUtils.isEmpty(linkKey) && response.containsKey(linkKey)) {
            response = response.getJSONObject(linkKey);
            extractMultipleData = true;
        } else {
            Set<String> keys = response.keySet();
            // Example: {"a":{"msCode":"a","data":{...}}} yields the inner data object, but adding
            // a second top-level key means nothing is unwrapped.
            if (keys.size() == 1) {
                String key = keys.iterator().next();
                Object value = response.get(key);
                if (value instanceof JSONObject) {
                    JSONObject child = (JSONObject) value;
                    if (child.containsKey("msCode")) {
                        String msCode = child.getString("msCode");
                        if (TextUtils.equals(msCode, key)) {
                            response = child;
                            extractMultipleData = true;
                        }
                    }
                }
            }
        }
        if (extractMultipleData && response != null && response.containsKey("data")) {
            response = response.getJSONObject("data");
        }
        return response;
    }

    /**
     * 将服务端隔层的json解析成 Node
     */
    public static Node toNode(JSONObject response, String linkKey) {
        JSONObject root = response;
        if (response.containsKey("data")) {
            root = response.getJSONObject("data");
        }
        JSONObject content = extractData(root, linkKey);
        return NodeParser.parse(null, content);
    }
}
