/*
 * Builds a grid component whose item list is kept to an even length and can later be rebuilt with
 * some items filtered out. handleCustom trims the incoming item list, and generateDOList saves a
 * full copy of the built ItemDO list. createVData0 keeps the view data in componentVData. A
 * history event given to rebuildItemDOList filters that full copy and evens the count again. It
 * then either replaces itemDOList, or swaps the adapter's data and signals the change when view
 * data already holds items.
 */
package com.dalroria.android.home.component;

import android.content.Context;

import com.alibaba.android.vlayout.layout.f;
import com.yc.foundation.util.ListUtil;
import com.yc.module.cms.CmsContext;
import com.yc.module.cms.dos.ComponentVData;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.fragment.decoration.ComponentDecoration;
import com.yc.module.cms.util.CmsConstants;
import com.yc.module.cms.util.CmsLogger;
import com.yc.module.cms.view.ItemCountView;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.business.login.LoginHelper;
import com.dalroria.android.home.FilterModule;
import com.dalroria.android.home.HomeFilterUtil;

import java.util.ArrayList;
import java.util.List;

public class Video_2NDo extends HomeComponentDO {

    private boolean needScale;
    private List<ItemDO> itemDOListFull;//用于存储全量itemDOList
    private static final String TAG = "Video_2NDo";
    private static int TWO = 2;

    public Video_2NDo(ComponentDTO componentDTO, ModuleDO moduleDO,boolean needScale) {
        super(componentDTO, moduleDO);
        this.needScale = needScale;
    }

    @Override
    public int getNormalViewType() {
        return 1101;
    }

    @Override
    public ComponentVData createVData(Context context, CmsContext cmsContext) {
        // With needScale set, all three gap arguments are 0; otherwise each is
        // CmsConstants.DEFAULT_GAP.
        ComponentVData componentVData = createSimpleGridVData(context, cmsContext,
                2, 102,
                needScale? 0: CmsConstants.DEFAULT_GAP,needScale?0:CmsConstants.DEFAULT_GAP,needScale?0:CmsConstants.DEFAULT_GAP);
        if (needBg) {
            // The first adapter's KQ() result is cast to f, and a TopBgDecoration and then a
            // BgDecoration are added to it, both drawing the same bgDrawable.
            f listLayoutHelper = (f) componentVData.adapters.get(0).KQ();
            ComponentDecoration.TopBgDecoration decoration = new ComponentDecoration.TopBgDecoration(null, bgDrawable);
            listLayoutHelper.a(decoration);
            ComponentDecoration.BgDecoration decoration1 = new ComponentDecoration.BgDecoration(null, bgDrawable);
            listLayoutHelper.a(decoration1);
        }
        return componentVData;
    }

    @Override
    protected void handleCustom() {
        // Keep an even number of items; a single item makes the component invalid
        if (ListUtil.isNotEmpty(itemDTOList)) {
            if (itemDTOList.size() % TWO != 0) {
                if (itemDTOList.size() == 1) {
                    CmsLogger.log("Video_2NDo","组件无效了");
                    valid = false;
                } else if (itemDTOList.size() > 1) {
                    // With 5 items the last one is removed, leaving 4, and valid becomes true;
                    // with exactly 1 item the component is marked invalid instead.
                    itemDTOList.remove(itemDTOList.size() - 1);
                    if (itemDTOList.size() % TWO == 0) {
                        valid = true;
                    }
                }
            }
        }
    }

    private boolean needFilter() {
        return moduleDO instanceof FilterModule;
    }

    @Override
    protected void generateDOList() {
        super.generateDOList();
        if(needFilter()) {
            CmsLogger.log(TAG,"generateDOList");
        }
        // A separate copy is needed because later rebuilds reassign itemDOList, and every filter
        // must start again from the complete list. createNewDataList reads this field, so
        // generateDOList has to run first.
        itemDOListFull=new ArrayList<>();
        itemDOListFull.addAll(itemDOList);
    }

    private boolean hasLogin(){
        return LoginHelper.getInstance().isLogin();
    }

    /**
     * Replaces the shown items in place, and is only called when componentVData.dataList is
     * non-empty, so reading element 0 is safe here. The old first element and old size go to
     * vSingleAdapterDataChange, which receives them together with the new list.
     */
    private void notifyui(List<String> ids){
        List<BaseDTO> orgList = componentVData.dataList;
        BaseDTO componentVH0 = orgList.get(0);
        int origCount = orgList.size();
        List<ItemDO> itemDOList1=createNewDataList(ids);
        this.itemDOList = itemDOList1;//记录图片最终显示的集合
        List<BaseDTO> finalItemDOList = new ArrayList<>();
        for (ItemDO itemDO : itemDOList1) {
            finalItemDOList.add(itemDO);
        }
        componentVData.dataList=finalItemDOList;
        com.alibaba.android.vlayout.b.a_2 adapter = componentVData.adapters.get(0);
        // An ItemCountView adapter gets the new size before the change is signalled.
        if(adapter instanceof ItemCountView) {
            ((ItemCountView)adapter).setItemCount(finalItemDOList.size());
        }
        vSingleAdapterDataChange(componentVH0,origCount,finalItemDOList,this.componentVData.adapters.get(0));
    }


    /**
     * Ignored on an invalid component. A logged-in event only replaces itemDOList and leaves any
     * built view data untouched. A logged-out event refreshes the adapter through notifyui when
     * view data with items exists, does nothing but log when that data is empty, and replaces
     * itemDOList when no view data has been built yet.
     */
    public void rebuildItemDOList(HomeVideoHistoryDo.HistoryEvent event) {

        if(!valid) {
            CmsLogger.log(TAG,"it is invalid");
            return;
        }
        if(event.login){
            itemDOList=createNewDataList(event.childIds);
        }else {
            CmsLogger.log(TAG,"rebuildItemDOList " + componentVData);
            if (componentVData != null) {
                if (ListUtil.isNotEmpty(componentVData.dataList)) {
                    notifyui(event.childIds);
                }else {
                    CmsLogger.log(TAG,"componentVData.dataList empty");
                }
            } else {
                itemDOList = createNewDataList(event.childIds);
            }
        }

    }

    @Override
    public ComponentVData createVData0(Context context, CmsContext cmsContext) {
        // The result is kept in componentVData so that later history events can reach the built
        // adapter.
        componentVData = super.createVData0(context, cmsContext);
        Long componentId = componentDTO.componentId;
        CmsLogger.log(TAG,"componentVData.list.size=" + componentVData.dataList.size()+" componentId="+componentId);
        return componentVData;
    }

    // Drops the items matching the given ids and keeps an even count
    private List<ItemDO> createNewDataList(List<String> ids){
        CmsLogger.log(TAG,"createNewDataList itemDOListFull.size="+itemDOListFull.size());
        List<ItemDO> filteredList=new ArrayList();
        for(int i=0;i<itemDOListFull.size();i++){
            ItemDO itemDO = itemDOListFull.get(i);
            if(!HomeFilterUtil.matches(itemDO.iCardData,ids)){
                filteredList.add(itemDO);
            }
        }

        // For example, if 7 items survive the filter, the last one is cut, leaving 6.
        if(filteredList.size()%2 == 1){
            filteredList=filteredList.subList(0,filteredList.size()-1);
            CmsLogger.log(TAG,"删除尾部");
        }

        return filteredList;
    }

}
