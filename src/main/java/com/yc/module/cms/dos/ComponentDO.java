/*
 * Turns one component's DTO into a list of ItemDO cards, then into the VData that the page adapter
 * renders. The constructor reads the template tag as type and parses the numbered item JSON into
 * ItemDTOs. It then lets a subclass adjust them in handleCustom and wraps each in an ItemDO, but
 * only while valid is still true. A component with no usable items is marked invalid. Subclasses
 * supply createVData, usually through the grid helpers, which may insert title placeholder items
 * and pick spans, gaps and margins. createVData0 is the entry point that also caches the result
 * and attaches background listeners; removal and single-card changes go up through moduleDO.
 */
package com.yc.module.cms.dos;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.util.ListUtil;
import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.dto.ItemDTO;
import com.yc.module.cms.fragment.adapter.ChildCMSAdapterFactory;
import com.yc.module.cms.layout.SpacingLayout;
import com.yc.module.cms.util.CmsHelper;
import com.yc.module.cms.util.CmsLog;
import com.yc.module.cms.view.SubAdapter;
import com.yc.module.cms.view.area.ViewTypeResolver;
import com.yc.module.common.searchv2.SearchHistoryDo;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.base.LayoutDimens;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ComponentDO extends BaseDTO {

    /**
     * 筛选出有效的组件
     */
    public static ListUtil.Filter VALID_FILTER = new ListUtil.Filter() {
        @Override
        public boolean check(Object o) {
            // The cast is unchecked, so this filter may only be applied to lists of ComponentDO; a
            // component passes exactly when its valid flag is true.
            return isValidComponent((ComponentDO) o);
        }

        public boolean isValidComponent(ComponentDO c) {
            return c.valid;
        }
    };
    public final static String TYPE_GENERAL = "GENERAL";
    public final static String TYPE_LUNBO_PLAY = "CHILD_LUNBO_PLAY";
    /**
     * Cleared by the constructor when no item survives parsing; an override of handleCustom may
     * also clear it, which skips building itemDOList.
     */
    public boolean valid = true;
    public Drawable bgDrawable;
    /**
     * When true, the grid helpers set the horizontal gap to 0 and never add titles, and
     * createVData0 attaches background bind listeners using bgDrawable.
     */
    public boolean needBg;
    /**
     * Read only by checkNeedTitle; since it defaults to false, grid VData gets no title items
     * unless it is set.
     */
    public boolean needModuleTitle = false;
    public boolean needSetLayoutView = true;
    public boolean abandon;
    public ModuleDO moduleDO;
    /**
     * Template tag from componentDTO; stays null when the DTO or its template is absent, and
     * drives the title, star and history checks.
     */
    public String type;
    public ComponentDTO componentDTO;
    /**
     * Null when there is no item JSON; otherwise it holds, in key order, only the items that
     * passed CmsHelper.checkItemValid.
     */
    public List<ItemDTO> itemDTOList;

    /**
     * Built one-to-one from itemDTOList; stays null when valid is false after handleCustom.
     */
    public List<ItemDO> itemDOList;

    /**
     * Leaves every reference null, including moduleDO and itemDOList, so they must be filled
     * before removeSelf, vSingleAdapterDataChange or the grid helpers are used.
     */
    public ComponentDO() {
    }

    /**
     * Overrides of isNormalType, getNormalViewType, handleCustom and afterItemDoListGenerate run
     * inside this constructor, before any subclass field initializer or constructor body.
     */
    public ComponentDO(ComponentDTO componentDTO, ModuleDO moduleDO) {
        this.componentDTO = componentDTO;
        this.moduleDO = moduleDO;
        if (componentDTO != null) {
            if (componentDTO.template != null) {
                this.type = componentDTO.template.getTag();
            }
        }
        parseItemList();
        if (ListUtil.isNotEmpty(itemDTOList)) {
            handleCustom();
            if (valid) {
                generateDOList();
            }
            // Runs even when handleCustom cleared valid, so an override must cope with a null
            // itemDOList.
            afterItemDoListGenerate();
        } else {
            // Also reached when componentDTO or its itemResult is null, because parseItemList then
            // leaves itemDTOList null.
            valid = false;
            CmsLog.log("ComponentDO", this + " itemDTOList is empty so invalid");
        }

    }

    @Override
    public String toString() {
        return "ComponentDO" + hashCode() + "{" +
                "id='" + (componentDTO == null ? null : componentDTO.componentId) +
                '}';
    }

    /**
     * Replaces itemDOList with a fresh list; when itemDTOList is empty, the previous value is left
     * untouched.
     */
    protected void generateDOList() {
        if (ListUtil.isNotEmpty(itemDTOList)) {
            this.itemDOList = new ArrayList<ItemDO>();
            for (ItemDTO itemDTO : this.itemDTOList) {
                ItemDO item = new ItemDO(itemDTO, this);
                this.itemDOList.add(item);
            }
        }
    }

    protected void handleCustom() {
    }

    public void removeSelf() {
        // Needs moduleDO to be set, which the no-arg constructor does not do.
        this.moduleDO.removeComponent(this);
    }

    private void parseItemList() {
        if (componentDTO == null || componentDTO.itemResult == null) {
            return;
        }
        HashMap<Integer, JSONObject> itemObjectMap = componentDTO.itemResult.item;
        if (itemObjectMap.size() <= 0) {
            return;
        }
        itemDTOList = new ArrayList<>();
        // item的key从1开始
        for (int i = 0; i < itemObjectMap.size(); ++i) {
            // With entries keyed 1, 2, 3, i runs from 0 to 2 and reads keys 1, 2, 3; a key whose
            // value is null is skipped.
            JSONObject jo = itemObjectMap.get(i + 1);
            if (jo != null) {
                // Round-trips through a JSON string to bind the raw object to ItemDTO.
                ItemDTO tmpItemDto = JSON.parseObject(jo.toJSONString(), ItemDTO.class);
                // Stamps the component's normal view type onto the item before checkItemValid sees
                // it.
                if (isNormalType()) {
                    tmpItemDto.setExtendType(getNormalViewType());
                }
                if (CmsHelper.checkItemValid(tmpItemDto, "ComponentDo.parseItemList")) {
                    itemDTOList.add(tmpItemDto);
                }
            }
        }
    }

    protected boolean isNormalType() {
        return true;
    }

    /**
     * Besides the item view type, this value decides through LayoutDimens whether titles are
     * inserted and which weights setTitleUi applies.
     */
    public int getNormalViewType() {
        return 1003;
    }

    public boolean isTitleType() {
        if ("COMPONENT_TITLE".equals(type) || "MODULE_TITLE".equals(type)) {
            return true;
        }
        return false;
    }


    /**
     * 创建该ComponentDO展示所需的VData
     */
    public abstract VData createVData(Context context, ChildDelegateAdapter delegateAdapter);

    protected void vSingleAdapterDataChange(BaseDTO data, int position, List<BaseDTO> baseDTOList, DelegateAdapter.Adapter adapter) {
        // Forwards to the page-level list reached through moduleDO's owner, so both must be set.
        moduleDO.getOwner().getPageDOList().vSingleAdapterDataChange(data, position, baseDTOList, adapter);
    }

    public int getDataType() {
        if (componentDTO != null) {
            return componentDTO.getDataType();
        }
        // -1 marks a component that has no DTO.
        return -1;
    }

    public ItemDO newItemDo(ICardData iCardData) {
        return new ItemDO(iCardData, this);
    }

    /**
     * Subclasses should be rendered through this method so that componentVData and the background
     * listeners are set.
     */
    public VData createVData0(Context context, ChildDelegateAdapter delegateAdapter) {
        componentVData = createVData(context, delegateAdapter);
        if (needBg) {
            // Only the first adapter's layout helper gets listeners, and only when it is a
            // GridLayoutHelper, so with needBg set createVData must return at least one adapter.
            LayoutHelper layoutHelper = componentVData.adapters.get(0).onCreateLayoutHelper();
            if (layoutHelper instanceof GridLayoutHelper) {
                GridLayoutHelper baseLayoutHelper = (GridLayoutHelper) layoutHelper;
                baseLayoutHelper.setLayoutViewBindListener(new ChildCMSAdapterFactory.LayoutBindListener(bgDrawable, this, context));
                baseLayoutHelper.setLayoutViewUnBindListener(new ChildCMSAdapterFactory.LayoutUnbindListener(bgDrawable, this));
            }
        }
        return componentVData;
    }

    /**
     * Last result of createVData0; calling createVData directly does not update it.
     */
    public VData componentVData;

    /**
     * 按网格创建VData，标题项使用标题的viewType，其余使用defaultViewType
     */
    protected VData createSimpleGridVData(Context context, ChildDelegateAdapter adapter, int spanCount, int defaultViewType, int defaultHGap, int increaseVGap, int specialTitleViewType) {
        // Example with a title needed, tall cards, items A and B and spanCount 2: the list becomes
        // [title, A, empty title, B] and the grid gets 3 spans.
        List<BaseDTO> clazzList = new ArrayList<>();
        boolean needTitle = checkNeedTitle(moduleDO.getModuleDTO().getTitle());
        if (needTitle) { // 有title
            setDataWithTitle(clazzList, this.itemDOList);
            // The span count grows by one whenever titles are wanted, even if needAddTitle inserts
            // none for this card type.
            spanCount = spanCount + 1;
        } else {
            for (ItemDO item : this.itemDOList) { // 没title
                clazzList.add(item);
            }
        }
        GridLayoutHelper tmpLayoutHelper = new SpacingLayout(spanCount);
        if (needTitle) {
            setTitleUi(tmpLayoutHelper);
        } else {
            // Without titles, the grid is pushed down by the title height and indented on the left
            // by increaseVGap.
            tmpLayoutHelper.setMarginTop(LayoutDimens.titleHeightDp);
        }
        tmpLayoutHelper.setAutoExpand(false);
        int tmpMarginLeft = 0;
        if (!needTitle) {
            tmpMarginLeft = increaseVGap;
        }
        tmpLayoutHelper.setHGap(needBg ? 0 : defaultHGap);
        tmpLayoutHelper.setMarginLeft(tmpMarginLeft);
        tmpLayoutHelper.setMarginRight(specialTitleViewType);
        // The item count includes the inserted title placeholders.
        SubAdapter subAdapter = new SubAdapter(tmpLayoutHelper, clazzList.size(), context, adapter);
        subAdapter.componentDO = this;
        subAdapter.typeResolver = new ViewTypeResolver() {
            @Override
            public int resolveViewType(int position, BaseDTO data) {
                if (data instanceof ItemDO) {
                    ItemDO item = (ItemDO) data;
                    // Title placeholders resolve to 215 for SearchHistoryDo and to 210 otherwise;
                    // real items and non-ItemDO data use defaultViewType.
                    if (item.isTitle) { // 是标题
                        if (ComponentDO.this instanceof SearchHistoryDo) {
                            return 215;
                        } else {
                            return 210;
                        }
                    }
                }
                return defaultViewType;
            }
        };
        return VData.createList(clazzList, subAdapter);
    }


    /**
     * 使用指定的ViewTypeResolver按网格创建VData
     */
    protected VData createSimpleGridVData(Context context, ChildDelegateAdapter adapter, int spanCount, ViewTypeResolver subAdapterStyle, int defaultHGap, int increaseVGap, int specialTitleViewType) {
        // Same data, spans and margins as the other overload, but setTitleUi runs after the
        // margins are set, and every view type comes from the caller's resolver, which must handle
        // title placeholders itself.
        List<BaseDTO> clazzList = new ArrayList<>();
        boolean needTitle = checkNeedTitle(moduleDO.getModuleDTO().getTitle());
        if (needTitle) { // 有title
            setDataWithTitle(clazzList, this.itemDOList);
            spanCount = spanCount + 1;
        } else {
            for (ItemDO item : this.itemDOList) { // 没title
                clazzList.add(item);
            }
        }
        GridLayoutHelper tmpLayoutHelper = new SpacingLayout(spanCount);

        tmpLayoutHelper.setAutoExpand(false);
        int tmpMarginLeft = 0;
        if (!needTitle) {
            tmpMarginLeft = increaseVGap;
        }
        tmpLayoutHelper.setHGap(needBg ? 0 : defaultHGap);
        tmpLayoutHelper.setMarginLeft(tmpMarginLeft);

        tmpLayoutHelper.setMarginRight((int) specialTitleViewType);
        if (needTitle) {
            setTitleUi(tmpLayoutHelper);
        } else {
            tmpLayoutHelper.setMarginTop(LayoutDimens.titleHeightDp);
        }
        SubAdapter subAdapter = new SubAdapter(tmpLayoutHelper, clazzList.size(), context, adapter);
        subAdapter.componentDO = this; // 必须设置
        subAdapter.typeResolver = subAdapterStyle;
        return VData.createList(clazzList, subAdapter);
    }

    /**
     * 看需不需要把title项加到dataList中
     */
    private boolean checkNeedTitle(String title) {
        // This type ignores needBg and the title text and decides on needModuleTitle alone.
        if ("HOME_VIEDEO_HISTORY".equals(type)) {
            return needModuleTitle;
        }

        // Background and STAR components never get titles; the rest need needModuleTitle plus a
        // non-empty title.
        if (needBg || "STAR".equals(type)) {
            return false;
        }
        return needModuleTitle && title != null && !title.isEmpty();
    }

    /**
     * 只有需要把标题添加到Data中才需要调用
     */
    private void setDataWithTitle(List<BaseDTO> resultList, List<ItemDO> data) {

        // 只有需要把标题添加到Data中才需要调用
        for (int i = 0; i < data.size(); i++) {
            ItemDO item = data.get(i);
            // For short cards, items A, B, C give [title, A, B, empty title, C]; only the first
            // inserted title is non-empty.
            if (needAddTitle(i)) {
                ItemDO tItem = new ItemDO(this, true);
                tItem.emptyTitle = (i != 0);
                resultList.add(tItem);
            }
            resultList.add(item);
        }
    }

    private boolean needAddTitle(int pos) {
        // A card type that is neither tall nor short gets no title at any position.
        if (LayoutDimens.isTallCard(getNormalViewType())) { // 长卡片，标题独占一行
            return true;
        } else if (LayoutDimens.isShortCard(getNormalViewType())) { // 短卡片，标题两个占一行
            if (pos % 2 == 0) {
                return true;
            }
        }
        return false;
    }

    private void setTitleUi(GridLayoutHelper tmpLayoutHelper) {
        // Per-column weights for this card type; applied only when titles are inserted.
        float[] spacingMiddle = LayoutDimens.getCardLayout(getNormalViewType());
        tmpLayoutHelper.setWeights(spacingMiddle);
    }

    /**
     * Called after the item step whether or not generateDOList ran.
     */
    protected void afterItemDoListGenerate() {

    }


}
