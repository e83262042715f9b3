/*
 * Implements a history component that loads recent local playback records, drops repeated shows
 * and lays the result out with the history layout. fetchLocal asks the playlog service for up to
 * getMaxNum records and hands the returned list to the inherited localCallback. removeDuplicate
 * and createVData both work on the inherited itemDOList: the first thins it out by show id, the
 * second turns what remains into view data.
 */
package com.yc.module.cms.channel.component;

import android.content.Context;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.common.VDataFactory;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dos.VData;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.dto.ItemDTO;
import com.yc.module.cms.util.CmsLog;
import com.yc.module.cms.view.area.HistoryLayoutHelper;
import com.yc.sdk.base.IAsycCallback;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.business.playlog.IPlaylogAdapter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 历史记录组件
 */
public class VideoHistoryDO extends HistoryDo<ChildHistoryDTO> {

    private final static String TAG = "VideoHistoryDO";

    protected String getTag() {
        return TAG;
    }




    @Override
    protected int getMaxNum() {
        // Passed to getShowLocal as the number of records to request.
        return 3;
    }




    public VideoHistoryDO(ComponentDTO componentDTO, ModuleDO moduleDO) {
        super(componentDTO, moduleDO);
        CmsLog.log(TAG, "construct @"+hashCode());
    }

    protected void fetchLocal() {
        CmsLog.log(getTag(), "HistoryDo fetchLocal");
        // The success flag and error fields are ignored. Whatever list arrives, including on a
        // failed call, goes straight to localCallback.
        ServiceManager.getService(IPlaylogAdapter.class).getShowLocal(new IAsycCallback<List<ChildHistoryDTO>>() {
            @Override
            public void finish(boolean success, List<ChildHistoryDTO> list, int errorCode, String errorMsg) {
                VideoHistoryDO.this.localCallback(list);
            }
        },false, getMaxNum());
    }

    /**
     * 根据showId去重
     */
    @Override
    protected void removeDuplicate() {
        // An explicit iterator lets entries be removed during traversal, and the first occurrence
        // of each show id is the one kept. Example: ids A, B, A, null, null become A, B, null,
        // null, because items without an id are never removed.
        Iterator<ItemDO> iterator = itemDOList.iterator();
        Set<String> set = new HashSet<>();
        while (iterator.hasNext()){
            ItemDO item = iterator.next();
            String showId = this.getShowId(item.iCardData);
            if (showId != null) {
                if ((set.contains(showId))) {
                    iterator.remove();
                    CmsLog.log(getTag(), "removeDuplicate");
                } else {
                    set.add(showId);
                }
            }
        }
    }
    /**
     * 获取历史记录的showId
     * @param iCardData
     * @return
     */
    private String getShowId(ICardData iCardData) {
        if (iCardData instanceof ChildHistoryWrapper) {
            // The cast assumes the wrapper holds a ChildHistoryDTO. A wrapper around any other
            // type would throw here.
            ChildHistoryDTO data = (ChildHistoryDTO) ((ChildHistoryWrapper)iCardData).getData();
            return data.showId;
        }
        // Plain item cards are keyed by childDataId instead. Any other card type gets null and is
        // left out of deduplication.
        if (iCardData instanceof ItemDTO) {
            return ((ItemDTO)iCardData).childDataId;
        }
        return null;
    }


    @Override
    public VData createVData(Context context, ChildDelegateAdapter parentAdapter) {
        CmsLog.log(TAG, "createVData");
        // Passing HistoryLayoutHelper as the resolver leaves the span at the VDataFactory default
        // of three columns.
        return VDataFactory.buildVData(this, context, parentAdapter, new HistoryLayoutHelper());
    }


}
