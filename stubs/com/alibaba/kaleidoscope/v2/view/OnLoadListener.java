// Stand-in for the Kaleidoscope render-plugin framework (renderer not rebuilt) (outside code, not served by any registry).
package com.alibaba.kaleidoscope.v2.view;

import android.view.View;
import androidx.fragment.app.Fragment;
import com.alibaba.kaleidoscope.dto.KaleidoscopeError;
import com.alibaba.kaleidoscope.v2.plugin.Plugin2;
import java.util.Map;

/** Told of a render plugin's progress. */
public interface OnLoadListener {
    void onRenderStart(Plugin2 plugin, View container);

    void onRenderSuccess(Plugin2 plugin, View container, int width, int height);

    void onRenderSuccess(Plugin2 plugin, Fragment container, int width, int height);

    void onRenderFailed(Plugin2 plugin, View container, KaleidoscopeError error);

    void onReceiveEvent(Plugin2 plugin, View container, String type, Map<String, Object> params);

    void onLayoutChange(Plugin2 plugin, View view, int width, int height);

    void onKSDestroy();
}
