/*
 * Drives the home watch-history card on top of VideoHistoryDO. The constructor fills in missing
 * report info on items from a template item and, for logged-in users, passes the items to the
 * remote-history handler. Local history (postLocalHistoryGet) and remote items (generateDOList)
 * are each announced on the event bus as a HistoryEvent, told apart by its remote flag.
 */
package com.yc.buss.kidshome.component;

import android.content.Context;

import com.yc.buss.kidshome.filter.HomeUtils;
import com.yc.foundation.util.ListUtil;
import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.channel.component.ChildHistoryWrapper;
import com.yc.module.cms.channel.component.VideoHistoryDO;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dos.VData;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.dto.ItemDTO;
import com.yc.module.cms.util.CmsLog;
import com.yc.module.cms.view.area.HistoryLayoutHelper;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.LayoutDimens;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.business.common.dto.ReportExtendDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.youku.kubus.Event;

import java.util.ArrayList;
import java.util.List;

public class HomeVideoHistoryDo extends VideoHistoryDO {


    private static final String TAG = "HomeVideoHistoryDo";

    /**
     * Static, but reset at the start of each constructor, so the first item with report info in
     * each list becomes that list's template.
     */
    private static ReportExtendDTO reportExtendTemplate;
    /**
     * Tracks whether the next item that carries reportExtend should become the template. The flag
     * is shared by every instance and reset in the constructor.
     */
    private static boolean needSet = true;

    /**
     * Event payload: the show ids that were found, and whether they came from remote items (true)
     * or from local history (false).
     */
    public static class HistoryEvent {
        public List<String> childIds;
        public boolean remote;

        public HistoryEvent(List<String> childIds, boolean remote) {
            this.childIds = childIds;
            this.remote = remote;
        }
    }

    public HomeVideoHistoryDo(ComponentDTO componentDTO, ModuleDO moduleDO) {
        super(componentDTO, moduleDO);
        reportExtendTemplate = null;
        needSet = true;
        // The statics are reset before this early return, so a template from an earlier instance
        // never carries over.
        if (ListUtil.isEmpty(itemDOList)) {
            return;
        }
        //设置ReportExtend scm/spm
        for (ItemDTO itemDTO : itemDTOList) {
            if (itemDTO.action != null && itemDTO.action.reportExtend != null) {
                //正好要取的那个
                if (needSet) {
                    reportExtendTemplate = itemDTO.action.reportExtend;
                    needSet = false;
                }
            } else if (itemDTO.action != null) {
                //缺少上报信息时复制模板，没有模板则等待下一个可用条目
                if (reportExtendTemplate != null) {
                    // A new object for each item keeps a later change to one item's reportExtend
                    // from reaching the template or the other items.
                    ReportExtendDTO reportExtendDTO = new ReportExtendDTO();
                    reportExtendDTO.arg1 = reportExtendTemplate.arg1;
                    reportExtendDTO.scm = reportExtendTemplate.scm;
                    reportExtendDTO.spm = reportExtendTemplate.spm;
                    reportExtendDTO.trackInfo = reportExtendTemplate.trackInfo;
                    itemDTO.action.reportExtend = reportExtendDTO;
                } else {
                    needSet = true;
                }
            }
        }
        if (hasLogin()) {
            handlerRemoteHistoryData(itemDTOList);
        }
        CmsLog.log(TAG, "construct");
    }

    @Override
    protected void addTitleTypeDo(List<BaseDTO> doList) {
        doList.add(new ItemDO(this, true));
    }

    @Override
    public VData createVData(Context context, ChildDelegateAdapter delegateAdapter) {
        // needModuleTitle is set before the data is built. The layout comes from a
        // HistoryLayoutHelper rather than a numeric type, with 2 as the count.
        needModuleTitle = true;
        return createSimpleGridVData(context, delegateAdapter, 2, new HistoryLayoutHelper(),
                LayoutDimens.cardPadding14, LayoutDimens.cardPaddingAdjusted, LayoutDimens.cardPadding14);
    }

    @Override
    protected void postLocalHistoryGet() {
        super.postLocalHistoryGet();
        List<String> childIds = new ArrayList<>();
        //向外吐出来本地历史记录的列表,非AudioOnly的
        for (ItemDO itemDO : itemDOList) {
            if (itemDO.iCardData instanceof ChildHistoryWrapper) {
                ChildHistoryWrapper wrapper = (ChildHistoryWrapper) itemDO.iCardData;
                if (wrapper.data instanceof ChildHistoryDTO) {
                    if (!((ChildHistoryDTO) wrapper.data).audioOnly) {
                        childIds.add(((ChildHistoryDTO) wrapper.data).showId);
                    }
                }
            }
        }
        if (ListUtil.isNotEmpty(childIds)) {
            postEvent(new HistoryEvent(childIds, false));
        }
    }

    public void postEvent(HistoryEvent data) {
        // Local and remote lists share this event name; listeners read HistoryEvent.remote to tell
        // which one arrived.
        Event event = new Event("kubus://child/home/history_get");
        event.data = data;
        EventBusManager.getInstance().getEventBus().post(event);
    }

    @Override
    protected void generateDOList() {
        super.generateDOList();
        //向外吐出来远程历史记录的列表
        if (hasLogin()) {
            List<String> childIds = new ArrayList<>();
            for (ItemDTO itemDTO : itemDTOList) {
                if (HomeUtils.isShowItem(itemDTO)) {
                    childIds.add(itemDTO.childDataId);
                }
            }
            if (ListUtil.isNotEmpty(childIds)) {
                postEvent(new HistoryEvent(childIds, true));
            }
        }
    }

    public static final int HOME_HISTORY_NUM = 2;

    @Override
    protected int getMaxNum() {
        return HOME_HISTORY_NUM;
    }

    @Override
    public int getNormalViewType() {
        return 1101;
    }

    public static String getTAG() {
        return TAG;
    }
}
