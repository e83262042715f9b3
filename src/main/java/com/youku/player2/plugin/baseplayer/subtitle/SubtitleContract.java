/*
 * Shared contract for the player's subtitle presenter. The three size constants rank subtitle text
 * as large (1), medium (2) and small (3), the same numbering SubtitleView's font modes use.
 */
package com.youku.player2.plugin.baseplayer.subtitle;

import android.graphics.Bitmap;
import android.view.ViewGroup;

public interface SubtitleContract {
    public static final int LARGE_SUBTITLE = 1;
    public static final int MEDIUM_SUBTITLE = 2;
    public static final int SMALL_SUBTITLE = 3;

    public interface Presenter {
        void addSubtitleViewToParent(ViewGroup viewGroup);

        void addSubtitleViewToParent(ViewGroup viewGroup, int i);

        void enableSubtitle(boolean enable);

        Bitmap getSubtitleShot();

        void onScreenModeChange(boolean fullscreen);

        void reset();
    }
}
