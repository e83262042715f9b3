package com.youku.playerservice.axp.playinfo.request;

import com.youku.playerservice.axp.AxpCore;

/**
 * The play info request of a video on demand played online; its responses are VOD responses.
 */
public class VodPlayInfoRequest extends NetworkPlayInfoRequest {

    public VodPlayInfoRequest(AxpCore axpCore) {
        super(axpCore);
    }
}
