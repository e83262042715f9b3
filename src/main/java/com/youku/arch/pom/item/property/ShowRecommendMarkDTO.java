/*
 * Wraps a recommendation badge: a type string plus a data object whose parsing is delegated to
 * ShowRecommendMarkDataDTO; a null input returns null.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class ShowRecommendMarkDTO implements ValueObject {
    /**
     * 标签数据
     */
    public ShowRecommendMarkDataDTO data;

    public String type;

    public static ShowRecommendMarkDTO formatShowRecommendMarkDTO(JSONObject obj) {
        ShowRecommendMarkDTO showRecommendMarkDTO = null;
        if (obj != null) {
            showRecommendMarkDTO = new ShowRecommendMarkDTO();
            // A present "data" key holding null passes null on, and the data parser then returns
            // null, so data stays null.
            if (obj.containsKey("data")) {
                showRecommendMarkDTO.data = ShowRecommendMarkDataDTO.formatShowRecommendMarkDataDTO(obj.getJSONObject("data"));
            }
            if (obj.containsKey("type")) {
                showRecommendMarkDTO.type = JsonUtils.getString(obj, "type", "");
            }            
        }
        return showRecommendMarkDTO;
    }
}
