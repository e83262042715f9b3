// Stand-in for the view-inspector debug library's view helpers (outside code, not served by any registry).
package tech.ralvevan.pandora.util;

import android.content.res.Resources;
import android.view.View;

/** Small view helpers of the inspector. */
public class ViewUtil {
    /** The view's id as its resource name ("package:id/name"), its number when unnamed, or "NO_ID". */
    public static String getIdString(View view) {
        int id = view.getId();
        if (id == View.NO_ID) {
            return "NO_ID";
        }
        try {
            return view.getResources().getResourceName(id);
        } catch (Resources.NotFoundException e) {
            return "0x" + Integer.toHexString(id);
        }
    }

    /** Pixels to dp at the system's display density, rounded. */
    public static int px2dip(float px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
