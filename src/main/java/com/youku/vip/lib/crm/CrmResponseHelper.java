/*
 * Rewrites returnData in place so that its first "contents" item, stored as a JSON string, has
 * "crm_" prefixed to its crm_d value. The item is parsed, changed and written back as a string. A
 * null object, a missing or empty array, an empty item, an item that parses to null or an empty
 * crm_d leaves everything unchanged.
 */
package com.youku.vip.lib.crm;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.vip.lib.utils.JsonUtils;

public class CrmResponseHelper {

    /**
     * 给第一条内容的 crm_d 加上前缀 "crm_"
     */
    public static void tagCrmData(JSONObject returnData) {
        if (returnData != null) {
            JSONArray contents = JsonUtils.getJsonArrayValue(returnData, "contents");
            if (contents != null && !contents.isEmpty()) {
                String contentItem = contents.getString(0);

                if (!contentItem.isEmpty()) {
                    JSONObject contentItemObject = JsonUtils.parseJsonObject(contentItem);
                    if (contentItemObject != null) {
                        String crmD = JsonUtils.getStringValueOrEmpty(contentItemObject, "crm_d");
                        if (!crmD.isEmpty()) {
                            // For example, crm_d "abc" becomes "crm_abc"; the check does not look
                            // for an existing prefix, so a second call would give "crm_crm_abc".
                            String add = "crm_" + crmD;
                            JsonUtils.setValue(contentItemObject, "crm_d", add);
                            // The array holds strings, so the changed object must be serialized
                            // and set back, or the prefix would be lost.
                            contents.set(0, contentItemObject.toJSONString());
                        }
                    }
                }
            }
        }
    }
}
