package com.youku.playerservice.playinfo;

import com.youku.android.liveservice.bean.LivePlayControl;

/**
 * Holds only defaults (false and null) unless the fields are assigned elsewhere.
 */
public class LivePlayState {
    private boolean live;
    private LivePlayControl livePlayControl;

    public LivePlayControl getLivePlayControl() {
        return livePlayControl;
    }

    public boolean isLive() {
        return live;
    }
}
