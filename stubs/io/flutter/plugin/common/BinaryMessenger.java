// Stand-in for the Flutter engine embedding (engine not rebuilt) (outside code, not served by any registry).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/** Carries messages between the app and Dart code. */
public interface BinaryMessenger {
    void send(String channel, ByteBuffer message);
}
