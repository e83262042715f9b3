/*
 * Models a folder of videos created by a user, with counts, owner details, cover lists and a
 * description. Contents can arrive as full ChildVideoDTO entries, as a list of bare ids, or as
 * both. hasVideoIdList tells callers whether the id form is usable.
 */
package com.yc.sdk.business.common.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class FolderDTO extends BaseDTO {

    public long id;
    public String title;
    // 节目数量
    public long itemCount;
    // 观看人数
    public long viewCount;
    // 用户id
    public long userId;
    public String userName;
    public String userAvatar;
    // 横版封面
    public List<String> horizontalPicUrls;
    // 竖版封面
    public List<String> verticalPicUrls;
    // 文件夹标签
    public String category;
    // 文件夹描述
    public String description;
    // 节目列表
    public List<ChildVideoDTO> videoList;
    /**
     * Bare ids, used when the full videoList is not present; nothing here keeps the two lists in
     * step.
     */
    public List<String> videoIdList;

    @Override
    public String toString() {
        return "FolderDTO{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", itemCount=" + itemCount +
                ", viewCount=" + viewCount +
                ", userId=" + userId +
                ", usrName='" + userName + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", horizontalPicUrls=" + horizontalPicUrls +
                ", verticalPicUrls=" + verticalPicUrls +
                ", category='" + category + '\'' +
                ", description='" + description + '\'' +
                ", videoList=" + videoList +
                ", videoIdList=" + videoIdList +
                '}';
    }

    /**
     * False for both null and empty: a null list gives false, ["a"] gives true, and [] gives
     * false.
     */
    public boolean hasVideoIdList() {
        return videoIdList != null && !videoIdList.isEmpty();
    }
}
