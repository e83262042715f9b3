// Stand-in for the Flutter engine embedding (engine not rebuilt) (outside code, not served by any registry).
package io.flutter.embedding.engine.plugins;

import java.util.ArrayList;
import java.util.List;

/** An engine's plugins: adding one attaches it to the engine. */
public class PluginRegistry {
    private final FlutterPlugin.FlutterPluginBinding binding;
    private final List<FlutterPlugin> plugins = new ArrayList<>();

    public PluginRegistry(FlutterPlugin.FlutterPluginBinding binding) {
        this.binding = binding;
    }

    public void add(FlutterPlugin plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(binding);
    }

    public boolean has(Class<? extends FlutterPlugin> type) {
        for (FlutterPlugin p : plugins) {
            if (type.isInstance(p)) {
                return true;
            }
        }
        return false;
    }

    public void removeAll() {
        for (FlutterPlugin p : plugins) {
            p.onDetachedFromEngine(binding);
        }
        plugins.clear();
    }
}
