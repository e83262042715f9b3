// Stand-in for the Flutter engine embedding (engine not rebuilt) (outside code, not served by any registry).
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

/** The view a Flutter page draws in. */
public class FlutterView extends FrameLayout {
    public enum RenderMode {
        surface, texture, image
    }

    public FlutterView(Context context) {
        super(context);
    }
}
