/*
 * Gathers pages into one flat component list for a vlayout-based view and keeps a filtered list of
 * the visible ones. Adding a page appends its components, data changes rebuild the flat list from
 * every page, and component removals only re-filter. Each event is then forwarded to the listener
 * unless the listener reports itself invalid, in which case the event is just logged.
 */
package com.yc.module.cms.dos;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.yc.foundation.util.ListUtil;
import com.yc.module.cms.datainterface.IComponentListRemove;
import com.yc.module.cms.datainterface.IVDataChange;
import com.yc.module.cms.util.CmsHelper;
import com.yc.module.cms.util.CmsLog;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.ArrayList;
import java.util.List;

public class PageDOList implements IComponentListRemove, IVDataChange {

    public List<PageDO> modules = new ArrayList<>();
    public List<ComponentDO> allComponents = new ArrayList<>();
    /**
     * Null until the first re-filter; each update replaces it with a new list from the helper
     * rather than editing it.
     */
    public List<ComponentDO> visibleComponents;
    private Listener listener;

    @Override
    public void onComponentRemove(List<ComponentDO> removedComponents) {
        // Re-filtering first means the listener receives visible components that already reflect
        // the new valid flags.
        updateVisibleComponents();
        if (listener != null) {
            if (listener.isInvalid()) {
                CmsLog.log("PageDOList", "onComponentRemove isInvalid @" + hashCode());
            } else {
                listener.onComponentRemove(removedComponents, visibleComponents);
            }
        }
    }

    public void onDataChange() {
        refreshComponents();
        if (listener != null) {
            if (listener.isInvalid()) {
                CmsLog.log("PageDOList", "onDataChange isInvalid");
            } else {
                listener.onDataChange();
            }
        }
    }

    @Override
    public void vSingleAdapterDataChange(BaseDTO data, int position, List<BaseDTO> dataList, DelegateAdapter.Adapter adapter) {
        if (listener != null) {
            if (listener.isInvalid()) {
                CmsLog.log("PageDOList", "vSingleAdapterDataChange isInvalid");
            } else {
                listener.vSingleAdapterDataChange(data, position, dataList, adapter);
            }
        }
    }

    /**
     * Components keep page order, and within each page the page's own order.
     */
    public void refreshComponents() {
        if (allComponents != null) {
            allComponents.clear();
        }
        if (visibleComponents != null) {
            visibleComponents.clear();
        }
        for (PageDO moduleDO : modules) {
            List<ComponentDO> componentDOs = moduleDO.getComponentDOs();
            if (ListUtil.isNotEmpty(componentDOs)) {
                allComponents.addAll(componentDOs);
            }
        }

        updateVisibleComponents();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void addModule(PageDO pageDO) {
        modules.add(pageDO);
        List<ComponentDO> componentDOs = pageDO.getComponentDOs();
        // A page with no components leaves the visible list untouched.
        if (ListUtil.isNotEmpty(componentDOs)) {
            allComponents.addAll(componentDOs);
            updateVisibleComponents();
        }
    }

    private void updateVisibleComponents() {
        visibleComponents = CmsHelper.filterValidComponents(allComponents);
    }

    /**
     * Each page is destroyed before the lists are emptied; the listener stays attached.
     */
    public void reset() {
        if (modules != null) {
            for (PageDO pageDO : modules) {
                pageDO.destroy();
            }
            modules.clear();
        }

        if (allComponents != null) {
            allComponents.clear();
        }

        if (visibleComponents != null) {
            visibleComponents.clear();
        }
    }

    /**
     * Checks pages, not components.
     */
    public boolean isNotEmpty() {
        return ListUtil.isNotEmpty(modules);
    }

    public void reloadIfNeeded() {
        CmsLog.log("PageDOList", "reloadIfNeed ");
        for (PageDO pageDO : modules) {
            pageDO.reloadStaleModules();
        }
    }

    /**
     * isInvalid lets a listener stay set while every callback to it is skipped.
     */
    public interface Listener extends IVDataChange {

        void onComponentRemove(List<ComponentDO> removedComponents, List<ComponentDO> visibleComponents);

        void onDataChange();

        boolean isInvalid();
    }
}
