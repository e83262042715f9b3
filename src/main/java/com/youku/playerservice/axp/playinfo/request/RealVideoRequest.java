/*
 * Wraps a NetworkPlayInfoRequest. request() marks this object RUNNING, forces DRM, preload and
 * subtitle flags and several extra entries into the given PlayParams, then hands them to the
 * worker. When the worker reports back, state becomes FINISHED and the results go to whatever
 * callback setRequestCallback stored. cancel() only sets a flag that request() checks on entry, so
 * it blocks later requests but not one already sent.
 */
package com.youku.playerservice.axp.playinfo.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.axp.AxpCore;
import com.youku.playerservice.axp.axpinterface.IPlayInfoRequest;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.playerservice.playinfo.PlayInfoResponse;

import java.util.List;

/**
 * VideoRequst实际请求对象
 */
public class RealVideoRequest implements IPlayInfoRequest {
    /**
     * When this holder is set and supports a method's key, each method passes its arguments to it
     * and skips its own body.
     */
    private static transient IpChange $ipChange;

    private PlayParams playParams;
    /**
     * Starts IDLE, becomes RUNNING in request() and FINISHED on the worker's reply; nothing here
     * resets it.
     */
    private IPlayInfoRequest.State state = IPlayInfoRequest.State.IDLE;
    /**
     * May be null, in which case results are dropped after the state update.
     */
    private IPlayInfoRequest.Callback callback;
    private NetworkPlayInfoRequest requestWorker;

    public RealVideoRequest(AxpCore axpCore) {
        requestWorker = new NetworkPlayInfoRequest(axpCore);
    }

    /**
     * Volatile so a cancel() from another thread is seen by the next request() call.
     */
    private volatile boolean mIsCancel;

    @Override
    public void request(PlayParams playParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18047")) {
            change.ipc$dispatch("18047", new Object[]{this, playParams});
            return;
        }
        if (mIsCancel) {
            return;
        }
        this.state = IPlayInfoRequest.State.RUNNING;
        this.playParams = playParams;
        // The inner callback reads the outer callback field at finish time, so a callback set
        // after request() but before the reply still receives the results.
        requestWorker.setRequestCallback(new IPlayInfoRequest.Callback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinished(PlayParams playParams, List<PlayInfoResponse> playInfoResList) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "18018")) {
                    change.ipc$dispatch("18018", new Object[]{this, playParams, playInfoResList});
                    return;
                }
                state = IPlayInfoRequest.State.FINISHED;
                if (callback != null) {
                    callback.onFinished(playParams, playInfoResList);
                }
            }
        });
        // These calls change the caller's PlayParams object itself, so the caller sees the forced
        // flags and entries after request() returns.
        playParams.getPlayInfoParams().setDrmEnabled(true);
        playParams.getPlayInfoParams().setPreload(true);
        playParams.getPlayInfoParams().setSubtitleEnabled(true);
        playParams.put("disableH266", "1");
        playParams.put("disableCMAF", "1");
        playParams.put("closeSubtitle", true);
        // Called last, after the callback and parameters are in place, so a reply can't arrive
        // before they are set.
        requestWorker.request(playParams);
    }

    @Override
    public PlayParams getPlayParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18040")) {
            return (PlayParams) change.ipc$dispatch("18040", new Object[]{this});
        }
        return playParams;
    }

    @Override
    public void setRequestCallback(IPlayInfoRequest.Callback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18050")) {
            change.ipc$dispatch("18050", new Object[]{this, callback});
            return;
        }
        this.callback = callback;
    }

    @Override
    public State getState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18043")) {
            return (IPlayInfoRequest.State) change.ipc$dispatch("18043", new Object[]{this});
        }
        return state;
    }

    @Override
    public void cancel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18031")) {
            change.ipc$dispatch("18031", new Object[]{this});
            return;
        }
        // Does not reach the worker; a request already sent still finishes and notifies the
        // callback.
        mIsCancel = true;
    }

    @Override
    public List<PlayInfoResponse> getPlayInfoResponses() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18037")) {
            return (List) change.ipc$dispatch("18037", new Object[]{this});
        }
        // Results are not kept here, so this returns null; callers get the responses only through
        // the callback.
        return null;
    }
}
