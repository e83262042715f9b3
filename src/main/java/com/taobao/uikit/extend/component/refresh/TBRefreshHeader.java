package com.taobao.uikit.extend.component.refresh;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Header shown above a pull-to-refresh list: it follows the pull progress and shows the current
 * refresh state, with an optional "second floor" view behind it.
 */
public abstract class TBRefreshHeader extends FrameLayout {

    public enum RefreshState {
        NONE,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        PREPARE_TO_SECOND_FLOOR
    }

    public interface OnRefreshStateChangeListener {
        void onRefreshStateChanged(RefreshState oldState, RefreshState newState);
    }

    protected RefreshState refreshState;
    protected OnRefreshStateChangeListener refreshStateListener;

    public TBRefreshHeader(Context context) {
        super(context);
    }

    public abstract void setRefreshAnimation(String[] animationData, String siteName);

    /** progress: pulled distance over the header's height. */
    public abstract void setProgress(float progress);

    public abstract void setRefreshState(RefreshState refreshState);

    public abstract View getRefreshView();

    public abstract View getSecondFloorView();

    public abstract void setSecondFloorView(View secondFloorView);

    /** Four texts: pull, release, refreshing, finished. */
    public abstract void setRefreshTips(String[] tips);

    public abstract void setRefreshTipColor(int color);
}
