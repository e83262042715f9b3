// Stand-in for the Flutter engine embedding (engine not rebuilt) (outside code, not served by any registry).
package io.flutter.embedding.engine.renderer;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.view.TextureRegistry;

/** The engine's renderer. */
public class FlutterRenderer implements TextureRegistry {
    private final FlutterJNI flutterJNI;

    public FlutterRenderer(FlutterJNI flutterJNI) {
        this.flutterJNI = flutterJNI;
    }
}
