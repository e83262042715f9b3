/*
 * Parses text into a JSON object, returning a fixed object carrying a ribut_tips message instead
 * of throwing when parsing fails.
 */
package com.youku.ribut.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class JsonUtil {

    public static JSONObject parseJson(String jsonString) {
        JSONObject jsonObject;
        try {
            jsonObject = JSON.parseObject(jsonString);
            return jsonObject;
        } catch (Exception e) {
            //非json数据返回提示信息
            return JSON.parseObject("{\"ribut_tips\":\"暂不支持非json格式数据\"}");
        }
    }
}
