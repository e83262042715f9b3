// Stand-in for the Kaleidoscope render-plugin framework (renderer not rebuilt) (outside code, not served by any registry).
package com.alibaba.kaleidoscope.v2.plugin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.alibaba.kaleidoscope.v2.view.OnLoadListener;
import java.util.Map;

/** A render plugin: makes a view for a config, binds data to it and takes events. */
public interface Plugin2<D, C> {
    View createView(Context context, C config, ViewGroup parent);

    void bindData(Context context, D data);

    void fireEvent(String type, Map<String, Object> params);

    void setOnLoadListener(OnLoadListener listener);
}
