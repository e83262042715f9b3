/*
 * Parses comment entries from fastjson data. formatCommentInfos walks an array and calls
 * formatCommentInfoDTO on each element, which copies the comment id, content, nickname and icon
 * strings when their keys exist.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentInfoDTO implements ValueObject {
    public String commentId;
    public String content;
    public String nickName;
    public String nickIcon;

    public static List<CommentInfoDTO> formatCommentInfos(JSONArray array) {
        // A null or empty array gives null rather than an empty list. Otherwise the list is
        // presized to the array length and gets one entry per element, null for a null element.
        List<CommentInfoDTO> commentInfoDTOs = null;
        if(array !=null && array.size() > 0) {
            int size = array.size();
            commentInfoDTOs = new ArrayList<CommentInfoDTO>(size);
            for(int i=0;i<size;i++) {
                CommentInfoDTO commentInfoDTO = formatCommentInfoDTO(array.getJSONObject(i));
                commentInfoDTOs.add(commentInfoDTO);
            }
        }
        return  commentInfoDTOs;
    }

    public static CommentInfoDTO formatCommentInfoDTO(JSONObject object) {
        CommentInfoDTO dto = null;
        // This guard lets a null element come back as null instead of failing on containsKey.
        if (object != null) {
            dto = new CommentInfoDTO();
            if (object.containsKey("commentId")) {
                dto.commentId = JsonUtils.getString(object,"commentId","");
            }
            if (object.containsKey("content")) {
                dto.content = JsonUtils.getString(object,"content","");
            }
            if (object.containsKey("nickName")) {
                dto.nickName = JsonUtils.getString(object,"nickName","");
            }
            if (object.containsKey("nickIcon")) {
                dto.nickIcon = JsonUtils.getString(object,"nickIcon","");
            }
        }
        return dto;
    }
}
