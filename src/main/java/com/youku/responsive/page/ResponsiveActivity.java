/*
 * Activity base that runs ResponsiveInitializer before the parent's onCreate and can skip one
 * window-attribute update after picture-in-picture entry. A subclass calls
 * notifyEnterPictureInPictureMode to record the entry. onWindowAttributesChanged then asks
 * PipActivityUtil whether this update should bypass the parent.
 */
package com.youku.responsive.page;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.youku.responsive.adapter.ResponsiveInitializer;
import com.youku.responsive.util.PipActivityUtil;

public class ResponsiveActivity extends com.alibaba.responsive.page.ResponsiveActivity {
    /**
     * Starts at construction time, so only a PiP entry recorded after this moment can cause a
     * skip.
     */
    long lastUpdatedPipStatusTime = System.currentTimeMillis();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate so whatever init prepares is in place when the parent's
        // onCreate runs.
        ResponsiveInitializer.init();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        // The parent is skipped only when a PiP entry is newer than this stamp and the params
        // match. Restamping to now lets at most one update per entry be dropped.
        if (PipActivityUtil.isBeforePipEnter(lastUpdatedPipStatusTime) && PipActivityUtil.matchAutoPipAdjust(this, params)) {
            lastUpdatedPipStatusTime = System.currentTimeMillis();
            return;
        }
        super.onWindowAttributesChanged(params);
    }

    protected void notifyEnterPictureInPictureMode() {
        PipActivityUtil.notifyEnterPictureInPictureMode();
    }

}
