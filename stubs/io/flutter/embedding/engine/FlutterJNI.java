// Stand-in for the Flutter engine embedding (engine not rebuilt) (outside code, not served by any registry).
package io.flutter.embedding.engine;

/** The engine's native interface; no native engine here. */
public class FlutterJNI {
    private Long nativePlatformViewId;

    public void notifyGC(Long platformViewId, long isolateId) {
    }
}
