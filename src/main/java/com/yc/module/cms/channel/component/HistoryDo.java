/*
 * Keeps a history component's items in step between the remote item list and locally stored
 * history. generateDOList wraps up to getMaxNum() remote DTOs as items. When no user is logged in
 * and the page wasn't loaded from local data, it asks the subclass's fetchLocal for local history,
 * which comes back through localCallback. handleLocalData then puts local entries in front of, or
 * in place of, the remote ones and renumbers their reporting fields. It then refreshes the shown
 * adapter, or removes the component when no local history exists. Subclasses supply the item
 * limit, the local fetch, deduplication and the log tag.
 */
package com.yc.module.cms.channel.component;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ListUtil;
import com.yc.module.cms.dos.ComponentDO;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dos.PageLoadState;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.dto.ItemDTO;
import com.yc.module.cms.util.CmsLog;
import com.yc.module.cms.view.SubAdapter;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.business.common.dto.ReportExtendDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.business.user.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * File Introduction ： 历史记录 componentDO
 **/
public abstract class HistoryDo<T> extends ComponentDO {
    /**
     * When AndroidInstantRuntime.support accepts this field for a key, the method forwards its
     * receiver and arguments to ipc$dispatch and skips its body.
     */
    private static transient IpChange $ipChange;
    /**
     * 是否只取第一个
     */
    private boolean TEST_ONE = false;

    public HistoryDo(ComponentDTO dto, ModuleDO moduleDO) {
        super(dto, moduleDO);
    }


    @Override
    protected void generateDOList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"14311")){change.ipc$dispatch("14311",new Object[]{this});return;}
        // No remote DTOs means nothing can be shown, so the component is marked invalid and no
        // local fetch is started.
        if (ListUtil.isEmpty(itemDTOList)){
            valid = false;
            CmsLog.log("HistoryDo  itemDTOList is null ");
            return;
        }
        itemDOList = new ArrayList<>();


        // Caps the item count; for example, a limit of 6 with 4 DTOs yields 4 items.
        int realNum=Math.min(getMaxNum(),itemDTOList.size());

        for (int i = 0; i < realNum; i++) {
            itemDOList.add(newItemDo(itemDTOList.get(i)));
        }

        PageLoadState pageLoadState = moduleDO.getOwner().loadState;
        CmsLog.log("HistoryDo  pageLoadState ="+pageLoadState);
        // Local history is read only for logged-out users, only when the owner's load state is
        // known, and only when that state did not itself come from local data.
        if(!SdkServiceLocator.isLogin() && pageLoadState!=null && !pageLoadState.isFromLocal){
            CmsLog.log("HistoryDo  pageLoadState fetchLocal ");
            fetchLocal();
        }

    }




    /**
     * Receives the subclass's local results. It ignores them once abandon is set, so late results
     * don't touch a discarded component.
     */
    protected void localCallback(List<T> localDatas){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"14325")){change.ipc$dispatch("14325",new Object[]{this,localDatas});return;}

        if (abandon){
            CmsLog.log("historydo is abandon，ignore local history");
            return;
        }
        handleLocalData(localDatas);
    }

    private void handleLocalData(List<T> localDatas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"14315")){change.ipc$dispatch("14315",new Object[]{this,localDatas});return;}
        // With no moduleDO, the destroy and validity checks are skipped and the data is applied
        // directly.
        if (moduleDO!=null){
            if (moduleDO.isDestroy){
                CmsLog.log(getTag(),"moduleDO is destroy ");
                return;
            }
            if(!valid){
                CmsLog.log(getTag() , "componentDo is invalid ");
                return;
            }
        }


        // An empty or null local list removes the component from the page instead of leaving only
        // the remote items.
        if (ListUtil.isNotEmpty(localDatas)){
            CmsLog.log(getTag() , "fetchLocal success get local history "+localDatas.size());
            createItemDOListByLocal(localDatas);
            // A null componentVData means createVData has not run yet, so only the item list is
            // updated, with no view refresh.
            if (componentVData!=null){
                notifyui();
            }else {
                CmsLog.log(getTag() , "componentVData historyDo componentVData is null ");
            }
            // Subclass hook; it runs only after non-empty local data has been applied.
            postLocalHistoryGet();
        }else {
            CmsLog.log(getTag(),"本地无历史记录，所以历史记录组件需要在页面里删除");
            removeSelf();
        }

    }

    /**
     * 本地获取成功后回调
     */
    protected void postLocalHistoryGet() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"14350")){change.ipc$dispatch("14350",new Object[]{this});return;}

    }

    /**
     * Rebuilds componentVData.dataList as the optional header followed by the current items, then
     * tells the first adapter about the change.
     */
    private void notifyui(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"14348")){change.ipc$dispatch("14348",new Object[]{this});return;}
        CmsLog.log(getTag() , "notifyui");
        List<BaseDTO> baseDTOS = componentVData.dataList;
        if (ListUtil.isEmpty(componentVData.dataList)) {
            CmsLog.log(getTag() , "componentVData.dataList size 0");
            return;
        }
        // The old first element and old size are captured before dataList is replaced, so
        // vSingleAdapterDataChange can compare them against the new cells.
        BaseDTO firstBaseDO = baseDTOS.get(0);
        int oldSize = baseDTOS.size();

            List<BaseDTO> cells = new ArrayList<>();
        addTitleTypeDo(cells);
            for (ItemDO itemDo: itemDOList){
                cells.add(itemDo);
            }
        componentVData.dataList = cells;
        // 调用view 更新方法
        DelegateAdapter.Adapter adapter = componentVData.adapters.get(0);
        // Only a SubAdapter gets its item count resized; other adapter types are passed on
        // unchanged.
        if (adapter instanceof SubAdapter){
            ((SubAdapter) adapter).setItemCount(cells.size());
        }
        vSingleAdapterDataChange(firstBaseDO, oldSize, cells,componentVData.adapters.get(0));
    }

    /**
     * 插入一个header
     */
    protected void addTitleTypeDo(List<BaseDTO> cells){
        // The base version adds no header; subclasses override this to put one at the front of
        // cells.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"14305")){change.ipc$dispatch("14305",new Object[]{this,cells});}
    }

    /**
     * 每个组件去负责去获取本地的历史记录
     */
    protected abstract void fetchLocal();

    protected abstract int getMaxNum();

    /**
     * 处理 remote  historyData
     */
    protected void handlerRemoteHistoryData(List<ItemDTO> data) {
        // Replaces the items only when the remote list holds at least getMaxNum entries; a shorter
        // or null list leaves the items as they are. Each kept item gets the last character of its
        // arg1 and spm replaced by its 1-based position.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"14319")){change.ipc$dispatch("14319",new Object[]{this,data});return;}
        if (data==null)return;
        if (data.size()>=getMaxNum()){
            if(itemDOList != null) {
                itemDOList.clear();
            }
            for (int i = 0; i < getMaxNum();i++){
                itemDOList.add(transfer(data.get(i),i));
            }
        }

    }

    /**
     * 本地获取数据后加载组件内容
     */
    private void createItemDOListByLocal(List<T> localDatas) {
        // Local entries either replace the items outright or are put in front of the remote items,
        // which are then deduplicated and trimmed to getMaxNum.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"14308")){change.ipc$dispatch("14308",new Object[]{this,localDatas});return;}

        // TEST_ONE is false here, so every local entry is kept.
        if (TEST_ONE){
            localDatas=localDatas.subList(0,1);
        }

        // 第一个遍历DTO 的 为空，就赋值为null
        ItemDTO tmp = itemDTOList.get(0);
        ReportExtendDTO reportExtendDTO = null;
        // The first remote DTO's reportExtend serves as the reporting template for every local
        // item; when it is missing, local items carry no remote tracking fields.
        if (tmp!=null && tmp.action!=null && tmp.action.reportExtend!=null){
            reportExtendDTO=tmp.action.reportExtend;
        }


        // Example with a limit of 4: 5 local entries means the first 4 replace all items, numbered
        // 1 to 4.
        if (localDatas.size()>=getMaxNum()){
            itemDOList.clear();
            for (int i = 0; i < getMaxNum();i++){
                itemDOList.add(transfer(localDatas.get(i),reportExtendDTO,i));
            }
        }else {
            // Example with a limit of 4, 2 local entries and 4 remote items: the local entries go
            // to positions 0 and 1, giving 6 items before deduplication.
            for (int i = 0; i < localDatas.size();i++){
                itemDOList.add(i,transfer(localDatas.get(i),reportExtendDTO,i));
            }
            removeDuplicate();
            if (itemDOList.size()>getMaxNum()){
                // subList returns a view backed by the longer list, now capped at getMaxNum
                // entries.
                itemDOList = itemDOList.subList(0,getMaxNum());
            }

            // 后面的组件刷新item报告
            for (int i = localDatas.size(); i < getMaxNum();i++){
                modifyRemoteD(itemDOList.get(i),i);
            }
        }
    }

    /**
     * 去重
     */
    protected abstract void removeDuplicate();

    private void modifyRemoteD(ItemDO itemDO, int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"14337")){change.ipc$dispatch("14337",new Object[]{this,itemDO,index});return;}
        // Assumes items past the local ones wrap a remote ItemDTO.
        ItemDTO cardData = (ItemDTO) itemDO.iCardData;
        // 修改 reportExtend
        if (cardData!=null && cardData.action!=null && cardData.action.reportExtend!=null){
            modifyRemoteD(cardData.action.reportExtend,index);
        }
    }

    private void modifyRemoteD(ReportExtendDTO remote,int index){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"14346")){change.ipc$dispatch("14346",new Object[]{this,remote,index});return;}
        // The position is 1-based, so index 0 becomes "1".
        String d=String.valueOf(index+1);
        remote.arg1=modifyD(remote.arg1,d);
        remote.spm=modifyD(remote.spm,d);
    }

    private ItemDO transfer(T localData , ReportExtendDTO remote,int index){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"14353")){return (ItemDO) change.ipc$dispatch("14353",new Object[]{this,localData,remote,index});}
        // 根据remote 修改一下 reportExtend
        ChildHistoryWrapper item=new ChildHistoryWrapper((ICardData) localData);
        // Without a template, the wrapper keeps no arg1, spm, trackInfo or scm from the remote
        // DTO.
        if (remote!=null) {
            String d=String.valueOf(index+1);
            item.arg1=modifyD(remote.arg1,d);
            item.spm=modifyD(remote.spm,d);
            item.trackInfo=remote.trackInfo;
            item.scm=remote.scm;
        }

        ItemDO itemDO = newItemDo(item);
        return itemDO;
    }

    private ItemDO transfer(ItemDTO cardData, int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"14357")){return (ItemDO) change.ipc$dispatch("14357",new Object[]{this,cardData,index});}
        // Each reportExtend field is renumbered only when present, and the DTO is changed in
        // place.
        if (cardData!=null && cardData.action!=null && cardData.action.reportExtend!=null){
            String d=String.valueOf(index+1);
            String arg1 = cardData.action.reportExtend.arg1;
            if (arg1!=null){
                cardData.action.reportExtend.arg1=modifyD(arg1,d);
            }

            String spm = cardData.action.reportExtend.spm;
            if (spm!=null){
                cardData.action.reportExtend.spm=modifyD(spm,d);
            }
        }

        ItemDO itemDO = newItemDo(cardData);
        return itemDO;
    }

    /**
     * 把最后一个字符替换为序号
     */
    private String modifyD(String data,String index) {
        // Example: modifyD("a.b.c1", "3") returns "a.b.c3". Only one character is dropped, so "x9"
        // with index "10" becomes "x10". Null input or an empty data string yields "".
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"14329")){return (String) change.ipc$dispatch("14329",new Object[]{this,data,index});}
        if (data==null || index==null || data.length()<1){
            return "";
        }
        String newData=data.substring(0,data.length()-1);
        newData+=index;
        return newData;
    }

    protected boolean hasLogin() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"14322")){return (boolean) change.ipc$dispatch("14322",new Object[]{this});}
        // This login check goes through UserManager, while generateDOList uses
        // SdkServiceLocator.isLogin.
        return UserManager.getInstance().isLogin();
    }

    /**
     * 最小个数
     */
    @Override
    protected void handleCustom(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"14313")){change.ipc$dispatch("14313",new Object[]{this});return;}
        // Requires the full item limit from the remote DTOs; with fewer, the component is marked
        // invalid.
        if (itemDTOList.size()<getMaxNum()){
            valid = false;
        }
    }

    /**
     * Used as the log tag in the local-history path.
     */
    protected abstract String getTag();
}
