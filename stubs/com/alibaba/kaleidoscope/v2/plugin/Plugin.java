// Stand-in for the Kaleidoscope render-plugin framework (renderer not rebuilt) (outside code, not served by any registry).
package com.alibaba.kaleidoscope.v2.plugin;

import android.content.Context;
import com.alibaba.kaleidoscope.v2.view.OnLoadListener;
import java.util.Map;

/** Base of a render plugin: keeps its listener, config and data. */
public abstract class Plugin<D, C> implements Plugin2<D, C> {
    protected OnLoadListener lessonDto;
    protected C lessonGuide;
    protected D data;

    @Override
    public void bindData(Context context, D data) {
        this.data = data;
    }

    @Override
    public void fireEvent(String type, Map<String, Object> params) {
    }

    @Override
    public void setOnLoadListener(OnLoadListener listener) {
        this.lessonDto = listener;
    }
}
