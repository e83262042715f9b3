/*
 * Base value object holding a click action, extended by LikeDTO, MarkDTO and ReserveDTO. One
 * formatMoreDTO overload builds a fresh instance from a fastjson object. The other fills the
 * action of an instance a subclass parser has already created, so subclasses reuse the same action
 * parsing.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.base.Action;

/**
 * More的数据结构体
 */
public class MoreDTO implements ValueObject{
    /**
     * 点击行为
     */
    public Action action;

    public static MoreDTO formatMoreDTO(JSONObject obj) {
        MoreDTO moreDTO = null;
        if (obj != null) {
            moreDTO = new MoreDTO();
            if (obj.containsKey("action")) {
                moreDTO.action = Action.formatAction(obj.getJSONObject("action"));
            }
        }
        return moreDTO;
    }

    /**
     * Does nothing when either argument is null and never creates an instance, so callers must
     * pass the object they already own.
     */
    public static void formatMoreDTO(JSONObject obj, MoreDTO moreDTO) {
        if (moreDTO != null && obj != null) {
            if (obj.containsKey("action")) {
                moreDTO.action = Action.formatAction(obj.getJSONObject("action"));
            }
        }
    }
}
