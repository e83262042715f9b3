/*
 * Parses a guidance area from JSON: a numeric strategy, a description, an upper and a lower block
 * built by FavorDTO, a type, an action and a title. formatGuidance returns null for null input and
 * otherwise a filled object.
 */
package com.youku.arch.v2.pom.feed.property;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.item.property.FavorDTO;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.property.Action;

/**
 * 引导区
 */
public class Guidance implements ValueObject {

	/**
	 * 引导区策略
	 */
	public int strategy;
	/**
	 * 描述
	 */
	public String desc;
	/**
	 * 上方引导区
	 */
	public FavorDTO favor;
	/**
	 * 下方引导区
	 */
	public FavorDTO trackShow;
	/**
	 * 引导类型
	 */
	public String type;
	/**
	 * 跳转信息
	 */
	public Action action;

	public String title;

	/**
	 * Fields whose keys are absent keep their defaults, 0 for strategy and null for the rest.
	 */
	public static Guidance formatGuidance(JSONObject data) {
		if (data != null) {
			Guidance guidanceItem = new Guidance();
			if (data.containsKey("strategy")) {
				guidanceItem.strategy = JsonUtils.getInt(data, "strategy", 0);
			}
			if (data.containsKey("desc")) {
				guidanceItem.desc = JsonUtils.getString(data, "desc", "");
			}
			if (data.containsKey("favor")) {
				guidanceItem.favor = FavorDTO.formatFavorDTO(data.getJSONObject("favor"));
			}
			if (data.containsKey("trackShow")) {
				guidanceItem.trackShow = FavorDTO.formatFavorDTO(data.getJSONObject("trackShow"));
			}
			// type is read only when the key exists and holds a non-empty string, so an empty
			// "type" value leaves the field null; TextUtils.isEmpty treats null and "" alike.
			if (data.containsKey("type") && !TextUtils.isEmpty(data.getString("type"))) {
				guidanceItem.type = JsonUtils.getString(data, "type", "original");
			}
			if (data.containsKey("action")) {
				guidanceItem.action = Action.formatAction(data.getJSONObject("action"));
			}
			if (data.containsKey("title")) {
				guidanceItem.title = JsonUtils.getString(data, "title", "");
			}
			return guidanceItem;
		}
		return null;
	}
}
