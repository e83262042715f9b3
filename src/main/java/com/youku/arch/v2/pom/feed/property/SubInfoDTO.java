/*
 * Converts a fastjson JSONObject into a SubInfoDTO with a single integer type, returning null for
 * null input and leaving type at 0 when the key is absent.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class SubInfoDTO implements ValueObject {
    public int type;

    public static SubInfoDTO formatSubInfoDTO(JSONObject jsonSubInfoDTO) {
        if (jsonSubInfoDTO != null) {
            SubInfoDTO subInfoDTO = new SubInfoDTO();
            if (jsonSubInfoDTO.containsKey("type")) {
                subInfoDTO.type = JsonUtils.getInt(jsonSubInfoDTO, "type", 0);
            }
            return subInfoDTO;
        }
        return null;
    }
}
