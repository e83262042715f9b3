package com.youku.playerservice.axp.playinfo.request;

import com.youku.playerservice.axp.AxpCore;
import com.youku.playerservice.axp.axpinterface.IPlayInfoRequest;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.playerservice.playinfo.PlayInfoError;
import com.youku.playerservice.playinfo.PlayInfoResponse;
import com.youku.playerservice.playinfo.VodPlayInfo;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the play info request of the player engine, which is not part of this build: no
 * play info service answers, so each request finishes with one response that carries the error
 * ERROR_NO_SERVICE.
 */
public class NetworkPlayInfoRequest implements IPlayInfoRequest {
    public static final int ERROR_NO_SERVICE = -1;

    protected final AxpCore axpCore;
    private volatile PlayParams playParams;
    private volatile State state = State.IDLE;
    private volatile Callback callback;
    private volatile boolean cancelled;
    private volatile List<PlayInfoResponse> responses;

    public NetworkPlayInfoRequest(AxpCore axpCore) {
        this.axpCore = axpCore;
    }

    @Override
    public void request(PlayParams playParams) {
        if (cancelled) {
            return;
        }
        this.playParams = playParams;
        state = State.RUNNING;
        PlayInfoError error = new PlayInfoError();
        error.setErrorCode(ERROR_NO_SERVICE);
        error.setErrorMsg("no play info service");
        responses = Collections.singletonList(createResponse(playParams, error));
        state = State.FINISHED;
        Callback cb = callback;
        if (cb != null) {
            cb.onFinished(playParams, responses);
        }
    }

    protected PlayInfoResponse createResponse(PlayParams playParams, PlayInfoError error) {
        return new VodPlayInfo(playParams, error);
    }

    @Override
    public PlayParams getPlayParams() {
        return playParams;
    }

    @Override
    public void setRequestCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public List<PlayInfoResponse> getPlayInfoResponses() {
        return responses;
    }
}
