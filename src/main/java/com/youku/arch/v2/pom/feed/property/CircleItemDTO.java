/*
 * Parses a circle entry from JSON into a CircleItemDTO: owner flags, an iconfont string, the owner
 * id, and a nested CircleInfoDTO built by CircleInfoDTO.formatCircleInfoDTO. A null input returns
 * null; absent keys leave booleans false and references null.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

/**
 * 圈子
 */
public class CircleItemDTO implements ValueObject {

    public boolean isOwner; //是否圈主

    public boolean isShowCircleOwnerIcon; //是否展示圈主图标

    public String circleIconfont; //圈子 iconfont

    public CircleInfoDTO circleInfo; //圈子

    public String circleOwnerId; //圈主 id

    public static CircleItemDTO formatCircleItemDTO(JSONObject result) {
        if (result == null) {
            return null;
        }
        CircleItemDTO circleItemDTO = new CircleItemDTO();
        if (result.containsKey("isOwner")) {
            circleItemDTO.isOwner = JsonUtils.getBoolean(result, "isOwner", false);
        }
        if (result.containsKey("isShowCircleOwnerIcon")) {
            circleItemDTO.isShowCircleOwnerIcon = JsonUtils
                    .getBoolean(result, "isShowCircleOwnerIcon", false);
        }
        if (result.containsKey("circleIconfont")) {
            circleItemDTO.circleIconfont = JsonUtils.getString(result, "circleIconfont", "");
        }
        if (result.containsKey("circleOwnerId")) {
            circleItemDTO.circleOwnerId = JsonUtils.getString(result, "circleOwnerId", "");
        }
        if (result.containsKey("circleInfo")) {
            // If circleInfo is present but holds JSON null, getJSONObject returns null and
            // formatCircleInfoDTO returns null for it. circleInfo then stays null rather than
            // becoming an empty DTO.
            circleItemDTO.circleInfo = CircleInfoDTO.formatCircleInfoDTO(result.getJSONObject("circleInfo"));
        }
        return circleItemDTO;
    }
}
