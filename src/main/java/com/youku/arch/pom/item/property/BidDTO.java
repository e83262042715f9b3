/*
 * Builds a bid record from a fastjson object: ids and ad position are copied directly, and the
 * "native" sub-object is handed to NativeDTO.formatNativeDTO.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.item.property.bid.NativeDTO;
import com.youku.arch.util.JsonUtils;

public class BidDTO implements ValueObject {
    public String   id;
    public String   impid;
    public String   adid;
    public int        ad_pos;
    /**
     * The JSON key "native" is a Java keyword, so the field has another name and the annotation
     * maps it for fastjson's own binding; formatBidDTO reads the key by name instead.
     */
    @JSONField(name = "native") public NativeDTO mNative;
    public String     coverUrl;

    /**
     * Null in gives null out, and absent keys leave their fields null or 0.
     */
    public static BidDTO formatBidDTO(JSONObject object) {
        BidDTO dto = null;
        if (object != null) {
            dto = new BidDTO();
            if (object.containsKey("id")) {
                dto.id = JsonUtils.getString(object,"id","");
            }
            if (object.containsKey("impid")) {
                dto.impid = JsonUtils.getString(object,"impid","");
            }
            if (object.containsKey("adid")) {
                dto.adid = JsonUtils.getString(object,"adid","");
            }
            if (object.containsKey("ad_pos")) {
                dto.ad_pos = JsonUtils.getInt(object,"ad_pos",0);
            }
            if (object.containsKey("native")) {
                dto.mNative = NativeDTO.formatNativeDTO(object.getJSONObject("native"));
            }
            if (object.containsKey("coverUrl")) {
                dto.coverUrl = JsonUtils.getString(object,"coverUrl","");
            }
        }
        return dto;
    }

}
