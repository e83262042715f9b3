/*
 * Turns a JSON object into a game tag with an id, a name and a jump action, returning null when
 * the input is null.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.property.Action;

/**
 * 游戏标签
 */
public class GameTagDTO implements ValueObject {
	/**
	 * 游戏ID
	 */
	public String gameId;

	/**
	 * 游戏名
	 */
	public String title;

	/**
	 * 跳转信息
	 */
	public Action action;

	/**
	 * Each field is written only when its key exists, so a missing key leaves null; for present
	 * keys the empty string is passed to JsonUtils as the default.
	 */
	public static GameTagDTO formatGameTagDTO(JSONObject data) {
		if (data != null) {
			GameTagDTO gameTagDTO = new GameTagDTO();

			if (data.containsKey("gameId")) {
				gameTagDTO.gameId = JsonUtils.getString(data,"gameId","");
			}

			if (data.containsKey("title")) {
				gameTagDTO.title = JsonUtils.getString(data,"title","");
			}

			if (data.containsKey("action")) {
				gameTagDTO.action = Action.formatAction(data.getJSONObject("action"));
			}
			return gameTagDTO;
		}
		return null;
	}
}
