/*
 * Declares the child play-history service: string constants naming the source scene and entity
 * kind of a record, plus operations on ChildHistoryDTO records. Adding a record and the lookups by
 * show or video id return at once. Paged reads, removals and the full fetch deliver their results
 * through callbacks.
 */
package com.yc.sdk.business.playlog;

import com.yc.sdk.base.IAsycCallback;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;

import java.util.List;

public interface IChildPlayLog {

    /********************************* 入口数据 定义区域 ***********************************/
    //scene in,数据来源页面
    String SCENE_DOWNLOAD = "download";
    String SCENE_COLLECT = "collect";
    String SCENE_PLAYLOG = "playLog";

    //scene in-entity,数据实体
    String ENTITY_AUDIO = "audio";
    String ENTITY_SHOW = "show";//视频
    String ENTITY_ALBUM = "album";
    String ENTITY_SERIES_AND_BOOK = "picturebookseries";
    String ENTITY_BOOK = "picturebook";//绘本
    String ENTITY_BOOK_SERIES = "bookseries";

    String ENTITY_STAR = "star";//明星频道
    //挑战关的播放记录
    String CHALLENGE_GAME = "game";
    /********************* app内部 api使用 *********************/

    void addShowPlayLog(final ChildHistoryDTO mChildHistoryDTO);

    void getShowPlayLogSimple(IAsycCallback<List<ChildHistoryDTO>> callback, int page);

    void removeShowHistory(List<ChildHistoryDTO> list, IAsycCallback<String> callback);

    /**
     * 获取播放历史详情数据
     */
    void getPlayLogFull(String videoId, boolean bExtras, int pageNo, int pageSize, boolean isExternalVideo, int scene, IPlayLogDataCallback callback);

    /**
     * Returns the record directly. PlayLogUtil.getLocalVideoId relies on this and treats a null
     * result as no record.
     */
    ChildHistoryDTO getLocalHistoryByShowId(String showId);

    /**
     * Spelled byvid here, while IPlaylogAdapter spells the same lookup getLocalHistoryByVid.
     */
    ChildHistoryDTO getLocalHistoryByvid(String vid);


}
