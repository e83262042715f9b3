/*
 * Shows a CMS page as a vlayout RecyclerView list, fed from a PageDOList that holds one PageDO per
 * loaded page. Pages are either handed in through initPageDo, loadPageData and replacePageDO
 * (possibly as cache) or fetched page by page in realLoadData. In each case handleData turns the
 * components into one merged VData, whose data list goes to the base class's handlePageData. The
 * overridden hooks onAddDataStart, onAddRealDataList, the footer hooks and onAddDataFinish gather
 * sub-adapters in tempAdapterList and install them in the DelegateAdapter. PageDOList calls back
 * through the listener set in the constructor to rebuild, patch or trim the shown list when its
 * components change.
 */
package com.yc.module.cms.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ListUtil;
import com.yc.module.cms.CmsApiService;
import com.yc.module.cms.common.IDoCreate;
import com.yc.module.cms.dos.ComponentDO;
import com.yc.module.cms.dos.PageDOList;
import com.yc.module.cms.dos.PageDO;
import com.yc.module.cms.dos.PageLoadState;
import com.yc.module.cms.dos.TitleComponentDO;
import com.yc.module.cms.dos.VData;
import com.yc.module.cms.dto.CMSPageTitleModel;
import com.yc.module.cms.dto.PageDTO;
import com.yc.module.cms.util.CmsHelper;
import com.yc.module.cms.util.CmsLog;
import com.yc.module.cms.view.SubAdapter;
import com.yc.module.cms.view.area.SubAdapterStyle;
import com.yc.module.common.R;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.CommonDecoration;
import com.yc.sdk.base.adapter.ViewTypeMapper;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ChildCMSFragment extends ChildCMSVFragment {

    private static final String TAG = "ChildCMSFragment";

    /**
     * Sub-adapters gathered for one add-data pass. onAddDataStart and onDataChange clear it,
     * onAddRealDataList and the footer hooks fill it, and onAddDataFinish adds it to the
     * DelegateAdapter.
     */
    protected List<DelegateAdapter.Adapter> tempAdapterList = new ArrayList<>();
    /**
     * Merged VData objects made by handleData that are waiting for onAddRealDataList to claim
     * their adapters. An entry leaves the list once its data list is matched.
     */
    private List<VData> componentVDataListCache = new ArrayList<>();
    /**
     * Holds every loaded PageDO and is reset by initPageDo, loadData and reloadData. Its
     * visibleComponents drive full rebuilds, and its listener reports later changes.
     */
    protected PageDOList pageDOList = new PageDOList();
    private boolean isCache;//当前数据是否是缓存的数据
    private boolean everVisitPlayerActivity;//是否进入过播放页，再次可见时进行数据刷新
    private boolean historyDeleted;//是否删除过历史记录

    public ChildCMSFragment() {
        pageDOList.setListener(new PageDOList.Listener() {
            @Override
            public boolean isInvalid() {
                // Ties the listener's validity to the fragment: once isFinishing() is true the
                // listener counts as invalid.
                return isFinishing();
            }

            @Override
            public void onDataChange() {
                if (CmsHelper.defaultSpacing) {
                    CmsLog.log(TAG, "onDataChange");
                }
                // Before the view's adapter exists there is nothing to rebuild, so the data stays
                // in pageDOList.
                if (mAdapter == null) {
                    return;
                }
                // Full rebuild. Pending adapters, the delegate's adapters and mAdapter's data are
                // all dropped. The whole visible component list is then turned into one VData and
                // handed to handlePageData as a first page.
                tempAdapterList.clear();
                VData vData = handleData(pageDOList.visibleComponents);
                PageDO pageDO = ListUtil.getLast(pageDOList.modules);
                getDelegateAdapter().clear();
                mAdapter.getModifyableData().clear();
                boolean hasNext = false;
                // hasNext comes from the last module only. A missing page or a null flag counts as
                // no next page.
                if (pageDO != null && pageDO.getPage() != null) {
                    hasNext = Boolean.TRUE.equals(pageDO.getPage().getHasNext());
                }
                handlePageData(true, vData.dataList, hasNext);
            }

            @Override
            public void vSingleAdapterDataChange(BaseDTO firstDTO, int size, List<BaseDTO> list, DelegateAdapter.Adapter adapter) {
                // Replaces the size items that start at firstDTO in the delegate's shared data
                // list with list. For example, [A, B, C, D] with firstDTO B, size 2 and list [X]
                // becomes [A, X, D].
                List allDTOList = getDelegateAdapter().getDataList();

                int firstIndex = allDTOList.indexOf(firstDTO);
                CmsLog.log("vSingleAdapterDataChange firstIndex " + firstIndex + "" +
                        "size=" + size + " list.size=" + allDTOList.size());
                // If firstDTO is not in the list, nothing changes.
                if (firstIndex < 0) {
                    return;
                }
                if (allDTOList.size() > 0) {
                    // Removal stops early when the list runs out, so a size larger than the rest
                    // of the list removes only what is there.
                    for (int i = 0; i < size; i++) {
                        if (firstIndex >= 0 && firstIndex < allDTOList.size()) {
                            allDTOList.remove(firstIndex);
                        }
                    }
                }
                allDTOList.addAll(firstIndex, list);
                // Only the given sub-adapter is notified, not mAdapter.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onComponentRemove(List<ComponentDO> currentDeleteList, List<ComponentDO> remainingList) {
                handleComponentListRemove(currentDeleteList, remainingList);
            }
        });
    }

    //处理组件被删除的情况
    protected void handleComponentListRemove(List<ComponentDO> currentDeleteList, List<ComponentDO> remainingList) {
        // Acts only with a non-empty delete list, a page frame in state 3 and a live adapter;
        // otherwise nothing is removed.
        if (!ListUtil.isNotEmpty(currentDeleteList)
                || pageFrame.getState() != 3
                || mAdapter == null) {
            return;
        }
        if (CmsHelper.defaultSpacing) {
            CmsLog.log("handleComponentListRemove remove list size=" + currentDeleteList.size());
        }
        //没有剩余组件，展示空页面
        if (ListUtil.isEmpty(remainingList)) {
            pageFrame.setState(1);
            return;
        }
        List<DelegateAdapter.Adapter> tempList = new ArrayList<>();
        // Takes each deleted component's rows out of the delegate's shared data list and collects
        // its adapters so they are removed in one call. componentVData is then cleared so the
        // removed VData is not used again.
        for (ComponentDO componentDO : currentDeleteList) {
            VData vData = componentDO.componentVData;
            if (vData != null) {
                getDelegateAdapter().getDataList().removeAll(vData.dataList);
                tempList.addAll(vData.adapters);
            } else {
                CmsLog.log("vdata is null");
            }
            componentDO.componentVData = null;
        }
        // If no deleted component had VData, no adapter is removed and nothing is notified.
        if (ListUtil.isNotEmpty(tempList)) {
            getDelegateAdapter().removeAdapters(tempList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean needExposureOnFirsetPage() {
        // Data given as cache gets no first-page exposure.
        return !isCache;
    }

    /**
     * 重置后设置PageDO
     *
     * @param pageDO 页面数据
     */
    public void initPageDo(PageDO pageDO, boolean isCache) {
        CmsLog.log(TAG, "initPageDo");
        // The reset and page index 1 make pageDO the first and only page.
        pageDOList.reset();
        mPageIndex = 1;
        setPageDO(pageDO, isCache);
    }


    /**
     * 设置PageDO
     *
     * @param pageDO 页面数据
     */
    public void setPageDO(PageDO pageDO, boolean isCache) {
        CmsLog.log(TAG, "setPageDO");
        // A null pageDO is ignored and leaves isCache and the node unchanged.
        if (pageDO == null) {
            return;
        }
        this.isCache = isCache;
        // Registers the module and gives it a back-reference to the list it now belongs to.
        pageDOList.addModule(pageDO);
        pageDO.setPageDOList(pageDOList);
        // Node id and name follow the page's selected node. Without one, the previous values are
        // kept.
        if (pageDO.getPage() != null && pageDO.getPage().getSelectNode() != null) {
            this.nodeId = pageDO.getPage().getSelectNode().getId();
            this.nodeName = pageDO.getPage().getSelectNode().getName();
        }
        // If the earlier prepare failed, prepareState is reset and prepare runs again as a
        // supplement with the data just added.
        if (isPrepareFail()) {
            prepareState = 0;
            initDataFromPreapare(true);
        }
    }

    /**
     * Swaps in pageDO as a fresh, non-cached first page and renders it at once. pageDO and its
     * page must be non-null, because getHasNext is read from them directly.
     */
    public void replacePageDO(PageDO pageDO, boolean notifyAdapter) {
        CmsLog.log(TAG, "replacePageDO");
        //initPageDo内部会reset
        initPageDo(pageDO, false);
        Boolean hasNext = pageDO.getPage().getHasNext();
        // A null hasNext counts as no next page.
        boolean hasNextTemp = hasNext != null ? hasNext : false;
        if (CmsHelper.defaultSpacing) {
            CmsLog.log(TAG, "firstPage load");
        }


        VData vData = handleData(pageDOList.visibleComponents);
        handlePageData(true, vData.dataList, hasNextTemp, true, false);
        // mAdapter is notified only on request, and only when it exists.
        if (notifyAdapter && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadData() {
        CmsLog.log("loadData getNodeData nodeId=" + nodeId + "@" + hashCode());
        // Keeps mPageIndex as it is, unlike reloadData, which also sets it back to 1.
        pageDOList.reset();
        realLoadData();
    }

    /**
     * 从Prepare加载数据，返回Prepare状态
     *
     * @param supplement 是否是补全
     */
    @Override
    protected int initDataFromPreapare(boolean supplement) {
        CmsLog.log(TAG, "initDataFromPreapare supplement=" + supplement);
        // Builds from all held modules and takes hasNext from the last one. The delegate is
        // cleared first, so the result replaces whatever was shown.
        if (pageDOList.isNotEmpty()) {
            int size = pageDOList.modules.size();
            PageDO pageDO = pageDOList.modules.get(size - 1);
            VData vData = handleData(pageDOList.visibleComponents);
            if (ListUtil.isEmpty(vData.adapters)) {
                CmsLog.log(TAG, "initDataFromPreapare adapterList为空");
            }
            mHasNext = Boolean.TRUE.equals(pageDO.getPage().getHasNext());
            getDelegateAdapter().clear();

            handleFirstPage(true, vData.dataList, mHasNext, true, true);
            // Held modules with no component to show count as nothing to show: the next setPageDO
            // prepares again with its data.
            return ListUtil.isEmpty(vData.adapters) ? 2 : 1;
        }
        return 2;
    }

    @Override
    protected void onAddRealDataList(List dataList) {
        super.onAddRealDataList(dataList);
        // Matches by reference, so only the VData whose own dataList was passed in gives up its
        // adapters. The loop breaks right after remove, which keeps the for-each from continuing
        // over a changed list.
        for (VData vData : componentVDataListCache) {
            if (vData.dataList == dataList) {
                tempAdapterList.addAll(vData.adapters);
                componentVDataListCache.remove(vData);
                break;
            }
        }
    }

    @Override
    protected void onAddLoadMore() {
        // Load-more footer: a one-item SubAdapter styled TYPE_2. onAddPageFail and onAddNoMore
        // build the same shape with TYPE_3 (plus this fragment) and TYPE_1.
        SubAdapter adapter = new SubAdapter(new LinearLayoutHelper(0), 1, getContext(), getDelegateAdapter());
        adapter.typeResolver = SubAdapterStyle.TYPE_2;
        tempAdapterList.add(adapter);
    }

    @Override
    protected void onAddPageFail() {
        SubAdapter adapter = new SubAdapter(new LinearLayoutHelper(0), 1, getContext(), getDelegateAdapter());
        adapter.typeResolver = SubAdapterStyle.TYPE_3;
        adapter.setFragment(this);
        tempAdapterList.add(adapter);
    }

    @Override
    protected void onAddNoMore() {
        SubAdapter adapter = new SubAdapter(new LinearLayoutHelper(0), 1, getContext(), getDelegateAdapter());
        adapter.typeResolver = SubAdapterStyle.TYPE_1;
        tempAdapterList.add(adapter);
    }

    @NonNull
    protected VData handleData(List<ComponentDO> visibleComponents) {
        CmsLog.log(TAG, "handleData: makeVData");
        VData vData = new VData();
        if (ListUtil.isNotEmpty(visibleComponents)) {
            for (ComponentDO componentDO : visibleComponents) {
                VData componentVData = componentDO.createVData0(getContext(), getDelegateAdapter());
                if (componentVData == null || !componentVData.isValid()) {
                    CmsLog.log("ChildCMSFragment", "vData error vData=" + componentVData + " componentDO=" + componentDO);
                    continue;
                }
                vData.dataList.addAll(componentVData.dataList);
                vData.adapters.addAll(componentVData.adapters);
            }
        }
        if (vData.isValid()) {
            componentVDataListCache.add(vData);
        } else {
            CmsLog.log(TAG, "handleData: componentVData invalid");
        }
        return vData;
    }

    @Override
    protected void onAddDataStart() {
        tempAdapterList.clear();
    }

    @Override
    protected void onAddDataFinish(int type) {
        // On the first page the delegate is emptied before the new adapters go in, so they replace
        // the old content instead of being appended.
        if (isFirstPage()) {
            getDelegateAdapter().clear();
        }
        if (ListUtil.isNotEmpty(tempAdapterList)) {
            getDelegateAdapter().addAdapters(tempAdapterList);
            // For type 1, the scroll to the last item is posted, so it runs on a later turn of the
            // message loop, after this method has returned.
            if (type == 1) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.scrollToPosition(mAdapter.getData().size() - 1);
                    }
                });
            }
        }
    }

    @Override
    protected void onRemoveTail() {
        getDelegateAdapter().removeTail();
    }

    @Override
    protected boolean isDataPrepared() {
        CmsLog.log(TAG, "isDataPrepared notEmpty" + pageDOList.isNotEmpty());
        // Counts as prepared when at least one module is held.
        return pageDOList.isNotEmpty();
    }

    @Override
    public void reloadData() {
        CmsLog.log("reloadData getNodeData nodeId=" + nodeId + "@" + hashCode());
        pageDOList.reset();
        // Unlike loadData, also restarts paging from page 1.
        mPageIndex = 1;
        realLoadData();
    }

    protected void realLoadData() {
        if (CmsHelper.defaultSpacing) {
            CmsLog.log("realLoadData getNodeData nodeId=" + nodeId + "@" + hashCode());
        }
        // One PageLoadState per request, shared with the PageDO built from its result. The
        // request's result is tagged with getMonitorTag(), which is null unless the activity
        // implements IMonitor.
        PageLoadState loadState = new PageLoadState();
        getNodeDataApi()
                .executeIfLoggedIn(new MtopResultCallback<HLWBaseMtopPojo<PageDTO>>() {
                    @Override
                    public void onFinish(boolean success, HLWBaseMtopPojo<PageDTO> result, MtopTask task, MtopException error) {
                        handleResult(success, result, task, error);
                    }

                    public void handleResult(boolean success, HLWBaseMtopPojo<PageDTO> result, MtopTask task, MtopException error) {
                        // Results that arrive after the fragment has started finishing are
                        // dropped.
                        if (isFinishing()) {
                            CmsLog.log(TAG, "isFinishing return");
                            return;
                        }
                        if (success && result != null && result.getResult() != null) {
                            PageDTO realResult = result.getResult();
                            // The context must implement IDoCreate; it supplies the component and
                            // module keys for the new PageDO.
                            IDoCreate doCreate = (IDoCreate) getContext();
                            PageDO currentPageDO = new PageDO(realResult,
                                    pageDOList, doCreate.getComponentKey(),
                                    doCreate.getModuleKey(), mPageIndex, loadState);
                            pageDOList.addModule(currentPageDO);
                            Boolean hasNext = realResult.getHasNext();
                            boolean hasNextTemp = hasNext != null ? hasNext : false;
                            // Page 1 renders every visible component in the list. Later pages
                            // render only the valid components of the page just added.
                            if (mPageIndex == 1) {
                                CmsLog.log(TAG, "firstPage load");
                                VData vData = handleData(pageDOList.visibleComponents);
                                handlePageData(true, vData.dataList, hasNextTemp, true, false);
                            } else {
                                CmsLog.log(TAG, "nextPage load mPageIndex=" + mPageIndex);
                                VData vData = handleData(CmsHelper.filterValidComponents(currentPageDO.getComponentDOs()));
                                handlePageData(true, vData.dataList, hasNextTemp, true, false);
                            }

                        } else {
                            // A successful call with an empty body on page 1 shows the empty view
                            // when it is enabled. Every other failure, including an empty body on
                            // a later page, goes to handlePageDataFail.
                            if (success && result != null && mPageIndex == 1) {
                                if (enableEmptyView()) {
                                    pageFrame.setState(1);
                                }
                            } else {
                                handlePageDataFail();
                            }
                        }
                    }
                }).getResult2().tag = getMonitorTag();
    }

    protected WrapMtop<HLWBaseMtopPojo<PageDTO>> getNodeDataApi() {
        // Asks for node nodeId at page mPageIndex, so both must be set before realLoadData runs.
        return ServiceManager.getService(CmsApiService.class).getNodeDataV2(nodeId, mPageIndex, false, true);
    }

    protected String getMonitorTag() {
        FragmentActivity activity = getActivity();
        if (activity instanceof IMonitor) {
            IMonitor monitor = (IMonitor) activity;
            return monitor.getMonitorTag();
        }
        return null;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new CommonDecoration() {
            @Override
            protected void applyOffsets(Rect outRect, RecyclerView parent, CommonAdapter commonAdapter, int position) {
                // Only title items get a bottom gap, and only when an item follows them. If the
                // next item is a TitleComponentDO, that component's own title padding is
                // subtracted: if cms_title_pad_v were 16px and cms_component_title_pd_v 6px, the
                // gap would be 10px instead of 16px.
                Object data = commonAdapter.getItem(position);
                if (data instanceof CMSPageTitleModel) {
                    Object nextData = commonAdapter.getItem(position + 1);
                    if (nextData != null) {
                        if (nextData instanceof TitleComponentDO) {
                            outRect.bottom = getDimensionOffset(R.dimen.cms_title_pad_v, parent) - getDimensionOffset(R.dimen.cms_component_title_pd_v, parent);
                        } else {
                            outRect.bottom = getDimensionOffset(R.dimen.cms_title_pad_v, parent);
                        }
                    }
                }
            }
        };
    }

    /**
     * Only sets the flag; the reload waits until the fragment becomes visible again.
     */
    @Subscribe(eventType = "kubus://child/notification/visit_player_activity")
    public void onComingPlayerActivity(Event event) {
        everVisitPlayerActivity = true;
    }

    @Subscribe(eventType = "kubus://child/notification/history_delete")
    public void onHistoryDelete(Event event) {
        historyDeleted = true;
    }

    @Override
    protected void loadMore(int curPageIndex) {
        CmsLog.log("loadMore getNodeData nodeId=" + nodeId + "@" + hashCode());
        realLoadData();
    }

    @Override
    public void onFragmentVisibleChange(boolean visible) {
        super.onFragmentVisibleChange(visible);
        // Each showing runs at most one reloadIfNeeded and clears only the flag that caused it.
        // With both flags set, the first showing clears everVisitPlayerActivity, and the next
        // showing reloads again and clears historyDeleted.
        if (visible) {
            if (everVisitPlayerActivity) {
                pageDOList.reloadIfNeeded();
                everVisitPlayerActivity = false;
            } else if (historyDeleted) {
                pageDOList.reloadIfNeeded();
                historyDeleted = false;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        CmsLog.log(TAG, "onCreate@" + hashCode() + " savedInstanceState=" + savedInstanceState);
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, which runs before super.onDestroy.
        EventBusManager.getInstance().getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        CmsLog.log(TAG, "onDestroy@" + hashCode());
        EventBusManager.getInstance().getEventBus().unregister(this);
        super.onDestroy();
    }

    public boolean hasLoadedData() {
        return hasData();
    }

    /**
     * With true, the first time the fragment shows it takes the page given by loadPageData
     * instead of loading one.
     */
    public void setFirstLoad(boolean firstLoad) {
        setFromPrepare(firstLoad);
    }

    /**
     * Makes pageDO the fragment's only page. Without fresh data (fresh false) the page counts as
     * cached.
     */
    public void loadPageData(PageDO pageDO, boolean fresh) {
        // A page that is not fresh is stored with isCache true, which turns off first-page
        // exposure.
        initPageDo(pageDO, !fresh);
    }

    public void refreshPageData(PageDO pageDO, boolean notifyAdapter) {
        // Same as replacePageDO: the page becomes the only, non-cached page and is rendered now.
        replacePageDO(pageDO, notifyAdapter);
    }

    public boolean hasData() {
        // Without an adapter there is no data to report.
        if (mAdapter != null) {
            return ListUtil.isNotEmpty(mAdapter.getData());
        }
        return false;
    }

    @Override
    public JSONObject getUtCommonData() {
        JSONObject jsonObject = new JSONObject();
        // Each call builds a new object with the single entry "Nobel" set to the string "true".
        jsonObject.put("Nobel", "true");
        return jsonObject;
    }

    @Override
    protected ViewTypeMapper getDataViewHolderMapping() {
        return null;
    }

    @Override
    protected boolean needReloadDataWhenVisible() {
        // Returns false. Within this class, reloads on becoming visible come only from the event
        // flags in onFragmentVisibleChange.
        return false;
    }

}
