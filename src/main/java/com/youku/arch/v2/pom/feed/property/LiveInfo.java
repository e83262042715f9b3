/*
 * Parses a live-stream item from JSON: status, URL and id, a connection app id and protocol, two
 * cover images, a display id, two business tags, replay play info and a reserved video id.
 * formatLiveInfo is the only builder and returns null for null input.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;

/**
 * Live直播Item信息
 */

public class LiveInfo implements ValueObject {

	/**
	 * 直播状态
	 */
	public int liveStatus;

	/**
	 * 直播地址
	 */
	public String liveUrl;

	/**
	 * 直播ID
	 */
	public String liveId;

	/**
	 * 连麦appid
	 */
	public long connectionAppId;

	/**
	 * 连麦协议
	 */
	public String protocol;

	/**
	 * 横屏封面图
	 */
	public String horizontalCover;

	/**
	 * 竖屏封面图
	 */
	public String verticalCover;

	/**
	 * 展现给用户的id
	 */
	public String screenId;

	/**
	 * 业务标签bizType
	 */
	public String bizType;

	/**
	 * 业务标签ccode
	 */
	public String ccode;

	/**
	 * 直播回放playInfo
	 */
	public String playInfo;

	/**
	 * 预定视频id
	 */
	public String prepareVideoId;


	/**
	 * Every field is copied from its same-named key with fastjson getters, and absent keys leave
	 * null or 0.
	 */
	public static LiveInfo formatLiveInfo(JSONObject data) {
		if (data != null) {
			LiveInfo liveInfo = new LiveInfo();
			if (data.containsKey("liveStatus")) {
				// getIntValue and getLongValue turn a present but null value into 0, so 0 can mean
				// either missing or explicitly zero.
				liveInfo.liveStatus = data.getIntValue("liveStatus");
			}

			if (data.containsKey("liveUrl")) {
				liveInfo.liveUrl = data.getString("liveUrl");
			}

			if (data.containsKey("liveId")) {
				liveInfo.liveId = data.getString("liveId");
			}

			if (data.containsKey("connectionAppId")) {
				// connectionAppId is read as a long, so ids beyond the int range are kept whole.
				liveInfo.connectionAppId = data.getLongValue("connectionAppId");
			}

			if (data.containsKey("protocol")) {
				liveInfo.protocol = data.getString("protocol");
			}

			if (data.containsKey("horizontalCover")) {
				liveInfo.horizontalCover = data.getString("horizontalCover");
			}
			if (data.containsKey("verticalCover")) {
				liveInfo.verticalCover = data.getString("verticalCover");
			}
			if (data.containsKey("screenId")) {
				liveInfo.screenId = data.getString("screenId");
			}
			if (data.containsKey("bizType")) {
				liveInfo.bizType = data.getString("bizType");
			}
			if (data.containsKey("ccode")) {
				liveInfo.ccode = data.getString("ccode");
			}
			if (data.containsKey("playInfo")) {
				liveInfo.playInfo = data.getString("playInfo");
			}
			if (data.containsKey("prepareVideoId")) {
				liveInfo.prepareVideoId = data.getString("prepareVideoId");
			}
			return liveInfo;
		}
		return null;
	}
}
