/*
 * Guards a call so that nothing goes out before HttpRequests.isInit is set. configure must run
 * first: it lets the wrapped BaseCall prepare its request and wraps that call in a MotuCall for
 * logging. Each call method then either hands back the error response built by checkInit or
 * forwards to that MotuCall.
 */
package com.youku.network.call;

import com.youku.network.Callback;
import com.youku.network.HttpRequests;
import com.youku.network.NetworkRequest2;
import com.youku.network.NetworkResponse;

public class InitCheckCall implements Call {

    private BaseCall baseCall;

    private MotuCall motuCall;

    public InitCheckCall(BaseCall baseCall) {
this.baseCall = baseCall;
    }

    public void configure(NetworkRequest2 request) {
        baseCall.prepareRequest(request);
        motuCall = new MotuCall(baseCall);
    }

    @Override
    public NetworkResponse syncCall() {
        NetworkResponse response = checkInit();
        if (response != null) {
            return response;
        }
        return motuCall.syncCall();
    }

    @Override
    public void asyncCall(Callback callback) {
        NetworkResponse response = checkInit();
        if (response != null) {
            if (callback != null) {
                callback.onFinish(response);
            }
        } else {
            motuCall.asyncCall(callback);
        }
    }

    @Override
    public void asyncUICall(Callback callback) {
        NetworkResponse response = checkInit();
        if (response != null) {
            if (callback != null) {
                // The error response reaches the callback on the calling thread, even here, since
                // no handler is involved.
                callback.onFinish(response);
            }
        } else {
            motuCall.asyncUICall(callback);
        }
    }

    @Override
    public void cancel() {
motuCall.cancel();
    }

    /**
     * Returns null when initialized, which callers read as go ahead; otherwise a fresh response
     * carrying the error code.
     */
    private NetworkResponse checkInit() {
        if (!HttpRequests.isInit) {
            NetworkResponse response = NetworkResponse.create();
            // error code for a call made before initialization
            response.setResponseCode(-3001);
            return response;
        }
        return null;
    }
}
