/*
 * Renders one age-range label in a list of plain strings, highlighting the item equal to the host
 * activity's current filter and drawing a divider after every item but the last. afterViewCreated
 * caches the text and divider views, so it must run before bindView, which uses them. The host
 * context must be a ChildCMSHorizontalActivity, since bindView and both report methods cast it.
 * Each bind also sends an exposure event through CmsUtReporter, and reportClick sends a click
 * event when its caller invokes it.
 */
package com.yc.module.cms.holder;

import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ColorUtil;
import com.yc.module.cms.activity.ChildCMSHorizontalActivity;
import com.yc.module.cms.ut.CmsUtReporter;
import com.yc.module.common.R;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.widget.ChildTextView;

public class FilterRangeViewHolder extends BaseAdapterItem<String> {
    /**
     * When set and it supports a method's key, each method hands its arguments to ipc$dispatch and
     * skips its own body.
     */
    private static transient IpChange $ipChange;
    private ChildTextView ageRangeItem;
    private View ageRangeSpace;

    @Override
    protected int itemViewId() {
        if (AndroidInstantRuntime.support($ipChange, "16264")) {
            return ((Integer) $ipChange.ipc$dispatch("16264", new Object[]{this})).intValue();
        }
        return R.layout.age_range_item;
    }

    @Override
    protected void afterViewCreated() {
        if (AndroidInstantRuntime.support($ipChange, "16261")) {
            $ipChange.ipc$dispatch("16261", new Object[]{this});
            return;
        }
        this.ageRangeItem = (ChildTextView) findById(R.id.age_range_item);
        this.ageRangeSpace = findById(R.id.age_range_space);
    }

    @Override
    protected void bindView(String s, CommonAdapter commonAdapter) {
        if (AndroidInstantRuntime.support($ipChange, "16262")) {
            $ipChange.ipc$dispatch("16262", new Object[]{this, s, commonAdapter});
            return;
        }
        // A null or empty filter falls back to the default label, so with no filter set the item
        // whose text equals that label is highlighted.
        String filterRange = ((ChildCMSHorizontalActivity) getContext()).getFilterInfo();
        if (TextUtils.isEmpty(filterRange)) {
            filterRange = "全部年龄";
        }
        this.ageRangeItem.setText(s);
        // indexOf returns the first equal string. For items A, B, C, binding C gives 2 == 3 - 1,
        // so its divider becomes transparent (0) while A and B get a tinted one. If the last label
        // also appears earlier, indexOf finds the earlier copy and the last row keeps a divider.
        if (commonAdapter.getItems().indexOf(s) == commonAdapter.getItems().size() - 1) {
            this.ageRangeSpace.setBackgroundColor(0);
        } else {
            this.ageRangeSpace.setBackgroundColor(ColorUtil.parseColorOrDefault("#1A000000", -16777216));
        }
        // Selection is exact string equality with the filter; the appended suffix lets screen
        // readers announce the selected item.
        if (s.equals(filterRange)) {
            this.ageRangeItem.setTextColor(ColorUtil.parseColorOrDefault("#2C9EF6", -16776961));
            this.ageRangeItem.setContentDescription(s + "已选中");
        } else {
            this.ageRangeItem.setTextColor(ColorUtil.parseColorOrDefault("#99000000", -16777216));
            this.ageRangeItem.setContentDescription(s);
        }
        // The exposure is sent on every bind, so a rebound or recycled row reports again with its
        // current position.
        reportExpose();
    }

    /**
     * Reports under the click_age area using this row's adapter position.
     */
    public void reportClick() {
        if (AndroidInstantRuntime.support($ipChange, "16266")) {
            $ipChange.ipc$dispatch("16266", new Object[]{this});
        } else {
            CmsUtReporter.reportClick((ChildCMSHorizontalActivity) this.context, getViewPosition(), "click_age");
        }
    }

    private void reportExpose() {
        if (AndroidInstantRuntime.support($ipChange, "16268")) {
            $ipChange.ipc$dispatch("16268", new Object[]{this});
        } else {
            CmsUtReporter.reportExposure((ChildCMSHorizontalActivity) this.context, getViewPosition(), "exp_age");
        }
    }
}
