/*
 * Holds a navigation entry with its names, images, colours, effects, jump action and tracking
 * data. It resolves a node id lazily from the action's extra value, and classifies entries by
 * naviType to spot star navigation and to compare kinds of entries.
 */
package com.dalroria.android.dto;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.yc.sdk.business.common.dto.ActionDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

public class NavDTO extends BaseDTO {

    public static final int NAV_TYPE_STAR = 2;
    public static final int NAV_TYPE_NODE = 1;
    public long id;
    public String name;
    public String nameEn;
    public String pic;
    public String noselectPic;
    public ActionDTO action;

    public String headPic;


    public String startColor;
    public String endColor;
    public String wordBackColor;
    public String iconEffect;
    public String backgroundEffect;

    public JSONObject trackInfo;

    public String nodeId;

    /**
     * Resolves once and caches in nodeId: id 6 gives "star", otherwise the nodeId query parameter
     * of action.extra.value is used, so a value whose query holds nodeId=12 yields "12". A stored
     * non-empty value is returned unchanged on later calls.
     */
    public String getNodeId() {
        if (TextUtils.isEmpty(nodeId)) {
            if (id == 6) nodeId = "star";
            else if (action != null && action.extra != null && action.extra.value != null) {
                try {
                    // Android's Uri throws UnsupportedOperationException for opaque URIs; the
                    // catch leaves nodeId null so the fallback below applies.
                    nodeId = Uri.parse(action.extra.value).getQueryParameter("nodeId");
                } catch (UnsupportedOperationException e) {
                }
            }
            // A missing parameter or an opaque URI ends as "-1", so this getter never returns
            // null.
            if (nodeId == null) {
                nodeId = "-1";
            }
        }
        return nodeId;
    }

    //2 代表明星，其他
    public int naviType;

    /**
     * True only for naviType 2; any other value, including the unset 0, is not a star entry.
     */
    public boolean isCartoonStar() {
        //明星导航
        return naviType == NAV_TYPE_STAR;
    }

    /**
     * An unset type (0) never matches, not even another entry whose type is also 0; otherwise the
     * result is plain equality of naviType.
     */
    public boolean isSameType(NavDTO navigation) {
        if (naviType == 0) {
            return false;
        } else if (navigation == null) {
            return false;
        }
        if (naviType == navigation.naviType) {
            return true;
        }
        return false;
    }

    /**
     * Prints the stored nodeId field, which stays null until getNodeId has run.
     */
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
}
