package com.youku.disneyplugin.model;

import java.io.Serializable;
import java.util.List;

/**
 * A video of a watch-and-learn show with the games related to it. Watching the video unlocks its
 * games.
 */
public class AppVideoVO implements Serializable {

    public String showId;
    public String showName;
    public String videoId;
    public String videoName;
    public String videoPic;
    public boolean isWatched;
    public List<AppVideoRelateVO> appInfoList;

    public String getShowId() {
        return showId;
    }

    public String getShowName() {
        return showName;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public boolean isWatched() {
        return isWatched;
    }

    public List<AppVideoRelateVO> getAppInfoList() {
        return appInfoList;
    }

    /** Marks the video watched and unlocks its games. */
    public void watched() {
        isWatched = true;
        modifyStatus();
    }

    /** Unlocks the related games of a watched video; games of an unwatched one keep their status. */
    public void modifyStatus() {
        if (!isWatched || appInfoList == null) {
            return;
        }
        for (AppVideoRelateVO relate : appInfoList) {
            if (relate != null) {
                relate.setStatus(AppVideoRelateVO.STATUS_UNLOCKED);
            }
        }
    }
}
