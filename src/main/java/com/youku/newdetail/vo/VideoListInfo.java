/*
 * Gives read access to a list of series videos together with its component id and title.
 */
package com.youku.newdetail.vo;

import com.youku.newdetail.data.SeriesVideo;

import java.util.ArrayList;

/**
 * 视频列表信息
 */
public interface VideoListInfo {

    long getComponentId();

    String getTitle();

    ArrayList<SeriesVideo> getVideos();

}
