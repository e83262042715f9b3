// Stand-in for the FlutterBoost container (engine not rebuilt) (outside code, not served by any registry).
package com.idlefish.flutterboost.interfaces;

import android.content.Context;
import java.util.Map;

/** Opens native pages asked for by Flutter pages. */
public interface INativeRouter {
    void openContainer(Context context, String url, Map<String, Object> urlParams, int requestCode, Map<String, Object> exts);
}
