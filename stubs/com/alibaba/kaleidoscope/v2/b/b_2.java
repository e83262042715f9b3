// Stand-in for the Kaleidoscope render-plugin framework (renderer not rebuilt) (outside code, not served by any registry).
package com.alibaba.kaleidoscope.v2.b;

import com.alibaba.kaleidoscope.v2.plugin.Plugin2;

/** Makes render plugins (this version's name). */
public abstract class b_2 {
    public abstract Plugin2 getPlugin();
}
