package com.dalroria.android.resource.InflaterFactory;

import android.view.View;

/**
 * One view attribute (background, textColor or src) that names an app resource, so that the
 * resource can be put on the view again from the downloaded resource package.
 */
public abstract class ResourceAttribute {
    /** The attribute's name in the layout, e.g. "background". */
    public String attributeName;
    public int resourceId;
    /** Entry name of the resource, e.g. "home_bg". */
    public String resourceName;
    /** Type name of the resource, e.g. "drawable" or "color". */
    public String resourceType;

    public abstract void applyTo(View view);
}
