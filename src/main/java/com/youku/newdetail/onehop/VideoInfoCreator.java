/*
 * Supplies handoff video info for a playback point. getSchemeUri returns null and reportDone does
 * nothing unless a subclass overrides them.
 */
package com.youku.newdetail.onehop;

import java.util.HashMap;

public abstract class VideoInfoCreator {
    public abstract IOneHopVideoInfo getOneHopVideoInfo(int point);

    public String getSchemeUri(int pos, HashMap<String, Object> extraMap) {
        return null;
    }

    public void reportDone(int pos, String from) {
    }
}
