/*
 * Makes a view focusable, clickable and labelled as the video progress bar for TalkBack, doing
 * nothing for a null view or when TalkBack is off.
 */
package com.youku.player2.util;

import android.view.View;

import com.youku.middlewareservice.provider.info.DeviceInfoProvider;

public class TalkBackViewHelper {

    public static void applyTalkBackFocus(View view) {
        if (view != null) {
            if (DeviceInfoProvider.isTalkBackOpen()) {
                view.setFocusable(true);
                view.setClickable(true);
                view.setContentDescription("视频进度条");
            }
        }
    }
}
