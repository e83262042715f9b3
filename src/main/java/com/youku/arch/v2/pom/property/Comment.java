/*
 * Turns fastjson objects into comment records holding text, an isGreat flag and an UploaderDTO
 * author. It parses either one object or a whole array into an ArrayList.
 */
package com.youku.arch.v2.pom.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.feed.property.UploaderDTO;

import java.util.ArrayList;

/**
 * <p>Title: Comment</p>
 */
public class Comment implements ValueObject{

    public String id;
    public String text;
    public boolean isGreat;

    //吐槽作者信息
    public UploaderDTO uploader;
    public boolean isExpanded;//默认是否被收起

    /**
     * id and isExpanded are not read here, so after parsing they stay null and false.
     */
    static public Comment formatComment(JSONObject commentObject) {
        if (commentObject == null) {
            return null;
        }
        Comment mCommentDTO = new Comment();
        if (commentObject.containsKey("text")) {
            mCommentDTO.text = JsonUtils.getString(commentObject, "text", "");
        }
        if (commentObject.containsKey("isGreat")) {
            mCommentDTO.isGreat = JsonUtils.getBoolean(commentObject, "isGreat", false);
        }
        if (commentObject.containsKey("uploader")) {
            mCommentDTO.uploader = UploaderDTO.formatUploaderDTO(commentObject.getJSONObject("uploader"));
        }

        return mCommentDTO;
    }

    /**
     * Returns a non-null list, which is empty for a null array. Each element goes through
     * formatComment, so a JSON null element becomes a null entry and the list size matches the
     * array size.
     */
    static public ArrayList<Comment> formatMultiComment(JSONArray commentObjects) {
        ArrayList<Comment> mCommentDTOS = new ArrayList<Comment>();
        if (commentObjects != null) {
            for (int i = 0; i < commentObjects.size(); i++) {
                mCommentDTOS.add(formatComment(commentObjects.getJSONObject(i)));
            }
        }
        return mCommentDTOS;
    }
}
