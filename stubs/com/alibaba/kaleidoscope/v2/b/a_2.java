// Stand-in for the Kaleidoscope render-plugin framework (renderer not rebuilt) (outside code, not served by any registry).
package com.alibaba.kaleidoscope.v2.b;

import com.alibaba.kaleidoscope.v2.view.OnLoadListener;
import java.util.Map;

/** Base of a render plugin under this version's names: keeps its listener (a_6) and config (a). */
public abstract class a_2<D, C> implements Plugin2<D, C> {
    protected OnLoadListener a_6;
    protected C a;

    @Override
    public void fireEvent(String type, Map<String, Object> params) {
    }

    @Override
    public void setOnLoadListener(OnLoadListener listener) {
        this.a_6 = listener;
    }
}
