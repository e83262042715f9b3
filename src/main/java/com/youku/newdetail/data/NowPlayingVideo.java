/*
 * Declares a mutable record of the video now playing, with paired setters and getters for title,
 * image URL, show id, video id, language code and playlist id.
 */
package com.youku.newdetail.data;

public interface NowPlayingVideo {

    public void setTitle(String title);

    public void setImgUrl(String imgUrl);

    public String getImgUrl();

    public String getTitle();

    public void setShowId(String showId);

    public String getShowId();

    public void setVideoId(String videoId);

    public String getVideoId();

    public void setLanguageCode(String code) ;

    public String getLanguageCode();

    public void setPlayListId(String id);

    public String getPlayListId();

}
