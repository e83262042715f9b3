// Stand-in for the FlutterBoost container (engine not rebuilt) (outside code, not served by any registry).
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import io.flutter.embedding.android.SplashScreen;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The activity that shows a Flutter page; with no Flutter runtime it shows only the splash view. */
public class BoostFlutterActivity extends Activity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PARAMS = "params";
    public static final String EXTRA_BACKGROUND_MODE = "background_mode";

    public enum BackgroundMode {
        opaque, transparent
    }

    /** Builds the intent that opens a page in a new engine. */
    public static NewEngineIntentBuilder withNewEngine() {
        return new NewEngineIntentBuilder(BoostFlutterActivity.class);
    }

    public static class NewEngineIntentBuilder {
        private final Class<? extends BoostFlutterActivity> activityClass;
        private String url = "";
        private Map<String, Object> params = new HashMap<>();
        private BackgroundMode backgroundMode = BackgroundMode.opaque;

        protected NewEngineIntentBuilder(Class<? extends BoostFlutterActivity> activityClass) {
            this.activityClass = activityClass;
        }

        /** The page URL. */
        public NewEngineIntentBuilder a(String url) {
            this.url = url;
            return this;
        }

        /** The page parameters. */
        public NewEngineIntentBuilder a(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public NewEngineIntentBuilder a(BackgroundMode mode) {
            this.backgroundMode = mode;
            return this;
        }

        /** Builds the intent. */
        public Intent b(Context context) {
            Intent intent = new Intent(context, activityClass);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_PARAMS, params instanceof Serializable ? (Serializable) params : new HashMap<>(params));
            intent.putExtra(EXTRA_BACKGROUND_MODE, backgroundMode.name());
            return intent;
        }
    }

    /**
     * The library's container attaches a FlutterView to the engine and hides the splash once
     * Flutter draws. This onCreate never adds a Flutter view, so any splash view from
     * provideSplashScreen stays as the whole page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        SplashScreen splash = provideSplashScreen();
        if (splash != null) {
            View v = splash.createSplashView(this, savedInstanceState);
            if (v != null) {
                root.addView(v);
            }
        }
        setContentView(root);
    }

    public SplashScreen provideSplashScreen() {
        return null;
    }

    public String getContainerUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getContainerUrlParams() {
        Serializable s = getIntent().getSerializableExtra(EXTRA_PARAMS);
        return s instanceof Map ? (Map<String, Object>) s : new HashMap<String, Object>();
    }
}
