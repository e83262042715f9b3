/*
 * Binds one age-range label per list item in a horizontal CMS activity: it inflates a fixed
 * layout, looks up a text view and a divider view, then on each bind sets the text, hides the
 * divider for the last item, highlights the item matching the stored age choice and reports an
 * exposure event. Each method first reads $ipChange; when it is set, the call is handed to its
 * ipc$dispatch with the method's signature string and the local body is skipped. reportClick
 * reports a click event for the item's position when it is called.
 */
package com.yc.module.cms.holder;

import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.cms.activity.ChildCMSHorizontalActivity;
import com.yc.module.cms.ut.a;
import com.yc.module.common.R;
import com.yc.sdk.base.adapter.b;
import com.yc.sdk.base.adapter.c;
import com.yc.sdk.business.a_2;
import com.yc.sdk.widget.ChildTextView;

public class AgeRangeViewHolder extends b<String> {
    /**
     * Shared, volatile hook checked at the start of every instance method; null means the local
     * code runs.
     */
    public static transient volatile IpChange $ipChange;
    private ChildTextView ageRangeItem;
    private View ageRangeSpace;

    public int itemViewId() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? R.layout.age_range_item : ((Number) ipChange.ipc$dispatch("itemViewId.()I", new Object[]{this})).intValue();
    }

    public void afterViewCreated() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Both views must be found here before bindView runs, since bindView uses them without
            // null checks.
            this.ageRangeItem = (ChildTextView) findById(R.id.age_range_item);
            this.ageRangeSpace = findById(R.id.age_range_space);
            return;
        }
        ipChange.ipc$dispatch("afterViewCreated.()V", new Object[]{this});
    }

    public void bindView(String data, c adapter) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Assumes the holder's context is a ChildCMSHorizontalActivity; any other context
            // makes this cast throw ClassCastException.
            String currentShowAge = ((ChildCMSHorizontalActivity) getContext()).aBp();
            if (TextUtils.isEmpty(currentShowAge)) {
                currentShowAge = "全部年龄";
            }
            String defaultAgeInfo = currentShowAge;
            // The stored value under "currentAgeInfo" wins; the activity's value, or the fixed
            // label when that is empty or null, is only the default.
            String currentAgeInfo = a_2.aPT().getString("currentAgeInfo", defaultAgeInfo);
            this.ageRangeItem.setText(data);
            // indexOf returns the first match, so with duplicate labels a later copy can miss the
            // transparent divider; e.g. in ["A","B","A"] the third item gets index 0, not 2, and
            // keeps the tinted divider.
            if (adapter.aOR().indexOf(data) == adapter.aOR().size() - 1) {
                this.ageRangeSpace.setBackgroundColor(0);
            } else {
                this.ageRangeSpace.setBackgroundColor(com.yc.foundation.util.b.Z("#1A000000", -16777216));
            }
            // Exact, case-sensitive match; the selected item also gets a suffix in its content
            // description so accessibility services announce it as selected.
            if (data.equals(currentAgeInfo)) {
                this.ageRangeItem.setTextColor(com.yc.foundation.util.b.Z("#2C9EF6", -16776961));
                this.ageRangeItem.setContentDescription(data + "已选中");
            } else {
                this.ageRangeItem.setTextColor(com.yc.foundation.util.b.Z("#99000000", -16777216));
                this.ageRangeItem.setContentDescription(data);
            }
            // Runs on every bind, so an item that is rebound when scrolled back into view reports
            // its exposure again.
            reportExpose();
            return;
        }
        ipChange.ipc$dispatch("bindView.(Ljava/lang/String;Lcom/yc/sdk/base/adapter/c;)V", new Object[]{this, data, adapter});
    }

    public void reportClick() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The position is read from getViewPosition when the click is reported, not captured
            // at bind time.
            a.a((ChildCMSHorizontalActivity) this.context, getViewPosition(), "click_age");
        } else {
            ipChange.ipc$dispatch("reportClick.()V", new Object[]{this});
        }
    }

    private void reportExpose() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            a.b((ChildCMSHorizontalActivity) this.context, getViewPosition(), "exp_age");
        } else {
            ipChange.ipc$dispatch("reportExpose.()V", new Object[]{this});
        }
    }

    // Instant-reload super-call hook; no super methods are routed, so every name is rejected.
    public static Object ipc$super(AgeRangeViewHolder holder, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/yc/module/cms/holder/AgeRangeViewHolder"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
