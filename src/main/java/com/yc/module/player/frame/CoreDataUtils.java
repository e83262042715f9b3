/*
 * Chooses which video of a show to play. A locally recorded history entry wins, otherwise the
 * first non-null list entry is used. A separate lookup by id falls back to the head of the list.
 */
package com.yc.module.player.frame;

import android.text.TextUtils;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ListUtil;
import com.yc.module.player.data.ShowVideoList;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.business.playlog.IChildPlayLog;

import java.util.List;

public class CoreDataUtils {

    /**
     * Returns null when there is neither a history videoId nor any non-null list entry, and
     * showVideoList itself must not be null.
     */
    public static String getFirstVideoId(ShowVideoList showVideoList) {
        //先从历史拿数据
        ChildHistoryDTO childHistoryDTO = ServiceManager.getService(IChildPlayLog.class).getLocalHistoryByShowId(showVideoList.showId);
        //本地历史播放视频存在
        if (childHistoryDTO != null && !TextUtils.isEmpty(childHistoryDTO.videoId)) {
            return childHistoryDTO.videoId;
        }
        //获取视频列表的第一个视频

        if (showVideoList.videoList != null) {
            // Null entries are skipped, so the first non-null entry supplies the id.
            for (ChildVideoDTO childVideoDTO : showVideoList.videoList) {
                if (childVideoDTO != null) {
                    return childVideoDTO.videoId;
                }
            }
        }

        return null;
    }


    //按历史或列表中的第一个videoId查找视频，找不到时使用默认的第一个视频
    public static ChildVideoDTO getFirstVideo(ShowVideoList showVideoList) {
        // When the lookup by that id gives null, the show's own first video is returned instead.
        ChildVideoDTO video = showVideoList.findVideoById(getFirstVideoId(showVideoList));
        return video==null?showVideoList.getFirstVideo():video;
    }

    /**
     * videoId must not be null, and list entries must not be null, since each entry's videoId is
     * read inside the loop. Returns null only when the list is null or empty.
     */
    public static ChildVideoDTO findVideoById(ShowVideoList showVideoList,String videoId,PlayerInstance playerInstance) {
        List<ChildVideoDTO> videoList = showVideoList.videoList;
        if (ListUtil.isNotEmpty(videoList)) {
            //先在正常列表中去找
            for (ChildVideoDTO videoDTO:videoList) {
                if (videoId.equals(videoDTO.videoId)){
                    return videoDTO;
                }
            }
            //找不到时返回列表中的第一个视频
            playerInstance.log("CoreDataUtils","error vid is not in the normallist");
            // Falls back to index 0 rather than null, so callers get a video whenever the list has
            // any entry.
            return videoList.get(0);
        }
        return null;
    }
}
