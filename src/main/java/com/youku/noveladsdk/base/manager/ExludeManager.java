package com.youku.noveladsdk.base.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the scene-ad points (mama dots) of the current video apart from the player's own points
 * (youku dots), so that a scene ad is not asked for while a youku dot shows.
 */
public class ExludeManager {
    private static final ExludeManager sInstance = new ExludeManager();

    private final List<Integer> mMamaDotsSta = new ArrayList<>();

    public static ExludeManager getInstance() {
        return sInstance;
    }

    /**
     * Start seconds of the scene-ad points of the current video.
     */
    public synchronized void setMamaDotsSta(List<Integer> dotsSta) {
        mMamaDotsSta.clear();
        if (dotsSta != null) {
            mMamaDotsSta.addAll(dotsSta);
        }
    }

    /**
     * Whether a youku dot shows at the position; the player draws none in this app.
     */
    public boolean isShowingYoukuDots(int position) {
        return false;
    }
}
