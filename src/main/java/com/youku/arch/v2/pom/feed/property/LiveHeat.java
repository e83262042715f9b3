/*
 * Reads a cheer icon and cheer count for a live host from JSON, returning null for null input.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;

/**
 * 直播为主播加油
 */
public class LiveHeat implements ValueObject {

	/**
	 * 加油icon
	 */
	public String icon;

	/**
	 * 加油数量
	 */
	public int count;

	/**
	 * count uses getIntValue, so a present but null value becomes 0; an absent key also leaves 0.
	 */
	public static LiveHeat format(JSONObject data) {
		if (data != null) {
			LiveHeat liveHeat = new LiveHeat();
			if (data.containsKey("icon"))
				liveHeat.icon = data.getString("icon");
			if (data.containsKey("count"))
				liveHeat.count = data.getIntValue("count");
			return liveHeat;
		}
		return null;
	}
}
