// Stand-in for the Flutter engine embedding (engine not rebuilt) (outside code, not served by any registry).
package io.flutter.view;

import android.content.Context;
import android.widget.FrameLayout;

/** The old Flutter view. */
public class FlutterView extends FrameLayout {
    public FlutterView(Context context) {
        super(context);
    }

    /** Tells the engine memory is low; there is no engine here. */
    public void onMemoryPressure() {
    }
}
