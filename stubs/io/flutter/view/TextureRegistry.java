// Stand-in for the Flutter engine embedding (engine not rebuilt) (outside code, not served by any registry).
package io.flutter.view;

/** Textures shared with the Flutter renderer. */
public interface TextureRegistry {
}
