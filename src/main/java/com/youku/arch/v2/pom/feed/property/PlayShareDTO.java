/*
 * Reads share data for a playing video from JSON: video name, play point, two danmaku-related ids,
 * show and video ids, and a jump action.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.property.Action;

public class PlayShareDTO implements ValueObject {
	//视频名称
	public String videoName;
	//视频播放的时间点
	public String playPoint;
	//弹幕UID
	public String danmuUid;
	/**
	 * 弹幕ID
	 */
	public String danmakuId;
	/**
	 * show ID
	 */
	public String showId;
	/**
	 * Video ID
	 */
	public String videoId;
	
	/**
	 * Jump target, parsed only when an "action" key is present and null otherwise.
	 */
	public Action action;

	/**
	 * Null input gives null; each string field is set only when its key exists, with "" as the
	 * JsonUtils default, and the action is built by Action.formatAction from the nested object.
	 */
	public static PlayShareDTO formatPlayShareInfo(JSONObject data){
		if(data != null){
			PlayShareDTO playShareDTO = new PlayShareDTO();
			if(data.containsKey("videoName")){
				playShareDTO.videoName = JsonUtils.getString(data,"videoName","");
			}
			if(data.containsKey("playPoint")){
				playShareDTO.playPoint = JsonUtils.getString(data,"playPoint","");
			}
			if(data.containsKey("danmuUid")){
				playShareDTO.danmuUid = JsonUtils.getString(data,"danmuUid","");
			}
			if(data.containsKey("danmakuId")){
				playShareDTO.danmakuId = JsonUtils.getString(data,"danmakuId","");
			}
			if(data.containsKey("showId")){
				playShareDTO.showId = JsonUtils.getString(data,"showId","");
			}
			if(data.containsKey("videoId")){
				playShareDTO.videoId = JsonUtils.getString(data,"videoId","");
			}
			if (data.containsKey("action")) {
				playShareDTO.action = Action.formatAction(data.getJSONObject("action"));
			}
			return playShareDTO;
		}
		return null;
	}
}
