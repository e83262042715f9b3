/*
 * Wraps an interactive flag and the linked InteractiveGuideRelationDTO.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;

/**
 * 互动视频信息。
 */
public class InteractiveVideoInfo implements ValueObject {

    /**
     * 是否是互动视频。
     */
    public boolean isInteractive;

    /**
     * 互动视频节点信息
     */
    public InteractiveGuideRelationDTO interactiveGuideRelation;

    /**
     * Binds the whole tree, the nested relation object included, in one fastjson parse of the
     * serialized input; null input or any exception returns null.
     */
    public static InteractiveVideoInfo formatInteractiveVideoInfoDTO(JSONObject data) {
        if (data == null) {
            return null;
        }

        try {
            return JSON.parseObject(data.toJSONString(), InteractiveVideoInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
