/*
 * Registers itself on the app event bus when constructed and stays registered until onDestroy.
 * While registered, each history-fetched event delivered on the main thread hands its HistoryEvent
 * payload to every Video_2NDo component in the module, so those components can rebuild their item
 * lists.
 */
package com.yc.buss.kidshome;

import com.yc.buss.kidshome.component.HomeVideoHistoryDo;
import com.yc.buss.kidshome.component.Video_2NDo;
import com.yc.module.cms.dos.ComponentDO;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dos.PageDO;
import com.yc.module.cms.dto.ModuleDTO;
import com.yc.module.cms.util.CmsLog;
import com.yc.sdk.base.EventBusManager;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;

/**
 * 第一模块，定制规则：历史记录 + Video_2N
 */
public class HistoryModuleDo extends ModuleDO {

    public HistoryModuleDo(ModuleDTO moduleDTO, PageDO ownerPage) {
        super(moduleDTO, ownerPage);
        // Registration happens in the constructor, before any components exist, so the module
        // stays on the bus until onDestroy runs.
        EventBusManager.getInstance().getEventBus().register(this);

        CmsLog.log("SecondModuleDO", "construct@" + hashCode());
    }

    @Subscribe(eventType = "kubus://child/home/history_get", threadMode = ThreadMode.MAIN)
    public void onHistoryGet(Event event) {
        CmsLog.log("SecondModuleDO", "onHistoryGet@" + hashCode());
        // The payload is cast directly to HistoryEvent; a null payload ends handling without
        // touching any components.
        HomeVideoHistoryDo.HistoryEvent eventData = (HomeVideoHistoryDo.HistoryEvent) event.data;
        if (eventData == null) {
            return;
        }

        // 历史记录可能放在多个Video_2N组件中
        for (ComponentDO componentDO : this.components) {
            // Components of any other class are left as they are.
            if (componentDO instanceof Video_2NDo) {
                ((Video_2NDo) componentDO).rebuildItemDOList(eventData);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the constructor's register call; without it the bus would
        // keep delivering events to a destroyed module.
        EventBusManager.getInstance().getEventBus().unregister(this);
    }
}
