/*
 * Describes the video state handed to another device: ids, page mode, mode, playback point, ad and
 * pause flags, and extra parameters.
 */
package com.youku.newdetail.onehop;

import java.util.HashMap;

public interface IOneHopVideoInfo {
    String getVideoId();

    String getShowId();

    String getPageMode();

    String getMode();

    int getPoint();

    boolean isAd();

    boolean isPlayerPause();

    HashMap<String, Object> getExtraParams();
}
