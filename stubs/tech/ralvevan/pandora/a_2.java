// Stand-in for the view-inspector debug library's switch holder (outside code, not served by any registry).
package tech.ralvevan.pandora;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

public class a_2 {
    private static final a_2 instance = new a_2();
    private static volatile Application app;
    private volatile boolean on;
    private volatile WeakReference<Activity> top;

    public static a_2 a() {
        return instance;
    }

    /** Set before the inspector page is opened. */
    public void jn(boolean on) {
        this.on = on;
    }

    /** Keeps the app the inspector works in. */
    public static void init(Application application) {
        app = application;
    }

    /** The activity now in front, the one the inspector looks at. */
    public void ab(Activity activity) {
        top = activity == null ? null : new WeakReference<Activity>(activity);
    }
}
