/*
 * Extends Video with flags and display text for an episode in a series list, such as paid,
 * trailer, new, play count and stage title.
 */
package com.youku.newdetail.data;

public interface SeriesVideo extends Video{


    public boolean isNew();

    public boolean isPaid();

    @Override
    public boolean isPlaying();

    public boolean isTrailer();

    public boolean isVipTrailer();


    public boolean isKidEdu();//是否为少儿教育品类

    public String getVideoType();

    public boolean isPay();

    public String getTotalPVFmt();//播放量

    public String getStageTitle();//期数title

    public int isUC();

    public String getShowVideoStage();

}
