/*
 * Builds and maintains the module and component models of one page from a PageDTO. The constructor
 * turns each valid ModuleDTO into a ModuleDO through ModuleDOFactory and keeps two parallel views:
 * moduleDOs in page order, and componentDOs as the components of all modules flattened in the same
 * order. reloadStaleModules later re-requests the modules that report special components. The
 * asynchronous callback either swaps in rebuilt modules or invalidates the requested ones, and
 * both paths notify the owning PageDOList through onDataChange. Component removals reported to
 * this page are passed on to that PageDOList.
 */
package com.yc.module.cms.dos;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ListUtil;
import com.yc.module.cms.CmsApiService;
import com.yc.module.cms.common.ModuleDOFactory;
import com.yc.module.cms.datainterface.IComponentListRemove;
import com.yc.module.cms.dto.ModuleDTO;
import com.yc.module.cms.dto.PageDTO;
import com.yc.module.cms.util.CmsHelper;
import com.yc.module.cms.util.CmsLog;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.service.IAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * PageDO 表示一个页面
 */

public class PageDO implements IComponentListRemove {
    /**
     * Per-class hook: whenever AndroidInstantRuntime.support accepts a method's key, that method
     * hands its arguments to $ipChange, returns that result and skips the body written below it.
     */
    private static transient IpChange $ipChange;
    /**
     * Owner that receives onDataChange after module changes and receives the component removals
     * passed on by onComponentRemove.
     */
    private  PageDOList pageDOList;
    public PageDTO page;
    /**
     * Modules in page order. replaceModuleDO swaps entries in place, and removeModules invalidates
     * modules without taking them out of this list.
     */
    private List<ModuleDO> moduleDOs;
    /**
     * Components of every module in moduleDOs, flattened in the same order, so each module's
     * components form one contiguous run that replaceModuleDO can swap by position.
     */
    private List<ComponentDO> componentDOs;
    public int pageIndex;
    /**
     * Assigned by the constructors; the six-argument overload always passes true.
     */
    public boolean initialLoad = true;
    public String pageId;
    public String pageKey;
    /**
     * May be null, in which case loadModules skips the history-module check.
     */
    public PageLoadState loadState;

    public PageDTO getPage() {
        if (AndroidInstantRuntime.support($ipChange,"14830")){
            return (PageDTO) $ipChange.ipc$dispatch("14830",new Object[]{this});
        }
        return page;
    }

    public PageDO(PageDTO page, PageDOList pageDOList, boolean initialLoad, String pageId, String pageKey, int pageIndex, PageLoadState loadState) {
        this.page = page;
        this.loadState = loadState;
        this.pageDOList = pageDOList;
        this.initialLoad = initialLoad;
        this.pageId = pageId;
        this.pageKey = pageKey;
        moduleDOs = new ArrayList<>();
        componentDOs = new ArrayList<>();
        this.pageIndex = pageIndex;
        // Runs last because loadModules reads pageKey, pageIndex and loadState and appends to both
        // lists, so all of them must already be set.
        loadModules(page);
    }

    /**
     * The page's node tree: the page itself, with its node list and selected node.
     */
    public PageDTO getRootNode() {
        return page;
    }

    /**
     * Returns the internal list itself, so a caller holding it sees later replacements made by
     * replaceModuleDO.
     */
    public List<ComponentDO> getComponentDOs() {
        if (AndroidInstantRuntime.support($ipChange,"14824")){
            return (List<ComponentDO>) $ipChange.ipc$dispatch("14824",new Object[]{this});
        }
        return componentDOs;
    }

    /**
     * Same as the full constructor with initialLoad set to true.
     */
    public PageDO(PageDTO page, PageDOList pageDOList, String pageId, String pageKey, int pageIndex, PageLoadState loadState) {
        this(page, pageDOList, true, pageId, pageKey, pageIndex, loadState);
    }

    public PageDOList getPageDOList() {
        if (AndroidInstantRuntime.support($ipChange,"14832")){
            return (PageDOList) $ipChange.ipc$dispatch("14832",new Object[]{this});
        }
        return pageDOList;
    }

    public void setPageDOList(PageDOList pageDOList) {
        if (AndroidInstantRuntime.support($ipChange,"14865")){
            $ipChange.ipc$dispatch("14865",new Object[]{this,pageDOList});
            return;
        }
        this.pageDOList = pageDOList;
    }

    /**
     * Fills moduleDOs and componentDOs from the DTO's module list; a null page or an empty module
     * list leaves both lists empty.
     */
    private void loadModules(PageDTO pageDTO) {
        if (AndroidInstantRuntime.support($ipChange,"14846")){
            $ipChange.ipc$dispatch("14846",new Object[]{this,pageDTO});
            return;
        }
        if (pageDTO != null) {
            if (ListUtil.isNotEmpty(pageDTO.getModuleList())) {
                List<ModuleDTO> moduleList = pageDTO.getModuleList();
                for (int i = 0; i < moduleList.size(); i++) {
                    ModuleDTO moduleDTO = moduleList.get(i);
                    // A skipped module still advances i, so the factory index is the position in
                    // the full DTO list: for [invalid, X], X is created with index 1.
                    if (!CmsHelper.checkModuleValid(moduleDTO, "PageDO.parse")) {
                        continue;
                    }
                    // Passes true here, while replaceModules passes false when rebuilding modules
                    // from a reload response.
                    ModuleDO moduleDO = ModuleDOFactory.createModule(pageKey, moduleDTO, i,this, true, pageIndex);
                    //判断moduleDoFactory是否有解析的moduleDo类型
                    if (moduleDO == null) {
                        Log.e("ModuleDO","moduleDO is null；moduleDoFactoryKey = " +pageKey + " pageIndex = " +pageIndex + " modules.size = " +moduleList.size());
                        continue;
                    } else {
                        moduleDOs.add(moduleDO);
                        // Components are appended right after their module is added, which keeps
                        // componentDOs in the same order as moduleDOs.
                        componentDOs.addAll(moduleDO.getComponents());
                    }
                }
                //非本地数据的首页第一页才检查历史模块
                if (loadState != null && !loadState.isFromLocal && pageIndex == 1 && "HOME".equals(pageKey)) {
                    CmsHelper.checkHistoryModuleExists(moduleDOs);

                }
            }
        }
    }



    /**
     * 重新请求含特殊组件的module，并更新数据。
     */
    public void reloadStaleModules() {
        if (AndroidInstantRuntime.support($ipChange,"14849")){
            $ipChange.ipc$dispatch("14849",new Object[]{this});
            return;
        }
        // Collects the moduleId of every module that reports a special component, in page order.
        List<Long> moduleIds = new ArrayList<>();
        for (int i = 0; i < moduleDOs.size(); i++) {
            ModuleDO moduleDO = moduleDOs.get(i);
            if (moduleDO.hasSpecialComponent()) {
                moduleIds.add(moduleDO.getModuleDTO().moduleId);
            }
        }

        // No request is sent when no module has a special component.
        if (ListUtil.isNotEmpty(moduleIds)) {
            fetchModules(moduleIds);
        }
    }

    private void fetchModules(final List<Long> moduleIds) {
        if (AndroidInstantRuntime.support($ipChange,"14853")){
            $ipChange.ipc$dispatch("14853",new Object[]{this,moduleIds});
            return;
        }
        // List.toString gives the bracketed, comma-separated form, so IDs 101 and 205 become
        // "[101, 205]". That string is sent as-is to getModuleData and reused in the log messages.
        final String idList = moduleIds.toString();
        CmsLog.log("reloadModule idList" + idList);

        // The English level is read from the cached baby info at request time and sent with the
        // module IDs.
        int englishLevel = SdkServiceLocator.getBabyInfo().getCache().englishLevel;
        ServiceManager.getService(CmsApiService.class).getModuleData(idList, englishLevel)
                .executeWithCallback(null, new MtopResultCallback<HLWBaseMtopPojo<List<ModuleDTO>>>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onFinish(boolean isSuccess, HLWBaseMtopPojo<List<ModuleDTO>> resultDTO, MtopTask mtopTask, MtopException mtopException) {
                        if (AndroidInstantRuntime.support($ipChange,"14794")){
                            $ipChange.ipc$dispatch("14794",new Object[]{this,isSuccess,resultDTO,mtopTask,mtopException});
                            return;
                        }
                        // A failed request or a null result leaves the page unchanged.
                        if (isSuccess && resultDTO != null && resultDTO.getResult() != null) {
                            List<ModuleDTO> newModules = resultDTO.getResult();
                            if (ListUtil.isNotEmpty(newModules)) {
                                // Rebuilds only the modules present in the response; a requested
                                // module missing from a non-empty response keeps its current
                                // model.
                                replaceModules(newModules);
                            } else {
                                String utdid = SdkServiceLocator.getUtdid();
                                String infoUtdid = "ytid:" + ServiceManager.getService(IAccount.class).getYtid() + " utdid:" + utdid + " isLogin:" + SdkServiceLocator.isLogin();
                                CmsLog.log("PageDo", infoUtdid+ " reloadModule module is empty,  will remove module" + idList);
                                CmsHelper.reportCmsError("reloadModule", infoUtdid+ "reloadModule module is empty,  will remove module" + idList);
                                // An empty response invalidates every requested module instead of
                                // keeping stale content.
                                removeModules(moduleIds);
                            }
                        }
                    }
                });
    }

    /**
     * Calls invalidateAll on the module with each ID, then sends a single onDataChange for the
     * whole batch.
     */
    private void removeModules(List<Long> moduleIds) {
        if (AndroidInstantRuntime.support($ipChange,"14854")){
            $ipChange.ipc$dispatch("14854",new Object[]{this,moduleIds});
            return;
        }
        for (Long id : moduleIds) {
            findModuleDO(id).invalidateAll();
        }
        //开始数据变化刷新
        pageDOList.onDataChange();
    }

    /**
     * Linear search that compares boxed IDs with equals and returns null when no module matches.
     */
    private ModuleDO findModuleDO(Long id) {
        if (AndroidInstantRuntime.support($ipChange,"14820")){
            return (ModuleDO) $ipChange.ipc$dispatch("14820",new Object[]{this,id});
        }
        for (int i = 0; i < moduleDOs.size(); i++) {
            ModuleDO moduleDO = moduleDOs.get(i);
            if (moduleDO.getModuleDTO().moduleId.equals(id)) {
                return moduleDO;
            }
        }
        return null;
    }

    /**
     * Rebuilds each returned module and swaps it into the position of the page module with the
     * same moduleId; returned modules that match no page module are dropped.
     */
    private void replaceModules(List<ModuleDTO> moduleDTOList) {
        if (AndroidInstantRuntime.support($ipChange,"14843")){
            $ipChange.ipc$dispatch("14843",new Object[]{this,moduleDTOList});
            return;
        }
        for (int i = 0; i < moduleDTOList.size(); i++) {
            ModuleDTO moduleDTO = moduleDTOList.get(i);
            // Here i is the position in the response list, not on the page.
            ModuleDO moduleDO = ModuleDOFactory.createModule(pageKey, moduleDTO, i,this, false, pageIndex);
            //判断moduleDoFactory是否有解析的moduleDo类型
            if (moduleDO == null) {
                Log.e("ModuleDO","ModuleDO is null\u3002moduleDoFactoryKey = " +pageKey + " i = " +i + " moduleDTOList.size = " +moduleDTOList.size());
                continue;
            } else {
                int index = indexOfModule(moduleDTO.moduleId);
                if (index >= 0) {
                    List<ComponentDO> pageComponent = moduleDOs.get(index).getComponents();
                    for (ComponentDO componentDO : pageComponent) {
                        // The old components are flagged abandon before the swap, so anything
                        // still holding them can tell they were replaced.
                        componentDO.abandon = true;
                    }
                    replaceModuleDO(moduleDO, index);
                }
            }
        }
    }

    /**
     * Replaces the module at idx and splices its components into the same place. For componentDOs
     * [a1, a2, b1, c1] and an old module [b1] replaced by [b1', b2'], index is 2; removal leaves
     * [a1, a2, c1], and insertion at 2 gives [a1, a2, b1', b2', c1]. Each call sends its own
     * onDataChange.
     */
    private void replaceModuleDO(ModuleDO newModuleDO, int idx) {
        if (AndroidInstantRuntime.support($ipChange,"14862")){
            $ipChange.ipc$dispatch("14862",new Object[]{this,newModuleDO,idx});
            return;
        }

        ModuleDO oldModuleDO = moduleDOs.get(idx);
        moduleDOs.set(idx, newModuleDO);
        // The position of the old module's first component marks where the new run begins.
        int index = componentDOs.indexOf(oldModuleDO.getComponents().get(0)); //记录原component列表在pageComponent中的位置
        int cout = oldModuleDO.getComponents().size(); //记录原component列表大小
        componentDOs.removeAll(oldModuleDO.getComponents());
        componentDOs.addAll(index, newModuleDO.getComponents());
        //开始数据变化刷新
        pageDOList.onDataChange();
    }

    /**
     * Passes the removed components up to the owning list when one is set; with no owner the call
     * does nothing.
     */
    @Override
    public void onComponentRemove(final List<ComponentDO> componentList) {
        if (AndroidInstantRuntime.support($ipChange,"14841")){
            $ipChange.ipc$dispatch("14841",new Object[]{this,componentList});
            return;
        }

        if (pageDOList != null) {
            pageDOList.onComponentRemove(componentList);
        }

    }

    /**
     * Same search as findModuleDO but compares against a primitive long and returns the list
     * index, or -1 when no module matches.
     */
    private int indexOfModule(long moduleId) {
        if (AndroidInstantRuntime.support($ipChange,"14828")){
            return (int) $ipChange.ipc$dispatch("14828",new Object[]{this,moduleId});
        }
        for (int i = 0; i < moduleDOs.size(); i++) {
            ModuleDO moduleDO = moduleDOs.get(i);
            if (moduleDO.getModuleDTO().moduleId == moduleId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Destroys each module in turn; both lists and pageDOList are left as they are.
     */
    public void destroy() {
        if (AndroidInstantRuntime.support($ipChange,"14814")){
            $ipChange.ipc$dispatch("14814",new Object[]{this});
            return;
        }
        for (ModuleDO moduleDO : moduleDOs) {
            moduleDO.destroy();
        }
    }
}
