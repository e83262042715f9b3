/*
 * Declares lookups of skin resources by name: drawables, colours read from a named config file,
 * and normal or pressed colour state lists, plus clear.
 */
package com.youku.skinmanager.resource;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * Implemented by com.youku.skinmanager.resource.ResourceManagerImpl.
 */
public interface IResourceManager {
    Drawable getDrawable(String name);

    Integer getColor(String configFileName, String name);

    ColorStateList getColorStateList(String name, String normalColor, String pressedColor);

    void clear();
}
