/*
 * Reads a red packet's two ids, three description strings and an integer countdown from JSON, each
 * only when its key is present.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class RedPacketDTO implements ValueObject {
    public String redPacketId;
    public String packetId;
    public String successAfterDrawDec;
    public String failAfterDrawDec;
    public String beforeDrawDec;
    /**
     * Stays 0 when the key is absent. 0 is also the fallback handed to JsonUtils when the key
     * exists, so the two cases cannot be told apart from this field.
     */
    public int countDown;

    /**
     * Returns null for null input. String fields absent from the input stay null, while present
     * ones use an empty-string fallback.
     */
    public static RedPacketDTO formatRedPacketDTO(JSONObject proto) {
        if (proto == null)
            return null;
        RedPacketDTO dto = new RedPacketDTO();
        if (proto.containsKey("redPacketId"))
            dto.redPacketId = JsonUtils.getString(proto, "redPacketId", "");
        if (proto.containsKey("packetId"))
            dto.packetId = JsonUtils.getString(proto, "packetId", "");
        if (proto.containsKey("successAfterDrawDec"))
            dto.successAfterDrawDec = JsonUtils.getString(proto, "successAfterDrawDec", "");
        if (proto.containsKey("failAfterDrawDec"))
            dto.failAfterDrawDec = JsonUtils.getString(proto, "failAfterDrawDec", "");
        if (proto.containsKey("beforeDrawDec"))
            dto.beforeDrawDec = JsonUtils.getString(proto, "beforeDrawDec", "");
        if (proto.containsKey("countDown"))
            dto.countDown = JsonUtils.getInt(proto, "countDown", 0);
        return dto;
    }
}
