/*
 * Gives read access to one video's detail data: identifiers, titles, images, category, sharing,
 * download and like permissions, languages, and raw JSON extras. Only the ordered flag, the cache
 * config and the total-up count have setters, and storage is left to implementations.
 */
package com.youku.newdetail.vo;

import com.alibaba.fastjson.JSONObject;
import com.youku.player.goplay.Language;

import java.util.ArrayList;

/**
 * 视频详细信息
 */
public interface DetailVideoInfo {

    String getTrackNotice();

    int getNewPage();

    boolean isOrdered();

    void setOrdered(boolean ordered);

    String getVideoId();

    String getReportUrl();

    VideoCacheConfig getVideoCacheConfig();

    void setVideoCacheConfig(VideoCacheConfig videoCacheConfig);

    String getImgUrl();

    String getTitle();

    String getSubTitle();

    int getType();

    String getDesc();

    String getShowId();

    String getCats();

    int getCatsId();

    boolean allowDownload();

    boolean isFavorite();

    /**
     * Takes no argument, so each implementation decides what the new total-up count becomes.
     */
    void setTotalUp();

    int getTotalUp();

    String getFetchId();

    boolean getPrepaid();

    String getPlayListId();

    String getTopics();

    int getLikeDisabled();

    String getPlayListTitle();

    String getTotalPVFmt();

    ArrayList<Language> getLanguageList();

    JSONObject getExtraObj();

    String getGlobal();

    JSONObject getGlobalObj();

    String getShareImageUrl();

    boolean hasTRackNotice();

    String getAlbumId();

    boolean allowShare();

    boolean getAllowLike();

    int getVideoTypeCode();


}
