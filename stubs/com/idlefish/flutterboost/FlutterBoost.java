// Stand-in for the FlutterBoost container (engine not rebuilt) (outside code, not served by any registry).
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import com.idlefish.flutterboost.interfaces.INativeRouter;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * The Flutter page container. The Flutter runtime is not part of this build: init makes an engine
 * that holds plugins and channels but runs no Dart code.
 */
public class FlutterBoost {
    private static final FlutterBoost INSTANCE = new FlutterBoost();
    private Platform platform;
    private FlutterEngine engine;
    private Activity currentActivity;

    /** Told of the engine's life. */
    public interface BoostLifecycleListener {
        void beforeCreateEngine();

        void onEngineCreated();

        void onPluginsRegistered();

        void onEngineDestroy();
    }

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public static FlutterBoost a() {
        return INSTANCE;
    }

    /**
     * A null platform is silently ignored here, and onEngineCreated and onPluginsRegistered fire
     * back to back with no plugin registration between them, while the library's init also runs
     * the Dart entrypoint and registers the app's plugins. This init never calls onEngineDestroy.
     */
    public void init(Platform platform) {
        if (platform == null) {
            return;
        }
        this.platform = platform;
        BoostLifecycleListener l = platform.lifecycleListener;
        if (l != null) {
            l.beforeCreateEngine();
        }
        engine = new FlutterEngine(platform.application);
        platform.application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
        if (l != null) {
            l.onEngineCreated();
            l.onPluginsRegistered();
        }
    }

    /** The engine. */
    public FlutterEngine b_4() {
        return engine;
    }

    /** The container's settings, null before init. */
    public Platform a_7() {
        return platform;
    }

    /** The activity in front. */
    public Activity b() {
        return currentActivity;
    }

    /** Builds the container's settings. */
    public static class ConfigBuilder {
        public static final int jp = 1000;
        public static final int jq = 1001;
        public static int cX = 1000;
        private final Application application;
        private final INativeRouter router;
        private boolean debug;
        private int logLevel;
        private BoostLifecycleListener lifecycleListener;
        private FlutterView.RenderMode renderMode = FlutterView.RenderMode.texture;

        public ConfigBuilder(Application application, INativeRouter router) {
            this.application = application;
            this.router = router;
        }

        public ConfigBuilder isDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** Log level. */
        public ConfigBuilder a(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public ConfigBuilder lifecycleListener(BoostLifecycleListener listener) {
            this.lifecycleListener = listener;
            return this;
        }

        public ConfigBuilder renderMode(FlutterView.RenderMode mode) {
            this.renderMode = mode;
            return this;
        }

        public Platform build() {
            return new Platform(application, router, debug, logLevel, lifecycleListener, renderMode);
        }
    }
}
