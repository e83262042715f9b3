/*
 * Turns a JSON object into a player description by handing each of four optional sub-objects to
 * its own type's parser. Keys missing from the input leave the matching field null.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;

import java.util.List;

public class PlayerDTO implements ValueObject {
    public UpsStreamDTO upsStream;
    public List<WatermarksDTO> watermarks;
    public HlsDTO hls;
    public HlsV2DTO hlsV2;

    /**
     * Returns null for null input. Otherwise it returns a new object whose fields are filled only
     * for keys that are present, so a key holding null still reaches the child parser, which then
     * receives null.
     */
    public static PlayerDTO formatPlayerDTO(JSONObject proto) {
        if (proto == null)
            return null;
        PlayerDTO dto = new PlayerDTO();
        if (proto.containsKey("upsStream"))
            dto.upsStream = UpsStreamDTO.formatUpsStreamDTO(proto.getJSONObject("upsStream"));
        if (proto.containsKey("watermarks"))
            dto.watermarks = WatermarksDTO.formatWatermarksDTOs(proto.getJSONArray("watermarks"));
        if (proto.containsKey("hls"))
            dto.hls = HlsDTO.formatHlsDTO(proto.getJSONObject("hls"));
        if (proto.containsKey("hlsV2"))
            dto.hlsV2 = HlsV2DTO.formatHlsV2DTO(proto.getJSONObject("hlsV2"));
        return dto;
    }
}
