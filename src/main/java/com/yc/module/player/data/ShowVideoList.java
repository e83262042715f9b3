/*
 * Wraps one show's video list together with its show fields, built either from a player detail
 * page or from a play list. It offers wrap-around navigation and lookup by id over that list. Both
 * factories keep the incoming list object itself, so addVideos grows the source DTO's list as
 * well.
 */
package com.yc.module.player.data;

import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.frame.ChildPlayListDetailDTO;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.ChildVideoDTO;

import java.util.List;

/**
 * 该类集合了剧集的列表和基本信息，
 * 使其类似一个剧集的完整数据。
 * <p>
 * 该类将PlayerDetail业务包和PlayList业务中一些重复的数据抽取成通用的结构。
 */
public class ShowVideoList {
    public String showId;
    public long seriesId;

    public String showName;
    public String showThumbUrl;
    public String showVthumbUrl;
    public String showW1H1ThumbUrl;


    public List<ChildVideoDTO> videoList;

    public static ShowVideoList fromPlayerDetail(PageDto<PlayerDetailDTO> res) {
        ShowVideoList l = new ShowVideoList();
        PlayerDetailDTO data = res.data;
        ChildShowDTO show = data.show;
        if (show != null) {
            l.showName = show.showName;
            l.showThumbUrl = show.showThumbUrl;
            l.showVthumbUrl = show.showVthumbUrl;
            l.showW1H1ThumbUrl = show.showW1H1ThumbUrl;
            l.showId = show.showId;
            l.seriesId = show.seriesId;
        }
        l.videoList = data.videoList;
        return l;
    }

    /**
     * Only the list is taken, so the show fields stay null and seriesId stays 0. Because showId is
     * null, findVideoByIdOrFirst never falls back to the first video for such an instance.
     */
    public static ShowVideoList fromPlayList(ChildPlayListDetailDTO res) {
        ShowVideoList l = new ShowVideoList();
        l.videoList = res.videoList;
        return l;
    }

    /**
     * 得到下一个视频 bean
     */
    public ChildVideoDTO getNextVideo(ChildVideoDTO currentVideo) {
        // Wraps around: with 5 videos, index 4 is followed by index 0. A video not in the list
        // gives indexOf -1 and so yields index 0. The list must be non-empty because its size is
        // the divisor.
        int currentIndex = videoList.indexOf(currentVideo);
        int nextIndex = (currentIndex + 1) % videoList.size();
        ChildVideoDTO nextVideo = videoList.get(nextIndex);
        return nextVideo;
    }

    /**
     * 得到上一个视频 bean
     */
    public ChildVideoDTO getPreviousVideo(ChildVideoDTO currentVideo) {
        int currentIndex = videoList.indexOf(currentVideo);
        // Adding size before subtracting keeps the value non-negative: index 0 of 5 gives
        // (0+5-1)%5 = 4. A missing video (-1) gives index 3.
        int preIndex = (currentIndex + videoList.size() - 1) % videoList.size();
        ChildVideoDTO preVideo = videoList.get(preIndex);
        return preVideo;
    }

    public ChildVideoDTO getFirstVideo() {
        if (ListUtil.isNotEmpty(videoList)) {
            return videoList.get(0);
        } else {
            Logger2.e("PlayerCoreData", "getFirst null");
            return null;
        }
    }

    public String getVideoIdAt(int index) {
        // An index outside the list returns null instead of throwing.
        if (index < 0 || index >= videoList.size()) return null;//保护
        return videoList.get(index).videoId;
    }

    /**
     * 通过视频的ID找到对应的实体对象
     *
     * @return 找不到时返回null
     */
    public ChildVideoDTO findVideoById(String videoId) {
        for (ChildVideoDTO video : videoList) {
            if (video.videoId.equals(videoId)) {
                return video;
            }
        }
        return null;
    }

    public ChildVideoDTO findVideoByIdOrFirst(String videoId) {
        if (ListUtil.isNotEmpty(videoList)) {
            for (ChildVideoDTO video : videoList) {
                if (video.videoId.equals(videoId)) {
                    return video;
                }
            }
            // When no id matches, asking for the show id itself selects the first video as the
            // default.
            if (videoId.equals(showId)) {
                return videoList.get(0);//默认视频
            }
        }
        return null;
    }

    public int indexOfVideo(ChildVideoDTO video) {
        if (ListUtil.isNotEmpty(videoList)) {
            return videoList.indexOf(video);
        } else {

            return -1;
        }
    }

    public void addVideos(List<ChildVideoDTO> videoList) {
        this.videoList.addAll(videoList);
    }
}
