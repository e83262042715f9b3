/*
 * Plugin factory returning a fresh AbsRenderPlugin on each getPlugin call.
 */
package com.youku.arch.v2.view;

import com.alibaba.kaleidoscope.v2.plugin.Plugin2;
import com.alibaba.kaleidoscope.v2.plugin.PluginFactory;

public class RenderPluginFactory2 extends PluginFactory {

    @Override
    public Plugin2 getPlugin() {
        return new AbsRenderPlugin<>();
    }
}
