/*
 * Receives the results of the player's network loads, each wrapped in a Result carrying a success
 * flag, and says whether results should still be applied.
 */
package com.yc.module.player.data.loader;

import com.yc.foundation.framework.network.MtopException;
import com.yc.module.player.data.LearnWordQuery;
import com.yc.module.player.data.LessonQuery;
import com.yc.module.player.data.PageDto;
import com.yc.module.player.data.PlayerDetailDTO;
import com.yc.module.player.data.Result;
import com.yc.module.player.dto.VideoListDTO;

import java.util.ArrayList;

public interface ILoaderCallback {

    void onShow(Result<PageDto<PlayerDetailDTO>> showPageData, int pageIndex, boolean isLoadMore, MtopException e);

    void onPurchaseData(Result<Boolean> isPurchase);

    void onPlayListGet();

    void onDownloadData(Result<VideoListDTO> videoListData);

    void onLearnWordData(Result<ArrayList<LearnWordQuery>> result);

    void onLessonData(Result<LessonQuery> result);

    /**
     * Asked before page, play-list, download and purchase results are stored or delivered; false
     * drops them.
     */
    boolean needCallback();
}
