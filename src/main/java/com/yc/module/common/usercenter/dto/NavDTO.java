/*
 * Navigation entry bean with display fields, an action and tracking data. getNodeId resolves and
 * caches a node id: first the explicit nodeId, then a special case for id 6, then the nodeId query
 * parameter of the action's extra value, and finally "-1". isCartoonStar and isSameType classify
 * entries by naviType, where 0 means no type.
 */
package com.yc.module.common.usercenter.dto;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.yc.sdk.business.common.dto.ActionDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * 导航
 */

public class NavDTO extends BaseDTO {
	public static final int NAV_TYPE_NODE = 1;
	public static final int NAV_TYPE_STAR = 2;
	public long id;
	public String name;
	public String nameEn;
	public String pic;
	public String noselectPic;
	public ActionDTO action;
	/**
	 * 用户头像
	 */
	public String headPic;
	public String startColor;
	public String endColor;
	public String wordBackColor;
	/**
	 * 动画特效url
	 */
	public String iconEffect;
	/**
	 * 动画特效url
	 */
	public String backgroundEffect;
	/**
	 * 埋点
	 */
	public JSONObject trackInfo;

	/**
	 * 节点 id
	 */
	public String nodeId;
	/**
	 * 类型，1节点类型，2卡通明星
	 */
	public int naviType;

	@Override
	public String toString() {
		return "NavDTO{" +
				"id=" + id +
				", name='" + name + '\'' +
				", nameEn='" + nameEn + '\'' +
				", pic='" + pic + '\'' +
				", noselectPic='" + noselectPic + '\'' +
				", action=" + action +
				", headPic='" + headPic + '\'' +
				", startColor='" + startColor + '\'' +
				", endColor='" + endColor + '\'' +
				", wordBackColor='" + wordBackColor + '\'' +
				", iconEffect='" + iconEffect + '\'' +
				", backgroundEffect='" + backgroundEffect + '\'' +
				", trackInfo=" + trackInfo +
				", nodeId='" + nodeId + '\'' +
				", naviType=" + naviType +

				'}';
	}

	/**
	 * Writes the resolved value back into nodeId, so later calls skip the parsing unless the
	 * stored value is empty.
	 */
	public String getNodeId() {
		if (TextUtils.isEmpty(nodeId)) {
			if (id == 6) {
				nodeId = "star";
			} else if (action != null && action.extra != null && action.extra.value != null) {
				try {
					nodeId = Uri.parse(action.extra.value).getQueryParameter("nodeId");
				} catch (UnsupportedOperationException e) {
					// non-hierarchical URI: fall through to the default below
				}

			}
			// Only null is replaced. An empty string left in nodeId, or an empty query value such
			// as "nodeId=", is returned as it is.
			if (nodeId == null)
				nodeId = "-1";
		}
		return nodeId;
	}

	public boolean isCartoonStar() {
		return naviType == NAV_TYPE_STAR;
	}

	/**
	 * 是否和传递的是同一类型对象
	 */
	public boolean isSameType(NavDTO dto) {
		// An entry with naviType 0 matches nothing, not even another entry of type 0.
		if (naviType == 0) return false;
		if (dto == null) return false;
		if (naviType != dto.naviType) return false;
		return true;
	}

}
