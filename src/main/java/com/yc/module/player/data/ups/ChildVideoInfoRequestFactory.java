/*
 * Gives the player a new ChildVideoInfoRequest for each video-info request; createRetryRequest
 * returns null.
 */
package com.yc.module.player.data.ups;

import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.VideoInfoRequest;

public class ChildVideoInfoRequestFactory implements VideoInfoRequest.Factory {

    @Override
    @Deprecated
    public VideoInfoRequest createRetryRequest() {
        return null;
    }

    @Override
    public VideoInfoRequest createVideoInfoRequest(PlayVideoInfo playVideoInfo) {
        return newRequest(playVideoInfo);
    }

    /**
     * playVideoInfo is not used here; the request receives it later through request().
     */
    private VideoInfoRequest newRequest(PlayVideoInfo playVideoInfo) {
        return new ChildVideoInfoRequest();
    }
}
