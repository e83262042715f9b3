/*
 * Carries loose extra parameters for a jump or card action: channel, topic, room, web url, image,
 * video and scene values, plus an Android Bundle. The fields are public and filled by the caller.
 * Only toString adds behaviour, and it exists for logging.
 */
package com.yc.sdk.business.common.dto;

import android.os.Bundle;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.Arrays;

/**
 * extra参数
 */
public class ExtraDTO extends BaseDTO {
    public String value;

    /**
     * 栏目Id
     */
    public int parentChannelId;

    /**
     * 栏目名称
     */
    public String parentChannelTitle;

    public String filter;

    public long topicId;

    public String roomId;


    /**
     * 跳转到网页：url
     */
    public String url;

    /**
     * 标识具体跳转类型
     */
    public Object type;

    /**
     * 图片url
     */
    public String img;

    public String cpsId;


    public String videoId;

    public String title;

    /**
     * An array, so toString formats it through Arrays.toString to print its elements rather than
     * the array reference.
     */
    public String[] sceneIds;
    public String language;

    /**
     * Bundle prints through its own toString, which may not show its contents.
     */
    public Bundle args;

    public int count;
    public int itemId;

    /**
     * Lists every field except language.
     */
    @Override
    public String toString() {
        return "ExtraDTO{" +
                "value='" + value + '\'' +
                ", parentChannelId=" + parentChannelId +
                ", parentChannelTitle='" + parentChannelTitle + '\'' +
                ", filter='" + filter + '\'' +
                ", topicId=" + topicId +
                ", roomId='" + roomId + '\'' +
                ", cpsId='" + cpsId + '\'' +
                ", url='" + url + '\'' +
                ", type=" + type +
                ", img='" + img + '\'' +
                ", videoId='" + videoId + '\'' +
                ", title='" + title + '\'' +
                ", args=" + args +
                ", sceneIds=" + Arrays.toString(sceneIds) +
                ", count=" + count +
                ", itemId=" + itemId +
                '}';
    }
}
