// Stand-in for the Flutter engine embedding (engine not rebuilt) (outside code, not served by any registry).
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.external_adapter_image.ExternalAdapterImageProvider;

/**
 * A Flutter engine. The Dart runtime is not part of this build: the engine holds its plugins and
 * channels, and no Dart code runs.
 */
public class FlutterEngine {
    private static ExternalAdapterImageProvider imageProvider;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final FlutterJNI flutterJNI = new FlutterJNI();
    private final FlutterRenderer renderer = new FlutterRenderer(flutterJNI);
    private final PluginRegistry plugins;
    private final SystemChannels systemChannels = new SystemChannels();

    public FlutterEngine(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        plugins = new PluginRegistry(new FlutterPlugin.FlutterPluginBinding(app, this));
    }

    public static void installExternalAdapterImageProvider(ExternalAdapterImageProvider provider) {
        imageProvider = provider;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public FlutterRenderer getRenderer() {
        return renderer;
    }

    /** The engine's system channels. */
    public SystemChannels a_13() {
        return systemChannels;
    }

    public void destroy() {
        plugins.removeAll();
    }

    /** The engine's system channels. */
    public static class SystemChannels {
        /** Sends a memory-pressure warning to Dart; no Dart code runs here. */
        public void PU() {
        }
    }
}
