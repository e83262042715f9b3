package com.dalroria.android.resource.InflaterFactory;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.dalroria.android.resource.ResourceManager;

/**
 * Sets a view's background from the ResourceManager resource for the id: a colour for color-type
 * resources, a drawable for drawable-type ones. Other types, or a null drawable, leave the view as
 * it is.
 */
public class BackgroundAttribute extends ResourceAttribute {

    @Override
    public void applyTo(View view) {
        if ("color".equals(this.resourceType)) {
            view.setBackgroundColor(ResourceManager.getInstance().getColor(this.resourceId));
        } else if ("drawable".equals(this.resourceType)) {
            Drawable drawable = ResourceManager.getInstance().getDrawable(this.resourceId);
            if (drawable != null) {
                view.setBackground(drawable);
            }
        }
    }
}
