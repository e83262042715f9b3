/*
 * A content node that may carry an album, a show or a video. Every show accessor reads from the
 * attached show and falls back to null, -1 or false when there is none.
 */
package com.youku.child.base.dto;

import com.yc.sdk.business.common.dto.ActionDTO;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.module.cms.dto.MarkDTO;
import com.yc.sdk.business.common.dto.YoukuShowAllBaseRBO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.io.Serializable;

public class NodeContentVo extends BaseDTO implements Serializable {

    public Long id;

    public int type;

    public String name;

    public String pic;

    public ActionDTO action;

    public YoukuAlbumRBO album;

    public YoukuShowAllBaseRBO show;

    public ChildVideoDTO video;

    public boolean isAudio() {
        return show != null && show.isAudio();
    }

    public String getShowId() {
        if (show != null) {
            return show.showId;
        }
        return null;
    }

    public int getBizType() {
        if (show != null) {
            return show.showBizType;
        }
        return -1;
    }

    public boolean isVipShow() {
        if (show != null) {
            return show.isVipShow();
        }
        return false;
    }

    public int getHomeViewCardType(){
        // The same value is returned whatever the node holds.
        return 21;
    }

    public String getSeriesId() {
        // The series ID is turned into text by string concatenation; only a missing show yields
        // null.
        return show != null ? show.seriesId + "" : null;
    }

    public String getShowName() {
        return show != null ? show.showName : null;
    }

    public MarkDTO getMarkDto(){
        return show != null ? show.mark : null;
    }
}
