// Stand-in for the Flutter engine embedding (engine not rebuilt) (outside code, not served by any registry).
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;

/** Runs Dart code and carries its messages; no Dart code runs here, so messages go nowhere. */
public class DartExecutor implements BinaryMessenger {
    @Override
    public void send(String channel, ByteBuffer message) {
    }
}
