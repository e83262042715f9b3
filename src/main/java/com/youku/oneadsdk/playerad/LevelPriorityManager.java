/*
 * Tracks which ad types are currently on screen in one shared instance, and tells each weakly held
 * IAdVisibleControl when a type starts or stops showing. showAd and hideAd update the shown list,
 * and they call the matching notify loop only when the list actually changes.
 */
package com.youku.oneadsdk.playerad;

import com.youku.oneadsdk.utils.OneAdLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放器广告等级优先级管理，记录正在显示的广告类型并通知各个可见性控制
 */
public class LevelPriorityManager {
    /**
     * Created eagerly when the class loads, so getInstance only returns the existing object.
     */
    private static final LevelPriorityManager instance = new LevelPriorityManager();
    private List<WeakReference<IAdVisibleControl>> visibleControls;
    private List<Integer> shownAdTypes;

    private LevelPriorityManager() {
        visibleControls = new ArrayList<>();
        shownAdTypes = new ArrayList<>();
    }

    public static LevelPriorityManager getInstance() {
        return instance;
    }

    /**
     * 记录广告开始显示，并通知各个可见性控制
     */
    public void showAd(final int adType) {
        if (OneAdLogger.DEBUG) {
            OneAdLogger.d("LevelPriorityManager", "showAd adType = " + adType);
        }

        // Calling showAd again for a type that is already shown neither duplicates it nor notifies
        // the controls again.
        if (!shownAdTypes.contains(adType)) {
            shownAdTypes.add(adType);
            notifyAdShow(adType);
        }
    }

    /**
     * 记录广告结束显示，并通知各个可见性控制
     */
    public void hideAd(final int adType) {
        if (OneAdLogger.DEBUG) {
            OneAdLogger.d("LevelPriorityManager", "hideAd adType = " + adType);
        }

        if (shownAdTypes.contains(adType)) {
            // The Integer cast selects remove(Object); without it, adType 2 would remove whatever
            // sits at index 2.
            shownAdTypes.remove((Integer) adType);
            notifyAdHide(adType);
        }
    }

    private void notifyAdShow(final int adType) {
        for (WeakReference<IAdVisibleControl> reference : visibleControls) {
            // Skips null slots and controls that have already been garbage collected; those
            // references stay in the list.
            if (reference != null && reference.get() != null) {
                reference.get().onAdShow(adType);
            }
        }
    }

    private void notifyAdHide(final int adType) {
        for (WeakReference<IAdVisibleControl> reference : visibleControls) {
            if (reference != null && reference.get() != null) {
                reference.get().onAdHide(adType);
            }
        }
    }
}
