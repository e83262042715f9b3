/*
 * Holds what one episode card shows: title, image, video id, tag, corner marks and a linked
 * VideoItemDTO. Values are set through setters after construction.
 */
package com.yc.module.player.data;

import com.yc.sdk.business.common.dto.ChildCornerMarkDTO;
import com.yc.sdk.business.common.dto.MarkVTwoDTO;

public class VideoCardModel {

    private boolean paid;

    public String showVideoType;

    private VideoItemDTO videoItem;

    /**剧集信息**/
    private String title;

    private String image;

    private String vid;

    private String tag;

    /**
     * Starts at -1, so an unset progress differs from 0. No method in this class changes it.
     */
    private int progress = -1;

    public ChildCornerMarkDTO cornerMark;

    public MarkVTwoDTO cornerMarkV2;

    public VideoItemDTO getVideoItem() {
        return videoItem;
    }

    public void setVideoItem(VideoItemDTO videoItem) {
        this.videoItem = videoItem;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public String getTag() {
        return tag;
    }
}
