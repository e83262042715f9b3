/*
 * Builds the comment and bullet-comment summary of a feed item from JSON into a CommentsDTO:
 * counts, display texts, a comment-disabled flag and an Action for the comment page. A null input
 * returns null; each key is copied only when present, so absent ones keep Java defaults.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.property.Action;

public class CommentsDTO implements ValueObject {

    public int totalBullet; //弹幕数

    public String totalBulletText; //弹幕个数文案

    /**
     * Kept as a String, unlike totalBullet, so the comment count is not parsed as a number here.
     */
    public String count; //评论数

    public String title; //标题

    public boolean isForbidComment; //是否禁止评论

    public String noShowCommentsText; //不展示评论提示语

    public Action action; //跳转评论落地页

    public static CommentsDTO formatCommentsDTO(JSONObject result) {
        if (result == null) {
            return null;
        }

        CommentsDTO commentsDTO = new CommentsDTO();

        if (result.containsKey("count")) {
            commentsDTO.count = JsonUtils.getString(result, "count", "");
        }

        if (result.containsKey("title")) {
            commentsDTO.title = JsonUtils.getString(result, "title", "");
        }

        if (result.containsKey("totalBullet")) {
            // totalBullet stays 0 when the key is absent; totalBulletText carries its display
            // wording separately.
            commentsDTO.totalBullet = JsonUtils.getInt(result, "totalBullet", 0);
        }

        if (result.containsKey("totalBulletText")) {
            commentsDTO.totalBulletText = JsonUtils.getString(result, "totalBulletText", "");
        }

        if (result.containsKey("isForbidComment")) {
            commentsDTO.isForbidComment = JsonUtils
                    .getBoolean(result, "isForbidComment", false);
        }

        if (result.containsKey("noShowCommentsText")) {
            commentsDTO.noShowCommentsText = JsonUtils
                    .getString(result, "noShowCommentsText", "");
        }

        if (result.containsKey("action")) {
            commentsDTO.action = Action.formatAction(result.getJSONObject("action"));
        }

        return commentsDTO;
    }
}
