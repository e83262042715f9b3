package com.youku.playerservice.playinfo;

import com.youku.android.liveservice.bean.LivePlayControl;
import com.youku.android.liveservice.bean.WaterMarkV2;

import java.util.List;

/**
 * Holds only defaults (false and null) unless the fields are assigned elsewhere.
 */
public class LivePlayState {
    private boolean live;
    private LivePlayControl livePlayControl;
    private boolean trail;
    private LiveData liveData;
    /** The live play info as the server sent it; the play info cache stores it. */
    public String rawData;

    /** The live stream's own data: its watermarks. */
    public static class LiveData {
        public List<WaterMarkV2> waterMarkV2;
    }

    public LivePlayControl getLivePlayControl() {
        return livePlayControl;
    }

    /** The same play control, under the names the player plugins read. */
    public LivePlayControl getLiveControl() {
        return livePlayControl;
    }

    public LivePlayControl getPlayControl() {
        return livePlayControl;
    }

    public boolean isLive() {
        return live;
    }

    /** Whether the live play is a trial (preview) of a paid stream. */
    public boolean isTrail() {
        return trail;
    }

    public boolean getTrail() {
        return trail;
    }

    public LiveData getLiveData() {
        return liveData;
    }
}
