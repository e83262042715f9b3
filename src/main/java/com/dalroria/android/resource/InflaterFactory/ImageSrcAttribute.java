/*
 * Re-applies an image source from the ResourceManager to an ImageView. Only ImageView targets with
 * a resource type of "drawable" are handled; any other view or type, or a null drawable from the
 * manager, leaves the current image untouched.
 */
package com.dalroria.android.resource.InflaterFactory;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.resource.ResourceManager;

public class ImageSrcAttribute extends ResourceAttribute {
    private static transient IpChange $ipChange;

    @Override
    public void applyTo(View view) {
        Drawable drawable;
        if (AndroidInstantRuntime.support($ipChange, "12256")) {
            $ipChange.ipc$dispatch("12256", new Object[]{this, view});
            return;
        }
        if (view instanceof ImageView) {
            // The type comes from getResourceTypeName at inflation, so a src that points at, for
            // example, a color resource is skipped.
            if ("drawable".equals(this.resourceType)) {
                drawable = ResourceManager.getInstance().getDrawable(this.resourceId);
            } else {
                drawable = null;
            }
            if (drawable != null) {
                ((ImageView) view).setImageDrawable(drawable);
            }
        }
    }
}
