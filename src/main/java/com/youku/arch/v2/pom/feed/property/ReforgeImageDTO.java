/*
 * Reads an original image string and a nested client-parameters object from JSON, handing the
 * latter to ClientParamsDTO.formatClientParamsDTO.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class ReforgeImageDTO implements ValueObject {
    public static final String ICON_URL = "https://img.alicdn.com/imgextra/i1/O1CN01NNozih1Juo17DZtfw_!!6000000001089-2-tps-48-45.png";
    public String originalImage;
    public ClientParamsDTO clientParams;

    /**
     * Returns null for null input. A clientParams key holding null is passed on as null to the
     * nested parser, and absent keys leave fields null.
     */
    public static ReforgeImageDTO formatReforgeImageDTO(JSONObject proto) {
        if (proto == null)
            return null;
        ReforgeImageDTO dto = new ReforgeImageDTO();
        if (proto.containsKey("originalImage"))
            dto.originalImage = JsonUtils.getString(proto, "originalImage", "");
        if (proto.containsKey("clientParams"))
            dto.clientParams = ClientParamsDTO.formatClientParamsDTO(proto.getJSONObject("clientParams"));
        return dto;
    }
}
