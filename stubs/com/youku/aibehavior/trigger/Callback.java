// Stand-in for the on-device behaviour engine's forecast callback (outside code, not served by any registry).
package com.youku.aibehavior.trigger;

public abstract class Callback {

    protected void onSuccess(Forecast forecast) {
        onSuccess((Object) forecast);
    }

    protected void onFailure(int errorCode, String errorMessage) {
        onError(errorMessage);
    }

    public void onSuccess(Object object) {
    }

    public void onError(Object errorMsg) {
    }
}
