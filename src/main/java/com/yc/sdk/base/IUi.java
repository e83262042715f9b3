package com.yc.sdk.base;

import android.widget.FrameLayout;

/**
 * UI hooks: adds a loading view to a FrameLayout, and supplies loading-more ids and a no-more
 * color.
 */
public interface IUi {

    void addLoading(FrameLayout title_content_layout);

    int getLoadingMoreId();

    int getHomeLoadingMoreId();

    int getNomoreColor();
}
