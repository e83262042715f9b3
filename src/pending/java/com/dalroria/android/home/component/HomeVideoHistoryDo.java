/*
 * Home play-history component that caps its entries at two and announces the history items it
 * holds over the app event bus. On construction it fills in missing report data on items from the
 * first item that has it, then hands the list to remote history handling when logged in. After
 * local history is loaded it posts show ids with login false. After DO list generation, when
 * logged in, it posts valid child data ids with login true, both on the same history_get topic.
 */
package com.dalroria.android.home.component;

import android.content.Context;

import com.yc.foundation.util.ListUtil;
import com.yc.module.cms.CmsParam;
import com.yc.module.cms.channel.component.HistoryCardData;
import com.yc.module.cms.channel.component.VideoHistoryDO;
import com.yc.module.cms.dos.BaseAdvInfo;
import com.yc.module.cms.dos.DataListener;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.dto.ItemDTO;
import com.yc.module.cms.util.CmsLog;
import com.yc.module.cms.util.Dimens;
import com.yc.module.cms.view.support.HistoryViewTypeProvider;
import com.yc.sdk.base.EventBusProvider;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.business.common.dto.ReportExtendDTO;
import com.youku.kubus.Event;
import com.dalroria.android.home.HomeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页播放历史组件
 */
public class HomeVideoHistoryDo extends VideoHistoryDO {
    public HomeVideoHistoryDo(ComponentDTO componentDTO, DataListener dataListener) {
        super(componentDTO, dataListener);
        // Clears the shared template before the scan. Each item's action must be non-null.
        reportExtendTemplate = null;
        needSet = true;
        //redefine reportextend, only for home page
        for (ItemDTO itemDTO : itemDTOList) {
            // Example: A has no report data, B has it, C has none. A stays null because no
            // template exists yet, and C gets a new object with B's arg1, scm, spm and trackInfo.
            // Later items with their own data keep it, and only the first item with data becomes
            // the template.
            if (itemDTO.action.reportExtend != null) {
                if (needSet) {
                    reportExtendTemplate = itemDTO.action.reportExtend;
                    needSet = false;
                }
            } else {
                if (reportExtendTemplate != null) {
                    ReportExtendDTO reportExtendDTO = new ReportExtendDTO();
                    reportExtendDTO.arg1 = reportExtendTemplate.arg1;
                    reportExtendDTO.scm = reportExtendTemplate.scm;
                    reportExtendDTO.spm = reportExtendTemplate.spm;
                    reportExtendDTO.trackInfo = reportExtendTemplate.trackInfo;
                    itemDTO.action.reportExtend = reportExtendDTO;
                } else {
                    // 数据没组装好
                    needSet = true;
                }
            }
        }
        // Passes the list after the report data has been filled in, and is skipped when the user
        // is not logged in.
        if(hasLogin()) {
            handlerRemoteHistoryData(itemDTOList);
        }
        CmsLog.d(TAG, "construct");
    }

    private static final String TAG = "HomeVideoHistoryDo";

    /**
     * Static, but reset at the start of each constructor, so each list takes its template from
     * its own items only.
     */
    private static ReportExtendDTO reportExtendTemplate = null;
    private static boolean needSet = true;

    public static String getTAG() {
        return TAG;
    }

    @Override
    protected int getMaxNum() {
        return 2;
    }

    @Override
    public int getNormalViewType() {
        return 1101;
    }
    @Override
    public BaseAdvInfo createVData(Context context, CmsParam cmsParam) {
        // Passes 2 and a HistoryViewTypeProvider, so view types come from that provider rather
        // than a fixed number.
        return createSimpleGridVData(context, cmsParam, 2, new HistoryViewTypeProvider(), Dimens.spacing, Dimens.spacing, Dimens.spacing);
    }



    @Override
    protected void postLocalHistoryGet() {
        super.postLocalHistoryGet();
        List<String> userIds = new ArrayList<>();
        // Collects the showId of each item whose card data is a HistoryCardData wrapping a
        // ChildHistoryDTO. Other items are skipped, and no event is posted when none match.
        for(ItemDO itemDO: this.itemDOList) {
            if(null != itemDO.iCardData && itemDO.iCardData instanceof HistoryCardData) {
                HistoryCardData cardData = (HistoryCardData) itemDO.iCardData;
                if(null!= cardData.data && cardData.data instanceof ChildHistoryDTO) {
                    userIds.add(((ChildHistoryDTO)cardData.data).showId);
                }
            }
        }
        if(ListUtil.isNotEmpty(userIds)) {
            postEvent(new HistoryEvent(userIds,false));
        }
    }

    public void postEvent(HistoryEvent historyEvent) {
        // Both history events share this topic. Apart from the kind of id they carry, only the
        // login flag differs between them.
        Event event = new Event("kubus://child/home/history_get");
        event.data = historyEvent;
        EventBusProvider.getInstance().getEventBus().post(event);
    }

    public static class HistoryEvent {
        public List<String> childIds;
        public boolean login; // false 未登录；true 已登录

        public HistoryEvent(List<String> childIds,boolean login) {
            this.childIds = childIds;
            this.login = login;
        }
    }

    @Override
    protected void generateDOList() {
        super.generateDOList();
        // Runs after super builds the list. Only logged-in users post, with the childDataId of
        // items that HomeHelper accepts, and nothing is posted for an empty result.
        if(hasLogin()) {
            List<String> userIds = new ArrayList<>();
            for (ItemDTO itemDTO : itemDTOList) {
                if(HomeHelper.isValidHistoryItem(itemDTO)) {
                    userIds.add(itemDTO.childDataId);
                }
            }
            if(ListUtil.isNotEmpty(userIds)) {
                postEvent(new HistoryEvent(userIds,true));
            }
        }
    }
}
