/*
 * Chooses between two item types from a nested "config" object. isConvert only checks that the
 * "config" key exists, and convertType reads its selfAdaption flag.
 */
package com.youku.arch.v2.typeconvert;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.core.Node;

/**
 * Item类型转换的实现
 */
public class SelfAdaptionConvertRule implements ITypeConvertRule {
    @Override
    public int convertType(Object node, Object data) {
        return getConvertType((Node) node, (JSONObject) data);
    }

    @Override
    public boolean isConvert(Object node, Object data) {
        return hasConfig((Node) node, (JSONObject) data);
    }

    public boolean hasConfig(Node node, JSONObject data) {
        return (null != data && data.containsKey("config"));
    }

    public int getConvertType(Node node, JSONObject data) {
        JSONObject config = JsonUtils.getJSONObject(data, "config");
        if (null != config && config.containsKey("selfAdaption")) {
           // A missing flag defaults to "0", so only the exact string "1" yields 12108; every
           // other case, including an absent config object, returns 12104.
           if ("1".equals(JsonUtils.getString(config, "selfAdaption", "0"))) {
               return 12108;
           }
        }
        return 12104;
    }
}
