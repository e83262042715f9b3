/*
 * Reads complaint options out of fastjson data into ComplainDTO. ComplainDTO is a FeedBackDTO
 * subtype with no fields of its own, so callers that need the subtype get ComplainDTO instances
 * rather than FeedBackDTO ones.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback option offered as a complaint. Parsing repeats formatFeedBackDTO key by key, so a key
 * added there must also be added here for both types to fill alike.
 */
public class ComplainDTO extends FeedBackDTO {

    /**
     * Returns null for a null or empty array. Otherwise it returns one entry per element in array
     * order, with a null entry wherever an element is null.
     */
    public static List<ComplainDTO> formatComplainDTOs(JSONArray array) {
        List<ComplainDTO> complainDTOs = null;
        if(array!=null && array.size() > 0) {
            int size = array.size();
            complainDTOs = new ArrayList<>(size);
            for (int i=0;i<size;i++) {
                complainDTOs.add(formatComplainDTO(array.getJSONObject(i)));
            }
        }
        return complainDTOs;
    }

    /**
     * Builds a ComplainDTO itself instead of calling formatFeedBackDTO, because that method
     * returns a plain FeedBackDTO, which cannot be cast to this subtype.
     */
    public static ComplainDTO formatComplainDTO(JSONObject object) {
        ComplainDTO dto = null;
        if (object != null) {
            dto = new ComplainDTO();
            if (object.containsKey("emoji")) {
                dto.emoji = JsonUtils.getString(object,"emoji","");
            }
            if (object.containsKey("templateType")) {
                dto.templateType = JsonUtils.getString(object,"templateType","");
            }
            if (object.containsKey("content")) {
                dto.content = JsonUtils.getString(object,"content","");
            }
            if (object.containsKey("reason")) {
                dto.reason = JsonUtils.getString(object,"reason","");
            }
            if (object.containsKey("id")) {
                // id, feedbackId, title, selected and cmsAppId go through the setters while the
                // rest are assigned directly; both ways write the same inherited fields.
                dto.setId( JsonUtils.getString(object,"id","") );
            }
            if (object.containsKey("feedbackId")) {
                dto.setFeedbackId( JsonUtils.getString(object,"feedbackId","") );
            }
            if (object.containsKey("title")) {
                dto.setTitle( JsonUtils.getString(object,"title","") );
            }
            if (object.containsKey("selected")) {
                dto.setSelected( JsonUtils.getBoolean(object,"selected",false) );
            }
            if (object.containsKey("cmsAppId")) {
                dto.setCmsAppId( JsonUtils.getString(object,"cmsAppId","") );
            }
            if (object.containsKey("toast")) {
                dto.toast = JsonUtils.getString(object,"toast","");
            }
            if (object.containsKey("needLogin")) {
                dto.needLogin = JsonUtils.getBoolean(object,"needLogin",false);
            }
            // Hands the same object and dto to the inherited formatMoreDTO after the feedback keys
            // have been copied.
            formatMoreDTO(object, dto);
        }
        return dto;
    }
}
