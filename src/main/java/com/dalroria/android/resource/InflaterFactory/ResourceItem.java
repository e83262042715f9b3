/*
 * Groups the ResourceAttribute objects built for one inflated view and applies them to that view
 * in list order; a null or empty list makes applyTo do nothing.
 */
package com.dalroria.android.resource.InflaterFactory;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class ResourceItem {
    private static transient IpChange $ipChange;
    /**
     * The field is public and is replaced by ResourceInflaterFactory, so applyTo guards against
     * null.
     */
    public List<ResourceAttribute> items = new ArrayList();

    public void applyTo(View view) {
        if (AndroidInstantRuntime.support($ipChange, "12295")) {
            $ipChange.ipc$dispatch("12295", new Object[]{this, view});
        } else if (this.items == null || this.items.size() == 0) {
        } else {
            for (ResourceAttribute resourceAttribute : this.items) {
                resourceAttribute.applyTo(view);
            }
        }
    }
}
