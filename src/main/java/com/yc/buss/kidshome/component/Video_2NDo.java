/*
 * Two-column video component that keeps its visible item count even and can rebuild its items when
 * history entries are removed. generateDOList snapshots the generated items into itemDOListFull.
 * Every rebuild filters that snapshot against the given ids, so each one starts from the complete
 * generated set. createVData0 caches the view data so rebuildItemDOList can either just replace
 * itemDOList or also push new cards into the bound adapter. generateDOList has to run before any
 * rebuild, because createNewDataList reads the snapshot.
 */
package com.yc.buss.kidshome.component;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.yc.buss.kidshome.HistoryModuleDo;
import com.yc.buss.kidshome.filter.HomeUtils;
import com.yc.foundation.util.ListUtil;
import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dos.VData;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.util.CmsLog;
import com.yc.module.cms.view.SubAdapter;
import com.yc.sdk.base.LayoutDimens;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.business.user.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 两列视频组件，坑位数量保持为偶数
 */
public class Video_2NDo extends HomeComponentDO {
    private static final String TAG = "Video_2NDo";
    private static int TWO=2;
    /**
     * This is the source list for every filtered rebuild. It is filled once in generateDOList and
     * is not altered afterwards.
     */
    private List<ItemDO> itemDOListFull;
    private boolean needScale;
    public Video_2NDo(ComponentDTO componentDTO, ModuleDO moduleDO,boolean needScale) {
        super(componentDTO, moduleDO);
        this.needScale=needScale;
    }

    @Override
    public VData createVData(Context context, ChildDelegateAdapter parentAdapter) {
        return createSimpleGridVData(context, parentAdapter, 2, 102, needScale?0: LayoutDimens.cardPadding14,needScale?0:LayoutDimens.cardPaddingAdjusted,LayoutDimens.cardPadding14);
    }


    @Override
    protected void handleCustom() {
        // Same evenness rule as the other two-column components: a single item invalidates the
        // component, and an odd count above one drops its last item, e.g. 3 becomes 2.
        if(!ListUtil.isNotEmpty(itemDTOList) || itemDTOList.size()%TWO==0) return ;
        if(itemDTOList.size()==1){
            CmsLog.log(TAG,"组件无效了");
            this.valid=false;
        }else  if(itemDTOList.size()>1){
            CmsLog.log(TAG,"删除一个坑位 componentId="+componentDTO.componentId);
            itemDTOList.remove(itemDTOList.size()-1);
            if(itemDTOList.size()%TWO==0){
                this.valid=true;
            }
        }
    }
    /**
     * 历史记录需要特殊处理，组件内容要根据历史记录删除的数据做过滤处理
     */

    private boolean needFilter() {
        return moduleDO instanceof HistoryModuleDo;
    }

    /**
     * 根据远程数据，产生业务数据
     */
    @Override
    protected void generateDOList() {
        super.generateDOList();
        if(needFilter()){
            CmsLog.log(TAG,"generateDOList");
        }
        // A new list is used so that later reassignments of itemDOList by rebuilds leave the
        // snapshot untouched.
        itemDOListFull=new ArrayList<>();
        itemDOListFull.addAll(itemDOList);

    }
    private boolean hasLogin(){
        return UserManager.getInstance().isLogin();
    }
    private void notifyui(List<String> ids) {
        // The old first card and old size are read before dataList is replaced, because
        // vSingleAdapterDataChange receives both along with the new list. The caller only reaches
        // this after checking that dataList is non-empty, so get(0) has an element.
        VData componentVData = this.componentVData;
        List<BaseDTO> listCardData=componentVData.dataList;
        //首个数据
        BaseDTO f=listCardData.get(0);
        int size = listCardData.size();
        itemDOList = createNewDataList(ids);
        List<BaseDTO> listCard= new ArrayList<>();
        for (ItemDO itemDO : itemDOList) {
            listCard.add(itemDO);
        }
        componentVData.dataList=listCard;
        DelegateAdapter.Adapter adapter = componentVData.adapters.get(0);
        // The SubAdapter is given the new length before the change notification, so the count it
        // reports matches the replaced dataList.
        if (adapter instanceof SubAdapter) {
            ((SubAdapter) adapter).setItemCount(listCard.size());
        }
        vSingleAdapterDataChange(f,size,listCard,componentVData.adapters.get(0));
    }

    public void rebuildItemDOList(HomeVideoHistoryDo.HistoryEvent event) {
        if(!valid){
            CmsLog.log(TAG,"it is invalid");
            return ;
        }
        // Remote events only replace itemDOList. Local events also refresh the displayed cards
        // when cached view data has content. Without cached view data they fall back to replacing
        // the list, and with empty view data nothing changes beyond a log entry.
        if(event.remote){
            itemDOList = createNewDataList(event.childIds);
        }else{
            CmsLog.log(TAG,"rebuildItemDOList "+componentVData);
            if(componentVData!=null){
                if(ListUtil.isNotEmpty(componentVData.dataList)){
                    notifyui(event.childIds);
                }else{
                    CmsLog.log(TAG,"componentVData.dataList empty");
                }
            }else{
                itemDOList = createNewDataList(event.childIds);
            }
        }
    }

    @Override
    public VData createVData0(Context context, ChildDelegateAdapter parentAdapter) {
        VData componentVData = super.createVData0(context, parentAdapter);
        // The view data is cached so that a later local history event can update the displayed
        // cards through notifyui.
        this.componentVData=componentVData;
        Long componentId = this.componentDTO.componentId;
        CmsLog.log(TAG,"componentVData.list.size="+componentVData.dataList.size()+" componentId="+componentId);
        return componentVData;
    }

    private List<ItemDO> createNewDataList(List<String> ids) {
        CmsLog.log(TAG,"createNewDataList itemDOListFull.size="+itemDOListFull.size());
        List<ItemDO> dataList = new ArrayList<>();
        // Items keep their original order, and any item that HomeUtils.isRemovedItem reports as
        // removed for the given ids is skipped.
        for(int i=0;i<itemDOListFull.size();i++){
            ItemDO item = itemDOListFull.get(i);
            boolean removed = HomeUtils.isRemovedItem(item.iCardData, ids);
            if(!removed){
                dataList.add(item);
            }
        }
        // An odd number of survivors drops the last one to keep both columns filled, e.g. 5
        // remaining become 4. The result is then a subList view of the newly built list.
        if(dataList.size()%2==1){
            dataList=dataList.subList(0,dataList.size()-1);
            CmsLog.log(TAG,"删除尾部");
        }
        return dataList;
    }

    @Override
    public int getNormalViewType() {
        return 1101;
    }
}
