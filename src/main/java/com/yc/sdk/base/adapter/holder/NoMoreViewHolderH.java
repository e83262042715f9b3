/*
 * Horizontal-list variant of the end-of-list row: it swaps in R.layout.no_more_h, runs the parent
 * setup, then reapplies the image background and replaces the tips colour.
 */
package com.yc.sdk.base.adapter.holder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ColorUtil;
import com.yc.sdk.business.service.IResourceService;
import com.dalroria.android.R;

public class NoMoreViewHolderH extends NoMoreViewHolder {
    private static transient IpChange $ipChange;

    @Override
    public int itemViewId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2793")) {
            return (Integer) change.ipc$dispatch("2793", new Object[]{this});
        }
        return R.layout.no_more_h;
    }
    @Override
    public void afterViewCreated() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2791")) {
            change.ipc$dispatch("2791", new Object[]{this});
            return;
        }
        // Must run before the lines below, since it assigns img and tips; the no_more_h layout
        // therefore also needs views with ids tips and img.
        super.afterViewCreated();
        img.setBackground(ServiceManager.getService(IResourceService.class).getDrawableById(R.drawable.child_ip_blow, getContext().getResources()));
        // Overrides the colour the parent took from the UI service; 0xff000000 is the fallback
        // passed along with the colour string.
        tips.setTextColor(ColorUtil.parseColorOrDefault("#4D000000", 0xff000000));
    }
}
