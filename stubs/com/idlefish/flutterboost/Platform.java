// Stand-in for the FlutterBoost container (engine not rebuilt) (outside code, not served by any registry).
package com.idlefish.flutterboost;

import android.app.Application;
import com.idlefish.flutterboost.interfaces.INativeRouter;
import io.flutter.embedding.android.FlutterView;

/** The container's settings built by FlutterBoost.ConfigBuilder. */
public class Platform {
    public final Application application;
    public final INativeRouter router;
    public final boolean debug;
    public final int logLevel;
    public final FlutterBoost.BoostLifecycleListener lifecycleListener;
    public final FlutterView.RenderMode renderMode;

    Platform(Application application, INativeRouter router, boolean debug, int logLevel,
            FlutterBoost.BoostLifecycleListener lifecycleListener, FlutterView.RenderMode renderMode) {
        this.application = application;
        this.router = router;
        this.debug = debug;
        this.logLevel = logLevel;
        this.lifecycleListener = lifecycleListener;
        this.renderMode = renderMode;
    }
}
