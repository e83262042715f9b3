// Stand-in for the Flutter engine embedding (engine not rebuilt) (outside code, not served by any registry).
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;
import io.flutter.view.FlutterView;
import io.flutter.view.TextureRegistry;

public interface PluginRegistry {
    /** What an old-style plugin is registered with. */
    interface Registrar {
        Activity activity();

        Context context();

        BinaryMessenger messenger();

        TextureRegistry textures();

        FlutterView view();
    }
}
