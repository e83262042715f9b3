package com.youku.playerservice.axp.axpinterface;

import com.youku.playerservice.axp.params.PlayParams;
import com.youku.playerservice.playinfo.PlayInfoResponse;

import java.util.List;

/**
 * A request for the play info of one play; its responses come through the callback.
 */
public interface IPlayInfoRequest {

    enum State {
        IDLE,
        RUNNING,
        FINISHED
    }

    interface Callback {
        void onFinished(PlayParams playParams, List<PlayInfoResponse> playInfoResList);
    }

    void request(PlayParams playParams);

    PlayParams getPlayParams();

    void setRequestCallback(Callback callback);

    State getState();

    void cancel();

    List<PlayInfoResponse> getPlayInfoResponses();
}
