/*
 * Maps a subtitle font-size mode to a pixel size, picking a dp value by mode and device type and
 * converting it with DensityUtils.
 */
package com.youku.player.plugins.subtitle;

import android.content.Context;

import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.player.plugins.playercore.util.DensityUtils;

public class FontSizeConfig {

    public static int getFontSize(Context context, int mode) {
        int fontSize;
        switch (mode) {
            case 1:
                fontSize = 30;
                break;
            // Mode 2, the stored default, and any unknown mode give 30dp on a pad and 12dp
            // elsewhere, while mode 1 is always 30dp.
            case 2:
            default:
                if (DeviceInfoProvider.isPad()) {
                    fontSize = 30;
                } else {
                    fontSize = 12;
                }
                break;
        }
        return DensityUtils.dpToPx(context, fontSize);
    }

    private interface FullScreenPadding {
        int LEFT_AND_RIGHT = 30;
        int TOP_AND_BOTTOM = 30;
    }

    private interface SmallScreenPadding {
        int LEFT_AND_RIGHT = 18;
        int TOP_AND_BOTTOM = 12;
    }

    private interface PAD_SCREEN_PADDING {
        int leftAndRight = 45;
        int topAndBottom = 30;
    }
}
