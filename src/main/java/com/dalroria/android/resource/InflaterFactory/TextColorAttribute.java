/*
 * Replaces a TextView's text color with the ColorStateList that ResourceManager returns for the
 * stored id. Views that are not TextViews, and types other than "color", are left unchanged.
 */
package com.dalroria.android.resource.InflaterFactory;

import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.resource.ResourceManager;

public class TextColorAttribute extends ResourceAttribute {
    private static transient IpChange $ipChange;

    @Override
    public void applyTo(View view) {
        if (AndroidInstantRuntime.support($ipChange, "12252")) {
            $ipChange.ipc$dispatch("12252", new Object[]{this, view});
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // The type is the resource type name taken at inflation, for example "color" for an
            // @color reference.
            if ("color".equals(this.resourceType)) {
                textView.setTextColor(ResourceManager.getInstance().getColorStateList(this.resourceId));
            }
        }
    }
}
