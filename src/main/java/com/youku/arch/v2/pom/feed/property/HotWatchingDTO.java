/*
 * Parses a hot-watching notice, with its description text, icon and a dismissed flag, from JSON;
 * returns null for null input.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

/**
 * 热门在看信息
 */
public class HotWatchingDTO implements ValueObject {

	public String desc;
	public String icon;
	public boolean dismissed;

	/**
	 * Absent keys keep their defaults, so dismissed stays false unless the key is present; false
	 * is also the default passed to JsonUtils.
	 */
	public static HotWatchingDTO formatHotWatchingDTO(JSONObject data) {
		if (data != null) {
			HotWatchingDTO item = new HotWatchingDTO();
			if (data.containsKey("desc")) {
				item.desc = JsonUtils.getString(data,"desc","");
			}
			if (data.containsKey("icon")) {
				item.icon = JsonUtils.getString(data,"icon","");
			}
			if (data.containsKey("dismissed")) {
				item.dismissed = JsonUtils.getBoolean(data,"dismissed",false);
			}
			return item;
		}
		return null;
	}
}
