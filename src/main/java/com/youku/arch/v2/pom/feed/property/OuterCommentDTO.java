/*
 * Builds a comment preview from JSON, holding a numeric id, text, icon, the commenting user parsed
 * by UploaderDTO and like data parsed by LikeDTO.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.item.property.LikeDTO;
import com.youku.arch.util.JsonUtils;

public class OuterCommentDTO implements ValueObject {

	/**
	 * 评论id
	 */
	public long id;

	/**
	 * 评论内容
	 */
	public String content;

	/**
	 * 评论icon
	 */
	public String icon;

	/**
	 * 评论用户信息
	 */
	public UploaderDTO uploader;

	/**
	 * 点赞信息
	 */
	public LikeDTO like;

	/**
	 * Returns null for null input; otherwise each field is set only when its key exists, with 0L
	 * or "" as the default passed to JsonUtils, and the nested objects are left to their own
	 * format methods.
	 */
	public static OuterCommentDTO formatOuterCommentDTO(JSONObject data) {
		if (data != null) {
			OuterCommentDTO outerCommentDTO = new OuterCommentDTO();
			if (data.containsKey("id")) {
				outerCommentDTO.id = JsonUtils.getLong(data,"id",0L);
			}
			if (data.containsKey("content")) {
				outerCommentDTO.content = JsonUtils.getString(data,"content","");
			}

			if (data.containsKey("icon")) {
				outerCommentDTO.icon = JsonUtils.getString(data,"icon","");
			}

			if (data.containsKey("uploader")) {
				outerCommentDTO.uploader = UploaderDTO.formatUploaderDTO(data.getJSONObject("uploader"));
			}

			if (data.containsKey("like")) {
				outerCommentDTO.like = LikeDTO.formatLikeDTO(data.getJSONObject("like"));
			}
			return outerCommentDTO;
		}
		return null;
	}
}
