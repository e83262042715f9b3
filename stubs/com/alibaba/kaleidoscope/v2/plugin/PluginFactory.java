// Stand-in for the Kaleidoscope render-plugin framework (renderer not rebuilt) (outside code, not served by any registry).
package com.alibaba.kaleidoscope.v2.plugin;

/** Makes render plugins. */
public abstract class PluginFactory extends com.alibaba.kaleidoscope.v2.b.b_2 {
}
