/*
 * Maps a video detail block from JSON into a DetailDTO holding publishTime, tags and desc as
 * strings plus a click Action. A null input returns null, and each field is set only when its key
 * is present.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.property.Action;

public class DetailDTO implements ValueObject {

    public String publishTime;

    public String tags;

    public String desc;

    public Action action;

    public static DetailDTO formatDetailDTO(JSONObject result) {
        if (result == null) {
            return null;
        }
        DetailDTO detailDTO = new DetailDTO();

        // publishTime and tags are kept as strings, so no date parsing or tag splitting happens
        // here.
        if (result.containsKey("publishTime")) {
            detailDTO.publishTime = JsonUtils.getString(result, "publishTime", "");
        }
        if (result.containsKey("tags")) {
            detailDTO.tags = JsonUtils.getString(result, "tags", "");
        }
        if (result.containsKey("desc")) {
            detailDTO.desc = JsonUtils.getString(result, "desc", "");
        }
        if (result.containsKey("action")) {
            detailDTO.action = Action.formatAction(result.getJSONObject("action"));
        }
        return detailDTO;
    }
}
