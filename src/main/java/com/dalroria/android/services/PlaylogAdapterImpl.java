/*
 * Implements the SDK play-log interface on top of PlayHistoryUtils and the local ChildHistoryDb.
 * Adding and listing history go through PlayHistoryUtils, lookups read the local store directly,
 * and removal depends on login state.
 */
package com.dalroria.android.services;

import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.IAsycCallback;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.business.playlog.IPlaylogAdapter;
import com.dalroria.android.history.ChildHistoryDb;

import java.util.ArrayList;
import java.util.List;

public class PlaylogAdapterImpl implements IPlaylogAdapter {
    @Override
    public void removeShowHistory(List<ChildHistoryDTO> removeHistoryList2, IAsycCallback<String> callback) {
        if (SdkServiceLocator.isLogin()) {
            PlayHistoryUtils.deleteHistory2(removeHistoryList2, callback);
        } else {
            List<String> removeIds1 = new ArrayList<>(8); //showId
            List<String> removeIds2 = new ArrayList<>(8); //folderId
            for (ChildHistoryDTO dto : removeHistoryList2) {
                if (dto.isPlayList()) {
                    removeIds2.add(dto.folderId);
                } else {
                    removeIds1.add(dto.showId);
                }
            }
            try {
                ChildHistoryDb.deleteByIds(AppInfo2.getApplication(), removeIds1, removeIds2);
                // The local path reports code 0 with "ok", or -1 with the exception message and
                // "error".
                callback.finish(true, "", 0, "ok");
            } catch (Exception e) {
                callback.finish(false, e.getMessage(), -1, "error");
            }
        }
    }

    @Override
    public void addShowPlayLog(ChildHistoryDTO childHistoryDTO) {
        // Whether the record is uploaded first is decided inside saveHistory by login state and
        // playlist kind.
        PlayHistoryUtils.saveHistory(AppInfo2.getApplication(), childHistoryDTO, false);
    }

    @Override
    public void getShowLocal(IAsycCallback<List<ChildHistoryDTO>> callback, boolean getPlaylist, int limit) {
        PlayHistoryUtils.loadShowHistory(callback, getPlaylist, limit);
    }

    @Override
    public ChildHistoryDTO getLocalHistoryByShowId(String showId) {
        // Looks up by showId alone with vid null; the vid lookup below does the reverse.
        return ChildHistoryDb.findHistory(AppInfo2.getApplication(), null, showId);
    }

    @Override
    public ChildHistoryDTO getLocalHistoryByVid(String vid) {
        return ChildHistoryDb.findHistory(AppInfo2.getApplication(), vid, null);
    }
}
