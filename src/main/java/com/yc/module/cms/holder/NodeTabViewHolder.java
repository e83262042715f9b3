/*
 * Renders one tab from a NodeDTO as a text pill, switching background, text color and
 * accessibility text by whether the node's id equals the host activity's selected node id.
 * afterViewCreated must run before bindView because it caches the tab view. The host context is
 * cast to ChildCMSHorizontalActivity in bindView and in both report methods, so the holder works
 * only inside that activity. Each bind sends an exposure event through CmsUtReporter; reportClick
 * sends a click event.
 */
package com.yc.module.cms.holder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ColorUtil;
import com.yc.module.cms.activity.ChildCMSHorizontalActivity;
import com.yc.module.cms.dto.NodeDTO;
import com.yc.module.cms.ut.CmsUtReporter;
import com.yc.module.common.R;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.widget.ChildTextView;

public class NodeTabViewHolder extends BaseAdapterItem<NodeDTO> {
    private static transient IpChange $ipChange;
    private ChildTextView tabItem;

    @Override
    protected int itemViewId() {
        if (AndroidInstantRuntime.support($ipChange, "16274")) {
            return ((Integer) $ipChange.ipc$dispatch("16274", new Object[]{this})).intValue();
        }
        return R.layout.tab_item_h;
    }

    @Override
    protected void afterViewCreated() {
        if (AndroidInstantRuntime.support($ipChange, "16271")) {
            $ipChange.ipc$dispatch("16271", new Object[]{this});
            return;
        }
        this.tabItem = (ChildTextView) findById(R.id.tab_item);
    }

    @Override
    protected void bindView(NodeDTO nodeDTO, CommonAdapter commonAdapter) {
        if (AndroidInstantRuntime.support($ipChange, "16272")) {
            $ipChange.ipc$dispatch("16272", new Object[]{this, nodeDTO, commonAdapter});
            return;
        }
        ChildCMSHorizontalActivity activity = (ChildCMSHorizontalActivity) this.context;
        this.tabItem.setText(nodeDTO.getName());
        // getId() is unboxed, so a node with a null id throws here. Selection is decided on each
        // bind, so a tab changes look only when it is rebound after the selected id changes.
        if (nodeDTO.getId().longValue() == activity.getSelectNodeId()) {
            // Padding is read before setBackgroundResource and restored right after, because
            // setting a drawable background can replace the view's padding with the drawable's own
            // padding.
            int tabBottomPadding = this.tabItem.getPaddingBottom();
            int tabTopPadding = this.tabItem.getPaddingTop();
            int tabRightPadding = this.tabItem.getPaddingRight();
            int tabLeftPadding = this.tabItem.getPaddingLeft();
            this.tabItem.setBackgroundResource(R.drawable.tab_item_bg_select);
            this.tabItem.setPadding(tabLeftPadding, tabTopPadding, tabRightPadding, tabBottomPadding);
            this.tabItem.setTextColor(ColorUtil.parseColorOrDefault("#FFFFFF", -1));
            // The suffix lets screen readers announce which tab is selected.
            this.tabItem.setContentDescription(nodeDTO.getName() + "已选中");
        } else {
            // Same padding save-and-restore as the selected branch, for the unselected background.
            int tabBottomPadding = this.tabItem.getPaddingBottom();
            int tabTopPadding = this.tabItem.getPaddingTop();
            int tabRightPadding = this.tabItem.getPaddingRight();
            int tabLeftPadding = this.tabItem.getPaddingLeft();
            this.tabItem.setBackgroundResource(R.drawable.tab_item_bg_un_select);
            this.tabItem.setPadding(tabLeftPadding, tabTopPadding, tabRightPadding, tabBottomPadding);
            this.tabItem.setTextColor(ColorUtil.parseColorOrDefault("#99000000", -16777216));
            this.tabItem.setContentDescription(nodeDTO.getName());
        }
        // Every bind sends an exposure, so recycled tabs report again at their new position.
        reportExpose();
    }

    /**
     * Reports under the click_tab area using this tab's adapter position.
     */
    public void reportClick() {
        if (AndroidInstantRuntime.support($ipChange, "16278")) {
            $ipChange.ipc$dispatch("16278", new Object[]{this});
        } else {
            CmsUtReporter.reportClick((ChildCMSHorizontalActivity) this.context, getViewPosition(), "click_tab");
        }
    }

    private void reportExpose() {
        if (AndroidInstantRuntime.support($ipChange, "16281")) {
            $ipChange.ipc$dispatch("16281", new Object[]{this});
        } else {
            CmsUtReporter.reportExposure((ChildCMSHorizontalActivity) this.context, getViewPosition(), "exp_tab");
        }
    }
}
