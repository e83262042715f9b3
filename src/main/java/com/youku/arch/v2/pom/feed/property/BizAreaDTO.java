/*
 * Turns a JSON array of business-area entries into a list of BizAreaDTO. Each entry holds a
 * bizType string and a bizObj kept as a raw JSONObject rather than mapped to a typed object.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class BizAreaDTO implements ValueObject {

    public String bizType;

    public JSONObject bizObj;

    /**
     * Returns null, not an empty list, for a null or empty array. Otherwise it adds one element
     * per array slot, so a null slot gives a null entry: [{...}, null] gives a list of size 2
     * whose second item is null.
     */
    public static List<BizAreaDTO> formatBizAreaDTOs(JSONArray result) {
        List<BizAreaDTO> bizAreaDTOs = null;
        if (null != result && result.size() > 0) {
            int size = result.size();
            bizAreaDTOs = new ArrayList<BizAreaDTO>(size);
            for (int i = 0; i < size; i++) {
                bizAreaDTOs.add(formatBizAreaDTO(result.getJSONObject(i)));
            }
        }
        return bizAreaDTOs;
    }

    public static BizAreaDTO formatBizAreaDTO(JSONObject result) {
        if (null == result)
            return null;

        BizAreaDTO bizAreaDTO = new BizAreaDTO();
        if (result.containsKey("bizType")) {
            bizAreaDTO.bizType = JsonUtils.getString(result, "bizType", "");
        }
        if (result.containsKey("bizObj")) {
            bizAreaDTO.bizObj = JsonUtils.getJSONObject(result, "bizObj");
        }
        return bizAreaDTO;
    }
}
