/*
 * Describes one content item in a node list: name, cover, id, jump action and an optional video,
 * show or album. Its show-derived getters return null, false or -1 when show is absent, and the
 * item always reports the same home card type.
 */
package com.dalroria.android.dto;

import com.yc.sdk.base.card.BaseViewHolderDTO;
import com.yc.sdk.business.common.dto.ActionDTO;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.module.cms.dto.MarkDTO;
import com.yc.sdk.business.common.dto.YoukuShowAllBaseRBO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.io.Serializable;

public class NodeContentVo extends BaseDTO implements BaseViewHolderDTO, Serializable {
    public int type;// 类型
    public String name; // 名称
    public String pic;  // 封面图
    public Long id;  // 节目对应的id
    public ActionDTO action;  // 跳转行为action
    public ChildVideoDTO video;
    public YoukuShowAllBaseRBO show;
    public YoukuAlbumRBO album;

    public boolean isAudio() {
        boolean ret = show != null && show.isAudio();
        return ret;
    }

    public String getShowId() {
        return show != null ? show.showId : null;
    }

    public int getBizType() {
        if (show != null) {
            return show.showBizType;
        } else {
            return -1;
        }
    }

    public boolean isVipShow() {
        if (show != null) {
            return show.isVipShow();
        }

        return false;
    }

    /**
     * Turns seriesId into text by string concatenation; the result is null only when show itself
     * is absent.
     */
    public String getSeriesId() {
        return show != null ? ("" + show.seriesId) : null;
    }

    public String getShowName() {
        return show != null ? show.showName : null;
    }

    public MarkDTO getMarkDto() {
        return show != null ? show.mark : null;
    }

    /**
     * Returns the same card type for every instance, whatever the type field holds.
     */
    @Override
    public int getHomeViewCardType() {
        return 21;
    }
}
