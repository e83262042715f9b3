/*
 * Parses rank entries from fastjson arrays and objects; each entry has a business key, an int item
 * id and a string value. formatRankDTOs sizes an array to the input and fills it slot by slot
 * through formatRankDTO.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class RankDTO implements ValueObject {

    public String businessKey;
    public int itemId;
    public String value;

    /**
     * Returns null, not an empty array, for a null or empty input. A three-element input yields a
     * RankDTO[3] in input order, and a slot is null wherever getJSONObject gives null.
     */
    public static RankDTO[] formatRankDTOs(JSONArray array) {
        RankDTO[] dtos = null;
        if (array != null && array.size() > 0) {
            dtos = new RankDTO[array.size()];
            for (int i = 0; i < array.size(); i++) {
                dtos[i] = formatRankDTO(array.getJSONObject(i));
            }
        }
        return dtos;
    }

    /**
     * A null object gives null; absent keys leave null strings and an itemId of 0.
     */
    public static RankDTO formatRankDTO(JSONObject obj) {
        RankDTO dto = null;
        if (obj != null) {
            dto = new RankDTO();
            if (obj.containsKey("businessKey")) {
                dto.businessKey = JsonUtils.getString(obj, "businessKey", "");
            }
            if (obj.containsKey("itemId")) {
                dto.itemId = JsonUtils.getInt(obj, "itemId", 0);
            }
            if (obj.containsKey("value")) {
                dto.value = JsonUtils.getString(obj, "value", "");
            }
        }
        return dto;
    }
}
