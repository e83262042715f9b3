// Stand-in for the Flutter engine embedding (engine not rebuilt) (outside code, not served by any registry).
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/** The view shown while a Flutter page starts. */
public interface SplashScreen {
    View createSplashView(Context context, Bundle savedInstanceState);
}
