/*
 * Serializable item of a node page that holds an optional show, album or video, plus cover, name,
 * action and mark.
 */
package com.dalroria.android.vo;

import com.draralor.entity.YoukuShowAllBaseRBO;

import java.io.Serializable;

public class NodeContentVo implements Serializable {
    public Long id;
    public int type;
    public YoukuShowAllBaseRBO show; //优酷普通剧集
    public YoukuAlbumRBO album; // 专辑
    public String pic; //封面链接
    public String name; // 名称
    public YoukuVideoAllRBO video;
    public JumpActionInfo action;
    public MarkVo mark;

    /**
     * Each show-based getter falls back when show is null: isAudio and isVipShow give false,
     * getShowId gives null and getBizType gives -1.
     */
    public boolean isAudio() {
        if (show != null && show.isAudio()) {
            return true;
        }
        return false;
    }

    public String getShowId() {
        return show != null ? show.showId : null;
    }

    public int getBizType() {
        // -1 marks that there is no show to read a business type from.
        return show != null ? show.showBizType : -1;
    }

    public boolean isVipShow() {
        return show != null ? show.isVipShow() : false;
    }

}
