/*
 * Reads a follow-reason title from JSON. Null input gives null.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;

public class RecFollowReasonDTO {
    public String title;

    public static RecFollowReasonDTO formatRecFollowReasonDTO(JSONObject proto) {
        if (proto == null) {
            return null;
        }
        RecFollowReasonDTO recFollowReasonDTO = new RecFollowReasonDTO();
        // Reads the value straight through fastjson rather than JsonUtils, so a present key
        // holding null leaves title null.
        if (proto.containsKey("title")) {
            recFollowReasonDTO.title = proto.getString("title");
        }
        return recFollowReasonDTO;
    }
}
