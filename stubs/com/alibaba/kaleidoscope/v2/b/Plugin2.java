// Stand-in for the Kaleidoscope render-plugin framework (renderer not rebuilt) (outside code, not served by any registry).
package com.alibaba.kaleidoscope.v2.b;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.alibaba.kaleidoscope.dto.KaleidoscopeConfigDTO;

/** A render plugin under this version's names: a(...) makes the view and binds the data. */
public interface Plugin2<D, C> extends com.alibaba.kaleidoscope.v2.plugin.Plugin2<D, C> {
    View a(Context context, KaleidoscopeConfigDTO config, ViewGroup parent);

    void a(Context context, Object data);

    @Override
    default View createView(Context context, C config, ViewGroup parent) {
        return a(context, (KaleidoscopeConfigDTO) config, parent);
    }

    @Override
    default void bindData(Context context, D data) {
        a(context, data);
    }
}
