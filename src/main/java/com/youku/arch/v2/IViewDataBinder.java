package com.youku.arch.v2;

import android.view.View;

import com.youku.arch.pom.component.property.AbsConfig;
import com.youku.arch.v2.view.AbsRenderPlugin;

/**
 * Told before and after a render plugin binds an item's data to its view (set on the page's
 * ConfigManager2).
 */
public interface IViewDataBinder {

    void preBindData(View view, AbsConfig config, IItem item, AbsRenderPlugin.ServiceImpl serviceImpl);

    void postBindData(View view, AbsConfig config, IItem item, AbsRenderPlugin.ServiceImpl serviceImpl);
}
