/*
 * Declares the storage-side history operations: reading show history with a local flag and an item
 * limit, adding and removing records, and direct lookups by video or show id.
 */
package com.yc.sdk.business.playlog;

import com.yc.sdk.base.IAsycCallback;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;

import java.util.List;

public interface IPlaylogAdapter {

    /**
     * Value for getShowLocal's limit argument. Being negative, it cannot collide with a real item
     * count.
     */
    int NO_LIMIT = -1;

    /**
     * 获取Show历史数据
     * @param callback
     */
    void getShowLocal(IAsycCallback<List<ChildHistoryDTO>> callback, boolean local, int limit);


    void addShowPlayLog(final ChildHistoryDTO mChildHistoryDTO);



    void removeShowHistory(List<ChildHistoryDTO> list, IAsycCallback<String> callback);


    ChildHistoryDTO getLocalHistoryByVid(String vid);

    ChildHistoryDTO getLocalHistoryByShowId(String showId);




}
