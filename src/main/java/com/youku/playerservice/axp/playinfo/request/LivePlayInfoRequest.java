/*
 * Asks for play info as NetworkPlayInfoRequest does, but its createResponse override makes the
 * base finish step build a PlayInfoLiveResponse, so each response, with or without an error, is a
 * live one.
 */
package com.youku.playerservice.axp.playinfo.request;

import com.youku.playerservice.axp.AxpCore;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.playerservice.playinfo.PlayInfoError;
import com.youku.playerservice.playinfo.PlayInfoLiveResponse;
import com.youku.playerservice.playinfo.PlayInfoResponse;

/**
 * The play info request of a live stream; its responses are live responses.
 */
public class LivePlayInfoRequest extends NetworkPlayInfoRequest {

    public LivePlayInfoRequest(AxpCore axpCore) {
        super(axpCore);
    }

    @Override
    protected PlayInfoResponse createResponse(PlayParams playParams, PlayInfoError error) {
        return new PlayInfoLiveResponse(playParams, error);
    }
}
