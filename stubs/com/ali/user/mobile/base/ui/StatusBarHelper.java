// Stand-in for the Alibaba login SDK's status bar helper (outside code, not served by any registry).
package com.ali.user.mobile.base.ui;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarHelper {

    /** Dark status bar icons (for a light page) when darkIcons, else light ones. */
    public static void setStatusBarMode(Activity activity, boolean darkIcons) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
