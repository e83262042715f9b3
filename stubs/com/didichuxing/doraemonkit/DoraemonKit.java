// Stand-in for the DoraemonKit debug kit (outside code, not served by any registry).
package com.didichuxing.doraemonkit;

import android.app.Application;
import com.didichuxing.doraemonkit.kit.IKit;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The debug kit: its tools by category and whether its entry button shows. */
public class DoraemonKit {
    private static final Map<Integer, List<IKit>> KITS = new LinkedHashMap<>();
    private static Application application;
    private static boolean show;
    private static int activeActivities;

    public static void a(Application app) {
        application = app;
    }

    /** The tools by category. */
    public static Map<Integer, List<IKit>> a() {
        return KITS;
    }

    /** Number of started activities; the entry hides when none is. */
    public static void aa(int activeCount) {
        activeActivities = activeCount;
    }

    /** Refreshes the entry for the current activity. */
    public static void L(Application app) {
        if (app != null) {
            application = app;
        }
    }

    /** Whether the kit may start its tools without the internal-network check. */
    public static boolean fC() {
        return false;
    }

    public static void show() {
        show = true;
    }

    public static void hide() {
        show = false;
    }

    public static boolean isShow() {
        return show && activeActivities > 0;
    }
}
