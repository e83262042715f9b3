/*
 * Reads one rank entry from JSON, copying its id, title, sequence and current-video flag, each
 * only when its key is present.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class RankDTO implements ValueObject {
    public long id;
    public String title;
    public int sequence;
    public boolean isCurrentRankVideo;

    /**
     * Callers must pass a non-null object, since containsKey is called on it directly. An absent
     * id or sequence stays 0, whereas -1 is the fallback handed to JsonUtils when the key exists.
     */
    public static RankDTO formatRankDTO(JSONObject proto) {
        RankDTO dto = new RankDTO();
        if (proto.containsKey("id"))
            dto.id = JsonUtils.getLong(proto, "id", -1L);
        if (proto.containsKey("title"))
            dto.title = JsonUtils.getString(proto, "title", "");
        if (proto.containsKey("sequence"))
            dto.sequence = JsonUtils.getInt(proto, "sequence", -1);
        if (proto.containsKey("isCurrentRankVideo"))
            dto.isCurrentRankVideo = JsonUtils.getBoolean(proto, "isCurrentRankVideo", false);
        return dto;
    }
}
