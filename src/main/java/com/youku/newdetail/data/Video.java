/*
 * Read-only view of a video item: ids, title, subtitle, image, playing state, language code,
 * playlist id and an SCM value.
 */
package com.youku.newdetail.data;

public interface Video {

    public String getTitle();

    public String getVideoId();
    public String getShowId();

    public String getSubtitle();

    public String getImg();

    public boolean isPlaying();

    public boolean isPoliticsSensitive();

    public String getLangCode();

    public String getPlaylistId();

    public String getSCM();


}
