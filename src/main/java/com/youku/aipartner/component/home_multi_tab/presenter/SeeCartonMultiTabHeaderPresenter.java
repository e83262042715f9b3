/*
 * Drives a multi-tab header. init binds an item, fills the indicator with the model's tabs and
 * records the first tab's title as the module's current tab name. A tab click from the view
 * reaches switchTabCard, which sends a tabChanged notification to this item's module through the
 * service. The module's event handler, reinstalled on every init, then re-resolves the current tab
 * by matching that name. bindData also keeps the layout helper's bottom margin at half the
 * component margin dimension.
 */
package com.youku.aipartner.component.home_multi_tab.presenter;

import android.view.View;

import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.youku.aipartner.component.home_multi_tab.contract.SeeCartonMultiTabHeaderContract;
import com.youku.aipartner.component.home_multi_tab.view.SeeCartonMutiTabHeaderIndicator;
import com.youku.arch.event.EventHandler;
import com.youku.arch.layouthelper.StickyLayoutHelper;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.core.module.GenericModule;
import com.youku.arch.v2.dimen.DimenResolver;
import com.youku.arch.v2.view.AbsPresenter;
import com.youku.arch.view.IService;
import com.youku.basic.pom.property.TabItemDTO;

import java.util.HashMap;
import java.util.Map;

public class SeeCartonMultiTabHeaderPresenter<D extends IItem> extends AbsPresenter<SeeCartonMultiTabHeaderContract.Model<D>, SeeCartonMultiTabHeaderContract.View, D> implements SeeCartonMultiTabHeaderContract.Presenter<SeeCartonMultiTabHeaderContract.Model<D>, D> {

    /**
     * Item most recently passed to init; switchTabCard and findCurrentTab read its module.
     */
    private IItem boundItem;
    /**
     * Item for which the indicator was last rebuilt, so rebinding the same item keeps the scroll
     * position and selection.
     */
    private IItem lastBoundItem;

    /**
     * Index of the tab matched by findCurrentTab; it stays -1 until a match, and keeps its old
     * value when nothing matches.
     */
    private int currentPos = -1;

    private StickyLayoutHelper stickyHelper;

    private TabItemDTO.Tab currentTab = null;
    private StickyLayoutHelper.StickyStateListener stickyListener = null;

    public SeeCartonMultiTabHeaderPresenter(String serviceName, String pageName, View view, IService service, String pageSPM) {
        super(serviceName, pageName, view, service, pageSPM);
    }

    @Override
    public void switchTabCard(int position) {
        // Targets only this item's module, by module index, and names the tab at position;
        // position must lie within the model's tab list, or get throws.
        Map<String, Object> properties = new HashMap<>();
        properties.put("targetScope", "module");
        properties.put("targetIndexs", new int[]{boundItem.getModule().getIndex()});
        properties.put("tabName", mModel.getTabs().get(position).title);
        mService.invokeService("kubus://module/notification/tabChanged", properties);
    }

    @Override
    public void init(D data) {
        IItem preData=mData;
        super.init(data);
        // Items are compared by reference, so only a different item triggers the sticky helper
        // lookup.
        if (data != boundItem) {
            boundItem = data;
            bindData();
            // The sticky setup is skipped unless the page fragment is attached and has a
            // RecyclerView.
            if (this.mData != null && this.mData.getPageContext() != null
                    && this.mData.getPageContext().getFragment() != null
                    && this.mData.getPageContext().getFragment().isAdded()
                    && this.mData.getPageContext().getFragment().getRecyclerView() != null) {
                if (data.getComponent().getAdapter().onCreateLayoutHelper() instanceof StickyLayoutHelper) { //吸附
                    stickyHelper = (StickyLayoutHelper) data.getComponent().getAdapter().onCreateLayoutHelper();
                    stickyHelper.a(createStickyListener());
                }
            }
        }
        // Runs on every init. For a new item this is the second call, which already sees
        // lastBoundItem equal to mData, so it only re-resolves currentTab and the margin; now that
        // the first tab's name is set, that tab is found.
        bindData();
        // A fresh handler replaces the module's handler on each init. It claims the tabChanged
        // notification after re-resolving currentTab and returns false for any other event.
        boundItem.getModule().setEventHandler(new EventHandler() {
            @Override
            public boolean onMessage(String eventType, Map<String, Object> data) {
                switch (eventType) {
                    case "kubus://module/notification/tabChanged":
                        currentTab = findCurrentTab();
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Creates the listener once and hands the same instance to every sticky helper.
     */
    private StickyLayoutHelper.StickyStateListener createStickyListener() {
        if (stickyListener == null) {
            stickyListener = new StickyLayoutHelper.StickyStateListener() {
                @Override
                public void onSticky(android.view.View view) {
                }

                @Override
                public void onUnSticky(android.view.View view) {
                }
            };
        }
        return stickyListener;
    }

    /**
     * Reads the view's indicator and the model's tabs without null checks, so the view and model
     * must be attached first.
     */
    public void bindData() {
        SeeCartonMutiTabHeaderIndicator muti_tab_container = ((SeeCartonMultiTabHeaderContract.View) mView).getMutiTabHeaderIndicator();
        // Computed before the current tab name may be set below, so on the first bind of an item
        // this can be null.
        currentTab = findCurrentTab();
        if (mData != lastBoundItem) {
            lastBoundItem = mData;
            // A new item resets the indicator to its start and rebuilds all tabs with the first
            // one selected.
            muti_tab_container.scrollTo(0, 0);

            muti_tab_container.updateChannelDTOs(mModel.getTabs(), 0);
            // The first tab's title becomes the module's current tab name, which findCurrentTab
            // matches against; an empty list or a null first tab leaves the name unchanged.
            if(mModel.getTabs() != null && !mModel.getTabs().isEmpty() && mModel.getTabs().get(0) != null){
                ((GenericModule) mData.getModule()).mCurrentTabName = mModel.getTabs().get(0).title;
            }
        }
        updateLayoutMargin(mData);
    }


    //找到选择的Tab
    private TabItemDTO.Tab findCurrentTab(){
        TabItemDTO.Tab result = null;
        if (mModel.getTabs() == null) {
            return result;
        }
        // Scans every tab, so if several titles equal the current name the last one wins; the
        // method returns null when the list is null or nothing matches.
        for (TabItemDTO.Tab tab : mModel.getTabs()){
            if (tab != null && tab.title != null && tab.title.equals(((GenericModule)boundItem.getModule()).mCurrentTabName)){
                currentPos = mModel.getTabs().indexOf(tab);
                result = tab;
            }
        }
        return result;
    }

    protected void updateLayoutMargin(IItem item) {
        // A missing view, render view, component, adapter or layout helper leaves the margin
        // untouched.
        if (null==mView||null==((SeeCartonMultiTabHeaderContract.View)mView).getRenderView()||null==item||null==item.getComponent()||null==item.getComponent().getAdapter()||null==item.getComponent().getAdapter().getLayoutHelper()) {
            return;
        }
        Object layoutHelper = item.getComponent().getAdapter().getLayoutHelper();
        if (layoutHelper != null && layoutHelper instanceof BaseLayoutHelper) {
            BaseLayoutHelper baseLayoutHelper = (BaseLayoutHelper) layoutHelper;
            // Integer halving of the dimension resolved from mData, e.g. 25 px gives 12, applied
            // to the helper of the item argument.
            int marginBottom = DimenResolver.resolveDimen(this.mData, "youku_comp_margin_bottom") / 2;
            // Writes only when the value differs.
            if (baseLayoutHelper.getMarginBottom() != marginBottom) {
                baseLayoutHelper.setMarginBottom(marginBottom);
            }
        }
    }


}
